/*
 * Callbacks for Ethernet link, device, cable and IP-setting events, which an ISkyEthernetManager
 * delivers to the listener registered through setListener.
 */
package com.obbetia.net.setting;

public interface SkyNetSetEthListener
{
	/**
	 *硬件链接已经建立
	 */
	void onHwPhyConnected();
	/**
	 *以太网设备上线
	 */
	void onEthDeviceOn();
	/**
	 *以太网设备离线
	 */
	void onEthDeviceOff();
	/**
	 *网线未连接
	 */
	void onNotCabledConnected();
	/**
	 *以太网IP设置成功
	 */
	void onSetEthIpSuccess();
	/**
	 *以太网IP设置失败
	 */
	void onSetEthIpFailed();
	/**
	 *网线连接成功
	 */
	void onSetEthIpConnected();
}
