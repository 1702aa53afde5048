/*
 * Builds the notice header bar: a single-line title at the left, centred vertically and ending in
 * an ellipsis when too long, and a close icon at the right. Tapping the icon dismisses the notice
 * through NoticeManager and sends statistics. setData fills the title from the notice JSON,
 * finding the title view again by its fixed id.
 */
package com.obtatec.gamesdk.notice;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obtatec.gamesdk.listener.SetDataApi;
import com.obtatec.gamesdk.utils.R;
import com.obtatec.gamesdk.utils.StatisHelper;
import com.obtatec.gamesdk.utils.Util;

import org.json.JSONObject;

public class NoticeTitleView extends RelativeLayout implements SetDataApi {
    /**
     * Fixed id that setData uses to find the title view, so no other child of this layout may
     * share it.
     */
    private static final int TITLE_VIEW_ID = 111;
    
    public NoticeTitleView(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        setBackgroundColor();
        addTitleText(context);
        addCrossIcon(context);
    }
    
    /**
     * This no-argument helper calls the inherited View.setBackgroundColor(int) overload, not
     * itself.
     */
    private void setBackgroundColor() {
        setBackgroundColor(R.color.notice_title_view_bg_color);
    }
    
    private void addTitleText(Context context) {
        TextView titleTextView = new TextView(context);
        titleTextView.setIncludeFontPadding(false);
        titleTextView.setTextColor(Color.WHITE);
        titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, R.dimen.notice_title_text_view_size);
        titleTextView.setId(TITLE_VIEW_ID);
        titleTextView.setSingleLine();
        titleTextView.setEllipsize(TextUtils.TruncateAt.END); 
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        params.leftMargin = R.dimen.notice_title_text_margin_left;
        params.rightMargin = R.dimen.notice_title_text_margin_right;
        addView(titleTextView, params);
    }

    private void addCrossIcon(Context context) {
        ImageView crossIcon = new ImageView(context);
        crossIcon.setImageDrawable(createCrossDrawable());
        crossIcon.setScaleType(ImageView.ScaleType.FIT_XY);
        // Dismissing, not just hiding, keeps the notice from coming back until NoticeManager.init
        // runs again. The extra "don't show again" statistic is sent only when getNoticePref is
        // true: the box was ticked, or no usable id or timestamp exists.
        crossIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NoticeManager.getInstance().dismissNotice();
                StatisHelper.get().send("公告", "点击关闭");
                if (NoticeManager.getInstance().getNoticePref()) {
                    StatisHelper.get().send("公告", "点击不再显示");
                }
            }
        });
        LayoutParams params = new LayoutParams(R.dimen.notice_title_cross_icon_size, R.dimen.notice_title_cross_icon_size);
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params.rightMargin = R.dimen.notice_title_cross_icon_margin_right;
        addView(crossIcon, params);
    }

    private Drawable createCrossDrawable() {
        StateListDrawable stateListDrawable = new StateListDrawable();
        // The pressed entry is added before the catch-all empty state so that it can match first.
        stateListDrawable.addState(new int[] {android.R.attr.state_pressed}, 
                Util.getDrawable("notice_cross_pressed.png"));
        stateListDrawable.addState(new int[] {}, 
                Util.getDrawable("notice_cross_normal.png"));
        return stateListDrawable;
    }
    
    @Override
    public void setData(JSONObject data) {
        TextView title = (TextView)findViewById(TITLE_VIEW_ID);
        // optString gives an empty string when noticeTitle is absent, so the title is left blank
        // and no exception is thrown.
        title.setText(data.optString("noticeTitle"));
    }

}
