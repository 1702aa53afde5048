/*
 * Builds the activation-code banner: a background, a banner image that starts with a bundled
 * default picture, and a close icon pinned top-right. setData fetches a remote banner image on a
 * ThreadPoolUtil worker and hands the bitmap back through FloatingWindowService.post, so the
 * ImageView is changed only inside that posted Runnable. Closing goes through
 * ActivationCodeManager, whose received flag decides whether the gift animation follows.
 */
package com.obtatec.gamesdk.activationcode;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.obtatec.gamesdk.common.BitmapManager;
import com.obtatec.gamesdk.core.GamePlatformInner;
import com.obtatec.gamesdk.listener.SetDataApi;
import com.obtatec.gamesdk.unread.UnreadStatusManager;
import com.obtatec.gamesdk.utils.R;
import com.obtatec.gamesdk.utils.ThreadPoolUtil;
import com.obtatec.gamesdk.utils.Util;
import com.obtatec.gsp.floatingwindow.FloatingWindowService;

import org.json.JSONObject;

@SuppressLint("NewApi")
public class ActivationCodeBannerView extends RelativeLayout implements SetDataApi {

    private ImageView mBannerView;// 展现图片的区域（Banner图）
    private ImageView mCrossIcon;// “叉”图标

    public ActivationCodeBannerView(Context context) {
        super(context);
        init(context);
    }

    /**
     * The order sets drawing order: the cross icon is added last, so it sits over the banner image
     * and takes taps in that corner.
     */
    private void init(Context context) {
        setBackgroundColor();
        addBannerView(context);
        addCrossIcon(context);
    }

    private void setBackgroundColor() {
        setBackgroundColor(R.color.notice_title_view_bg_color);
    }

    private void addBannerView(Context context) {
        mBannerView = new ImageView(context);

        // The default picture stays until a downloaded bitmap replaces it, so a failed download
        // leaves it in place.
        mBannerView.setBackgroundDrawable(createBannerDefaultDrawable());
        LayoutParams params = new LayoutParams(R.dimen.activation_code_banner_view_width, R.dimen.activation_code_banner_view_height);
        addView(mBannerView, params);
    }

    private Drawable createBannerDefaultDrawable() {
        return Util.getDrawable("activation_code_banner_default.jpg");
    }

    private void addCrossIcon(Context context) {
        mCrossIcon = new ImageView(context);
        mCrossIcon.setImageDrawable(createCrossDrawable());
        mCrossIcon.setScaleType(ImageView.ScaleType.FIT_XY);
        mCrossIcon.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The view is cleared on every tap. The gift unread flag and gift animation follow
                // only when a code has already been received, so closing before or during
                // receiving just dismisses the panel.
                ActivationCodeManager.getInstance().clearActivationCodeView();
                if (ActivationCodeManager.getInstance().isReceivedCode()) {
                    UnreadStatusManager.setGiftUnread();
                    ActivationCodeManager.getInstance().showGiftAnimation();
                }
            }
        });
        LayoutParams params = new LayoutParams(R.dimen.activation_code_cross_icon_width, R.dimen.activation_code_cross_icon_height);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params.topMargin = R.dimen.activation_code_cross_margin_top;
        params.rightMargin = R.dimen.activation_code_cross_icon_margin_right;
        addView(mCrossIcon, params);
    }

    private Drawable createCrossDrawable() {
        // StateListDrawable picks the first entry whose states match, and the empty array matches
        // every state. The pressed entry must therefore be added first, or it would never be
        // shown.
        StateListDrawable stateListDrawable = new StateListDrawable();
        int pressed = android.R.attr.state_pressed;
        stateListDrawable.addState(new int[] {pressed}, Util.getDrawable("notice_cross_pressed.png"));
        stateListDrawable.addState(new int[] {}, Util.getDrawable("notice_cross_normal.png"));
        return stateListDrawable;
    }

    @Override
    public void setData(JSONObject data) {
        try {
            // The download runs on a pool thread because BitmapManager.getFromNet goes to the
            // network. Its result, possibly null, is passed to setBannerIcon.
            final String bannerUrl = data.optString("bannerUrl");
            if (bannerUrl != null) {
                ThreadPoolUtil.post(new Runnable() {

                    @Override
                    public void run() {
                        Bitmap bitmap = BitmapManager.getFromNet(bannerUrl);
                        setBannerIcon(bitmap);
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置分海报
     */
    private void setBannerIcon(final Bitmap bitmap) {
        // Moves the view update off the worker thread. A null bitmap from a failed fetch is
        // ignored and the default banner is kept. The app context's resources give the
        // BitmapDrawable its screen density.
        FloatingWindowService.post(new Runnable() {

            @Override
            public void run() {
                if (bitmap != null) {
                    Context context = GamePlatformInner.getAppContext();
                    Drawable icon = new BitmapDrawable(context.getResources(), bitmap);
                    mBannerView.setBackgroundDrawable(icon);
                }
            }
        });
    }

    /**
     * ActivationCodeCopyView.updateUI asks ActivationCodeManager to hide the close icon while a
     * code is being received and to show it again on success.
     */
    public void setCrossIconVisibility(int visibility) {
        if (mCrossIcon != null) {
            mCrossIcon.setVisibility(visibility);
        }
    }
}
