/*
 * Web view that loads, as soon as it is built, the same agreement address that the agreement link
 * in CommitBottomView opens.
 */
package com.obtatec.gamesdk.realname;

import android.content.Context;

import com.obtatec.gamesdk.notice.NoticeWebView;

public class RealnameAgreementView extends NoticeWebView {

    public RealnameAgreementView(Context context) {
        super(context);
        loadUrl("http://portal.example/Client/About/auth");
    }

}
