/*
 * Drives the start-up update sequence as a chain of Handler messages, showing each step's status
 * text in a TextView. Each step runs a worker on a new thread, and the worker's callback posts the
 * next message. The chain runs environment check, network check and APK version check. It then
 * either downloads and installs a new APK, or checks resources and downloads the game library and
 * then the resources. Res_End reports type -1 to the caller.
 */
package proj.unions.resource;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.json.JSONObject;

import proj.unions.general.GameView;
import proj.unions.general.L;
import proj.unions.general.OnMyCallBack;
import proj.unions.general.SuperTools;

public class ResManager {

	/**
	 * Message codes for mHandler; only Res_UpdateTips carries status text in msg.obj, while the
	 * download and install codes carry a JSONObject.
	 */
	public final static int Res_UpdateTips = 100;
	public final static int Res_Begin = 1000;
	public final static int Res_End = 1001;
	public final static int Res_CheckGameResVersion = 7;
	public final static int Res_CheckAPKVersion = 4;
	public final static int Res_CheckNetwork = 3;
	public final static int Res_DownloadAPK = 5;
	public final static int Res_InstallAPK = 6;
	public final static int Res_DownloadGameLib = 8;
	public final static int Res_DownloadGameRes = 9;
	public final static int Res_DealOldRes = 2;

	public final static boolean isUse_ZIP_Download = true;

	public final static boolean isSimpleMode = false;

	private Activity mActivity = null;
	private OnMyCallBack mOnMyCallBack = null;
	
	private boolean isbreakDraw = false;

	private RelativeLayout mRelativeLayout = null;
	private GameView mGameView = null;
	private TextView mCurTextView = null;

	public ResManager(Activity activity, RelativeLayout relativeLayout) {
		mActivity = activity;
		mRelativeLayout = relativeLayout;
		isbreakDraw = false;
	}

	/**
	 * Must run before the first Res_UpdateTips, which writes to mCurTextView.
	 */
	private void init() {
		int width = SuperTools.getInstance().getWidth();
		int height = SuperTools.getInstance().getHeight();

		mCurTextView = new TextView(mActivity);
		mCurTextView.setTextSize(20);
		mCurTextView.setTextColor(Color.WHITE);
		mCurTextView.setText("");
		// The view takes the full width and nine tenths of the height, e.g. 1920 - 192 = 1728 on a
		// 1920-pixel screen.
		mRelativeLayout.addView(mCurTextView, width, height - height / 10);	
	}
	
	/**
	 * Returns false without starting when the callback or activity is missing; otherwise the chain
	 * starts asynchronously and true is returned at once.
	 */
	public boolean run(OnMyCallBack onMyCallBack){
		if (onMyCallBack == null || mActivity == null)
			return false;
		
		mOnMyCallBack = onMyCallBack;
		
		init();
		mHandler.sendEmptyMessage(Res_Begin);
		return true;
	}

	/**
	 * Created without a Looper argument, so it runs on the thread that constructs ResManager;
	 * workers post back here, so view changes and step changes happen on that thread.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case Res_Begin: {
				L.d("=======Res_Begin========");
				mHandler.sendEmptyMessage(Res_DealOldRes);
			}
				break;
			case Res_DealOldRes: {
				Message.obtain(mHandler, Res_UpdateTips, "正在检测手机环境..").sendToTarget();
				
				L.d("=======Res_DealOldRes========");
				DealOldRes dealOldRes = new DealOldRes(mActivity, new OnMyCallBack() {
					@Override
					public void onReceive(String data, int type, JSONObject json) {
						// Any reply from DealOldRes moves on to the network check.
						mHandler.sendEmptyMessage(Res_CheckNetwork);
					}
				});
				new Thread(dealOldRes).start();
			}
				break;
			case Res_CheckNetwork: {
				Message.obtain(mHandler, Res_UpdateTips, "正在检测手机网络..").sendToTarget();
				
				L.d("=======Res_CheckNetwork========");
				CheckNetworkState connectNetwork = new CheckNetworkState(mActivity, new OnMyCallBack() {
					@Override
					public void onReceive(String data, int type, JSONObject json) {
						// Only type 1 advances; any other type leaves the chain stopped without
						// Res_End.
						if (type == 1) {
							mHandler.sendEmptyMessage(Res_CheckAPKVersion);							
						}
					}
				});
				new Thread(connectNetwork).start();
			}
				break;
			case Res_CheckAPKVersion: {
				Message.obtain(mHandler, Res_UpdateTips, "正在检测APK版本..").sendToTarget();
				
				L.d("=======Res_CheckAPKVersion========");
				CheckAPKVersion checkAPKVersion = new CheckAPKVersion(mActivity, new OnMyCallBack() {
					@Override
					public void onReceive(String data, int type, JSONObject json) {
						if (type == 1) {
							// Type 1 means a newer APK exists, and its JSON is passed on to the
							// download; any other reply goes to the resource check.
							Message.obtain(mHandler, Res_DownloadAPK, json).sendToTarget();
						}
						else {
							mHandler.sendEmptyMessage(Res_CheckGameResVersion);							
						}
					}
				});
				new Thread(checkAPKVersion).start();
			}
				break;
			case Res_DownloadAPK: {
				Message.obtain(mHandler, Res_UpdateTips, "正在新APK版本..").sendToTarget();
				
				L.d("=======Res_DownloadAPK========");
				DownloadAPK downloadAPK = new DownloadAPK(mActivity, new OnMyCallBack() {
					@Override
					public void onReceive(String data, int type, JSONObject json) {
						if (type == 1) {
							Message.obtain(mHandler, Res_InstallAPK, json).sendToTarget();
						}
						else if (type == 2){
							// Type 2 replies carry progress text, forwarded to the status view.
							Message.obtain(mHandler, Res_UpdateTips, data).sendToTarget();
						}
						else if (type == -1) {
							mHandler.sendEmptyMessage(Res_End);
						}
					}
				}, (JSONObject)msg.obj);
				new Thread(downloadAPK).start();
			}
				break;
			case Res_InstallAPK: {
				Message.obtain(mHandler, Res_UpdateTips, "正在安装新APK版本..").sendToTarget();
				
				L.d("=======Res_InstallAPK========");
				InstallAPK installAPK = new InstallAPK(mActivity, new OnMyCallBack() {
					@Override
					public void onReceive(String data, int type, JSONObject json) {
						if (type == 1) {
							mHandler.sendEmptyMessage(Res_End);
						}
					}
				}, (JSONObject)msg.obj);
				new Thread(installAPK).start();
			}
				break;
			case Res_CheckGameResVersion: {
				Message.obtain(mHandler, Res_UpdateTips, "正在检测资源..").sendToTarget();
				
				L.d("=======Res_CheckGameResVersion========");
				CheckGameResVersion checkGameResVersion = new CheckGameResVersion(mActivity, new OnMyCallBack() {
					@Override
					public void onReceive(String data, int type, JSONObject json) {
						// Type 1 passes the version JSON on to the library download; type -1 ends
						// the chain.
						if (type == 1) {
							Message.obtain(mHandler, Res_DownloadGameLib, json).sendToTarget();							
						}
						else if (type == -1) {
							mHandler.sendEmptyMessage(Res_End);
						}
					}
				}, (JSONObject)msg.obj);
				new Thread(checkGameResVersion).start();
			}
				break;
			case Res_DownloadGameLib: {	
				L.d("=======Res_DownloadGameLib========");
				DownloadGameLib downloadGameLib = new DownloadGameLib(mActivity, new OnMyCallBack() {					
					@Override
					public void onReceive(String data, int type, JSONObject json) {
						if (type == 1) {
							// The JSON from the library step becomes the input of DownloadGameRes.
							Message.obtain(mHandler, Res_DownloadGameRes, json).sendToTarget();
						}
						else if (type == 2){
							Message.obtain(mHandler, Res_UpdateTips, data).sendToTarget();
						}
					}
				}, (JSONObject)msg.obj);
				new Thread(downloadGameLib).start();
			}
				break;
			case Res_DownloadGameRes: {	
				L.d("=======Res_DownloadGameRes========");
				DownloadGameRes downloadGameRes = new DownloadGameRes(mActivity, new OnMyCallBack() {					
					@Override
					public void onReceive(String data, int type, JSONObject json) {
						// DownloadGameRes sends type 1 when it has finished, which ends the chain.
						if (type == 1) {
							mHandler.sendEmptyMessage(Res_End);
						}
						else if (type == 2){
							Message.obtain(mHandler, Res_UpdateTips, data).sendToTarget();
						}
					}
				}, (JSONObject)msg.obj);
				new Thread(downloadGameRes).start();
			}
				break;
			case Res_UpdateTips: {
				// Status text is set here, on the handler's thread, whichever worker produced it.
				mCurTextView.setText((String)msg.obj);
			}
				break;
			case Res_End: {
				L.d("=======Res_End========");
				isbreakDraw = true;
				// Empty data and type -1 tell the caller the whole sequence has finished.
				mOnMyCallBack.onReceive("", -1, null);
			}
				break;
			default:
				break;
			}
		}
	};
}
