/*
 * Shared static switches: the server-cloud lookup action, whether clients connect directly, and
 * whether requests are logged.
 */
package com.obbetia.webservice;

public class Settings
{
	public static String SOAP_ACTION_SERVER_CLOUD_GET_SERVER_NM = "http://obbetia.com/server_cloud";
	public static String SOAP_ACTION_SERVER_CLOUD_GET_SERVER_METHOD = "get_server";
	public static boolean SERVER_DIRECT = true;
	public static boolean DEBUG_REQUEST = false;
}
