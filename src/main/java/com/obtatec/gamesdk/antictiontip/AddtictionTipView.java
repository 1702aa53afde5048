/*
 * Draws the anti-addiction tip as a frame holding a vertical stack of a title and a message, with
 * a close icon pinned to its top-right corner. The constructor loads the left and right nine-patch
 * backgrounds from assets, creates the child views, then calls update for the floating ball's
 * current side. update(isLeft) swaps the background and moves the text margins to the matching
 * side, so it can be called again whenever the side changes. The manager adds a click listener to
 * the close icon through setCloseListener.
 */
package com.obtatec.gamesdk.antictiontip;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obtatec.gamesdk.floatingwindow.FloatManager;
import com.obtatec.gamesdk.utils.NinePatchUtils;
import com.obtatec.gamesdk.utils.R;
import com.obtatec.gamesdk.utils.Util;

public class AddtictionTipView extends FrameLayout {
    private Context mContext;
    private Drawable mLeftBackground;
    private Drawable mRightBackground;
    private TextView mTiptitle ;
    private TextView mTipContent;
    private ImageView mCloseButton;


    public AddtictionTipView(Context context) {
        super(context);
        // Must run before initPopupView, because update reads the two backgrounds.
        initData(context);
        initPopupView();
    }

    private void initData( final Context context ) {
        mContext = context;
        mLeftBackground = NinePatchUtils.decodeDrawableFromAsset(context, "anti_addiction_left.9.png");
        mRightBackground = NinePatchUtils.decodeDrawableFromAsset(context, "anti_addiction_right.9.png");
    }

    private void initPopupView() {
        addViews();
        // The children must already exist here, since the update steps set layout params on them.
        update(FloatManager.getInstance().isLeft());
    }

    public void addViews() {
        addView(createTipView());
        addView(createCloseButton());
    }

    private View createTipView() {
        LinearLayout tipContainer = new LinearLayout(mContext);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        // The same inset is used on all four sides of the text stack.
        tipContainer.setPadding(R.dimen.anti_addiction_container_margin, R.dimen.anti_addiction_container_margin,
            R.dimen.anti_addiction_container_margin, R.dimen.anti_addiction_container_margin);
        setLayoutParams(params);
        tipContainer.setGravity(Gravity.CENTER_VERTICAL);
        tipContainer.setOrientation(LinearLayout.VERTICAL);
        tipContainer.addView(createTipTitile());
        tipContainer.addView(createTipContent());
        return tipContainer;

    }

    public View createCloseButton() {
        mCloseButton = new ImageView(mContext);
        return mCloseButton;
    }

    public View createTipTitile() {
        mTiptitle = new TextView(mContext);
        mTiptitle.setText("防沉迷提示:");
        mTiptitle.setTextColor(R.color.white);
        return mTiptitle;
    }

    public View createTipContent() {
        mTipContent = new TextView(mContext);
        mTipContent.setText("您已长时间连续游戏,建议稍作休息再继续游戏哟~");
        mTipContent.setTextColor(R.color.white);
        // Size is set in raw pixels, not scaled units.
        mTipContent.setTextSize(TypedValue.COMPLEX_UNIT_PX, R.dimen.anti_addiction_content_size);
        return mTipContent;

    }

    public void update(boolean isLeft) {
        updateBackgoundPrams(isLeft);
        updateTipTitleParams(isLeft);
        updateTipContentParams(isLeft);
        updateCloseButtonParams(isLeft);
    }

    private void updateBackgoundPrams(boolean isLeft) {
        // Both backgrounds are decoded once in initData and reused on every side change.
        Drawable background =  isLeft ? mLeftBackground : mRightBackground;
        setBackgroundDrawable(background);
    }

    private void updateTipTitleParams(boolean isLeft) {
        // New params each time, so a margin set for the other side does not carry over.
        LinearLayout.LayoutParams tipTitleParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
            LayoutParams.WRAP_CONTENT);
        if (isLeft) {
            tipTitleParams.leftMargin = R.dimen.anti_addiction_title_margin_left;
        } else {
            tipTitleParams.rightMargin = R.dimen.anti_addiction_title_margin_right;
        }
        mTiptitle.setLayoutParams(tipTitleParams);
    }


    private void updateTipContentParams(boolean isLeft) {
        LinearLayout.LayoutParams tipContentParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
            LayoutParams.WRAP_CONTENT);
        if (isLeft) {
            tipContentParams.leftMargin = R.dimen.anti_addiction_title_margin_left;
        } else {
            tipContentParams.rightMargin = R.dimen.anti_addiction_title_margin_right;
        }
        // Puts a gap between the title and the message.
        tipContentParams.topMargin = R.dimen.anti_addiction_content_margin_top;
        mTipContent.setLayoutParams(tipContentParams);
    }

    private void updateCloseButtonParams(boolean isLeft) {
        FrameLayout.LayoutParams closeLayoutParams = new FrameLayout.LayoutParams(R.dimen.activation_code_cross_icon_width,
            R.dimen.activation_code_cross_icon_width);
        if ( isLeft ) {
            // On the right side the icon moves further in by the title's left margin.
            closeLayoutParams.rightMargin = R.dimen.anti_addiction_content_margin_top;
        } else {
            closeLayoutParams.rightMargin = R.dimen.anti_addiction_content_margin_top + R.dimen.anti_addiction_title_margin_left;
        }
        closeLayoutParams.topMargin = R.dimen.anti_addiction_content_margin_top;
        // Pinned to the frame's top-right corner, over the text stack.
        closeLayoutParams.gravity = Gravity.RIGHT | Gravity.TOP;
        mCloseButton.setLayoutParams(closeLayoutParams);
        mCloseButton.setBackgroundDrawable(Util.getDrawable("anti_addiction_close.png"));
    }

    public void setCloseListener(OnClickListener onClickListener) {
        mCloseButton.setOnClickListener(onClickListener);
    }
}
