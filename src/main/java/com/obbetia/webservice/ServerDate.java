/*
 * Client for the date web service namespace; get_date asks the server for its current time and
 * returns it as a Date through the result's toDate conversion.
 */
package com.obbetia.webservice;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class ServerDate extends RemoteClient{

	public ServerDate() {
		super("http://obbetia.com/date", null);
	}

	public ServerDate(IAsyncCallbackListener asynCbListener) {
		super("http://obbetia.com/date", asynCbListener);
	}
	
	public ServerDate(String _entryPoint) {
		super(_entryPoint, "http://obbetia.com/date", false);
	}

	public Date get_date()
	{
		return callFunc("get_date").toDate();
	}
	
	public static void main(String[] args)
	{
		ServerDate s = new ServerDate(EntryPoint.getEntryPoint("ep.service.example"));
		// The formatter is fixed to Asia/Shanghai, so the first line prints that local time, while
		// the second uses Date.toString in the default zone.
		SimpleDateFormat   f   =   new   SimpleDateFormat("yyyy.MM.dd H:m:s"); 
		f.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
		System.out.println(f.format(s.get_date()));
		System.out.println(s.get_date());
	}
}
