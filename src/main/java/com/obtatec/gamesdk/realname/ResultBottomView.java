/*
 * Bottom bar of the result screen: one full-width button that shows a countdown and ends the
 * real-name flow. A 4-second CountDownTimer starts as soon as the view is built and rewrites the
 * button text each second. When the timer finishes, or when the button is pressed first,
 * RealnameManager.exit closes every flow window.
 */
package com.obtatec.gamesdk.realname;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.CountDownTimer;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.obtatec.gamesdk.utils.NinePatchUtils;
import com.obtatec.gamesdk.utils.R;

/**
 * @Title: ResultBottomView.java
 * @Package com.obtatec.gamesdk.realname
 * @Description: 底部导航栏
 */
public class ResultBottomView extends RelativeLayout{
	/**
	 * Total countdown in milliseconds; ticks come every INTERVAL_TIME.
	 */
	private static final int TOTAL_TIME = 4 * 1000;
	private static final int INTERVAL_TIME = 1 * 1000;
	private CountDownTimer mTimer;
	private Button mStartButton;
	
	public ResultBottomView(Context context) {
		super(context);
		addStartGameButton(context);
		// Runs after the button is built because onTick writes to mStartButton; the timer starts
		// here, at construction, not when the window is shown.
		initTimer();
	}
	
	private void initTimer()
	{
		mTimer = new CountDownTimer(TOTAL_TIME, INTERVAL_TIME){

			@Override
			public void onTick(long millisUntilFinished) {
				// Integer division truncates: with 3999 ms left, second is 3 and the text reads
				// "进入游戏( 3S )".
				int second = (int)(millisUntilFinished / INTERVAL_TIME);
				mStartButton.setText(String.format("进入游戏( %1$sS )", second));
			}

			@Override
			public void onFinish() {
				RealnameManager.getInstance().exit();
				
			}
			
		}.start();
		
	}

	private void addStartGameButton(Context context) {
		mStartButton = new Button(context);
		mStartButton.setBackgroundDrawable(creatButtonBgDrawable(context));
		mStartButton.setTextColor(R.color.white);
		mStartButton.setText("进入游戏( %1$sS )");
		mStartButton.getPaint().setFakeBoldText(false);
		mStartButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, R.dimen.realname_tips_button_text_size);
		mStartButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Cancelling first stops onFinish from calling exit again after the flow has
				// already ended.
				mTimer.cancel();
				RealnameManager.getInstance().exit();
				
			}
		});
		LayoutParams param = new LayoutParams(LayoutParams.FILL_PARENT, R.dimen.realname_result_button_height);
		param.addRule(RelativeLayout.CENTER_HORIZONTAL);
		param.rightMargin = R.dimen.realname_result_button_margin_horizon;
		param.leftMargin = R.dimen.realname_result_button_margin_horizon;
		addView(mStartButton, param);
	}
	
	private Drawable creatButtonBgDrawable(Context context) {
		StateListDrawable stateListDrawable = new StateListDrawable();
		// The pressed state goes first: StateListDrawable uses the first matching set, and the
		// empty set matches every state, so it must come last.
		int state = android.R.attr.state_pressed;
		stateListDrawable.addState(new int[] { state }, NinePatchUtils.decodeDrawableFromAsset(context,
				"realname_tips_auth_pressed.9.png"));
		stateListDrawable.addState(new int[] {}, NinePatchUtils.decodeDrawableFromAsset(context,
				"realname_tips_auth_normal.9.png"));
		return stateListDrawable;
	}
}
