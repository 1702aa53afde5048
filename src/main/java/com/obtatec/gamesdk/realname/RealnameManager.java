/*
 * Singleton that drives the real-name flow: it builds the tips, form and result views, shows each
 * as its own system window through WindowManagerHelper, and tracks which one is current. Showing a
 * view records it in the static mCurView and raises that view's show flag. Dismissing a view
 * removes its window but keeps the flag raised while it is the current view, so hideRealnameView
 * followed by showRealNameIfNeed re-adds the last screen. exit resets the current view and clears
 * every flag, which ends the flow.
 */
package com.obtatec.gamesdk.realname;

import android.content.Context;
import android.text.TextUtils;
import android.view.WindowManager;

import com.obtatec.gamesdk.utils.R;
import com.obtatec.gamesdk.utils.WindowManagerHelper;
import com.obtatec.gsp.floatingwindow.FloatingWindowService;

public class RealnameManager {
	private static RealnameManager sInstance;
	/**
	 * 0 means no view; otherwise it holds one of the VIEW_ constants, set by the show methods and
	 * read by showLastView.
	 */
	private static int mCurView = 0;
	private static final int VIEW_TIPS = 1;
	private static final int VIEW_COMMIT = 2;
	private static final int VIEW_RESULT = 3; 

	private RealnameTipstView mRealnameTipstView;
	private RealnameCommitView mRealnameCommitView;
	private RealnameResultView mRealnameResultView;
	private boolean mIsTipsViewShow = false;
	private boolean mIsCommitViewShow = false;
	private boolean mIsResultViewShow = false;
	
	private Context mContext = FloatingWindowService.getAppContext();
	private WindowManagerHelper mWindowHelper = WindowManagerHelper.getInstance();

	public boolean showRealNameIfNeed() {
		// Locks on the singleton itself, so getInstance must have created it before this runs.
		synchronized (sInstance) {
			// With no flag raised there is nothing to restore; returning true tells the caller a
			// view was re-added.
			if (!isRealnameShow()) {
				return false;
			}
			showLastView(mCurView);
		}
		return true;
	}

	private void showLastView(int cur) {
		if (VIEW_TIPS == cur) {
			showTipstView();
		} else if (VIEW_COMMIT == cur) {
			showRealnameCommitView();
		} else if (VIEW_RESULT == cur) {
			showRealnameResultView();
		}
	}

	/**
	 * Creates the shared instance on the first call and returns that same object on every later
	 * call.
	 */
	public static RealnameManager getInstance() {
		if (null == sInstance) {
			sInstance = new RealnameManager();
		}
		return sInstance;
	}

	/**
	 * Needs creatRealnameCommitView to have run first; child 1 of the form is its
	 * CommitContentView, following the form's add order.
	 */
	public boolean checkCommitContent() {
		CommitContentView contentView = (CommitContentView) mRealnameCommitView.getChildAt(1);
		return contentView.checkCommitContent();
	}
	
	public String getCommitName() {
		CommitContentView contentView = (CommitContentView) mRealnameCommitView.getChildAt(1);
		return contentView.getCommitName();
	}
	
	public String getCommitId() {
		CommitContentView contentView = (CommitContentView) mRealnameCommitView.getChildAt(1);
		return contentView.getCommitId();
	}
	
	/**
	 * Child 2 of the form is the CommitBottomView; this does nothing before the form exists.
	 */
	public void updateButtonText() {
		if (null != mRealnameCommitView) {
			CommitBottomView bottomView = (CommitBottomView) mRealnameCommitView.getChildAt(2);
			if (null != bottomView) {
				bottomView.updateButtonText();
			}
		}
	}

	/**
	 * An empty string keeps whatever tips view was built before, and showTipstView uses whichever
	 * one this leaves.
	 */
	public void prepareTipsInfo(String jsonStr) {
		if (TextUtils.isEmpty(jsonStr)) {
			return;
		}
		mRealnameTipstView = new RealnameTipstView(mContext, jsonStr);
	}

	public void showTipstView() {
		mCurView = VIEW_TIPS;
		mIsTipsViewShow = true;
		// The tips and form windows take focusable params so their buttons and inputs receive
		// input; both use TYPE_SYSTEM_ALERT.
		WindowManager.LayoutParams layoutParam = WindowManagerHelper.createFocusableWindowParams(R.dimen.realname_tips_width,
				R.dimen.realname_tips_height, WindowManagerHelper.NO_ANIM_FLAG);
		layoutParam.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
		mWindowHelper.addView(mRealnameTipstView, layoutParam);
	}

	public void creatRealnameCommitView() {
		mRealnameCommitView = new RealnameCommitView(mContext);
	}

	public void showRealnameCommitView() {
		mCurView = VIEW_COMMIT;
		mIsCommitViewShow = true;
		WindowManager.LayoutParams layoutParam = WindowManagerHelper.createFocusableWindowParams(R.dimen.realname_commit_width,
				R.dimen.realname_commit_height, WindowManagerHelper.NO_ANIM_FLAG);
		layoutParam.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
		mWindowHelper.addView(mRealnameCommitView, layoutParam);
	}

	public void creatRealnameResultView() {
		mRealnameResultView = new RealnameResultView(mContext);
	}

	public void showRealnameResultView() {
		mCurView = VIEW_RESULT;
		mIsResultViewShow = true;
		// The result window uses createWindowParams instead of the focusable variant, with the
		// TYPE_PRIORITY_PHONE type.
		WindowManager.LayoutParams layoutParam = WindowManagerHelper.createWindowParams(R.dimen.realname_result_width,
				R.dimen.realname_result_height, WindowManagerHelper.NO_ANIM_FLAG);
		layoutParam.type = WindowManager.LayoutParams.TYPE_PRIORITY_PHONE;
		mWindowHelper.addView(mRealnameResultView, layoutParam);
	}
	
	public void updateResultView(String msg) {
		// Acts only while the result flag is raised; child 1 of the result view is its
		// ResultContentView.
		if (mIsResultViewShow) {
			ResultContentView contentView = (ResultContentView) mRealnameResultView.getChildAt(1);
			contentView.updateResultInfo(msg);
		}
	}
	
	public void updateCommitContentView(String warnMsg) {
		if (null != mRealnameCommitView) {
			CommitContentView contentView = (CommitContentView) mRealnameCommitView.getChildAt(1);
			contentView.updateWarnInfo(warnMsg);
		}
	}

	public void dismissRealnameCommitView() {
		if (null != mRealnameCommitView) {
			mWindowHelper.removeView(mRealnameCommitView);
			// The flag survives only when the form is the current view, which marks it for
			// showRealNameIfNeed to re-add.
			if (VIEW_COMMIT != mCurView) {
				mIsCommitViewShow = false;
			}
		}
	}

	public void dismissRealnameTipsView() {
		if (null != mRealnameTipstView) {
			mWindowHelper.removeView(mRealnameTipstView);
			// Example: the tips auth button shows the form first, which sets mCurView to
			// VIEW_COMMIT, so this dismiss finds VIEW_TIPS != mCurView and lowers the tips flag.
			if (VIEW_TIPS != mCurView) {
				mIsTipsViewShow = false;
			}
		}
	}

	public void dismissRealnameResultView() {
		if (null != mRealnameResultView) {
			mWindowHelper.removeView(mRealnameResultView);
			if (VIEW_RESULT != mCurView) {
				mIsResultViewShow = false;
			}
		}
	}
	
	/**
	 * Removes all three windows; the current view's flag stays raised and the others drop.
	 */
	public void hideRealnameView() {
		dismissRealnameTipsView();
		dismissRealnameCommitView();
		dismissRealnameResultView();
	}

	public boolean isRealnameShow() {
		return mIsTipsViewShow || mIsCommitViewShow || mIsResultViewShow;
	}
	

	public void exit() {
		// Resetting mCurView first makes each dismiss below clear its flag; the explicit resets
		// after it also cover views that were never built.
		mCurView = 0;
		hideRealnameView();
		mIsTipsViewShow = false;
		mIsCommitViewShow = false;
		mIsResultViewShow = false;
	}

}
