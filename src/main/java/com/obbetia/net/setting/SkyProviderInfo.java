/*
 * Plain holder; every field stays null until it is set.
 */
package com.obbetia.net.setting;

/** Where the box is and who its network provider is. */
public class SkyProviderInfo {
	public String country;
	public String area;
	public String province;
	public String city;
	public String isp;
}
