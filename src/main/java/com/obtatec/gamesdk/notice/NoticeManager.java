/*
 * Process-wide singleton that decides whether a notice shows and owns its floating window.
 * checkNoticeInfo comes first: it records the notice id and timestamp, drops the notice if the
 * user chose to ignore it, and otherwise posts init, which builds the NoticeView once.
 * showNoticeIfNeed then adds that view to the window. hideNotice removes the view but allows it to
 * show again later, while dismissNotice blocks it until init runs again. The ignore choice is a
 * boolean preference keyed by account, a fixed prefix, notice id and timestamp.
 */
package com.obtatec.gamesdk.notice;

import android.content.Context;
import android.text.TextUtils;
import android.view.WindowManager;

import com.obtatec.gamesdk.utils.Constant;
import com.obtatec.gamesdk.utils.PreferenceManager;
import com.obtatec.gamesdk.utils.R;
import com.obtatec.gamesdk.utils.StatisHelper;
import com.obtatec.gamesdk.utils.Util;
import com.obtatec.gamesdk.utils.WindowManagerHelper;
import com.obtatec.gsp.floatingwindow.FloatingWindowService;

import org.json.JSONException;
import org.json.JSONObject;

public class NoticeManager {
    private static final String NEED_IGNORE_NOTICE_PREF = "need_ignore_notice_pref";
    private static NoticeManager sInstance;
    private Context mContext;
    private WindowManagerHelper mWindowHelper;
    /**
     * Set when the user closes the notice; showNoticeIfNeed returns false while it is set, and
     * only init clears it.
     */
    private boolean mIsNoticeDismiss;
    private boolean mIsNoticeShow;
    /**
     * True only between a successful init and clearNoticeView or exit.
     */
    private boolean mIsInit;
    private NoticeView mNoticeView;
    /**
     * Filled by shouldIgnored and read to build the preference key; both must pass Util.isStrValid
     * before the preference is read or written.
     */
    private String mNoticeId;
    private String mTimeStamp;
    
    private NoticeManager() {
        mContext = FloatingWindowService.getAppContext();
        mWindowHelper = WindowManagerHelper.getInstance();
    }
    
    public static NoticeManager getInstance() {
        if (sInstance == null) {
            synchronized (NoticeManager.class) {
                if (sInstance == null) {
                    sInstance = new NoticeManager();
                }
            }
        }
        return sInstance;
    }
    
    public void init(String jsonStr) {
        synchronized (sInstance) {
            if (!TextUtils.isEmpty(jsonStr)) {
                // An existing view is kept, so a later notice JSON does not replace the content
                // until clearNoticeView or exit drops the view.
                if (mNoticeView == null) {
                    mNoticeView = new NoticeView(mContext, jsonStr);
                }
                // Clearing the dismissed flag lets a new init make an earlier dismissed notice
                // showable again.
                mIsNoticeDismiss = false;
                mIsInit = true;
                StatisHelper.get().send("公告", "弹出公告框");

            }
        }
    }
    
    private void showNotice() {
        mIsNoticeShow = true;
        WindowManager.LayoutParams windowParams = WindowManagerHelper.createWindowParams(
                R.dimen.notice_column_view_width, R.dimen.notice_column_view_height, WindowManagerHelper.NO_ANIM_FLAG);
        windowParams.type = WindowManager.LayoutParams.TYPE_PRIORITY_PHONE;
        mWindowHelper.addView(mNoticeView, windowParams);
    }
    
    /**
     * Returns true when the notice was just added or is already on screen, and false when there
     * was no init, no view exists, or the user dismissed it. Example: after hideNotice,
     * mIsNoticeShow is false, so this call adds the view again.
     */
    public boolean showNoticeIfNeed() {
        synchronized (sInstance) {
            if (mIsInit && mNoticeView != null) {
                if (!mIsNoticeShow && !mIsNoticeDismiss) {
                    showNotice();
                    return true;
                } else if (!mIsNoticeDismiss) {
                    return true;
                }
            } 
            return false;
        }
        
    }
    
    public void dismissNotice() {
        hideNotice();
        // Set after hiding so every later showNoticeIfNeed returns false.
        mIsNoticeDismiss = true;
    }
    
    public void hideNotice() {
        if (mNoticeView != null) {
            mWindowHelper.removeView(mNoticeView);
            mIsNoticeShow = false;
        }
    }
    
    public boolean isNoticeShowing() {
        return mIsNoticeShow;
    }
    
    /**
     * Drops the view so the next init builds a new one from fresh JSON; exit below performs the
     * same steps.
     */
    public void clearNoticeView() {
        dismissNotice();
        mIsNoticeShow = false;
        mIsInit = false;
        mIsNoticeDismiss = true;
        mNoticeView = null;
    }
    
    public void exit() {
        dismissNotice();
        mIsNoticeShow = false;
        mIsInit = false;
        mIsNoticeDismiss = true;
        mNoticeView = null;
    }
    
    public void checkNoticeInfo(final String jsonStr) {
        // The preference is checked before posting, so an ignored notice never builds a view.
        if (shouldIgnored(jsonStr)) {
            return;
        }
        // init runs inside the Runnable handed to FloatingWindowService.post rather than directly
        // on the caller's thread.
        FloatingWindowService.post(new Runnable() {
            @Override
            public void run() {
                init(jsonStr);
            }
        });
    }

    /**
     * Also records the notice id and timestamp used for the preference key. A missing one reads as
     * "", so the notice is ignored; on malformed JSON the earlier values stay.
     */
    private boolean shouldIgnored(String jsonStr) {
        try {
            mNoticeId = new JSONObject(jsonStr).optString("noticeId");
            mTimeStamp = new JSONObject(jsonStr).optString("timeStamp");
        } catch (JSONException e) {
        }
        return getNoticePref();
    }

    public boolean getNoticePref() {
        // Defaults to true (ignore) when the id or timestamp is unusable, and to false when
        // nothing is stored yet under a valid key.
        boolean result = true;
        if (Util.isStrValid(mNoticeId) && Util.isStrValid(mTimeStamp)) {
            result = PreferenceManager.getBoolean(getNoticePrefKey(), false);
        } 
        return result;
    }

    public void setNoticePref(boolean isChecked) {
        if (Util.isStrValid(mNoticeId) && Util.isStrValid(mTimeStamp)) {
            String key = getNoticePrefKey();
            PreferenceManager.putBoolean(key, isChecked);
        }
    }
    
    /**
     * Example: account A, notice n1 and timestamp t1 give "A" + "need_ignore_notice_pref" + "n1" +
     * "t1". A new timestamp for the same notice makes a new key, so the earlier ignore choice no
     * longer applies.
     */
    private String getNoticePrefKey() {
        StringBuffer buffer = new StringBuffer();
        buffer.append(Constant.sAccount);
        buffer.append(NEED_IGNORE_NOTICE_PREF);
        buffer.append(mNoticeId);
        buffer.append(mTimeStamp);
        return buffer.toString();
    }

}
