/*
 * Builds the result screen of the real-name flow as a white RelativeLayout holding a title banner,
 * a message area and a bottom button bar, added in that order. RealnameManager.updateResultView
 * casts child index 1 to ResultContentView, so the content view must stay second.
 */
package com.obtatec.gamesdk.realname;

import android.content.Context;
import android.widget.RelativeLayout;

import com.obtatec.gamesdk.utils.R;

public class RealnameResultView extends RelativeLayout{

	public RealnameResultView(Context context) {
		super(context);
		addViews(context);
	}
	
	private void addViews(Context context) {
		setBackgroundColor(R.color.white);
		addResultTitleView(context);
		addResultContentView(context);
		addResultBottomView(context);
	}
	
	private void addResultTitleView(Context context) {
		ResultTitleView resultTitleView = new ResultTitleView(context);
		// The banner uses the tips title height, so both screens share the same header size.
		LayoutParams titleParam = new LayoutParams(LayoutParams.FILL_PARENT, R.dimen.realname_tips_title_height);
		resultTitleView.setLayoutParams(titleParam);
		addView(resultTitleView, titleParam);
	}
	
	private void addResultContentView(Context context) {
		ResultContentView resultContentView = new ResultContentView(context);
		// With no vertical rule, the message area sits at the top edge, moved down by topMargin
		// and inset by the side margins.
		LayoutParams contentParam = new LayoutParams(LayoutParams.FILL_PARENT, R.dimen.realname_result_content_height);
		contentParam.leftMargin = R.dimen.realname_result_content_margin_horizon;
		contentParam.rightMargin = R.dimen.realname_result_content_margin_horizon;
		contentParam.topMargin = R.dimen.realname_result_content_margin_top;
		addView(resultContentView, contentParam);
	}
	
	private void addResultBottomView(Context context) {
		ResultBottomView resultBottomView = new ResultBottomView(context);
		LayoutParams buttonParam = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		// The button bar wraps its content and is pinned to the bottom, lifted by bottomMargin.
		buttonParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		buttonParam.addRule(RelativeLayout.CENTER_HORIZONTAL);
		buttonParam.bottomMargin = R.dimen.realname_result_button_margin_bottom;
		addView(resultBottomView, buttonParam);
	}
}
