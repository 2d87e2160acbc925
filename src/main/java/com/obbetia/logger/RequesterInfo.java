/*
 * Builds a log record that describes the code which asked for the entry. It walks the current
 * stack for the first frame whose class name doesn't start with any of the given prefixes. It then
 * fills the time, class, method and line fields as selected by the bits of rti.
 */
package com.obbetia.logger;

import java.text.SimpleDateFormat;
import java.util.Date;

public class RequesterInfo extends LogInfo {
	/**
	 * Index of the first stack frame examined; frames below it are never considered as the caller.
	 */
	private static final int minInsideStackTrace = 2;
	
	public RequesterInfo(int rti, String msg, String[] fps) {
		this.rti = rti;
		// bit 1: timestamp, 2: class, 4: method, 8: line number
		if ((rti & 1) > 0) {
			SimpleDateFormat formater = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			time += formater.format(new Date());
		}
		Throwable tr = new Throwable();
		StackTraceElement[] stes = tr.getStackTrace();
		StackTraceElement callerSte = null;
		// The search stops before the last frame. If every frame it checks has a friend prefix,
		// the outermost frame is used.
		for (int i = minInsideStackTrace; i < stes.length - 1; i++)
			if (!isFriend(stes[i].getClassName(), fps)) {
				callerSte = stes[i];
				break;
			}
		if (callerSte == null) // everything inside
			callerSte = stes[stes.length - 1];
		if ((rti & 2) > 0) {
			className = callerSte.getClassName();
		}
		if ((rti & 4) > 0) {
			methodName = callerSte.getMethodName();
		}
		if ((rti & 8) > 0) {
			// The line number is stored as a string.
			lineNumber = "" + callerSte.getLineNumber();
		}
		message = msg;
	}

	private Boolean isFriend(String className, String[] fps) {
		for (String fp : fps)
			if (className.startsWith(fp)) {
				return true;
			}
		return false;
	}
}
