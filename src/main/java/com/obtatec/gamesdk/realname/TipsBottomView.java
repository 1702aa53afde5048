/*
 * Bottom bar of the tips screen with two buttons: the right one moves the flow to the form screen,
 * and the left one ends the flow. Both use nine-patch state drawables that switch to a pressed
 * image while held.
 */
package com.obtatec.gamesdk.realname;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.obtatec.gamesdk.utils.NinePatchUtils;
import com.obtatec.gamesdk.utils.R;

public class TipsBottomView extends RelativeLayout {

	public TipsBottomView(Context context) {
		super(context);
		addAuthButton(context);
		addDelayButton(context);
	}
	
	private void addDelayButton(Context context) {
		Button button = new Button(context);
		button.setBackgroundDrawable(creatDelayButtonBgDrawable(context));
		button.setTextColor(R.color.white);
		button.setText("稍后认证");
		button.setTextSize(TypedValue.COMPLEX_UNIT_PX, R.dimen.realname_tips_button_text_size);
		button.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// exit removes every flow window and clears all show flags, so the tips do not
				// come back through showRealNameIfNeed.
				RealnameManager.getInstance().exit();
			}
		});
		LayoutParams param = new LayoutParams(R.dimen.realname_tips_button_width,
				R.dimen.realname_tips_button_height);
		param.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		param.leftMargin = R.dimen.realname_tips_button_margin_horizon;
		addView(button, param);
		
	}
	
	/**
	 * The pressed set comes first, then the empty set that matches any state; in the reverse order
	 * the pressed image would never show.
	 */
	private Drawable creatDelayButtonBgDrawable(Context context) {
		StateListDrawable stateListDrawable = new StateListDrawable();
		int state = android.R.attr.state_pressed;
		stateListDrawable.addState(new int[] { state }, NinePatchUtils.decodeDrawableFromAsset(context,
				"realname_tips_delay_pressed.9.png"));
		stateListDrawable.addState(new int[] {}, NinePatchUtils.decodeDrawableFromAsset(context,
				"realname_tips_delay_normal.9.png"));
		return stateListDrawable;
	}
	
	private Drawable creatAuthButtonBgDrawable(Context context) {
		StateListDrawable stateListDrawable = new StateListDrawable();
		int state = android.R.attr.state_pressed;
		stateListDrawable.addState(new int[] { state }, NinePatchUtils.decodeDrawableFromAsset(context,
				"realname_tips_auth_pressed.9.png"));
		stateListDrawable.addState(new int[] {}, NinePatchUtils.decodeDrawableFromAsset(context,
				"realname_tips_auth_normal.9.png"));
		return stateListDrawable;
	}
	
	private void addAuthButton(Context context) {
		Button button = new Button(context);
		button.setBackgroundDrawable(creatAuthButtonBgDrawable(context));
		button.setTextColor(R.color.white);
		button.setText("立即认证");
		button.setTextSize(TypedValue.COMPLEX_UNIT_PX, R.dimen.realname_tips_button_text_size);
		button.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Order matters: showing the form makes it the current view, so the dismiss that
				// follows lowers the tips flag; dismissing first would leave the tips flagged as
				// current.
				RealnameManager.getInstance().creatRealnameCommitView();
				RealnameManager.getInstance().showRealnameCommitView();
				RealnameManager.getInstance().dismissRealnameTipsView();
			}
		});
		LayoutParams param = new LayoutParams(R.dimen.realname_tips_button_width,
				R.dimen.realname_tips_button_height);
		// The auth button sits on the right and the delay button on the left, each inset by the
		// same horizontal margin.
		param.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		param.rightMargin = R.dimen.realname_tips_button_margin_horizon;
		addView(button, param);
	}
}
