/*
 * Content area of the tips screen: a NoticeWebView that renders the HTML carried in the tips JSON.
 */
package com.obtatec.gamesdk.realname;

import android.content.Context;
import android.util.Base64;

import com.obtatec.gamesdk.listener.SetDataApi;
import com.obtatec.gamesdk.notice.NoticeWebView;

import java.io.UnsupportedEncodingException;

import org.json.JSONObject;

public class TipsWebView extends NoticeWebView implements SetDataApi {

	public TipsWebView(Context context) {
		super(context);
	}

	@Override
	public void setData(JSONObject json) {
		try {
			// The "tipsContent" field holds Base64 text; it is decoded to bytes, read as UTF-8 and
			// loaded as an HTML page with an empty base URL.
			String baseJsonString = json.optString("tipsContent");
			byte[] newData = Base64.decode(baseJsonString, Base64.DEFAULT);
			String content = new String(newData, "UTF-8");
			loadDataWithBaseURL("", content, "text/html", "UTF-8", null);
		} catch (UnsupportedEncodingException e) {
		}
	}

}
