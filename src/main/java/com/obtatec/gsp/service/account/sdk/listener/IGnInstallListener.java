package com.obtatec.gsp.service.account.sdk.listener;

import com.obtatec.gsp.data.GnInstanllPackageInfo;

import java.util.List;

/**
 * Hears the end of a plugin install.
 */
public abstract class IGnInstallListener {
    protected final List<GnInstanllPackageInfo> mInstallList;

    public IGnInstallListener(List<GnInstanllPackageInfo> installList) {
        mInstallList = installList;
    }

    public abstract void onError(Exception e);

    public abstract void onComplete();
}
