/*
 * Failure texts for downloads; SkyDownloadTask.onFailed looks for TimeOutError inside incoming
 * error strings.
 */
package com.obbetia.net;

public class SkyDownloadErrorMessage {
	public static String NoMoreSpace = "没有存储空间啦";
	public static String TimeOutError = "JAVA.NET.SOCKEETTIMEOUTEXCEPTION";
	public static String ConnectError ="服务器无响应";
	public static String FileNameError = "下载文件名出错";
	public static String FileLengthError = "下载文件长度出错"; 
	public static String CancelError = "暂停下载";
}
