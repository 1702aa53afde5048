/*
 * Assembles the notice window as a white vertical column: header, HTML content area and footer,
 * each given a fixed height. Each part is also kept as a SetDataApi, so the notice JSON is parsed
 * once and passed to all three in the order they were added. Views must be added before data is
 * set, because setViewsData reaches only parts already in the list.
 */
package com.obtatec.gamesdk.notice;

import android.content.Context;
import android.graphics.Color;
import android.widget.LinearLayout;

import com.obtatec.gamesdk.listener.SetDataApi;
import com.obtatec.gamesdk.utils.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class NoticeView extends LinearLayout {
    /**
     * Holds the same three parts in add order; only these receive setData.
     */
    private List<SetDataApi> mComponents = new ArrayList<SetDataApi>();
    
    public NoticeView(Context context, String jsonStr) {
        super(context);
        init(context, jsonStr);
    }

    private void init(Context context, String jsonStr) {
        initSetting();
        addViews(context);
        setViewsData(jsonStr);
    }

    private void initSetting() {
        setOrientation(LinearLayout.VERTICAL);
        setBackgroundColor(Color.WHITE);
    }

    private void addViews(Context context) {
        addNoticeTitleView(context);              // title, cross icon
        addNoticeContentView(context);            // webview
        addNoticeBottomView(context);             // check box, jump view
    }

    private void setViewsData(String jsonStr) {
        JSONObject data;
        try {
            data = new JSONObject(jsonStr);
        } catch (JSONException e) {
            return;
        }
        for (int i = 0; i < mComponents.size(); i++) {
            mComponents.get(i).setData(data);
        }
    }

    private void addNoticeTitleView(Context context) {
        NoticeTitleView titleView = new NoticeTitleView(context);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, 
                R.dimen.notice_title_view_height);
        titleView.setLayoutParams(params);
        mComponents.add(titleView);
        addView(titleView);
    }
    
    private void addNoticeContentView(Context context) {
        NoticeWebView contentView = new NoticeWebView(context);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, 
                R.dimen.notice_content_height);
        // Side margins apply only to the content area; the header and footer span the full width.
        params.leftMargin = R.dimen.notice_content_margin_horizen;
        params.rightMargin = R.dimen.notice_content_margin_horizen;
        contentView.setLayoutParams(params);
        mComponents.add(contentView);
        addView(contentView);
    }
    
    private void addNoticeBottomView(Context context) {
        NoticeBottomView bottomView = new NoticeBottomView(context);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, 
                R.dimen.notice_bottom_height);
        bottomView.setLayoutParams(params);
        mComponents.add(bottomView);
        addView(bottomView);
    }
}
