/*
 * Shows a gift icon centred in this layout. When startAnim is called, it moves the icon away while
 * shrinking and fading it, and asks ActivationCodeManager to exit once the motion ends. The icon
 * is created in the constructor, so startAnim can be called any time after construction. Each call
 * builds a fresh AnimationSet.
 */
package com.obtatec.gamesdk.activationcode;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.obtatec.gamesdk.utils.Util;

@SuppressLint("NewApi")
public class ActivationCodeAmimationView extends RelativeLayout {

    /**
     * The pivot is the icon's centre (0.5 of its own width and height, RELATIVE_TO_SELF), so the
     * icon shrinks toward its middle rather than its top-left corner.
     */
    private static final float SCALE_PIVOT_X = 0.5f;
    private static final float SCALE_PIVOT_Y = 0.5f;
    private static final float SCALE_FROM_X = 1.0f;
    private static final float SCALE_TO_X = 0.5f;
    private static final float SCALE_FROM_Y = 1.0f;
    private static final float SCALE_TO_Y = 0.5f;

    private static final float ALPHA_FROM = 1.0f;
    private static final float ALPHA_TO = 0.2f;

    private static final float TRANSLATE_FROM_X = 0.0f;
    private static final float TRANSLATE_FROM_Y = 0.0f;

    /**
     * Set on the whole AnimationSet, so the alpha, scale and translate parts all run for the same
     * 800 ms and finish together.
     */
    private static final long ANIM_DURATION = 800;

    private ImageView mAnimationView;// 做动画的图片

    public ActivationCodeAmimationView(Context context) {
        super(context);
        addAnimationView(context);
    }

    private void addAnimationView(Context context) {
        mAnimationView = new ImageView(context);
        mAnimationView.setBackgroundDrawable(Util.getDrawable("activation_code_gift_icon.png"));
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        this.addView(mAnimationView, params);
    }

    public void startAnim(int position_x, int position_y) {
        Animation alpha = new AlphaAnimation(ALPHA_FROM, ALPHA_TO);
        Animation scale = new ScaleAnimation(SCALE_FROM_X, SCALE_TO_X, SCALE_FROM_Y, SCALE_TO_Y, Animation.RELATIVE_TO_SELF, SCALE_PIVOT_X, Animation.RELATIVE_TO_SELF, SCALE_PIVOT_Y);
        // TranslateAnimation takes pixel deltas from the view's laid-out position, so position_x
        // and position_y are offsets, not screen coordinates. For example, startAnim(300, -200)
        // ends the icon 300 px right and 200 px up, at half size and 20% opacity.
        Animation translate = new TranslateAnimation(TRANSLATE_FROM_X, position_x, TRANSLATE_FROM_Y, position_y);

        // Passing true makes the three children share the set's interpolator, so they stay in
        // step.
        AnimationSet mAnimationSet = new AnimationSet(true);
        mAnimationSet.setDuration(ANIM_DURATION);
        mAnimationSet.addAnimation(alpha);
        mAnimationSet.addAnimation(scale);
        mAnimationSet.addAnimation(translate);
        // Keeps the icon at its final position, size and opacity after 800 ms instead of snapping
        // back before exit runs.
        mAnimationSet.setFillAfter(true);
        mAnimationSet.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Only the end callback does work, so the manager exits after the whole motion is
                // complete, not when it starts.
                ActivationCodeManager.getInstance().exit();
            }
        });
        mAnimationView.startAnimation(mAnimationSet);
    }
}
