/*
 * Names the JSON keys for the data object, unread count, time stamps, server time and item id.
 */
package com.obtatec.gamesdk.utils;

public class JsonConstant {
	public static final String DATA = "data";
	public static final String UNREAD_COUNT = "unreadCount";
	public static final String SYSTEM_MSG_TIME_STAMP = "systemMsgTimeStamp";
	public static final String TIME_STAMP = "timeStamp";
	public static final String SERVER_TIME = "serverTime";
	public static final String ID = "id";
}
