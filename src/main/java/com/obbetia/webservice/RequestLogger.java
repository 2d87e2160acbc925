/*
 * Writes request and error lines for the webservice clients through a RequesterManager, but only
 * when request logging is on. A static block reads the "LogRequest" config once at class load,
 * sets Settings.DEBUG_REQUEST, and builds the manager with a text appender under ./log, falling
 * back to a database appender; if both fail, logging is switched off. The info and error methods
 * are aliases of i and e.
 */
package com.obbetia.webservice;

import com.obbetia.config.SkyGeneralConfig;
import com.obbetia.logger.DBLogAppender;
import com.obbetia.logger.RequesterManager;
import com.obbetia.logger.TextLogAppender;

import org.ksoap2.SoapFault;

public class RequestLogger
{
	static RequesterManager reqmanager;

	static
	{
		String DEBUG_REQUEST = SkyGeneralConfig.getConfig("LogRequest");
		// Only the exact string "true" turns logging on; a missing key or "TRUE" leaves the flag
		// at its current value.
		if (DEBUG_REQUEST != null && DEBUG_REQUEST.equals("true"))
		{
			Settings.DEBUG_REQUEST = true;
		}
		if (Settings.DEBUG_REQUEST)
		{
			try
			{
				reqmanager = new RequesterManager(new TextLogAppender("./log"), -1, -1);
			} catch (Exception e)
			{
				try
				{
					reqmanager = new RequesterManager(new DBLogAppender("default"), -1, -1);
				} catch (Exception e1)
				{
					e1.printStackTrace();
					Settings.DEBUG_REQUEST = false;
				}
			}
			if (reqmanager != null)
				reqmanager.setFriendPackages(new String[] { "com.obbetia.webservice", "com.obbetia.api" });
		}
	}

	public static void i(String tag, String msg)
	{
		// reqmanager exists only if DEBUG_REQUEST was true when this class loaded. Setting the
		// flag afterwards logs nothing.
		if (Settings.DEBUG_REQUEST && reqmanager != null)
		{
			reqmanager.logInfo("[" + tag + "]:" + msg);
		}
	}

	public static void info(String tag, String msg)
	{
		i(tag, msg);
	}

	public static void e(String tag, Exception ex)
	{
		if (Settings.DEBUG_REQUEST && reqmanager != null)
		{
			String msg = "[" + tag + "]:";
			// SoapFault messages get a fixed tag, and other exceptions carry their class name,
			// e.g. "[user]:[java.io.IOException]timeout".
			if (ex instanceof SoapFault)
				msg += "[SoapFault]" + ((SoapFault) ex).getMessage();
			else
				msg += "[" + ex.getClass().getName() + "]" + ex.getMessage();
			reqmanager.logError(msg);
		}
	}

	public static void error(String tag, Exception ex)
	{
		e(tag, ex);
	}
}
