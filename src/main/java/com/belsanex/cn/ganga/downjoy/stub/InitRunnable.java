/*
 * Delayed initialisation step posted by DownjoyActivityStub.onCreate. It builds the Downjoy
 * instance from the values in Settings and stores it in the owner's downjoy field, then sets icon
 * display after login, the init location and a logout listener on it.
 */
package com.belsanex.cn.ganga.downjoy.stub;

import com.downjoy.Downjoy;
import com.belsanex.cn.ganga.downjoy.settings.Settings;

final class InitRunnable implements Runnable {

    private DownjoyActivityStub owner;

    InitRunnable(DownjoyActivityStub owner) {
        this.owner = owner;
    }

    public final void run() {
        this.owner.downjoy = Downjoy.getInstance(this.owner.activity,
            Settings.getInstance().merchantId, Settings.getInstance().appId, Settings.getInstance().serverSeqNum, Settings.getInstance().appKey,
            new DownjoyInitListener(owner));
        this.owner.downjoy.showDownjoyIconAfterLogined(true);
        this.owner.downjoy.setInitLocation(4);
        this.owner.downjoy.setLogoutListener(new DownjoyLogoutListener());
    }
}
