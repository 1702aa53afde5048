package com.obtatec.gsp.service.account.sdk.listener;

import org.json.JSONObject;

public interface IGnUiListener {
    void onError(Exception e);

    void onComplete(JSONObject result);

    void onCancel();
}
