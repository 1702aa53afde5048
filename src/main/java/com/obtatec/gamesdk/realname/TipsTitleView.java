/*
 * Header of the tips screen: a layout with no children whose only content is a background image
 * loaded through Util.getDrawable.
 */
package com.obtatec.gamesdk.realname;

import android.content.Context;
import android.widget.RelativeLayout;

import com.obtatec.gamesdk.utils.Util;

/**
 * @Title: TipsTitleView.java
 * @Package com.obtatec.gamesdk.realname
 * @Description: 实名认证标题
 */

public class TipsTitleView extends RelativeLayout {

	public TipsTitleView(Context context) {
		super(context);
		init(context);
	}

	private void init(Context context) {
		setBackgroundDrawable(Util.getDrawable("realname_title_bg.png"));
	}

}
