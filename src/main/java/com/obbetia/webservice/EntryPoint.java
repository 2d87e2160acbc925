/*
 * Computes the service URLs once, at class initialisation, from the general config with fallbacks.
 */
package com.obbetia.webservice;

import com.obbetia.config.SkyGeneralConfig;

/**
 * Entry points of the web services: every service is reached through
 * http://&lt;host&gt;/webservices/webservice_ep.php. The current server is the CURRENT_SERVER entry of
 * general_config.xml (the key LogPackImpl and SkyUserUtil read too), else tvos.example, the host
 * CloudAccount names; ALTERNATIVE_SERVER names the server used when the server cloud gives none,
 * else the current one.
 */
public class EntryPoint
{
	public static String CURRENT_SERVER = config("CURRENT_SERVER", "tvos.example");
	/**
	 * This relies on CURRENT_SERVER being initialised first, so the declaration order matters;
	 * reassigning CURRENT_SERVER later leaves this value unchanged.
	 */
	public static String CURRENT_SERVICE_EP = getEntryPoint(CURRENT_SERVER);
	public static String ALTERNATIVE_SERVICE_EP = getEntryPoint(config("ALTERNATIVE_SERVER", CURRENT_SERVER));

	public static String getEntryPoint(String hostOrIp)
	{
		// The host goes between the scheme and a fixed path, so "host:port" also works.
		return "http://" + hostOrIp + "/webservices/webservice_ep.php";
	}

	private static String config(String key, String def)
	{
		String v = SkyGeneralConfig.getConfig(key);
		return v == null || v.equals("") ? def : v;
	}
}
