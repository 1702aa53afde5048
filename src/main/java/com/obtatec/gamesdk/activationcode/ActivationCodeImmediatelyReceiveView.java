/*
 * Shows the activation-code claim panel: a one-line title, a one-line subtitle and a bottom
 * button, all built in code on a RelativeLayout. setData reads the game name, jump URL, VIP level,
 * quota and a server status from JSON and picks one of three states, while the public
 * setButtonState methods switch to the retry, finished or already-received states. Each state
 * method sets the button image, stores a numeric tag on the button and writes both text lines. The
 * shared click listener reads that tag to decide between claiming through ActivationCodeManager,
 * exiting, or exiting and opening the game hall. Before the game name goes into a title, it is
 * shortened by its GB2312 byte length.
 */
package com.obtatec.gamesdk.activationcode;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obtatec.gamesdk.listener.SetDataApi;
import com.obtatec.gamesdk.utils.R;
import com.obtatec.gamesdk.utils.StatisHelper;
import com.obtatec.gamesdk.utils.Util;
import com.obtatec.gsp.service.account.sdk.utils.LogUtil;

import java.io.UnsupportedEncodingException;

import org.json.JSONObject;

/**
 * The view's visible state lives in the button tag and the two text lines, while the fields hold
 * the last data passed to setData for the state methods to read.
 */
@SuppressLint({ "NewApi", "ResourceAsColor" })
public class ActivationCodeImmediatelyReceiveView extends RelativeLayout implements SetDataApi {

  // Fixed view ids, because the second line's BELOW rule refers to the first line by id 11.
  private static final int FIRST_LINE_TEXT_VIEW_ID = 11;
  private static final int SECOND_LINE_TEXT_VIEW_ID = 12;
  // Button tag values: each setButtonState method stores one, and onClick maps it back to an
  // action. Tags 1 and 4 both claim a code, 2 and 3 exit and open the game hall, and 5 and 6 only
  // exit.
  public static final int BUTTON_TAG_STATE_IMMEDIATELY_RECEIVE = 1;
  public static final int BUTTON_TAG_STATE_RECEIVE_DONE = 2;
  public static final int BUTTON_TAG_STATE_VIP_NOT_ENOUGH = 3;
  public static final int BUTTON_TAG_STATE_RETRY = 4;
  public static final int BUTTON_TAG_STATE_ACTIVITY_FINISH=5;
  public static final int BUTTON_TAG_STATE_HAS_RECEIVED=6;
  //最大的文本长度
  private static final int MAX_TEXT_LENGH = 34;
  
  /**
   * “内测激活码已发完”标题中除游戏名外固定内容所占的长度
   */
  private static final int CODE_GRANT_DONE_TEXT_LENGH=18;
  /**
   * “内测激活码”标题中除游戏名外固定内容所占的长度
   */
  private static final int CODE_CLOSE_BETA_CODE_TEXT_LENGH=14;
  /**
   * “内测激活码领取资格”标题中除游戏名外固定内容所占的长度
   */
  private static final int CODE_RECEIVE_QUALIFICATION_TEXT_LENGH=18;
  

  // Used to start the game-hall activity or the browser; both intents carry
  // FLAG_ACTIVITY_NEW_TASK, so starting them does not depend on this context being an Activity.
  private Context mContext;
  /** 游戏名 **/
  private String mGameName = "";

  private Button mButton;
  // Web address for the game-hall fallback; an empty or invalid value makes that fallback do
  // nothing.
  private String mJumpUrl;
  // VIP level and quota from setData, used only in the second-line text.
  private int mVip;
  private int mCounts;
  private TextView mFristLineTextView;
  private TextView mSecondLineTextView;

  // The button has no tag or image until setData or one of the setButtonState methods runs.
  public ActivationCodeImmediatelyReceiveView(Context context) {
    super(context);
    mContext = context;
    addFristLineTextView(context);
    addSecondLineTextView(context);
    addButton(context);
  }

  // The action depends only on the tag stored by the most recent state method, so the same button
  // changes its behaviour whenever the state changes.
  private View.OnClickListener mOnClickListener = new View.OnClickListener() {

    @Override
    public void onClick(View v) {
      // setTag(int) stored a boxed Integer, and toString followed by parseInt turns it back into
      // the int the switch needs.
      int tag = Integer.parseInt(v.getTag().toString());
      switch (tag) {
      //1:立即领取按钮
      case BUTTON_TAG_STATE_IMMEDIATELY_RECEIVE:
        ActivationCodeManager.getInstance().immeReceiveActivationCode();
        StatisHelper.get().send("激活码", "点击立即领取按钮");
        break;
        //2：领取完毕/3：VIP等级不足 按钮
      case BUTTON_TAG_STATE_RECEIVE_DONE:
      case BUTTON_TAG_STATE_VIP_NOT_ENOUGH:
        ActivationCodeManager.getInstance().exit();
        gotoGameHall();
        break;
      case BUTTON_TAG_STATE_RETRY:
        ActivationCodeManager.getInstance().immeReceiveActivationCode();
        break;
        //5:活动已结束  6:您已经领取过激活码了 按钮
      case BUTTON_TAG_STATE_ACTIVITY_FINISH:
      case BUTTON_TAG_STATE_HAS_RECEIVED:
        ActivationCodeManager.getInstance().exit();
      default:
        break;
      }
    }
  };

  /**
   * 跳转到游戏大厅
   */
  private void gotoGameHall() {
    // Prefers the installed game-hall app, opened with tab index 3. If the app is absent, or the
    // start throws (for example because nothing handles the action), it falls back to the web
    // page.
    if (Util.isAppInstalled(ActivationCodeManager.GAME_HALL_PACKAGE_NAME)) {
      try {
        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(ActivationCodeManager.ACTION_GAME_HALL_HOME_PAGE);
        intent.putExtra("tabIndex", 3);
        mContext.startActivity(intent);
      } catch (Exception e) {
        LogUtil.w("cyTest", "goto GameHall error! action:"
            +ActivationCodeManager.ACTION_GAME_HALL_HOME_PAGE);
        gotoGameHallHtml5();
      }
    } else {
      gotoGameHallHtml5();
    }
  }

  private void gotoGameHallHtml5() {
    // Without a usable URL there is nothing to open, so the method returns silently.
    if (TextUtils.isEmpty(mJumpUrl) || Util.isUrlInvalid(mJumpUrl)) {
      return;
    }
    try {
      Intent intent = new Intent();
      intent.setAction(Intent.ACTION_VIEW);
      intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

      intent.setData(Uri.parse(mJumpUrl));
      mContext.startActivity(intent);
    } catch (Exception e) {
      LogUtil.w("cyTest", "goto GameHall html5 error! mJumpUrl:"
          +mJumpUrl);
    }

  }

  /**
   * 添加第一行文本
   * @param context
   */
  private void addFristLineTextView(Context context) {
    mFristLineTextView = new TextView(context);
    mFristLineTextView.setTextColor(R.color.activation_code_show_txt_color_default);
    mFristLineTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
        R.dimen.activation_code_copy_text_view_text_size);
    // This line has no ellipsis; long titles are kept short by the byte-length trimming in the
    // title methods instead.
    mFristLineTextView.setSingleLine();
    mFristLineTextView.setId(FIRST_LINE_TEXT_VIEW_ID);
    RelativeLayout.LayoutParams fristLineParams = new RelativeLayout.LayoutParams(
        LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    fristLineParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
    fristLineParams.topMargin = R.dimen.activation_code_first_tv_margin_top;
    fristLineParams.leftMargin = R.dimen.activation_code_copy_text_view_magin;
    fristLineParams.rightMargin = R.dimen.activation_code_copy_text_view_magin;
    addView(mFristLineTextView, fristLineParams);
  }

  /**
   * 添加第二行文本
   * @param context
   */
  private void addSecondLineTextView(Context context) {
    mSecondLineTextView = new TextView(context);
    mSecondLineTextView.setIncludeFontPadding(false);
    mSecondLineTextView.setTextColor(R.color.activation_code_show_txt_color_default);
    mSecondLineTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
        R.dimen.activation_code_copy_text_view_text_size);
    mSecondLineTextView.setSingleLine();
    // The second line ends in an ellipsis because its text is never trimmed.
    mSecondLineTextView.setEllipsize(TextUtils.TruncateAt.END);
    mSecondLineTextView.setId(SECOND_LINE_TEXT_VIEW_ID);
    RelativeLayout.LayoutParams secondLineParams = new RelativeLayout.LayoutParams(
        LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    secondLineParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
    // Works only because the first line carries id 11.
    secondLineParams.addRule(RelativeLayout.BELOW, FIRST_LINE_TEXT_VIEW_ID);
    secondLineParams.topMargin = R.dimen.activation_code_second_tv_margin_top;
    addView(mSecondLineTextView, secondLineParams);
  }

  /**
   * 添加按钮
   * @param context
   */
  private void addButton(Context context) {
    mButton = new Button(context);
    mButton.setOnClickListener(mOnClickListener);
    RelativeLayout.LayoutParams buttonParams = new RelativeLayout.LayoutParams(
        R.dimen.activation_code_button_width, R.dimen.activation_code_button_height);
    // The button is pinned to the bottom centre, so the two text lines and the button never share
    // a rule chain.
    buttonParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
    buttonParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
    buttonParams.bottomMargin = R.dimen.activation_code_button_margin_bottom;
    addView(mButton, buttonParams);
  }

  @Override
  public void setData(JSONObject jsonObj) {
    // If reading throws, codeStatus keeps its initial 0, and any fields read before the failure
    // stay set.
    int codeStatus = 0;
    try {
      // optString and optInt give an empty string and 0 for missing keys, so sparse JSON still
      // reaches the switch.
      mGameName = jsonObj.optString("gameName");
      mJumpUrl = jsonObj.optString("jumpUrl");
      mVip = jsonObj.optInt("codeVip");
      mCounts = jsonObj.optInt("codeCounts");
      codeStatus = jsonObj.optInt("codeStatus");
    } catch (Exception e) {
      e.printStackTrace();
    }

    // A status that matches none of the three cases leaves the view exactly as it was.
    switch (codeStatus) {
    case ActivationCodeManager.ACTICATION_CODE_SERVER_STATUS_CAN_RECEIVE:
      setButtonStateImmediatelyReceive();
      break;
    case ActivationCodeManager.ACTICATION_CODE_SERVER_STATUS_BE_RECEIVED_OVER:
      setButtonStateReceiveDone();
      break;
    case ActivationCodeManager.ACTICATION_CODE_SERVER_STATUS_VIP_NOT_ENOUGH:
      setButtonStateVipNotEnough();
      break;
    default:
      break;
    }
  }

  /**
   * 设置按钮状态为：立即领取
   */
  private void setButtonStateImmediatelyReceive() {
    mButton.setBackgroundDrawable(Util.getDrawable("activation_code_immediately_receive.png"));
    mButton.setTag(BUTTON_TAG_STATE_IMMEDIATELY_RECEIVE);
    setReceiveQualificationText();
    // With mCounts = 50 the subtitle reads "限50个名额，先到先得".
    mSecondLineTextView.setText(String.format("限%1$d个名额，先到先得",mCounts));
    // Runs every time this state is shown, so repeated setData calls with the claimable status
    // call it again.
    ActivationCodeManager.getInstance().addGiveupReceiveTimes();
    StatisHelper.get().send("激活码", "立即领取界面");
  }

  /**
   * 设置按钮状态为：VIP等级不足
   */
  public void setButtonStateVipNotEnough() {
    mButton.setBackgroundDrawable(Util.getDrawable("activation_code_goto_gamehall.png"));
    mButton.setTag(BUTTON_TAG_STATE_VIP_NOT_ENOUGH);
    setCloseBetaCodeText();
    // With mCounts = 100 and mVip = 3 the subtitle reads "限100个名额,达到VIP3就可领取!".
    mSecondLineTextView.setText(String.format("限%1$d个名额,达到VIP%2$d就可领取!", mCounts,mVip));
    StatisHelper.get().send("激活码", "VIP等级不足提示");
  }

  /**
   * 设置按钮状态为：领取完毕
   */
  public void setButtonStateReceiveDone() {
    mButton.setBackgroundDrawable(Util.getDrawable("activation_code_goto_gamehall.png"));
    mButton.setTag(BUTTON_TAG_STATE_RECEIVE_DONE);
    setReceiveDoneText();
    mSecondLineTextView.setText("请留意平台最新发码活动!");
    StatisHelper.get().send("激活码", "库存不足提示");
  }


  /**
   * 设置按钮状态为：重试
   */
  public void setButtonStateRetry() {
    // Unlike the three states chosen by setData, this state sends no statistics event.
    mButton.setBackgroundDrawable(Util.getDrawable("activation_code_refresh_retry.png"));
    mButton.setTag(BUTTON_TAG_STATE_RETRY);
    setCloseBetaCodeText();
    mSecondLineTextView.setText("领取失败,请刷新重试!");

  }
  
  /**
   * 设置按钮状态为：活动已结束
   */
  public void setButtonStateActivityFinished() {
    mButton.setBackgroundDrawable(Util.getDrawable("activation_code_ok.png"));
    mButton.setTag(BUTTON_TAG_STATE_ACTIVITY_FINISH);
    // The finished and already-received states write fixed titles and never use the game name.
    mFristLineTextView.setText("活动已结束");
    mSecondLineTextView.setText("下次记得早点来哟!");
  }
  
  /**
   * 设置按钮状态为：您已经领取过激活码了
   */
  public void setButtonStateHasReceived() {
    mButton.setBackgroundDrawable(Util.getDrawable("activation_code_ok.png"));
    mButton.setTag(BUTTON_TAG_STATE_HAS_RECEIVED);
    mFristLineTextView.setText("您已经领取过激活码了");
    mSecondLineTextView.setText("请在我的礼包里查看!");
  }
  
  

  /**
   * 设置标题显示“游戏名+内测激活码领取资格”
   */
  private void setReceiveQualificationText() {
    // mGameName itself is replaced by the shortened value, so later title methods measure the
    // already trimmed name until setData runs again.
    try {
      // Names measured in GB2312 bytes, where a Chinese character takes 2 bytes, are shortened
      // once they pass 34 - 18 = 16 bytes (8 Chinese characters). They are cut to 14 bytes plus
      // "...".
      if (mGameName.getBytes("GB2312").length > (MAX_TEXT_LENGH - CODE_RECEIVE_QUALIFICATION_TEXT_LENGH)) {
        mGameName = Util.substring(mGameName, CODE_CLOSE_BETA_CODE_TEXT_LENGH, "GB2312")+"...";
      }
    } catch (UnsupportedEncodingException e) {
      e.printStackTrace();
    }
    
    mFristLineTextView.setText(String.format("%1$s内测激活码领取资格",mGameName));
  }

  /**
   * 设置标题显示“游戏名+内测激活码已发完”
   */
  private void setReceiveDoneText() {
    try {
      // Shortens the name once it passes 34 - 18 = 16 GB2312 bytes, cutting it to 14 bytes plus
      // "...".
      if (mGameName.getBytes("GB2312").length > (MAX_TEXT_LENGH - CODE_GRANT_DONE_TEXT_LENGH)) {
        mGameName = Util.substring(mGameName, CODE_CLOSE_BETA_CODE_TEXT_LENGH, "GB2312")+"...";
      }
    } catch (UnsupportedEncodingException e) {
      e.printStackTrace();
    }
    
    // Same trimming rule as the qualification title; only the fixed suffix differs.
    mFristLineTextView.setText(String.format("%1$s内测激活码已发完,", mGameName));
  }

  /**
   * 设置标题显示“游戏名+内测激活码”
   */
  private void setCloseBetaCodeText() {
    try {
      // This title has the shortest fixed part, so it allows the longest name of the three titles:
      // 20 bytes against 16.
      if (mGameName.getBytes("GB2312").length > (MAX_TEXT_LENGH - CODE_CLOSE_BETA_CODE_TEXT_LENGH)) {
        // The budget is 34 - 14 = 20 bytes, and a longer name is cut to 20 - 2 = 18 bytes plus
        // "...". An 11-character Chinese name (22 bytes) becomes 9 characters followed by "...".
        mGameName = Util.substring(mGameName, MAX_TEXT_LENGH - CODE_CLOSE_BETA_CODE_TEXT_LENGH - 2, "GB2312")+"...";
      }
    } catch (UnsupportedEncodingException e) {
      e.printStackTrace();
    }
    
    // Shared by the VIP-not-enough and retry states.
    mFristLineTextView.setText(String.format("%1$s内测激活码", mGameName));
  }

}
