/*
 * Client for the test namespace whose calls run server-side PHP, MySQL and network checks and
 * return their text.
 */
package com.obbetia.webservice;

import java.util.Date;

/**
 * 测试提权api用
 * 
 * 
 */
public class test extends RemoteClient{

	public test() {
		super("http://obbetia.com/test", null);
	}

	public test(IAsyncCallbackListener asynCbListener) {
		super("http://obbetia.com/test", asynCbListener);
	}
	
	public test(String _entryPoint) {
		super(_entryPoint, "http://obbetia.com/test", false);
	} 

	public String php_exec_test() {
		return callFunc("php_exec_test").toString();
	}
	public String mysql_exec_test()
	{
		return callFunc("mysql_exec_test").toString();		
	}
	public String netware_test()
	{
		// The call is bracketed by local timestamps and the method returns "begin,result,end", so
		// the round trip can be read from the two outer dates.
		Date date_begin = new Date();
		String date_middle = callFunc("netware_test").toString();
		Date date_end = new Date();
		String result = (date_begin.toString() + "," + date_middle + "," + date_end.toString());
		return result;		
	}
	public static void main(String[] args){
		test t = new test(EntryPoint.getEntryPoint("tvos.service.example"));
		System.out.println(t.netware_test());
	}
}
