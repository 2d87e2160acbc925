/*
 * Connection states for Ethernet and Wi-Fi plus an unknown state; the numbers in the comments
 * equal each constant's ordinal, so any integer-to-constant conversion depends on this declaration
 * order.
 */
package com.obbetia.net;

/**
 * 网络状态
 * 
 */
public enum SkyNetStatus {
	// 以太网状态
	eEth_Phy_DisConnect, // 0: 以太网未连接
	eEth_Phy_Connect, // 1: 以太网物理状态已连接
	eEth_Connected, // 2: 以太网已连接
	eEth_Connecting, // 3: 以太网正在连接
	eEth_Disconnecting, // 4: 以太网正在断开
	eEth_Disconnected, // 5: 以太网未连接
	eEth_SetFailed, // 6: 网络设置失败
	// wifi状态
	eWifi_Phy_DisEnabled, // 7: wifi未打开
	eWifi_Phy_Enabled, // 8: wifi已打开
	eWifi_Connected, // 9: wifi已连接
	eWifi_Connecting, // 10: wifi正在连接
	eWifi_Disconnecting, // 11: wifi正在断开
	eWifi_Disconnected, // 12: wifi未连接
	// 未知状态
	eUnknown, // 13: 未知
}
