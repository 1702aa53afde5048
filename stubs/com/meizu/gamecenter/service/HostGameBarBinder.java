/*
 * STAND-IN for the game-center host app's game-bar service (package com.meizu.gamecenter.service,
 * action com.meizu.gamecenter.gamebar.service), which is another program. It records each call
 * in order and keeps the game's response callback.
 */
package com.meizu.gamecenter.service;

import android.os.Bundle;

import com.meizu.gamebar.aidl.GameBarServiceStub;
import com.meizu.gamebar.aidl.IGameBarResponse;

import java.util.ArrayList;
import java.util.List;

public class HostGameBarBinder extends GameBarServiceStub {
    private final List<String> calls = new ArrayList<String>();
    private IGameBarResponse response;

    @Override
    public void showBar(Bundle param) {
        record("showBar", param);
    }

    @Override
    public void hideBar(Bundle param) {
        record("hideBar", param);
    }

    @Override
    public void sendEvent(Bundle param) {
        record("sendEvent", param);
    }

    @Override
    public void registerResponse(Bundle param, IGameBarResponse response) {
        this.response = response;
        record("registerResponse", param);
    }

    private synchronized void record(String call, Bundle param) {
        StringBuilder sb = new StringBuilder(call);
        for (String key : new java.util.TreeSet<String>(param.keySet())) {
            sb.append(' ').append(key).append('=').append(param.get(key));
        }
        calls.add(sb.toString());
    }

    /** The calls so far, each "name key=value ...". */
    public synchronized List<String> getCalls() {
        return new ArrayList<String>(calls);
    }

    /** The game's callback, once registered. */
    public IGameBarResponse getResponse() {
        return response;
    }
}
