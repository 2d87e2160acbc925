/*
 * Captures one log row at the moment it is built: the constructor fills the requested fields, and
 * toString joins them into one line.
 */
package com.obbetia.logger;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * One log row. The rti bits choose the fields filled in: 1 timestamp, 2 class, 4 method,
 * 8 line number; the others stay empty.
 */
public class LogInfo {
	public int rti;
	public String time = "";
	public String className = "";
	public String methodName = "";
	public String lineNumber = "";
	public String message = "";

	public LogInfo() {
	}

	/** The caller is the first frame outside the logger package. */
	public LogInfo(int rti, String msg) {
		this.rti = rti;
		if ((rti & 1) > 0)
			time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
		// 14 is 2|4|8, so the stack is walked only when the class, method or line is wanted.
		if ((rti & 14) > 0) {
			StackTraceElement[] stes = new Throwable().getStackTrace();
			// The walk skips frames inside the logger package, so the row names the code that
			// called Logger rather than Logger itself.
			for (StackTraceElement ste : stes)
				if (!ste.getClassName().startsWith("com.obbetia.logger")) {
					if ((rti & 2) > 0)
						className = ste.getClassName();
					if ((rti & 4) > 0)
						methodName = ste.getMethodName();
					if ((rti & 8) > 0)
						lineNumber = "" + ste.getLineNumber();
					break;
				}
		}
		message = msg;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		if (time.length() > 0)
			sb.append(time).append(' ');
		// Only the simple class name is printed; for example, com.a.B gives B.
		if (className.length() > 0)
			sb.append(className.substring(className.lastIndexOf('.') + 1));
		if (methodName.length() > 0)
			sb.append('.').append(methodName);
		if (lineNumber.length() > 0)
			sb.append(':').append(lineNumber);
		if (sb.length() > 0)
			sb.append(' ');
		return sb.append(message).toString();
	}
}
