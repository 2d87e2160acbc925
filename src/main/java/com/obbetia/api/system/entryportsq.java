/*
 * Client for the remote system entry service: its constructors bind the shared RemoteClient
 * plumbing to one service namespace, and getDownloadUrl asks the server for a download address and
 * returns the reply as text.
 */
package com.obbetia.api.system;

import com.obbetia.webservice.RemoteClient;

/**
 * 入口点服务
 * 
 */
public class entryportsq extends RemoteClient {
	public entryportsq() {
		super("http://obbetia.com/system/entrysq",null);
	}

	public entryportsq(IAsyncCallbackListener callback) {
		super("http://obbetia.com/system/entrysq",callback);
	}
	
	/**
	 * 通用构造函数
	 * @param entryPoint 入口点URL
	 */
	public entryportsq(String entryPoint){
		super(entryPoint,"http://obbetia.com/system/entrysq",false);
	}
	
	/**
	 * 获取下载地址
	 * @return 下载地址
	 */
	public String getDownloadUrl(){
		return callFunc("getDownloadUrl").toString();
	}
	
	/**
	 * 测试主函数
	 */
	public static void main(String[] args){
		// Sample run against a fixed entry point; it prints the address only when the call yields
		// a non-null string.
		String entryP="http://beta.service.example/webservices/webservice_ep.php";
		entryportsq ep = new entryportsq(entryP);
		String str=ep.getDownloadUrl();
		if(str!=null){
			System.out.println(str);
		}
	}
}
