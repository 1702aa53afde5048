/*
 * Value object carrying the name, uid and session given to its constructor; it has no setters, so
 * the values stay as given.
 */
package com.meizu.gamecenter.sdk;

public class MzAccountInfo
{
	private String mName;
	
	private String mUid;
	
	private String mSession;
	
	public MzAccountInfo (String name, String uid, String session)
	{
		mName = name;
		mUid = uid;
		mSession = session;
	}
	
	public String getName()
	{
		return mName;
	}
	
	public String getUid()
	{
		return mUid;
	}
	
	public String getSession()
	{
		return mSession;
	}
	
}
