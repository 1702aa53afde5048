package com.belsanex.cn.ganga.downjoy.stub;

import com.downjoy.InitListener;

/**
 * The SDK's init result: the stub counts as launched once the SDK reports init complete.
 */
final class DownjoyInitListener implements InitListener {
    private final DownjoyActivityStub owner;

    DownjoyInitListener(DownjoyActivityStub owner) {
        this.owner = owner;
    }

    public final void onInitComplete() {
        // A static field, so every stub sees launched, not just owner.
        DownjoyActivityStub.launched = true;
    }
}
