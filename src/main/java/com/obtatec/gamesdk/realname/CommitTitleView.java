/*
 * Title bar of the real-name form: a background image with a close icon pinned to the right and
 * centered vertically, whose tap calls RealnameManager.exit().
 */
package com.obtatec.gamesdk.realname;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.obtatec.gamesdk.utils.R;
import com.obtatec.gamesdk.utils.Util;

public class CommitTitleView extends RelativeLayout {

    public CommitTitleView(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        setBackgroundDrawable(Util.getDrawable("realname_title_bg.png"));
        addCloseButton(context);
    }

    private void addCloseButton(Context context) {
        ImageView crossIcon = new ImageView(context);
        crossIcon.setImageDrawable(Util.getDrawable("realname_close_button.png"));
        crossIcon.setScaleType(ImageView.ScaleType.FIT_XY);
        crossIcon.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The bar holds no reference to the form, so closing is left entirely to
                // RealnameManager.exit.
                RealnameManager.getInstance().exit();
            }
        });
        // The icon is a square whose side is the close-icon size dimension, and its right edge is
        // inset by its own margin.
        LayoutParams params = new LayoutParams(R.dimen.realname_commit_close_icon_size, R.dimen.realname_commit_close_icon_size);
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params.rightMargin = R.dimen.realname_commit_close_icon_margin_right;
        addView(crossIcon, params);
    }

}
