/*
 * Implemented by AndroidLogAppender and TextLogAppender. LogManager calls the method for the row's
 * level once its level filter passes.
 */
package com.obbetia.logger;

/**
 * Where a LogManager writes its rows: one method per level.
 */
public interface LogAppender {
	void logDebug(LogInfo msg);

	void logInfo(LogInfo msg);

	void logWarning(LogInfo msg);

	void logError(LogInfo msg);
}
