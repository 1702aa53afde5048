/*
 * Holds the latest ticket numbers and one overlay view built from the first of them, placed beside
 * the floating icon through WindowManagerHelper. setATicketNumList fills the list, and
 * showTicketView builds the view and marks it wanted. show() adds the view if it is wanted and not
 * already present, and hide() removes it and clears the wish. The four instance methods share the
 * instance's lock.
 */
package com.obtatec.gamesdk.ticket;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obtatec.gamesdk.floatingwindow.FloatManager;
import com.obtatec.gamesdk.utils.R;
import com.obtatec.gamesdk.utils.Util;
import com.obtatec.gamesdk.utils.WindowManagerHelper;
import com.obtatec.gsp.floatingwindow.FloatingWindowService;

import java.util.ArrayList;
import java.util.List;

/**
 * The A-tickets a payment earned: one small window beside the float with the number, shown while
 * the game is in front, until the windows are next hidden.
 */
public class TicketManager {
    private static TicketManager sInstance;
    /**
     * Elements are copied in on each set, so later changes to the caller's list do not reach this
     * list.
     */
    private final List<String> mTicketNumList = new ArrayList<String>();
    private LinearLayout mTicketView;
    /**
     * True from showTicketView until hide; show() does nothing while it is false.
     */
    private boolean mNeedShow = false;

    public static synchronized TicketManager getInstance() {
        if (sInstance == null) {
            sInstance = new TicketManager();
        }
        return sInstance;
    }

    public synchronized void setATicketNumList(List<String> list) {
        mTicketNumList.clear();
        mTicketNumList.addAll(list);
    }

    /** Builds the window for the first ticket; the next show() puts it up. */
    public synchronized void showTicketView() {
        // An empty list leaves any earlier view and flag as they were.
        if (mTicketNumList.isEmpty()) {
            return;
        }
        Context context = FloatingWindowService.getAppContext();
        mTicketView = new LinearLayout(context);
        mTicketView.setGravity(Gravity.BOTTOM);
        mTicketView.setBackgroundDrawable(Util.getDrawable(R.drawable.ticket_bg));
        TextView num = new TextView(context);
        num.setId(R.id.ticket_num);
        num.setText(mTicketNumList.get(0));
        num.setTextSize(TypedValue.COMPLEX_UNIT_PX, R.dimen.ticket_num_text_size);
        LinearLayout.LayoutParams numParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        numParams.leftMargin = R.dimen.ticket_num_margin_left;
        numParams.bottomMargin = R.dimen.ticket_num_margin_bottom;
        mTicketView.addView(num, numParams);
        TextView suffix = new TextView(context);
        suffix.setText(R.string.a_ticket);
        suffix.setTextSize(TypedValue.COMPLEX_UNIT_PX, R.dimen.ticket_suffix_text_size);
        // This copies the number's wrap-content size and bottom margin, then replaces the left
        // margin.
        LinearLayout.LayoutParams suffixParams = new LinearLayout.LayoutParams(numParams);
        suffixParams.leftMargin = R.dimen.ticket_suffix_margin_left;
        mTicketView.addView(suffix, suffixParams);
        mNeedShow = true;
    }

    public synchronized void show() {
        // The check also stops a second add of a view already in the window.
        if (!mNeedShow || WindowManagerHelper.getInstance().isViewExist(mTicketView)) {
            return;
        }
        WindowManager.LayoutParams params = WindowManagerHelper.createWindowParams(R.dimen.ticket_width,
                R.dimen.ticket_height, WindowManagerHelper.NO_ANIM_FLAG);
        FloatManager floatManager = FloatManager.getInstance();
        // The offset is half the float's size plus half the ticket's width. With a float size of
        // 100 and a width of 60, the offset is 80, added to the float's x when the float sits on
        // the left and subtracted when it sits on the right.
        int offset = (R.dimen.float_size + R.dimen.ticket_width) / 2;
        params.x = floatManager.getFloatX() + (floatManager.isLeft() ? offset : -offset);
        params.y = floatManager.getFloatY();
        WindowManagerHelper.getInstance().addView(mTicketView, params);
    }

    public synchronized void hide() {
        if (mTicketView != null) {
            WindowManagerHelper.getInstance().removeView(mTicketView);
        }
        // Cleared even without a view, so show() stays idle until showTicketView runs again.
        mNeedShow = false;
    }
}
