/*
 * White layout with a banner on top and two content panes below it in the same area, the
 * receive-button pane and the copy pane, with only one of them visible at a time. The constructor
 * builds the children and passes the initial JSON to each of them through SetDataApi.setData.
 * setReceivedActivationCodeData handles the network reply: a real giftKey switches to the copy
 * pane and records the activity as received, while anything else goes to checkReceiveStatus.
 * checkReceiveStatus maps each receive status to a pane and button state, and an unknown status
 * shuts down the whole manager.
 */
package com.obtatec.gamesdk.activationcode;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.obtatec.gamesdk.listener.SetDataApi;
import com.obtatec.gamesdk.net.NetworkUtil;
import com.obtatec.gamesdk.utils.R;
import com.obtatec.gsp.service.account.sdk.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class ActivationCodeView extends RelativeLayout {
    private ActivationCodeBannerView mBannerView;
    private ActivationCodeImmediatelyReceiveView mImmediatelyReceiveView;
    private ActivationCodeCopyView mCopyView;
    /**
     * The id lets the BELOW rules of both content panes refer to the banner; it only needs to be
     * unique among this layout's children.
     */
    private static final int BANNER_VIEW_ID = 11;
    // 以分组控件存放各个子控件是为了方便对控件进行统一管理
    private List<SetDataApi> mComponents = new ArrayList<SetDataApi>();

    public ActivationCodeView(Context context, String json) {
        super(context);
        init(context, json);
    }

    /**
     * Order matters: the children must exist before setViewsData can fill them.
     */
    private void init(Context context, String json) {
        // 每一个模块的初始化操作都交由内部方法去完成
        initSetting();
        addViews(context);
        setViewsData(json);
    }

    private void initSetting() {
        // 设置背景颜色
        setBackgroundColor(Color.WHITE);
    }

    private void addViews(Context context) {
        addBannerView(context);
        addImmediatelyReceiveView(context);
        addCopyView(context);
    }

    private void addBannerView(Context context) {
        mBannerView = new ActivationCodeBannerView(context);
        LayoutParams params = new LayoutParams(R.dimen.activation_code_banner_view_width,
                R.dimen.activation_code_banner_view_height);
        mBannerView.setLayoutParams(params);
        // 设置id,供下方的内容view定位
        mBannerView.setId(BANNER_VIEW_ID);
        mComponents.add(mBannerView);
        addView(mBannerView, params);
    }

    private void addImmediatelyReceiveView(Context context) {
        mImmediatelyReceiveView = new ActivationCodeImmediatelyReceiveView(context);
        LayoutParams params = new LayoutParams(R.dimen.activation_code_banner_view_width,
                R.dimen.activation_code_content_view_height);
        // 内容view放在横幅view的下方
        params.addRule(RelativeLayout.BELOW, BANNER_VIEW_ID);

        mImmediatelyReceiveView.setLayoutParams(params);
        mComponents.add(mImmediatelyReceiveView);
        addView(mImmediatelyReceiveView, params);
    }

    private void addCopyView(Context context) {
        mCopyView = new ActivationCodeCopyView(context);
        LayoutParams params = new LayoutParams(R.dimen.activation_code_banner_view_width,
                R.dimen.activation_code_content_view_height);
        // 内容view放在横幅view的下方
        params.addRule(RelativeLayout.BELOW, BANNER_VIEW_ID);
        mCopyView.setLayoutParams(params);
        // 最初不需要展示
        mCopyView.setVisibility(View.GONE);
        mComponents.add(mCopyView);
        addView(mCopyView, params);
    }

    /**
     * Malformed JSON returns quietly and leaves every child without data.
     */
    private void setViewsData(String json) {
        JSONObject jsonObj = null;
        try {
            jsonObj = new JSONObject(json);
        } catch (JSONException e) {
            return;
        }

        for (int i = 0; i < mComponents.size(); i++) {
            mComponents.get(i).setData(jsonObj);
        }
    }

    public void setReceivedActivationCodeData(String json) {
        JSONObject jsonObj = null;
        try {
            jsonObj = new JSONObject(json);
        } catch (JSONException e1) {
            return;
        }
        // A missing codeStatus reads as 0, which matches no case in checkReceiveStatus and so ends
        // in the default branch.
        int receiveStatus = jsonObj.optInt("codeStatus");// 激活码的领取状态
        String activationCode = jsonObj.optString("giftKey");
        // An empty giftKey or the text "0" counts as no code, so the status decides which failure
        // state to show.
        if (activationCode == null || activationCode.isEmpty() || "0".equals(activationCode)) {
            // 当联网领取失败,检查错误状态并显示对应的按钮
            checkReceiveStatus(receiveStatus);
            return;
        }

        // Success path: the copy pane replaces the button pane and shows the code.
        mImmediatelyReceiveView.setVisibility(View.GONE);
        mCopyView.setVisibility(View.VISIBLE);
        mCopyView.updateUI(ActivationCodeManager.ACTIVATION_CODE_RECEIVE_STATUS_RECEIVE_SUCCESS,
                jsonObj.optString("giftKey"));
        // 领取成功，将此活动ID保存到本地，避免再领取
        ActivationCodeManager.getInstance().setActivityIdHadReceivedCode();
    }

    /**
     * Failure statuses 1 to 6 and 8 show the button pane in a matching state and reveal the close
     * icon; statuses 4, 6 and 8 all use the retry button, and 4 also asks the game hall to log in.
     * Status 7 shows the copy pane in its receiving state and leaves the close icon unchanged.
     */
    public void checkReceiveStatus(int receiveStatus) {
        switch (receiveStatus) {
            case ActivationCodeManager.ACTIVATION_CODE_RECEIVE_STATUS_HAS_RECEIVED:
                mCopyView.setVisibility(View.GONE);
                mImmediatelyReceiveView.setVisibility(View.VISIBLE);
                mImmediatelyReceiveView.setButtonStateHasReceived();
                ActivationCodeManager.getInstance().setCrossIconVisibility(VISIBLE);
                break;
            case ActivationCodeManager.ACTIVATION_CODE_RECEIVE_STATUS_RECEIVE_BE_RECEIVED_OVER:
                mCopyView.setVisibility(View.GONE);
                mImmediatelyReceiveView.setVisibility(View.VISIBLE);
                mImmediatelyReceiveView.setButtonStateReceiveDone();
                ActivationCodeManager.getInstance().setCrossIconVisibility(VISIBLE);
                break;
            case ActivationCodeManager.ACTIVATION_CODE_RECEIVE_STATUS_RECEIVE_ACTIVITY_FINISHED:
                mCopyView.setVisibility(View.GONE);
                mImmediatelyReceiveView.setVisibility(View.VISIBLE);
                mImmediatelyReceiveView.setButtonStateActivityFinished();
                ActivationCodeManager.getInstance().setCrossIconVisibility(VISIBLE);
                break;
            case ActivationCodeManager.ACTIVATION_CODE_RECEIVE_STATUS_RECEIVE_NOT_LOGIN:
                LogUtil.w("cyTest", "receive code status--no login gamehall !");
                mCopyView.setVisibility(View.GONE);
                mImmediatelyReceiveView.setVisibility(View.VISIBLE);
                mImmediatelyReceiveView.setButtonStateRetry();
                ActivationCodeManager.getInstance().setCrossIconVisibility(VISIBLE);
                // 发送广播让游戏中心登录
                NetworkUtil.sendBroadcastToLogonGameHall();
                break;
            case ActivationCodeManager.ACTIVATION_CODE_RECEIVE_STATUS_RECEIVE_VIP_NOT_ENOUGH:
                mCopyView.setVisibility(View.GONE);
                mImmediatelyReceiveView.setVisibility(View.VISIBLE);
                mImmediatelyReceiveView.setButtonStateVipNotEnough();
                ActivationCodeManager.getInstance().setCrossIconVisibility(VISIBLE);
                break;
            case ActivationCodeManager.ACTIVATION_CODE_RECEIVE_STATUS_RECEIVE_CODE_FAIL:
                mCopyView.setVisibility(View.GONE);
                mImmediatelyReceiveView.setVisibility(View.VISIBLE);
                mImmediatelyReceiveView.setButtonStateRetry();
                ActivationCodeManager.getInstance().setCrossIconVisibility(VISIBLE);
                break;
            case ActivationCodeManager.ACTIVATION_CODE_RECEIVE_STATUS_RECEIVING:
                mImmediatelyReceiveView.setVisibility(View.GONE);
                mCopyView.setVisibility(View.VISIBLE);
                // No code yet, so an empty string is passed.
                mCopyView.updateUI(receiveStatus, "");
                break;
            case ActivationCodeManager.ACTIVATION_CODE_RECEIVE_STATUS_TIMEOUT:
                mCopyView.setVisibility(View.GONE);
                mImmediatelyReceiveView.setVisibility(View.VISIBLE);
                mImmediatelyReceiveView.setButtonStateRetry();
                ActivationCodeManager.getInstance().setCrossIconVisibility(VISIBLE);
                break;
            default:
                // Calling exit removes this view from the window and clears the manager's
                // reference to it before the toast appears.
                ActivationCodeManager.getInstance().exit();
                Toast.makeText(getContext(), "请求异常", Toast.LENGTH_SHORT).show();
                break;
        }
    }

    /**
     * Goes straight to the banner, which the constructor always creates.
     */
    public void setCrossIconVisibility(int visibility) {
        mBannerView.setCrossIconVisibility(visibility);
    }
}
