/*
 * Holds the appender, the level mask and the field mask. Each log method tests its level bit,
 * builds a LogInfo only when that level passes, and forwards it. For example, logType 3 keeps
 * errors and warnings and drops info and debug.
 */
package com.obbetia.logger;

/**
 * Filters by level and hands rows to one appender. logType bits: 1 error, 2 warning, 4 info,
 * 8 debug; loginfos are the LogInfo rti bits. -1 sets all of them.
 */
public class LogManager {
	protected LogAppender logAppender;
	protected int logType;
	protected int rti;

	public LogManager(LogAppender logAppender, int logType, int loginfos) {
		this.logAppender = logAppender;
		this.logType = logType;
		this.rti = loginfos;
	}

	public void logDebug(String msg) {
		if ((logType & 8) > 0)
			logAppender.logDebug(new LogInfo(rti, msg));
	}

	public void logError(String msg) {
		if ((logType & 1) > 0)
			logAppender.logError(new LogInfo(rti, msg));
	}

	public void logInfo(String msg) {
		if ((logType & 4) > 0)
			logAppender.logInfo(new LogInfo(rti, msg));
	}

	public void logWarning(String msg) {
		if ((logType & 2) > 0)
			logAppender.logWarning(new LogInfo(rti, msg));
	}
}
