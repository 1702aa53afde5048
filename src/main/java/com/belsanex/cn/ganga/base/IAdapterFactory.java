package com.belsanex.cn.ganga.base;

/**
 * Gives the parts of one channel adapter.
 */
public interface IAdapterFactory {
    /**
     * SFOnlineHelper asks for a part on every call, so these may be called many times.
     */
    ICharger charger();

    IActivityStub activityStub();

    IExiter exiter();

    IUserManager userManager();

    IExtend extend();
}
