/*
 * Builds the bottom bar of the real-name form: a submit button, a spinning "submitting" row that
 * takes the button's place, and an agreement row with a toggle box and a link. The agree flag is
 * static, so every instance shares it, and a new bar shows whatever state an earlier one left. A
 * click on submit goes ahead only when the flag is set and RealnameManager.checkCommitContent
 * returns true. It then swaps the button for the progress row and sends the entered name and ID
 * through NetworkUtil.commitRealnameInfo. updateButtonText is the reverse step: it brings the
 * button back with retry text.
 */
package com.obtatec.gamesdk.realname;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obtatec.gamesdk.net.NetworkUtil;
import com.obtatec.gamesdk.utils.NinePatchUtils;
import com.obtatec.gamesdk.utils.R;
import com.obtatec.gamesdk.utils.StatisHelper;
import com.obtatec.gamesdk.utils.Util;

@SuppressLint("ResourceAsColor")
public class CommitBottomView extends RelativeLayout {

    private Button mCommitButton;

    private ImageView mAgreeCheckBox;

    private RotateAnimation mAnimation;

    private RelativeLayout mProgressLayout;

    private ImageView mProgressView;

    /**
     * Static and true by default, so the value survives across instances. The box click flips it,
     * and updateCommitButton redraws the bar from it.
     */
    private static boolean mIsAgreed = true;

    /**
     * Id for the spinner, so the "submitting" text can be placed to its right. It only has to be
     * unique inside mProgressLayout.
     */
    private static final int PROGRESS_ID = 11;

    public CommitBottomView(Context context) {
        super(context);
        // updateCommitButton must run after these three calls, because it touches both
        // mCommitButton and mAgreeCheckBox, and those are only created here.
        addCommitButton(context);
        addProgressView(context);
        addAgreementView(context);
        // The box and the button show the shared agree state, which an earlier form may have changed.
        updateCommitButton(context);
    }

    private void addCommitButton(Context context) {
        mCommitButton = new Button(context);
        mCommitButton.setTextColor(R.color.white);
        mCommitButton.setText("提交");
        mCommitButton.setBackgroundDrawable(creatCommitButtonBgDrawable(context));
        mCommitButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, R.dimen.realname_tips_button_text_size);
        mCommitButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The button is also made unclickable when the user has not agreed, so this flag
                // test is a second guard for any click that still arrives.
                if (mIsAgreed) {
                    boolean isCheckCommitContentSuccess = RealnameManager.getInstance().checkCommitContent();
                    if (isCheckCommitContentSuccess) {
                        // Shows the spinner row, which sits in the same bottom slot as the button.
                        // The animation starts here because addProgressView only attached it and
                        // did not run it.
                        if ((mProgressLayout != null) && (mAnimation != null)) {
                            mProgressLayout.setVisibility(View.VISIBLE);
                            mAnimation.startNow();
                        }
                        // Hiding the button removes the only submit control until updateButtonText
                        // shows it again, so no second request can start from this bar while one
                        // is pending.
                        mCommitButton.setVisibility(View.GONE);
                        String commitName = RealnameManager.getInstance().getCommitName();
                        String commitId = RealnameManager.getInstance().getCommitId();
                        NetworkUtil.commitRealnameInfo(commitName, commitId);
                        StatisHelper.get().send("realnameCommit", "click");
                    }
                }
            }
        });
        // The button spans the full width minus the horizontal margin on each side and is pinned
        // to the bottom edge. The progress row uses the same height and the same bottom rule, so
        // it appears where the button was.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, R.dimen.realname_commit_button_height);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        params.leftMargin = R.dimen.realname_commit_button_margin_horizon;
        params.rightMargin = R.dimen.realname_commit_button_margin_horizon;
        addView(mCommitButton, params);
    }

    private Drawable creatCommitButtonBgDrawable(Context context) {
        StateListDrawable stateListDrawable = new StateListDrawable();
        // The pressed state has to be added before the empty state set. A StateListDrawable uses
        // the first entry that matches, and an empty set matches every state, so reversing the
        // order would hide the pressed image.
        stateListDrawable.addState(new int[] { android.R.attr.state_pressed }, NinePatchUtils.decodeDrawableFromAsset(context, "realname_tips_auth_pressed.9.png"));
        stateListDrawable.addState(new int[] {}, NinePatchUtils.decodeDrawableFromAsset(context, "realname_tips_auth_normal.9.png"));
        return stateListDrawable;
    }

    private void addAgreementView(Context context) {
        RelativeLayout agreementView = new RelativeLayout(context);
        // No vertical rule is set, so the agreement row sits at the top left of this bar, above
        // the bottom-aligned button.
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, R.dimen.realname_agree_checkbox_size);
        params.leftMargin = R.dimen.realname_commit_button_margin_horizon;

        mAgreeCheckBox = new ImageView(context);
        mAgreeCheckBox.setImageDrawable(Util.getDrawable("realname_commit_agree.png"));
        mAgreeCheckBox.setScaleType(ImageView.ScaleType.FIT_XY);
        // These ids are referenced by the RIGHT_OF rules below, and they only need to be
        // unique within agreementView.
        mAgreeCheckBox.setId(R.id.realname_commit_checkbox);
        mAgreeCheckBox.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Flips the shared flag. Starting from the default true, the first tap gives
                // false, which shows the unchecked image and makes the submit button unclickable.
                mIsAgreed = !mIsAgreed;
                updateCommitButton(context);
            }
        });
        LayoutParams agreeCheckBoParams = new LayoutParams(R.dimen.realname_agree_checkbox_size, R.dimen.realname_agree_checkbox_size);
        agreeCheckBoParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        agreeCheckBoParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        agreementView.addView(mAgreeCheckBox, agreeCheckBoParams);
        TextView agree = new TextView(context);
        agree.setText("同意并接受");
        agree.setTextColor(R.color.realname_agree_color);
        agree.setId(R.id.realname_commit_agree);
        agree.setTextSize(TypedValue.COMPLEX_UNIT_PX, R.dimen.realname_commit_agree_text_size);
        LayoutParams agreeParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        agreeParams.addRule(RelativeLayout.RIGHT_OF, R.id.realname_commit_checkbox);
        agreeParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        agreeParams.leftMargin = R.dimen.realname_commit_agree_margin_checkbox;
        agreementView.addView(agree, agreeParams);
        TextView agreement = new TextView(context);
        agreement.setText("《实名认证服务协议》");
        agreement.setTextColor(R.color.realname_agreement_color);
        agreement.setTextSize(TypedValue.COMPLEX_UNIT_PX, R.dimen.realname_commit_agree_text_size);
        agreement.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("http://portal.example/Client/About/auth"));
                // FLAG_ACTIVITY_NEW_TASK is needed because the context given to this view may not
                // be an Activity, and starting an activity from a non-Activity context requires
                // this flag.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });
        LayoutParams agreementParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        agreementParams.addRule(RelativeLayout.RIGHT_OF, R.id.realname_commit_agree);
        agreementParams.addRule(RelativeLayout.CENTER_VERTICAL);
        agreementView.addView(agreement, agreementParams);
        addView(agreementView, params);
    }

    private void addProgressView(Context context) {
        mProgressLayout = new RelativeLayout(context);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, R.dimen.realname_commit_button_height);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        params.leftMargin = R.dimen.realname_progress_margin_left;
        mProgressView = new ImageView(context);
        mProgressView.setBackgroundDrawable(Util.getDrawable("activation_code_receive_progress.png"));
        // Rotates from 0 to 360 degrees about the view's center, which is 0.5 of its own width and
        // height. With a 1000 ms duration, infinite repeats and a linear interpolator, it turns at
        // a steady one turn per second.
        mAnimation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        mAnimation.setDuration(1 * 1000);
        mAnimation.setRepeatCount(Animation.INFINITE);
        mAnimation.setInterpolator(new LinearInterpolator());
        // Attaching the animation does not run it. The commit click calls startNow, and
        // updateButtonText cancels it.
        mProgressView.setAnimation(mAnimation);
        mProgressView.setId(PROGRESS_ID);
        RelativeLayout.LayoutParams progressBarParams = new RelativeLayout.LayoutParams(R.dimen.realname_commit_button_height, R.dimen.realname_commit_button_height);
        mProgressLayout.addView(mProgressView, progressBarParams);

        TextView textView = new TextView(context);
        textView.setText("提交中");
        textView.setIncludeFontPadding(false);
        textView.setTextColor(R.color.activation_code_show_txt_color_default);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, R.dimen.activation_code_copy_text_view_text_size);
        RelativeLayout.LayoutParams progressTextParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        progressTextParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        progressTextParams.addRule(RelativeLayout.RIGHT_OF, PROGRESS_ID);
        progressTextParams.leftMargin = R.dimen.realname_commit_input_id_margin_left;
        mProgressLayout.addView(textView, progressTextParams);
        // The row stays hidden until a submit passes the content check.
        mProgressLayout.setVisibility(View.GONE);
        addView(mProgressLayout, params);
    }

    /**
     * Redraws the box and the button from the shared flag. When agreed, it sets the checked image,
     * the pressed/normal background and a clickable button. When not agreed, it sets the unchecked
     * image, a single static background and an unclickable button.
     */
    private void updateCommitButton(Context context) {
        if (mIsAgreed) {
            mAgreeCheckBox.setImageDrawable(Util.getDrawable("realname_commit_agree.png"));
            mCommitButton.setBackgroundDrawable(creatCommitButtonBgDrawable(context));
            mCommitButton.setClickable(true);
        } else {
            mAgreeCheckBox.setImageDrawable(Util.getDrawable("realname_commit_disagree.png"));
            mCommitButton.setBackgroundDrawable(NinePatchUtils.decodeDrawableFromAsset(context, "realname_tips_delay_normal.9.png"));
            mCommitButton.setClickable(false);
        }
    }

    /**
     * Returns the bar to its idle state after a submit: it hides the spinner row and stops its
     * animation, then shows the button again with the retry label. That label stays for any later
     * submits.
     */
    public void updateButtonText() {
        if ((mProgressLayout != null) && (mAnimation != null)) {
            mProgressLayout.setVisibility(View.GONE);
            mAnimation.cancel();
        }
        mCommitButton.setVisibility(View.VISIBLE);
        mCommitButton.setText("重新提交");
    }

}
