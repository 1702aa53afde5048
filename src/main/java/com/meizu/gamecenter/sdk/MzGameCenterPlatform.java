/*
 * Static facade whose four methods each forward their arguments unchanged to the GameCenterManager
 * instance returned by getInstance.
 */
package com.meizu.gamecenter.sdk;

import android.app.Activity;
import android.content.Context;

import com.meizu.gamecenter.controller.GameCenterManager;

public class MzGameCenterPlatform
{
	
	/**
	 * 初始化
	 * */
	public static final void init(Context context, String appId, String appKey)
	{
		GameCenterManager.getInstance().init(context, appId, appKey);
	}

	/**
	 * 登录接口
	 * */
	public static final void login(Activity activity, MzLoginListener listener)
	{
		GameCenterManager.getInstance().login(activity, listener);
	}
	
	/**
	 * 支付接口
	 */
	public static final void payOnline(Activity activity, MzBuyInfo buyInfo, MzPayListener payListener)
	{
		GameCenterManager.getInstance().payOnline(activity, buyInfo, payListener);
	}

	/**
	 * 退出接口
	 * */
	public static final void logout(Context context)
	{
		// Logout maps to reportGameExit with only a context; no listener reports its outcome.
		GameCenterManager.getInstance().reportGameExit(context);
	}

	
}
