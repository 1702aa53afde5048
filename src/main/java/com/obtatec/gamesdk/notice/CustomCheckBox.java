/*
 * Builds the "don't show this again" control for the notice footer: a square image button and the
 * hint text to its right, both aligned to the bottom edge. The button's background switches
 * between the on and off check-box images by its selected state. The control keeps no checked
 * state of its own; NoticeBottomView sets the click handler and flips the button's selected flag.
 */
package com.obtatec.gamesdk.notice;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.TypedValue;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obtatec.gamesdk.utils.R;
import com.obtatec.gamesdk.utils.Util;

public class CustomCheckBox extends RelativeLayout {
    public CustomCheckBox(Context context) {
        super(context);
        addCheckButton(context);
        addNoMoreHintText(context);
    }

    private void addCheckButton(Context context) {
        Button ignoreHintBtn = new Button(context);
        // This id anchors the hint text's RIGHT_OF rule, and NoticeBottomView's click handler
        // looks the button up by it, so both break if it changes or is dropped.
        ignoreHintBtn.setId(R.id.notice_show_again_id);
        ignoreHintBtn.setBackgroundDrawable(createCheckBgDrawable());
        LayoutParams params = new LayoutParams(R.dimen.notice_check_btn_size, R.dimen.notice_check_btn_size);
        params.addRule(ALIGN_PARENT_BOTTOM);
        params.leftMargin = R.dimen.notice_checkbox_margin_left;
        params.bottomMargin = R.dimen.notice_checkbox_margin_bottom;
        addView(ignoreHintBtn, params);
    }
    
    private Drawable createCheckBgDrawable() {
        StateListDrawable stateListDrawable = new StateListDrawable();
        // StateListDrawable uses the first entry whose states match, and the empty set matches
        // everything, so the selected entry must be added before the catch-all or the off image
        // would always show.
        stateListDrawable.addState(new int[] {android.R.attr.state_selected}, 
                Util.getDrawable("check_box_on.png"));
        stateListDrawable.addState(new int[] {}, 
                Util.getDrawable("check_box_off.png"));
        return stateListDrawable;
    }
    
    private void addNoMoreHintText(Context context) {
        TextView ignoreHintText = new TextView(context);
        // The hint reads "don't show this again".
        ignoreHintText.setText("本条不再提示");
        ignoreHintText.setTextColor(R.color.notice_bottom_checkbox_text_color);
        ignoreHintText.setTextSize(TypedValue.COMPLEX_UNIT_PX, R.dimen.notice_bottom_text_size);
        ignoreHintText.setIncludeFontPadding(false);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);  
        // Placed by the button's id, so the text follows the button whatever its size or margin.
        params.addRule(RIGHT_OF, R.id.notice_show_again_id);
        params.addRule(ALIGN_PARENT_BOTTOM);
        params.leftMargin = R.dimen.notice_hint_text_margin_left;
        params.bottomMargin = R.dimen.notice_hint_text_margin_bottom;
        addView(ignoreHintText, params);
    }
}
