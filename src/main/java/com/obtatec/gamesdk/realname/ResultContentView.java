/*
 * Message area of the result screen: one left-aligned TextView whose text
 * RealnameManager.updateResultView replaces through updateResultInfo.
 */
package com.obtatec.gamesdk.realname;

import android.content.Context;
import android.util.TypedValue;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obtatec.gamesdk.utils.R;

public class ResultContentView extends RelativeLayout {

	private TextView mMessage ;
	
	public ResultContentView(Context context) {
		super(context);
		addview(context);
	}
	
	private void addview(Context context)
	{
		mMessage = new TextView(context);
		mMessage.setTextColor(R.color.realname_text_color);
		mMessage.getPaint().setFakeBoldText(false);
		mMessage.setTextSize(TypedValue.COMPLEX_UNIT_PX, R.dimen.realname_result_msg_text_size);
		// Full width with wrapping height, so long messages wrap and the area grows downward.
		LayoutParams nameParams = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		nameParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		addView(mMessage,nameParams);
	}
	
	public void updateResultInfo(String msg)
	{
		// Replaces any earlier message rather than appending to it.
		mMessage.setText(msg);
	}

}
