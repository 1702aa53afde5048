/*
 * Builds the first screen of the real-name flow from a JSON string: a title, a web content area
 * below it and a bar with the auth and delay buttons. Construction first adds the views, and each
 * child that takes data registers in mComponents. It then parses the JSON once and passes the
 * object to every registered component. Only the content web view registers, so it alone reads the
 * JSON.
 */
package com.obtatec.gamesdk.realname;

import android.content.Context;
import android.widget.RelativeLayout;

import com.obtatec.gamesdk.listener.SetDataApi;
import com.obtatec.gamesdk.utils.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description: 实名认证弹窗
 */

public class RealnameTipstView extends RelativeLayout {
	/**
	 * Children that implement SetDataApi and receive the parsed JSON; the list is filled while
	 * views are added, so addViews must run before setViewsData.
	 */
	private List<SetDataApi> mComponents = new ArrayList<SetDataApi> ();
	/**
	 * Set on the title so the content view can be laid out below it.
	 */
	private static final int TIPS_TITLE_VIEW_ID = 101;

	public RealnameTipstView(Context context, String jsonStr) {
		super(context);
		addViews(context, jsonStr);
		setViewsData(jsonStr);
	}
	
	private void setViewsData(String jsonString) {
		JSONObject json = null;
		try {
			json = new JSONObject(jsonString);
		} catch (JSONException e) {
			// Unparseable JSON leaves the views built but without data, so the window shows an
			// empty content area.
			return;
		}
		for (int i = 0; i < mComponents.size(); i++) {
			SetDataApi view = mComponents.get(i);
			view.setData(json);
		}
	}

	private void addViews(Context context, String jsonStr) {
		setBackgroundColor(R.color.white);
		addTipsTitleView(context);
		addTipsContentView(context);
		addTipsBottomView(context);
	}
	
	private void addTipsBottomView(Context context) {
		TipsBottomView tipsBottomView = new TipsBottomView(context);
		LayoutParams buttonParam = new	 LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		buttonParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		buttonParam.addRule(RelativeLayout.CENTER_HORIZONTAL);
		buttonParam.bottomMargin = R.dimen.realname_tips_bottom_margin_bottom;
		addView(tipsBottomView, buttonParam);
	}
	
	private void addTipsContentView(Context context) {
		TipsWebView contentView = new TipsWebView(context);
		LayoutParams contentParam = new LayoutParams(LayoutParams.FILL_PARENT, R.dimen.realname_tips_content_height);
		contentParam.leftMargin = R.dimen.realname_tips_content_margin_horizon;
		contentParam.rightMargin = R.dimen.realname_tips_content_margin_horizon;
		contentParam.topMargin = R.dimen.realname_tips_content_margin_top;
		// Resolves against the title's id, which addTipsTitleView sets before this view is added.
		contentParam.addRule(RelativeLayout.BELOW, TIPS_TITLE_VIEW_ID);
		contentView.setLayoutParams(contentParam);
		mComponents.add(contentView);
		// Added without a params argument, so the params set just above are the ones used.
		addView(contentView);
	}
	
	private void addTipsTitleView(Context context) {
		TipsTitleView tipsTitleView = new TipsTitleView(context);
		tipsTitleView.setId(TIPS_TITLE_VIEW_ID);
		LayoutParams titleParam = new LayoutParams(LayoutParams.FILL_PARENT, R.dimen.realname_tips_title_height);
		tipsTitleView.setLayoutParams(titleParam);
		addView(tipsTitleView, titleParam);
	}
	
}
