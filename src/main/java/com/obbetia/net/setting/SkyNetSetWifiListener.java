package com.obbetia.net.setting;

import java.util.List;

/**
 * onSearchApFinished is the only callback with data; the others signal state changes without
 * arguments.
 */
public interface SkyNetSetWifiListener
{
	/**
	 *搜索无线Ap结束
	 *	参数 搜索结果列表
	 */
	void onSearchApFinished(List<String> apList);
	/**
	 *正在连接无线
	 */
	void onWifiConnecting();
	/**
	 *无线设备上线
	 */
	void onWifiDeviceOn();
	/**
	 *无线热点关闭
	 */
	void onWifiHotClosed();
	/**
	 *连接无线失败
	 */
	void onConnectWifiFailed();
	/**
	 *无线设备离线
	 */
	void onWifiDeviceOff();
	/**
	 *设置无线IP成功
	 */
	void onSetWifiIpSuccess();
}
