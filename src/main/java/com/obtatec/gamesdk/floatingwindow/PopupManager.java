package com.obtatec.gamesdk.floatingwindow;

import android.content.Context;
import android.graphics.Rect;
import android.view.WindowManager;

import com.obtatec.gamesdk.utils.R;
import com.obtatec.gamesdk.utils.Util;
import com.obtatec.gamesdk.utils.WindowManagerHelper;
import com.obtatec.gsp.floatingwindow.FloatingWindowService;

public class PopupManager {
    private static PopupManager sInstance;
    private PopupView mPopupView;
    private WindowManagerHelper mWindowHelper;
    private WindowManager.LayoutParams mWindowParams;
    private boolean mIsPopupShow = false;

    private PopupManager() {
        mWindowHelper = WindowManagerHelper.getInstance();
        Context context = FloatingWindowService.getAppContext();
        mPopupView = new PopupView(context);
    }

    public static PopupManager getInstance() {
        if (sInstance == null) {
            sInstance = new PopupManager();
        }

        return sInstance;
    }
    
    public void switchVisiable() {
        mIsPopupShow = !mIsPopupShow;
    }
    
    public void onVisiableSwitched() {
        changeVisiable(mIsPopupShow);
    }
    
    public boolean isVisiable() {
        return mIsPopupShow;
    }

	public void onConfigurationChanged() {
		if (mIsPopupShow) {
			changeWindowParams();
			mWindowHelper.updateView(mPopupView, mWindowParams);
		}
	}

    public void changeVisiable(boolean visiable) {
        if (visiable) {
            showPopupView();
        } else {
            hidePopup();
        }
    }

    private void showPopupView() {
        if (mWindowParams == null) {
            createPopupParams();
        }

        changeWindowParams();
		mPopupView.update(FloatManager.getInstance().isLeft());
        mWindowHelper.addView(mPopupView, mWindowParams);
        mIsPopupShow = true;
    }

    private void createPopupParams() {
        mWindowParams = WindowManagerHelper.createWindowParams(
                R.dimen.popup_width, R.dimen.popup_height,
                android.R.style.Animation_Dialog);
        mWindowParams.type = WindowManager.LayoutParams.TYPE_PHONE;
    }
    
    private void hidePopup() {
        mWindowHelper.removeView(mPopupView);
        mIsPopupShow = false;
    }

	private void changeWindowParams() {
		mWindowParams.x = getPopupWindowCoordinate(FloatManager.getInstance().isLeft());
		mWindowParams.y = FloatManager.getInstance().getFloatY();
	}

	private int getPopupWindowCoordinate(boolean isLeft) {
		Rect outSize = Util.getScreenRect();
		int width = outSize.width();
		int coordinate = -width / 2
				+ R.dimen.float_margin
				+ R.dimen.popup_width
				/ 2
				+ R.dimen.float_size / 2;
		if (!isLeft) {
			coordinate = -coordinate;
		}
		return coordinate;
	}
}
