package com.obtatec.gamesdk.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.drawable.StateListDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obtatec.gamesdk.utils.R;
import com.obtatec.gamesdk.utils.Util;

/**
 * The upgrade dialog that may be put off: a second button and a "don't show this version again"
 * box.
 */
public class NormalUpgradeDialog extends GameDialog {
    private final Button mCheckButton;

    public NormalUpgradeDialog(Activity activity) {
        super(activity);
        LinearLayout row = new LinearLayout(activity);
        // Centred rather than on the empty box's baseline, which would push the label below the row.
        row.setGravity(Gravity.CENTER_VERTICAL);
        mCheckButton = new Button(activity);
        mCheckButton.setId(R.id.no_more_hint_btn);
        StateListDrawable background = new StateListDrawable();
        background.addState(new int[] {android.R.attr.state_selected}, Util.getDrawable("check_box_on.png"));
        background.addState(new int[] {}, Util.getDrawable("check_box_off.png"));
        mCheckButton.setBackgroundDrawable(background);
        mCheckButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.setSelected(!v.isSelected());
            }
        });
        row.addView(mCheckButton, new LinearLayout.LayoutParams(R.dimen.notice_check_btn_size, R.dimen.notice_check_btn_size));
        TextView hint = new TextView(activity);
        hint.setText(R.string.no_more_hint);
        hint.setTextColor(R.color.notice_bottom_checkbox_text_color);
        hint.setTextSize(TypedValue.COMPLEX_UNIT_PX, R.dimen.notice_bottom_text_size);
        LinearLayout.LayoutParams hintParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        hintParams.leftMargin = R.dimen.notice_hint_text_margin_left;
        row.addView(hint, hintParams);
        mContentLayout.addView(row);
    }

    public void setNegativeButton(String text, DialogInterface.OnClickListener listener) {
        addButton(text, listener, BUTTON_NEGATIVE, R.color.dialog_button_text_default_color);
    }

    public boolean isChecked() {
        return mCheckButton.isSelected();
    }
}
