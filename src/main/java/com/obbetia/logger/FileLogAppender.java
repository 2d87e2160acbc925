/*
 * Base for appenders that write to a new file inside a given directory. The directory is created
 * if it is absent, then a file named from the current time to the millisecond plus the suffix is
 * opened for writing. If the directory can't be made, the constructor returns early and writer
 * stays null.
 */
package com.obbetia.logger;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public abstract class FileLogAppender implements LogAppender {
	protected File file = null;
	protected BufferedWriter writer = null;

	public FileLogAppender(String path, String suffix) throws IOException {
		file = new File(path);
		boolean success = true;
		if (!file.exists())
			success = file.mkdirs();
		if (!success) {
			return;
		}
		SimpleDateFormat formater = new SimpleDateFormat("yyyy-MM-dd_HH_mm_ss_SSS");
		String timeStamp = formater.format(new Date());
		String fileName = file.getAbsolutePath() + "/" + timeStamp + "." + suffix;
		File log = null;
		try {
			log = new File(fileName);
			writer = new BufferedWriter(new FileWriter(log));
		} catch(IOException ioe) {
			// If opening the file fails, it retries once with "01" appended to the timestamp; a
			// second failure propagates as IOException.
			fileName = file.getAbsolutePath() + "/" + timeStamp + "01" + "." + suffix;
			log = new File(fileName);
			writer = new BufferedWriter(new FileWriter(log));
		}
	}
}
