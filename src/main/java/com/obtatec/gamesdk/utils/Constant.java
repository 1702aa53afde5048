/*
 * Collects the string constants shared by the SDK: intent actions and extra keys, package names,
 * protocol and encoding names, and a few file and version names. It also holds three mutable
 * static fields for the current uuid, player id and account. StatisHelper reads the account on
 * each statistics event and the player id on pause and resume, so these fields must be set before
 * those calls for the values to be reported.
 */
package com.obtatec.gamesdk.utils;

public class Constant {

	public static final String EMPTY = "";
	public static final String GAME_HALL_NAME = "游戏大厅.apk";
	public static String sUuid = "";
	/**
	 * Sent as playerId with both isCurrentApp events in StatisHelper.
	 */
	public static String sPlayerId = "";
	/**
	 * Added to every statistics event under the account key; stays EMPTY until some code assigns
	 * it.
	 */
	public static String sAccount = EMPTY;

	public static final String DRAWABLE_PATH_HEADER = "game/drawable/";
	public static final String DEFAULT_VERSION_NAME = "3.0.4.a";
	
	public static final String TARGET_ACTION = "targetAction";
	
	public static final String HTTPS = "https";
	public static final String HTTP = "http";
	
	public static final String NULL = "null";

	public static final String ACTION_GO_TO_GAMEHALL = "gn.com.android.gamehall.action.SDK_ENTRY";
	public static final String ACTION_GO_TO_GAMEHALL_UPGRAGE = "gn.com.android.gamehall.action.UPGRAGE";
	public static final String ACTION_DOWNLOAD_GAME_HALL = "amigoplay.intent.action.DOWNLOAD_GAME_HALL";
	public static final String ACTION_WEBVIEW_ACTIVITY = "amigoplay.intent.action.WEBVIEW";
	public static final String ACTION_GET_DATA_FROM_AMIGO_PLAY = "amigoplay.intent.action.GET_DATA";
	
	public static final String AMIGO_PLAY_PACKAGE_NAME = "com.obtatec.gsp";
	public static final String GAME_HALL_PACKAGE_NAME = "gn.com.android.gamehall";

	public final static String INTENT_KEY_URL = "webview_url";//URL地址
	public final static String INTENT_KEY_UUID = "key_uuid";
	public final static String INTENT_KEY_ACCOUNT = "key_account";
	public final static String INTENT_KEY_GAME_PACKAGE = "key_game_package";
	public final static String INTENT_KEY_APP_ID = "app_id";
	public final static String INTENT_KEY_IS_SHOW_RECHARGE = "is_show_recharge";
	public static final String UTF_8 = "UTF-8";
	/** 显示文本内容所用的Mime类型 */
	public static final String TEXT_MIME_TYPE = "text/html";
	public static final String M = "M";
}
