/*
 * Callback for attribute/value notifications, implemented by SRTDEInfoService.
 */
package com.obbetia.deservice;

public interface SRTDENotifyListener {
	public void onNotifyInfo(String attribute, String value);
}
