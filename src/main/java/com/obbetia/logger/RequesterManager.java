/*
 * Log manager that filters messages by bits of logType (1 error, 2 warning, 4 info, 8 debug). Each
 * message that passes goes to the appender as a RequesterInfo, so the entry names the first caller
 * outside the friend prefixes.
 */
package com.obbetia.logger;

public class RequesterManager extends LogManager {
	private String[] fps;

	public RequesterManager(LogAppender logAppender, int logType, int loginfos) {
		super(logAppender, logType, loginfos);
	}

	/**
	 * Copies the prefixes into an array one slot longer and puts the logger's own package in the
	 * last slot, so logger classes are always skipped when the caller is sought.
	 */
	public void setFriendPackages(String[] fpsArray) {
		this.fps = new String[fpsArray.length + 1];
		for (int i = 0; i < fpsArray.length; i++)
			this.fps[i] = fpsArray[i];
		this.fps[fpsArray.length] = "com.obbetia.logger";
	}

	@Override
	public void logDebug(String msg) {
		if ((logType & 8) > 0) {
			logAppender.logDebug(new RequesterInfo(rti, msg, fps));
		}
	}

	@Override
	public void logError(String msg) {
		if ((logType & 1) > 0) {
			logAppender.logError(new RequesterInfo(rti, msg, fps));
		}
	}

	@Override
	public void logInfo(String msg) {
		if ((logType & 4) > 0) {
			logAppender.logInfo(new RequesterInfo(rti, msg, fps));
		}
	}

	@Override
	public void logWarning(String msg) {
		if ((logType & 2) > 0) {
			logAppender.logWarning(new RequesterInfo(rti, msg, fps));
		}
	}
}
