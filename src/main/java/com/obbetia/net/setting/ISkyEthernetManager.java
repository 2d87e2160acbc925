package com.obbetia.net.setting;

import android.content.Context;

/**
 *以太网设置接口
 *	setListener 必须设置，不设置就没有回调了
 */
public interface ISkyEthernetManager
{
	/**
	 *开启以太网设置功能
	 */
	void setEnabled(boolean enabled);
	/**
	 *查询以太网状态
	 */
	boolean isEnabled();
	/**
	 *查询网线接入状态
	 */
	boolean isCableConnected();
	/**
	 *查询是否是静态IP连接
	 */
	boolean isStaticConnectMode();
	/**
	 *设置 context
	 */
	void setContext(Context context);
	/**
	 *设置 以太网设置回调接口
	 */
	void setListener(SkyNetSetEthListener listener);
	/**
	 *DHCP方式连接
	 */
	void connectNetworkByDhcp();
	/**
	 *静态IP连接
	 *	参数1 IP地址
	 *	参数2 子网掩码
	 *	参数3 网关
	 *	参数4 DNS
	 */
	void connectNetworkByStatic(String ip, String netmask, String gw, String dns);
	/**
	 *设置静态IP，但不连接网络
	 *	参数1 IP地址
	 *	参数2 子网掩码
	 *	参数3 网关
	 *	参数4 DNS
	 */
	void setStaticIP(String ip, String netmask, String gw, String dns);
	/**
	 *获取IP信息
	 */
	SkyIpInfo getIpInfo();
	
	/**
	 * Every implementation must provide test(), but nothing here defines its effect, so callers
	 * cannot expect it to change Ethernet state or fire listener callbacks.
	 */
	void test();
	
}
