/*
 * Supplies no exit dialog of its own: exit only tells a non-null listener, through
 * onNoExiterProvide, that none is provided.
 */
package com.belsanex.cn.ganga.gionee.stub;

import android.app.Activity;

import com.belsanex.cn.ganga.base.IExiter;
import com.belsanex.cn.ganga.helper.SFOnlineExitListener;

public final class ExiterImpl implements IExiter {
	public final void exit(Activity activity, SFOnlineExitListener listener) {
		if (listener != null) {
			listener.onNoExiterProvide();
		}
	}
}
