package proj.unions.game;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.belsanex.cn.ganga.helper.SFOnlineExitListener;
import com.belsanex.cn.ganga.helper.SFOnlineHelper;

import org.json.JSONObject;

import proj.unions.general.GameView;
import proj.unions.general.L;
import proj.unions.general.OnMyCallBack;
import proj.unions.general.PropertiesData;
import proj.unions.general.SuperTools;
import proj.unions.resource.ResManager;

/**
 * The game's one activity. Its pages: 1 update, 2 login, 3 game (the engine's view under an
 * overlay that getCurLayout() returns).
 */
public class MainActivity extends Activity {
	public static String gAccount = "";
	public static String gPassword = "";

	private static MainActivity mInstance = null;
	private static int mCurPageIndex = 0;
	private static RelativeLayout mCurLayout = null;

	public static RelativeLayout getCurLayout() {
		return mCurLayout;
	}

	public static int getCurPageIndex() {
		return mCurPageIndex;
	}

	/** Safe from any thread. */
	public static void switchStatus(final int index) {
		mInstance.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mInstance.showPage(index);
			}
		});
	}

	public static void exitGame() {
		mInstance.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				SFOnlineHelper.exit(mInstance, new SFOnlineExitListener() {
					@Override
					public void onNoExiterProvide() {
						mInstance.showExitDialog();
					}
				});
			}
		});
	}

	private void showPage(int index) {
		L.d("==========switchStatus:" + index);
		mCurPageIndex = index;
		mCurLayout = new RelativeLayout(this);
		if (index == 3) {
			FrameLayout frame = new FrameLayout(this);
			frame.addView(new GameView(this));
			frame.addView(mCurLayout);
			setContentView(frame);
			return;
		}
		mCurLayout.setBackgroundColor(Color.BLACK);
		setContentView(mCurLayout);
		if (index == 1) {
			new ResManager(this, mCurLayout).run(new OnMyCallBack() {
				@Override
				public void onReceive(String data, int type, JSONObject json) {
					if (type == -1) {
						switchStatus(2);
					}
				}
			});
		} else if (index == 2) {
			ThirdLogin.create(mCurLayout).run();
		}
	}

	private void showExitDialog() {
		new AlertDialog.Builder(this).setTitle("退出游戏").setMessage("确定要退出游戏吗?")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						finish();
					}
				}).setNegativeButton("取消", null).show();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mInstance = this;
		DisplayMetrics dm = getResources().getDisplayMetrics();
		SuperTools.getInstance().init(this, dm.widthPixels, dm.heightPixels);
		PropertiesData.getInstance();
		SFOnlineHelper.onCreate(this);
		switchStatus(1);
	}

	@Override
	protected void onResume() {
		super.onResume();
		SFOnlineHelper.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		SFOnlineHelper.onPause(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		SFOnlineHelper.onStop(this);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		SFOnlineHelper.onRestart(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		SFOnlineHelper.onDestroy(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		SFOnlineHelper.onActivityResult(this, requestCode, resultCode, data);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		SFOnlineHelper.onNewIntent(intent);
	}
}
