/*
 * Header of the result screen: a layout with no children, only a background image loaded through
 * Util.getDrawable.
 */
package com.obtatec.gamesdk.realname;

import android.content.Context;
import android.widget.RelativeLayout;

import com.obtatec.gamesdk.utils.Util;

public class ResultTitleView extends RelativeLayout {

	public ResultTitleView(Context context) {
		super(context);
		init(context);
	}
	
	private void init(Context context) {
		setBackgroundDrawable(Util.getDrawable("realname_sucess_title_bg.png"));
	}
}
