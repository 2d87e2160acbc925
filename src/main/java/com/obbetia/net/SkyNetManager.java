/*
 * Abstract contract for network configuration backends: static or automatic IP setup, current IP
 * info and status as strings, and a SkyNetSettingListener for status changes and access point
 * scans.
 */
package com.obbetia.net;

public abstract class SkyNetManager {
	public abstract boolean setStaticIP(String config);
	public abstract boolean autoGetIP();
	public abstract String getCurrentIpInfo();
	public abstract String getNetStatus();
	public abstract void setListener(SkyNetSettingListener listener);
}
