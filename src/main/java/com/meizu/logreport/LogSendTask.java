/*
 * A Runnable that carries one report's arguments onto a background thread and sends them through
 * LogManager.createLog with empty active content, only for action types 1 and 6; other types end
 * without sending.
 */
package com.meizu.logreport;

final class LogSendTask implements Runnable {
	
	private LogManager logManager;
	private final int actionType;
	private final String packageName;
	private final String signKey;
	private final String appId;
	
	LogSendTask(LogManager logmanager, int type, String gamePackageName, String signKey, String appId)
	{
		logManager = logmanager;
		actionType = type;
		packageName = gamePackageName;
		this.signKey = signKey;
		this.appId = appId;
	}

	@Override
	public final void run() {
		if(actionType == 1 || actionType == 6)
			logManager.createLog(packageName, signKey, appId, actionType, "");
	}

}
