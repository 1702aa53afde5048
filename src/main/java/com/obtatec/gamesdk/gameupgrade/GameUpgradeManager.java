/*
 * Runs the upgrade flow for one activity. checkGameUpgrade shows a waiting dialog, registers a
 * one-time listener for event 0 and starts GameUpgradeChecker, then acts on the returned info. No
 * upgrade, or a normal upgrade skipped for that version, ends with event 1; otherwise a forced or
 * normal dialog is shown. Its update button opens the hall app, or first asks to install or update
 * it, and reaching the hall or its download ends with event 2. Either ending clears mActivity.
 */
package com.obtatec.gamesdk.gameupgrade;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Process;
import android.widget.Toast;

import com.obtatec.gamesdk.core.GamePlatformInner;
import com.obtatec.gamesdk.listener.GameListener;
import com.obtatec.gamesdk.listener.GameListenerManager;
import com.obtatec.gamesdk.ui.GameDialog;
import com.obtatec.gamesdk.ui.NormalUpgradeDialog;
import com.obtatec.gamesdk.ui.WaittingDialog;
import com.obtatec.gamesdk.utils.Constant;
import com.obtatec.gamesdk.utils.PreferenceManager;
import com.obtatec.gamesdk.utils.Util;

public class GameUpgradeManager{
	private GameUpgradeInfo mUpgradeInfo;
	private Activity mActivity;
	/**
	 * Installed hall versions equal to or above this code pass; lower ones get the update prompt.
	 */
	private static final int GAME_HALL_MIN_VALID_VERSION = 1020001702;

	private DialogInterface.OnClickListener mUpgradeListener = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			upgradeGame();
		}
	};

	private DialogInterface.OnClickListener mCancelUpgradeListener = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			notifyUpgradeFinish();
		}
	};

	private DialogInterface.OnClickListener mDownloadGameHall = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			downloadGameHall();
		}
	};

	/**
	 * Closing the install prompt shows the upgrade dialog again for the same info; mActivity is
	 * still set here because no ending event has fired yet.
	 */
	private DialogInterface.OnClickListener mCloseGameHallDownloadDialog = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			showDialog(mUpgradeInfo);
		}
	};

	private static GameUpgradeManager mInstance;

	public static synchronized GameUpgradeManager getInstance(){
		if(mInstance == null){
			mInstance = new GameUpgradeManager();
		}
		return mInstance;
	}

	private GameUpgradeManager(){
	}

    public void checkGameUpgrade(Activity activity){
		mActivity = activity;
		WaittingDialog.getInstance().showDialog(activity, "正在检测游戏更新...");
		// event 0: upgrade info received
		GameListenerManager.addOnceListener(new GameListener(){
			@Override
			public void onEvent(final int key, final Object... params){
				// The handler re-posts through GamePlatformInner before touching dialogs or state.
				// params[0] may be null, which checkUpgradeInfo treats as no upgrade.
				GamePlatformInner.post(new Runnable() {
					@Override
					public void run() {
						WaittingDialog.getInstance().dismissDialog();
						switch(key){
						case 0:
							mUpgradeInfo = (GameUpgradeInfo)params[0];
							checkUpgradeInfo(mUpgradeInfo);
							break;
						}
					}
				});
			}
		}, 0);
		// Registered first so an event fired quickly by the background job is not missed.
		GameUpgradeChecker.checkVersion();
	}

	private void checkUpgradeInfo(GameUpgradeInfo upgradeInfo) {
		if(upgradeInfo == null || !upgradeInfo.needUpgrade()){
			notifyUpgradeFinish();
			return;
		}
		
		if(upgradeInfo.isForceMode()){
			showDialog(upgradeInfo);
		}else{
			// Only normal upgrades can be suppressed; forced ones ignore the skip flag.
			if(ignoreShow(upgradeInfo)){
				notifyUpgradeFinish();
				return;
			}else{
				showDialog(upgradeInfo);
			}
		}
	}
	
	private boolean ignoreShow(GameUpgradeInfo upgradeInfo){
		return getIgnoreShowState(upgradeInfo);
	}
	
	public void showDialog(GameUpgradeInfo result) {
		if(result == null){
			return;
		}
		
		if(result.isForceMode()){
			showForceUpgradeDialog(result);
		}else{
			showNormalUpgradeDialog(result);
		}
	}

	private void showForceUpgradeDialog(GameUpgradeInfo upgradeInfo){
		GameDialog forceUpgradeDialog = new GameDialog(mActivity);
		forceUpgradeDialog.setTitle("更新提示");
		forceUpgradeDialog.setMessage(GameUpgradeDialogUtil.createMessage(upgradeInfo));
		forceUpgradeDialog.setPositiveButton("立即更新", mUpgradeListener);
		forceUpgradeDialog.setCancelable(false);
		forceUpgradeDialog.setCanceledOnTouchOutside(false);
		forceUpgradeDialog.setCloseButtonClickListener(new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Closing the forced dialog ends the whole process instead of continuing.
				Process.killProcess(Process.myPid());
			}
		});
		forceUpgradeDialog.show();
	}

	private void showNormalUpgradeDialog(final GameUpgradeInfo upgradeInfo) {
		final NormalUpgradeDialog upgradeDialog = new NormalUpgradeDialog(mActivity);
		upgradeDialog.setTitle("更新提示");
		upgradeDialog.setMessage(GameUpgradeDialogUtil.createMessage(upgradeInfo));
		upgradeDialog.setPositiveButton("立即更新", mUpgradeListener);
		upgradeDialog.setCancelable(false);
		upgradeDialog.setCanceledOnTouchOutside(false);
		upgradeDialog.setNegativeButton("暂不更新", mCancelUpgradeListener);
		upgradeDialog.setCloseButtonClickListener(mCancelUpgradeListener);
		upgradeDialog.setOnDismissListener(new DialogInterface.OnDismissListener(){

			@Override
			public void onDismiss(DialogInterface dialog) {
				// The checkbox is read on dismiss, so the skip choice is saved whichever button
				// closed the dialog, including the update button.
				if(upgradeDialog.isChecked()){
					saveIgnoreShowState(upgradeInfo);
				}
			}
		});
		upgradeDialog.show();
	}

	private void saveIgnoreShowState(GameUpgradeInfo upgradeInfo){
		// Keyed by new version code, so a skip holds for that version only. For example, skipping
		// "105" leaves a later answer with "106" unflagged, and the dialog shows again.
		PreferenceManager.putBoolean(upgradeInfo.mNewVersionCode, true);
	}

	private boolean getIgnoreShowState(GameUpgradeInfo upgradeInfo){
		return PreferenceManager.getBoolean(upgradeInfo.mNewVersionCode, false);
	}

	private void notifyUpgradeFinish() {
		GameListenerManager.onEvent(1);
		mActivity = null;
	}

	private void notifyUpgradeGoingOn() {
		GameListenerManager.onEvent(2);
		mActivity = null;
	}

	private void upgradeGame() {
		// A missing hall app gets the install prompt and an older one the update prompt; only a
		// valid version is opened, followed by event 2.
		if(!Util.isAppInstalled(Constant.GAME_HALL_PACKAGE_NAME)){
			showGameHallDownloadDialog("尚未安装金立游戏大厅客户端，请先安装","立即下载");
		}else if(!isGameHallValidVersion()){
			showGameHallDownloadDialog("金立游戏大厅版本过旧，新版本支持省流量和断点续传，更快更省更方便！","立即更新");
		}else{
			goToGameHall(Constant.ACTION_GO_TO_GAMEHALL_UPGRAGE);
			notifyUpgradeGoingOn();
		}
	}

	private void goToGameHall(String action) {
		Intent intent = new Intent();
		intent.putExtra(Constant.TARGET_ACTION, action);
		intent.setAction(Constant.ACTION_GO_TO_GAMEHALL);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startGameHallActivity(intent);
	}

	private void startGameHallActivity(Intent intent) {
		try{
			// The application context is used, which is why goToGameHall sets
			// FLAG_ACTIVITY_NEW_TASK; if no activity matches, a short toast appears instead.
			GamePlatformInner.getAppContext().startActivity(intent);
		}catch (ActivityNotFoundException e){
			Toast.makeText(GamePlatformInner.getAppContext(), "应用不存在", Toast.LENGTH_SHORT).show();
		}
	}

	private void showGameHallDownloadDialog(String msg, String buttonTxt) {
		GameUpgradeDialogUtil.showDownloadGameHallDialog(mActivity, msg, buttonTxt, mDownloadGameHall, mCloseGameHallDownloadDialog);
	}

	private static boolean isGameHallValidVersion(){
		return Util.getAppVersionCode(Constant.GAME_HALL_PACKAGE_NAME) >= GAME_HALL_MIN_VALID_VERSION;
	}

	private void downloadGameHall() {
		// Event 2 fires and mActivity is cleared before the broadcast, which needs only the
		// application context.
		notifyUpgradeGoingOn();

		Intent intent = new Intent();
		intent.setPackage(Constant.AMIGO_PLAY_PACKAGE_NAME);
		intent.setAction(Constant.ACTION_DOWNLOAD_GAME_HALL);
		GamePlatformInner.getAppContext().sendBroadcast(intent);
	}
}
