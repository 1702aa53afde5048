/*
 * Shows the notice body as HTML decoded from the notice JSON, and sends each link the user taps to
 * an outside viewer through an ACTION_VIEW intent instead of following it inside the notice.
 */
package com.obtatec.gamesdk.notice;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Base64;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.obtatec.gamesdk.listener.SetDataApi;

import java.io.UnsupportedEncodingException;

import org.json.JSONObject;

public class NoticeWebView extends WebView implements SetDataApi{
    public NoticeWebView(final Context context) {
        super(context);
        setVerticalScrollBarEnabled(false);
        setHorizontalScrollBarEnabled(false);
        WebViewClient webViewClient = new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                // NEW_TASK is needed because the given context need not be an Activity, and
                // Android refuses to start an activity from a non-Activity context without this
                // flag.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                // Returning true tells the WebView the URL is handled, so the notice page itself
                // stays loaded.
                return true;
            }
        };
        setWebViewClient(webViewClient);
    } 

    
    @Override
    public void setData(JSONObject data) {
        String newCont;
        try {
            // noticeContent holds Base64 of UTF-8 HTML: the bytes are decoded first, turned into a
            // string, then loaded as HTML with an empty base URL.
            byte[] newData = Base64.decode(data.optString("noticeContent"), Base64.DEFAULT);
            newCont = new String(newData, "UTF-8");
            loadDataWithBaseURL("", newCont, "text/html", "UTF-8", null);
        } catch (UnsupportedEncodingException e) {
        }
    }

}
