/*
 * Relies on FileLogAppender for the file and the writer field, and prefixes each row with a
 * one-letter level. log is synchronized so rows from different threads do not interleave. It
 * flushes after every row and silently drops rows when the writer is missing or a write fails.
 */
package com.obbetia.logger;

import java.io.IOException;

/**
 * Writes one line per row, "LEVEL row", to a new .txt file in the given directory.
 */
public class TextLogAppender extends FileLogAppender {
	public TextLogAppender(String path) throws IOException {
		super(path, "txt");
	}

	@Override
	public void logDebug(LogInfo msg) {
		log("D", msg);
	}

	@Override
	public void logInfo(LogInfo msg) {
		log("I", msg);
	}

	@Override
	public void logWarning(LogInfo msg) {
		log("W", msg);
	}

	@Override
	public void logError(LogInfo msg) {
		log("E", msg);
	}

	private synchronized void log(String type, LogInfo msg) {
		if (writer == null)
			return;
		try {
			writer.write(type + " " + msg);
			writer.newLine();
			writer.flush();
		} catch (IOException e) {
		}
	}
}
