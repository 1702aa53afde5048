/*
 * Hands out this adapter's implementations of the base interfaces. Each one is created on first
 * request and then returned again by the same factory instance. A second factory instance builds
 * its own set, so callers that need shared state must keep one factory.
 */
package com.belsanex.cn.ganga.gionee.stub;

import com.belsanex.cn.ganga.base.IActivityStub;
import com.belsanex.cn.ganga.base.IAdapterFactory;
import com.belsanex.cn.ganga.base.ICharger;
import com.belsanex.cn.ganga.base.IExiter;
import com.belsanex.cn.ganga.base.IExtend;
import com.belsanex.cn.ganga.base.IUserManager;

public class AdapterFactory implements IAdapterFactory {
	private ChargerImpl chargerImpl;
	private ActivityStub activityStubImpl;
	private ExiterImpl exiterImpl;
	private UserManagerImpl userManagerImpl;
	private ExtendImpl extend;

	public ICharger charger() {
		if (this.chargerImpl == null) {
			this.chargerImpl = new ChargerImpl();
		}
		return this.chargerImpl;
	}

	public IActivityStub activityStub() {
		if (this.activityStubImpl == null) {
			this.activityStubImpl = new ActivityStub();
		}
		return this.activityStubImpl;
	}

	public IExiter exiter() {
		if (this.exiterImpl == null) {
			this.exiterImpl = new ExiterImpl();
		}
		return this.exiterImpl;
	}

	public IUserManager userManager() {
		if (this.userManagerImpl == null) {
			this.userManagerImpl = new UserManagerImpl();
		}
		return this.userManagerImpl;
	}

	public IExtend extend() {
		if (this.extend == null) {
			this.extend = new ExtendImpl();
		}
		return this.extend;
	}
}
