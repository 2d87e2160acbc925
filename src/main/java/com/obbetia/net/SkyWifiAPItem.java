/*
 * Plain holder with public fields; level stays zero until set.
 */
package com.obbetia.net;

/** One Wi-Fi access point as a scan lists it. */
public class SkyWifiAPItem {
	public String ssid;
	public String bssid;
	public String security;
	public int level;
}
