/*
 * Builds a login screen on a given RelativeLayout, with a full-screen background and a tappable
 * button, and runs the SFOnlineHelper SDK login. A successful login packs the user's token, user
 * id, channel id and product code into one '#'-separated string, which entryGame stores and passes
 * to the native layer through CPPManager. loginParameter is static state shared by entryGame and
 * fromOpenLoginUI. The static from* methods start a fresh login screen in some cases, such as when
 * the status reported is offline.
 */
package proj.unions.game;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.belsanex.cn.ganga.helper.SFOnlineHelper;
import com.belsanex.cn.ganga.helper.SFOnlineLoginListener;
import com.belsanex.cn.ganga.helper.SFOnlineUser;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import proj.unions.cppmanager.CPPManager;
import proj.unions.general.GameView;
import proj.unions.general.L;
import proj.unions.general.SuperTools;

public class ThirdLogin {
	public static final boolean isThirdLogin = true ;
	/**
	 * Holds the last account string from entryGame; it stays empty if fromOpenLoginUI(true) is
	 * called before any login success.
	 */
	private static String loginParameter = "" ;
	public static SFOnlineUser onlineUser = null ;
	public static String lastTimeToken = null ;
	static LoginHelper helper = null;
	
	private RelativeLayout mRelativeLayout = null ;
	private Activity mActivity = null ;
	
	private View.OnClickListener btn_Login = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			L.d("yep, I'am loginBtn !");
			run();
		}
	};
	
	/**
	 * Widgets are added right away, so the layout passed in must already be attached and usable.
	 */
	private ThirdLogin(RelativeLayout view){
		mRelativeLayout = view ;
		mActivity = SuperTools.getInstance().getCurActivity();
		setWidget();
	}
	
	public static ThirdLogin create(RelativeLayout view){
		return new ThirdLogin(view);
	}
	
	/**
	 * true resends the stored account to the native layer; false puts a new login screen on the
	 * current layout and starts the SDK login.
	 */
	public static void fromOpenLoginUI(boolean isShow){
		if(isShow){
			Toast.makeText(SuperTools.getInstance().getCurActivity(), "进入游戏", Toast.LENGTH_LONG).show();	
			CPPManager.getInstance().noticeLoginGame(loginParameter);
		}else{
			create(MainActivity.getCurLayout()).run();
		}
	}
	public static void fromClickLoginBtn(){
		
	}
	
	public static void fromCloseLoginUI(){
		
	}
	
	public static void fromLoginStatus(boolean isOnline){
		L.d("==========LoginStatus:" + String.valueOf(isOnline));		
		if (!isOnline) {
			create(MainActivity.getCurLayout()).run();
		}
	}
	
	public static void entryGame(String account){
		L.d("===========entryGame:" + account);			
		loginParameter = account ;
		// Off page 3, only the page switch happens here, and the native layer gets nothing yet.
		// The stored account is what fromOpenLoginUI(true) sends later.
		if(MainActivity.getCurPageIndex() != 3){
			MainActivity.switchStatus(3);
		}else{
			// Already on page 3, so the login widgets are cleared before the game is notified.
			MainActivity.getCurLayout().removeAllViews();
			Toast.makeText(SuperTools.getInstance().getCurActivity(), "进入游戏", Toast.LENGTH_LONG).show();			
			CPPManager.getInstance().noticeLoginGame(loginParameter);
		}		
	}
	private void setWidget() {
		int w = SuperTools.getInstance().getWidth();
		int h = SuperTools.getInstance().getHeight();
		// Scales against a 960x640 design size. A 1920-wide screen gives scaleX 2.0, and the
		// button is drawn at 1.8 on both axes, which keeps its aspect ratio.
		float scaleX = (float)w/(float)960 ;
		float scaleY = (float)h/(float)640 ;
		InputStream is = null ;
		try {
			is = mActivity.getAssets().open("loginBg.png");
			Bitmap bitmap = BitmapFactory.decodeStream(is);
			bitmap = GameView.getNewBitmap(bitmap);
			
			ImageView view = new ImageView(mActivity);
			view.setImageBitmap(bitmap);
			ViewGroup.LayoutParams ll = new ViewGroup.LayoutParams(w,h);
			mRelativeLayout.addView(view, ll);
			
			is.close();
			is = mActivity.getAssets().open("loginBtn.png");
			bitmap = BitmapFactory.decodeStream(is);
			is.close();
			bitmap = GameView.getNewBitmap(bitmap,scaleX*0.9f,scaleX*0.9f);
			view = new ImageView(mActivity);
			view.setImageBitmap(bitmap);
			ll = new ViewGroup.LayoutParams(bitmap.getWidth(),bitmap.getHeight());
			mRelativeLayout.addView(view,ll);
			// Integer division runs first. With w=1000 that is 125*3=375, and with h=640 the y is
			// 128*4=512.
			view.setX(w/8 * 3);
			view.setY(h / 5 * 4);
			view.setOnClickListener(btn_Login);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	

	/**
	 * The network call runs on a separate thread. The query comes from the static helper's user,
	 * not from the argument. Nothing is sent when createLoginURL returns null, and any exception
	 * is only logged.
	 */
	public void LoginCheck(final SFOnlineUser onlineUser) {
		Thread t = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					String urlTail = createLoginURL();
					if (urlTail != null) {
						String url = "https://test.server.example:5555/cp/user/paylog/checkLoginP" + urlTail;
						String result = LoginHelper.executeHttpGet(url);
						Log.e("ganga", "LoginCheck result:" + result);
						if (result != null) {
							boolean msgSuccess = result.equalsIgnoreCase("SUCCESS");
						}
					}
				} catch (Exception e) {
					Log.e("ganga", "LoginCheck ERROR:" + e.toString());
				}
			}
		});
		t.start();
	}
	/**
	 * Returns null when there is no helper or user. The toast goes through runOnUiThread because
	 * LoginCheck calls this method off the main thread.
	 */
	private String createLoginURL()
			throws UnsupportedEncodingException {
		String urlTail = null;
		if (helper != null && helper.getOnlineUser() != null) {
			SFOnlineUser iuser = helper.getOnlineUser();
			urlTail = "?app=" + iuser.getProductCode()
					+ "&sdk=" + iuser.getChannelId() + "&uin="
					+ URLEncoder.encode(iuser.getChannelUserId(), "utf-8")
					+ "&sess="
					+ URLEncoder.encode(iuser.getToken(), "utf-8");
		} else {
			mActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(mActivity, "未登录",
							Toast.LENGTH_SHORT).show();
				}
			});
		}
		return urlTail;
	}

	/**
	 * mActivity is refreshed and the listener registered before login, so the SDK's callbacks
	 * reach this listener.
	 */
	public void run() {
		mActivity = SuperTools.getInstance().getCurActivity();
		SFOnlineHelper.setLoginListener(mActivity, new SFOnlineLoginListener() {
			
			// 玩家登录成功的冋调
			@Override
			public void onLoginSuccess(SFOnlineUser sfOnlineUser, Object tag) {
				L.d("===============onLoginSuccess:" + sfOnlineUser.toString());
				try {
					String appId = sfOnlineUser.getProductCode();
					String channelId = sfOnlineUser.getChannelId();
					String userName = URLEncoder.encode(sfOnlineUser.getChannelUserId(),"utf-8");
					String accessTokenStr = URLEncoder.encode(sfOnlineUser.getToken(),"utf-8");
					
					// With token "a b", user "u1", channel "c" and app "p", the string is
					// "a+b#u1#c#p". Because of URL encoding, a '#' inside the token or user id
					// becomes %23 and cannot be taken for a separator.
					String account = accessTokenStr + "#" + userName + "#" + channelId + "#" + appId ;					
					
					entryGame(account);
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				} 
			}
			
			@Override
			public void onLoginFailed(String authInfo, Object tag) {
				L.d("===============onLoginFailed:" + authInfo);
			}
			
			@Override
			public void onLogout(Object obj) {
				L.d("");
				L.d("===============onLogout:" + obj);
				// A logout makes the native layer ask for a new login.
				CPPManager.getInstance().noticeGameReLogin();				
			}
		});
		SFOnlineHelper.login(mActivity, "Login");
	}
}
