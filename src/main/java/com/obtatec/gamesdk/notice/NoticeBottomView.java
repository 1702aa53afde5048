/*
 * Builds the notice footer: the check-box control at the left and an underlined "all events" link
 * at the bottom right. A click on the check box flips the per-notice ignore preference that
 * NoticeManager stores and mirrors the new value in the button's selected state. A click on the
 * link opens the event list and records a statistic. Nothing here reads the notice JSON.
 */
package com.obtatec.gamesdk.notice;

import android.content.Context;
import android.text.Html;
import android.util.TypedValue;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obtatec.gamesdk.listener.SetDataApi;
import com.obtatec.gamesdk.utils.R;
import com.obtatec.gamesdk.utils.StatisHelper;
import com.obtatec.gamesdk.utils.Util;

import org.json.JSONObject;

public class NoticeBottomView extends RelativeLayout implements SetDataApi {
    /**
     * Writes the inverse of the stored flag. Example: stored false becomes true and the button
     * shows the on image. When NoticeManager has no usable notice id or timestamp, getNoticePref
     * returns true, so the click stores nothing and deselects the button.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            NoticeManager noticeManager = NoticeManager.getInstance();
            boolean shouldIgnoredStored = noticeManager.getNoticePref();
            boolean shouldIgnored = !shouldIgnoredStored;
            noticeManager.setNoticePref(shouldIgnored);
            findViewById(R.id.notice_show_again_id).setSelected(shouldIgnored);
        }
    };

    public NoticeBottomView(Context context) {
        super(context);
        addCustomCheckBox(context);
        addJumpView(context);
    }
    
    private void addCustomCheckBox(Context context) {
        CustomCheckBox customCheckBox = new CustomCheckBox(context);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        addView(customCheckBox, params);
        customCheckBox.setOnClickListener(mOnClickListener);
    }

    private void addJumpView(Context context) {
        TextView jump = new TextView(context);
        jump.setText(Html.fromHtml("<u>全部活动</u>"));
        jump.setTextColor(R.color.notice_bottom_jump_text_color);
        jump.setTextSize(TypedValue.COMPLEX_UNIT_PX, R.dimen.notice_bottom_text_size);
        jump.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Util.startEventListActivity("notice");
                // Records a "notice / clicked all events" statistic after the list is opened.
                StatisHelper.get().send("公告", "点击全部活动");
            }
        });
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(ALIGN_PARENT_BOTTOM);
        params.addRule(ALIGN_PARENT_RIGHT);
        params.rightMargin = R.dimen.notice_jump_margin_right; 
        params.bottomMargin = R.dimen.notice_jump_margin_bottom;
        addView(jump, params);
    }

    /**
     * The empty body only satisfies SetDataApi, so NoticeView can pass the data to every part the
     * same way.
     */
    @Override
    public void setData(JSONObject data) {}
}
