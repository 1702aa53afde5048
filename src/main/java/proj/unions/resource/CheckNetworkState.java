package proj.unions.resource;

import android.app.Activity;

import proj.unions.general.OnMyCallBack;
import proj.unions.general.SuperTools;

/**
 * Goes on only with a connected network; without one the player is told and the flow stops.
 */
public class CheckNetworkState implements Runnable, RMConstDefine {
	private Activity mActivity = null;
	private OnMyCallBack mOnMyCallBack = null;

	public CheckNetworkState(Activity act, OnMyCallBack l) {
		mActivity = act;
		mOnMyCallBack = l;
	}

	@Override
	public void run() {
		// This checks only the active network's connected state, not whether the update server can
		// be reached.
		if (SuperTools.getInstance().getPhoneIsConnected()) {
			mOnMyCallBack.onReceive("", 1, null);
		} else {
			// The listener gets no call on this branch, so the flow stays stopped at the dialog.
			SuperTools.getInstance().showErrorDialog("网络", "网络未连接，请检查网络设置!");
		}
	}
}
