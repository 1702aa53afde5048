/*
 * Holds a game's app id and key, rejects either being null or empty at construction, and compares
 * instances by both values.
 */
package com.meizu.gamecenter.controller;

import android.text.TextUtils;

public final class GameCredentials
{
	private String appId, appKey;
	
	public GameCredentials(String id, String key)
	{
		appId = id;
		appKey = key;
		
		// The values are stored before the check, but a failed check throws, so no instance with
		// an empty field escapes.
		if (TextUtils.isEmpty(id) || TextUtils.isEmpty(key))
		{
			throw new IllegalArgumentException("game appid/appkey cant be empty!");
		}
	}
	
	public final String getAppId()
	{
		return appId;
	}
	
	public final String getAppKey()
	{
		return appKey;
	}

	@Override
	public final boolean equals(Object object)
	{
		boolean isEqual = false;
		
		if (object != null && object instanceof GameCredentials)
		{
			final GameCredentials other = (GameCredentials) object;
			
			isEqual = equalsNullable(appId, other.appId)
					&& equalsNullable(appKey, other.appKey);
		}
	
		return isEqual;
	}

	@Override
	public final int hashCode()
	{
		// Combines the hashes as idHash * 31 + keyHash over the same two fields equals compares;
		// the null branches cannot apply to a constructed instance.
		return (appId == null ? 0 : appId.hashCode()) * 31 + (appKey == null ? 0 : appKey.hashCode());
	}

	private static boolean equalsNullable(String a, String b) {
		
		return a == null ? b == null : a.equals(b);
	}
	
}
