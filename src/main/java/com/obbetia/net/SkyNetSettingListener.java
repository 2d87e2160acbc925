package com.obbetia.net;

import java.util.List;

/**
 * 网络设置监听接口
 * 
 * 
 */
public interface SkyNetSettingListener {
	/**
	 * 设置网络状态变化回调接口
	 * 
	 * @param status
	 *            变化之后的网络状态
	 */
	public void onNetStatusChanged(SkyNetStatus status);

	/**
	 * 搜素AP完成回调函数
	 * 
	 * @param apList
	 */
	public void onSearchAPFinished(List<String> apList);
}
