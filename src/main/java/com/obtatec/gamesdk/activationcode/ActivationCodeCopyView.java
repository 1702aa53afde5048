/*
 * Shows the activation-code claim panel: a title with the game name, a result line holding
 * placeholder text until the code arrives, a spinning "receiving" row and a copy button. updateUI
 * switches between the receiving state (spinner on, button hidden) and the success state (code
 * shown, spinner stopped, button shown), and reports the cross icon visibility and received flag
 * to ActivationCodeManager. setData supplies the game name, which the title helpers shorten by
 * GB2312 byte length before formatting. The copy button copies the result text, dismisses the view
 * and starts the gift animation through the manager.
 */
package com.obtatec.gamesdk.activationcode;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obtatec.gamesdk.core.GamePlatformInner;
import com.obtatec.gamesdk.listener.SetDataApi;
import com.obtatec.gamesdk.unread.UnreadStatusManager;
import com.obtatec.gamesdk.utils.R;
import com.obtatec.gamesdk.utils.StatisHelper;
import com.obtatec.gamesdk.utils.Util;
import com.obtatec.gsp.floatingwindow.FloatingWindowService;

import java.io.UnsupportedEncodingException;

import org.json.JSONObject;

@SuppressLint({"NewApi", "ResourceAsColor"})
public class ActivationCodeCopyView extends RelativeLayout implements SetDataApi {
    // A fixed id lets the result text be placed BELOW the title in this RelativeLayout. It must
    // stay unique among this layout's children.
    private static final int GAME_CLOSE_BATA_CODE_VIEW_ID = 11;

    public static final int BUTTON_TAG_STATE_IMMEDIATELY_RECEIVE = 0;
    public static final int BUTTON_TAG_STATE_RETRY = 1;
    public static final int BUTTON_TAG_STATE_GOTO_GAMEHALL = 2;
    // The byte budget for the game-name part of the title, measured in GB2312, where a Chinese
    // character takes 2 bytes and ASCII takes 1. The two constants below are subtracted from it
    // for each title's fixed wording, and the game name gets the rest.
    private static final int MAX_TEXT_LENGH = 34;// 从游戏游戏名称获取最大长度
    private static final int CODE_RECEIVING_TEXT_LENGH = 14;// 从游游戏名称获取最大长度
    private static final int CODE_RECEIVE_SUCCESS_TEXT_LENGH = 26;// 从游游戏名称获取最大长度

    private RotateAnimation mAnimation; // 动画
    private Context mContext;

    private TextView mTVGameCloseBetaCode; // 显示游戏名称的地方
    private TextView mTVResult; // 激活码结果信息区域

    private Button mCopyButton;// “复制”按钮
    private RelativeLayout mProgressLayout;

    // Starts empty so the title helpers can run from the constructor before setData supplies a
    // name.
    private String mGameName = "";

    public ActivationCodeCopyView(Context context) {
        super(context);
        mContext = context;
        addGameCloseBetaCodeTextView(context);
        addResultTextView(context);
        addButton(context);
        addProgressBar(context);
    }

    // Copies whatever mTVResult shows. The copy button is visible only after updateUI's success
    // case has put the code there, so the button copies the code rather than the placeholder.
    public void copyActivationCode() {
        ClipboardManager myClipboard = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
        String text = mTVResult.getText().toString();
        ClipData myClip = ClipData.newPlainText("text", text);
        myClipboard.setPrimaryClip(myClip);
    }

    private void addGameCloseBetaCodeTextView(Context context) {
        mTVGameCloseBetaCode = new TextView(context);
        mTVGameCloseBetaCode.setTextColor(R.color.activation_code_show_txt_color_default);
        mTVGameCloseBetaCode.setTextSize(TypedValue.COMPLEX_UNIT_PX, R.dimen.activation_code_copy_text_view_text_size);
        mTVGameCloseBetaCode.setSingleLine();
        mTVGameCloseBetaCode.setId(GAME_CLOSE_BATA_CODE_VIEW_ID);
        // Needs mTVGameCloseBetaCode to exist already, since it sets that view's text. With the
        // empty default name, the title is just the fixed wording.
        setReceivingText();
        mTVGameCloseBetaCode.setGravity(Gravity.CENTER);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params.leftMargin = R.dimen.activation_code_copy_text_view_magin;
        params.rightMargin = R.dimen.activation_code_copy_text_view_magin;
        params.topMargin = R.dimen.activation_code_copy_view_tv1_margin_top;
        addView(mTVGameCloseBetaCode, params);
    }

    private void addResultTextView(Context context) {
        mTVResult = new TextView(context);
        mTVResult.setIncludeFontPadding(false);
        mTVResult.setTextColor(R.color.activation_code_show_txt_color_default);
        mTVResult.setTextSize(TypedValue.COMPLEX_UNIT_PX, R.dimen.activation_code_copy_text_view_text_size);
        mTVResult.setSingleLine();
        // Long codes are cut with an ellipsis at the end of the single line.
        mTVResult.setEllipsize(TextUtils.TruncateAt.END);
        mTVResult.setGravity(Gravity.CENTER);
        mTVResult.setText("*********************************");
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, R.dimen.activation_code_copy_text_view_height);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params.addRule(RelativeLayout.BELOW, GAME_CLOSE_BATA_CODE_VIEW_ID);
        params.topMargin = R.dimen.activation_code_copy_view_tv2_margin_top;
        params.leftMargin = R.dimen.activation_code_copy_text_view_magin;
        params.rightMargin = R.dimen.activation_code_copy_text_view_magin;
        addView(mTVResult, params);
    }

    private OnClickListener mOnClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            // The code is copied before clearActivationCodeView, so it is read while the view
            // still holds it. Every copy also marks the gift unread, shows the gift animation and
            // sends a statistics event.
            FloatingWindowService.post(new Runnable() {
                public void run() {
                    Toast.makeText(GamePlatformInner.getAppContext(), "激活码已复制", Toast.LENGTH_SHORT).show();
                    copyActivationCode();
                    UnreadStatusManager.setGiftUnread();
                    ActivationCodeManager.getInstance().clearActivationCodeView();
                    ActivationCodeManager.getInstance().showGiftAnimation();
                    StatisHelper.get().send("激活码", "点击复制激活码按钮");
                }
            });
        }
    };

    private void addButton(Context context) {
        mCopyButton = new Button(context);
        mCopyButton.setBackgroundDrawable(this.createCopyBtnDrawable());
        mCopyButton.setOnClickListener(mOnClickListener);
        // Hidden until updateUI reports success, so nothing can be copied while the code is still
        // being received.
        mCopyButton.setVisibility(View.GONE);
        LayoutParams params = new LayoutParams(R.dimen.activation_code_button_width, R.dimen.activation_code_button_height);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        params.bottomMargin = R.dimen.activation_code_button_margin_bottom;
        this.addView(mCopyButton, params);
    }

    private void addProgressBar(Context context) {
        mProgressLayout = new RelativeLayout(context);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        params.bottomMargin = R.dimen.activation_code_progress_margin_Bottom;

        ImageView progressView = new ImageView(context);
        progressView.setBackgroundDrawable(Util.getDrawable("activation_code_receive_progress.png"));
        // A full turn around the image's centre. The linear interpolator set below keeps the speed
        // even, so the repeats join without a visible pause.
        mAnimation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        mAnimation.setDuration(1000);
        // The spinner turns once a second until updateUI cancels it on success.
        mAnimation.setRepeatCount(Animation.INFINITE);
        mAnimation.setInterpolator(new LinearInterpolator());
        // setAnimation followed by startNow starts the spin as soon as the image is drawn, so a
        // freshly built panel already shows the receiving state.
        progressView.setAnimation(mAnimation);
        mAnimation.startNow();
        LayoutParams progressBarParams = new LayoutParams(R.dimen.activation_code_progress_width, R.dimen.activation_code_progress_height);
        progressBarParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        progressBarParams.leftMargin = R.dimen.activation_code_progress_margin_left;
        mProgressLayout.addView(progressView, progressBarParams);

        TextView textView = new TextView(context);
        textView.setText("正在领取...");
        textView.setIncludeFontPadding(false);
        textView.setTextColor(R.color.activation_code_show_txt_color_default);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, R.dimen.activation_code_copy_text_view_text_size);
        LayoutParams progressTextParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        progressTextParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        progressTextParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        progressTextParams.rightMargin = R.dimen.activation_code_copy_progress_text_magin_right;
        mProgressLayout.addView(textView, progressTextParams);

        // The progress row spans the bottom of the panel, in the same area as the copy button.
        // updateUI shows only one of the two at a time.
        this.addView(mProgressLayout, params);
    }

    /**
     * 
     * @param code 状态：7 为领取中，9 为领取成功
     * @param data 领取成功时为激活码
     */
    public void updateUI(int code, String data) {
        // Codes other than the two manager statuses fall to default and change nothing. Receiving
        // restores the placeholder look, hides the button and restarts the spinner. Success writes
        // data into the result line, shows the button and stops the spinner.
        switch (code) {
            case ActivationCodeManager.ACTIVATION_CODE_RECEIVE_STATUS_RECEIVING:
                mTVResult.setBackgroundDrawable(Util.getDrawable("activation_code_show_bg.png"));
                mTVResult.setTextColor(R.color.activation_code_show_txt_color_default);
                mCopyButton.setVisibility(View.GONE);
                mProgressLayout.setVisibility(View.VISIBLE);
                if (mAnimation != null) {
                    mAnimation.startNow();
                }
                setReceivingText();
                ActivationCodeManager.getInstance().setCrossIconVisibility(View.GONE);
                break;
            case ActivationCodeManager.ACTIVATION_CODE_RECEIVE_STATUS_RECEIVE_SUCCESS:
                mTVResult.setText(data);
                mTVResult.setTextColor(R.color.activation_code_show_txt_color);
                mCopyButton.setVisibility(View.VISIBLE);
                mProgressLayout.setVisibility(View.GONE);
                if (mAnimation != null) {
                    mAnimation.cancel();
                }
                setReceiveSuccessText();
                // The received flag lets a later tap on the banner's close icon show the gift
                // animation after dismissal.
                ActivationCodeManager.getInstance().setIsReceivedCode(true);
                ActivationCodeManager.getInstance().setCrossIconVisibility(View.VISIBLE);
                StatisHelper.get().send("激活码", "领取成功提示");
                break;
            default:
                break;
        }
    }

    // A single entry that matches every state, so the button shows the same image whether pressed
    // or not.
    private Drawable createCopyBtnDrawable() {
        StateListDrawable stateListDrawable = new StateListDrawable();
        stateListDrawable.addState(new int[] {}, Util.getDrawable("activation_code_copy.png"));
        return stateListDrawable;
    }

    @Override
    public void setData(JSONObject data) {
        try {
            // Only the game name is read here. The title is rebuilt at once in its receiving form,
            // even if the success title was already showing.
            mGameName = data.optString("gameName");
            setReceivingText();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setReceivingText() {
        try {
            // Example: a 12-character Chinese name is 24 bytes, over 20, so it is cut to 18
            // bytes (9 characters) plus "...". mGameName itself is overwritten, so the shortened
            // name carries into later titles.
            if (mGameName.getBytes("GB2312").length > MAX_TEXT_LENGH - CODE_RECEIVING_TEXT_LENGH) {
                mGameName = Util.substring(mGameName, MAX_TEXT_LENGH - CODE_RECEIVING_TEXT_LENGH - 2, "GB2312") + "...";
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        mTVGameCloseBetaCode.setText(String.format("%1$s内测激活码", mGameName));
    }

    private void setReceiveSuccessText() {
        try {
            // The budget here is 34 − 26 = 8 bytes, so the name is cut to 5 bytes plus "...". If
            // setReceivingText has already shortened mGameName, that shortened form is cut again.
            // For example, an 18-byte cut plus "..." is 21 bytes, which is over 8, so it drops to
            // 5 bytes plus "...".
            if (mGameName.getBytes("GB2312").length > MAX_TEXT_LENGH - CODE_RECEIVE_SUCCESS_TEXT_LENGH) {
                mGameName = Util.substring(mGameName, MAX_TEXT_LENGH - CODE_RECEIVE_SUCCESS_TEXT_LENGH - 3, "GB2312") + "...";
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // mGameName keeps this shorter cut, so any later setReceivingText call, for example from
        // setData, also shows the 5-byte name.
        mTVGameCloseBetaCode.setText(String.format("恭喜您!成功领取%1$s内测激活码", mGameName));
    }
}
