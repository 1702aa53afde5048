/*
 * Builds a fixed-width dialog in code. It has a title bar whose cross stays hidden until a close
 * listener is set, a content area that holds the message and is open to subclasses, and a bar
 * where each added button takes an equal width. A click on a button or the cross calls the given
 * listener with that button's code and then dismisses the dialog. Sizes and colours come from R's
 * constants.
 */
package com.obtatec.gamesdk.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obtatec.gamesdk.utils.R;
import com.obtatec.gamesdk.utils.Util;

/**
 * The SDK's dialog: a title bar (with a cross when a close listener is set), a message and a
 * button bar. A button or the cross calls its listener, then the dialog closes.
 */
public class GameDialog extends Dialog {
    private final TextView mTitleView;
    private final ImageView mCrossView;
    private final TextView mMessageView;
    protected final LinearLayout mContentLayout;
    private final LinearLayout mButtonBar;

    public GameDialog(Activity activity) {
        super(activity);
        // This must come before setContentView, because Android rejects window features requested
        // after content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Replaces the default window background with the dialog's own colour.
        getWindow().setBackgroundDrawable(new ColorDrawable(R.color.dialog_layout_bg));
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);

        RelativeLayout titleBar = new RelativeLayout(activity);
        titleBar.setBackgroundColor(R.color.dialog_title_view_bg_color);
        mTitleView = new TextView(activity);
        mTitleView.setTextColor(R.color.dialog_title_color);
        mTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, R.dimen.dialog_title_text_view_size);
        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        titleParams.addRule(RelativeLayout.CENTER_VERTICAL);
        titleParams.leftMargin = R.dimen.dialog_title_text_margin_left;
        titleBar.addView(mTitleView, titleParams);
        mCrossView = new ImageView(activity);
        Util.setBackground(mCrossView, "notice_cross_normal.png", "notice_cross_pressed.png");
        // The cross is hidden and takes no space until setCloseButtonClickListener makes it
        // visible.
        mCrossView.setVisibility(View.GONE);
        RelativeLayout.LayoutParams crossParams = new RelativeLayout.LayoutParams(R.dimen.dialog_title_cross_icon_size,
                R.dimen.dialog_title_cross_icon_size);
        crossParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        crossParams.addRule(RelativeLayout.CENTER_VERTICAL);
        crossParams.rightMargin = R.dimen.dialog_title_cross_icon_margin_right;
        titleBar.addView(mCrossView, crossParams);
        // The title bar, content area and button bar all use dialog_width, so the three line up.
        root.addView(titleBar, new LinearLayout.LayoutParams(R.dimen.dialog_width, R.dimen.dialog_title_view_height));

        // Subclasses add their own views here, below the message view.
        mContentLayout = new LinearLayout(activity);
        mContentLayout.setOrientation(LinearLayout.VERTICAL);
        mContentLayout.setBackgroundColor(R.color.dialog_content_bg);
        mContentLayout.setPadding(R.dimen.dialog_content_padding_left, R.dimen.dialog_content_padding_top,
                R.dimen.dialog_content_padding_right, R.dimen.dialog_content_padding_bottom);
        mContentLayout.setMinimumHeight(R.dimen.dialog_content_height);
        mMessageView = new TextView(activity);
        mMessageView.setTextColor(R.color.dialog_content_text_color);
        mMessageView.setTextSize(TypedValue.COMPLEX_UNIT_PX, R.dimen.dialog_message_size);
        // The cap keeps long text from growing the message view past that height.
        mMessageView.setMaxHeight(R.dimen.dialog_message_max_height);
        mContentLayout.addView(mMessageView);
        root.addView(mContentLayout, new LinearLayout.LayoutParams(R.dimen.dialog_width,
                LinearLayout.LayoutParams.WRAP_CONTENT));

        mButtonBar = new LinearLayout(activity);
        mButtonBar.setBackgroundColor(R.color.button_border_color);
        // The bar's colour shows through this top padding as a line above the buttons, which paint
        // the rest in the content colour.
        mButtonBar.setPadding(0, R.dimen.dialog_button_border_size, 0, 0);
        root.addView(mButtonBar, new LinearLayout.LayoutParams(R.dimen.dialog_width, R.dimen.dialog_button_bar_height));
        setContentView(root);
    }

    @Override
    public void setTitle(CharSequence title) {
        mTitleView.setText(title);
    }

    public void setMessage(CharSequence message) {
        mMessageView.setText(message);
    }

    public void setPositiveButton(String text, DialogInterface.OnClickListener listener) {
        // Uses the highlight colour; each call adds another button rather than replacing one.
        addButton(text, listener, BUTTON_POSITIVE, R.color.dialog_button_text_hightlight_color);
    }

    protected void addButton(String text, final DialogInterface.OnClickListener listener, final int which, int color) {
        Button button = new Button(getContext());
        button.setText(text);
        button.setTextColor(color);
        button.setTextSize(TypedValue.COMPLEX_UNIT_PX, R.dimen.dialog_button_size);
        button.setBackgroundColor(R.color.dialog_content_bg);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener runs before dismiss(), so it sees the dialog still showing.
                listener.onClick(GameDialog.this, which);
                dismiss();
            }
        });
        // Zero width with weight 1 gives each button an equal share: two buttons each take half
        // the bar, less the divider.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
        // Buttons after the first get a left margin that exposes the bar colour as a vertical
        // divider.
        if (mButtonBar.getChildCount() > 0) {
            params.leftMargin = R.dimen.dialog_button_border_size;
        }
        mButtonBar.addView(button, params);
    }

    public void setCloseButtonClickListener(final DialogInterface.OnClickListener listener) {
        // Calling this again swaps the new listener onto the same cross.
        mCrossView.setVisibility(View.VISIBLE);
        mCrossView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cross reports itself to the listener as BUTTON_NEGATIVE.
                listener.onClick(GameDialog.this, BUTTON_NEGATIVE);
                dismiss();
            }
        });
    }
}
