package com.obbetia.net.setting;

import android.content.Context;

import com.obbetia.net.SkyWifiAPItem;

/**
 *无线WIFI设置接口
 * setListener 必须设置，不设置就没有回调了
 */
public interface ISkyWifiManager
{
	/**
	 *设置 context
	 */
	void setContext(Context context);
	/**
	 *开启无线功能
	 */
	void setEnabled(boolean enabled);
	/**
	 *查询无线状态
	 */
	boolean isEnabled();
	/**
	 *查询是否是静态IP连接
	 */
	boolean isStaticConnectMode();
	/**
	 *设置 无线设置回调接口
	 */
	void setListener(SkyNetSetWifiListener listener);
	/**
	 *开始扫描
	 *
	 */
	void startScan();
	/**
	 *wps连接
	 */
	void startWps(String password);
	/**
	 *停止连接
	 */
	void clearConnect();
	/**
	 *静态IP连接
	 */
	boolean setStaticIp(String staticIP, String netmask, String gw,
			String special_gw, String dns, SkyWifiAPItem apItem,
			String password);
	/**
	 *连接无线网络
	 */
	void connect(SkyWifiAPItem newAp, String password);
	/**
	 *获取设备ip信息
	 */
	SkyIpInfo getIpInfo();
	/**
	 *获取当前连接网络的ssid
	 */
	String getConnectSSID();
	/**
	 *获取连接状态
	 */
	int getConnectionState();
	/**
	 *获取wifi模块状态
	 */
	int getWifiState();
}
