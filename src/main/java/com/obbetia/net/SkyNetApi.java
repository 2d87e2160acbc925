/*
 * Static queries to the network service module, each packed as a high-priority SkyCmd and run
 * synchronously through SkyCmdHandler. isNetworkConnected and isNetworkCertificatied first check
 * whether the net service package is running, and report true when it is not or when any exception
 * occurs. isNetServiceAlive sends its command with no such check and no catch. getNetProviderInfo
 * instead uses an IpInfo lookup to fill a SkyProviderInfo.
 */
package com.obbetia.net;

import com.obbetia.api.machine.IpInfo;
import com.obbetia.api.machine.Location;
import com.obbetia.app.SkyAppService;
import com.obbetia.defines.SkyModuleDefs;
import com.obbetia.defines.SkyNetServiceCmdDefs;
import com.obbetia.framework.SkyAck;
import com.obbetia.framework.SkyCmd;
import com.obbetia.framework.SkyCmdHandler;
import com.obbetia.framework.SkyData;
import com.obbetia.net.setting.SkyProviderInfo;
import com.obbetia.ui.SkyContext;

public class SkyNetApi {
	/**
	 * Package name passed to isAppRunning before commands are sent to the net service.
	 */
	private static String netservicepkg = "com.obbetia.tvos.netservice";
	/**
	 * 网络连接状态
	 * 
	 */
	public enum NetworkConnectStatus {
		WIFI_LAN_CONNECTED, ETH_LAN_CONNECTED, WIFI_ALL_CONNECTED, ETH_ALL_CONNECTED, WIFI_NONE_CONNECTED, ETH_NONE_CONNECTED, ALL_DISCONNECTED
	}

	/**
	 * Returns false only when the running service answers with a null result or a false
	 * "netstatus"; all other paths return true.
	 */
	public static boolean isNetworkConnected() {
		boolean isConnected = true;

		SkyData data = new SkyData();

		SkyCmd skyCmd = new SkyCmd(SkyCmd.Priority.HIGH,
				SkyNetServiceCmdDefs.SkyNetServiceCmdEnum.NETSERVICE_CMD_GET_CONNECT_STATUS.toString(), data);
		try {
			boolean isNetRunning = SkyAppService.getSkyAppService(SkyContext.context).isAppRunning(netservicepkg);
			if (isNetRunning) {
				SkyAck skyAck = SkyCmdHandler.getSkyCmdHandlers()
						.execCommand(SkyModuleDefs.SKY_SERVICE.SKY_MODULE_NET_SERVICE, skyCmd);

				SkyData result = skyAck.getResult();
				isConnected = (result == null) ? false : result.getBoolean("netstatus");
			} else {
				isConnected = true;
			}
		} catch (Exception e) {
			isConnected = true;
		}
		return isConnected;
	}

	/**
	 * 判断联网鉴权状态
	 * 
	 * @return
	 */
	public static boolean isNetworkCertificatied(SkyModuleDefs.SKY_SERVICE serviceEnum) {
		boolean isCertification = true;

		SkyData data = new SkyData();
		// A null serviceEnum sends the command without the "whocomecerti" entry.
		if (serviceEnum != null)
			data.add("whocomecerti", serviceEnum.toString());

		SkyCmd cmd = new SkyCmd(SkyCmd.Priority.HIGH,
				SkyNetServiceCmdDefs.SkyNetServiceCmdEnum.NETSERVICE_CMD_NET_CERTIFICATION.toString(), data);
		try {
			boolean isNetRunning = SkyAppService.getSkyAppService(SkyContext.context).isAppRunning(netservicepkg);
			if (isNetRunning) {
				SkyAck skyAck = SkyCmdHandler.getSkyCmdHandlers()
						.execCommand(SkyModuleDefs.SKY_SERVICE.SKY_MODULE_NET_SERVICE, cmd);

				SkyData result = skyAck.getResult();
				// A null result keeps the default of true.
				if (result != null) {
					isCertification = result.getBoolean("iscertificatied");
				}
			}
		} catch (Exception e) {
			isCertification = true;
		}
		return isCertification;
	}

	public static boolean isNetServiceAlive() {
		boolean isAlive = false;

		SkyData data = new SkyData();
		SkyCmd cmd = new SkyCmd(SkyCmd.Priority.HIGH,
				SkyNetServiceCmdDefs.SkyNetServiceCmdEnum.NETSERVICE_CMD_NET_APP_ISALIVE.toString(), data);

		// Without the running check or a try block, any exception from the command reaches the
		// caller; a null result counts as not alive.
		SkyAck skyAck = SkyCmdHandler.getSkyCmdHandlers().execCommand(SkyModuleDefs.SKY_SERVICE.SKY_MODULE_NET_SERVICE, cmd);
		SkyData result = skyAck.getResult();
		isAlive = (result == null) ? false : result.getBoolean("isalive");

		return isAlive;
	}

	/**
	 * 用户获取一些提供商信息
	 * 
	 * @return
	 */
	public static SkyProviderInfo getNetProviderInfo() {
		SkyProviderInfo skyProviderInfo = new SkyProviderInfo();

		IpInfo info = new IpInfo();
		// Code 0 is treated as success; any other code makes this method return null instead of an
		// empty object, so callers must check for null.
		int rlt = info.getIpInfo().code;
		if (rlt == 0) {
			Location location = info.getIpInfo().data;

			skyProviderInfo.country = location.country; // 国籍
			skyProviderInfo.area = location.area; // 地区
			skyProviderInfo.province = location.region; // 省
			skyProviderInfo.city = location.city; // 市
			skyProviderInfo.isp = location.isp; // 提供商

		} else {
			skyProviderInfo = null;
		}

		return skyProviderInfo;
	}
}
