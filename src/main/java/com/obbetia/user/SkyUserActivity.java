/*
 * Four string fields describing the module, status, URL and extra info of a started activity,
 * converted to and from a SkyData string. The constructor and toString use identical key names, so
 * toString output passed to SkyUserActivity(String) restores the same values.
 */
package com.obbetia.user;

import com.obbetia.framework.SkyData;

/**
 * 提供用户上传的数据存取
 */
public class SkyUserActivity {

	/**
	 * 当前Activity启动模块，例如电视机，录像机，空调
	 */
	public String currentModule = "";

	/**
	 * 当前Activity启动的状态, 例如空调当前打开，关闭状态
	 */
	public String currentStatus = "";

	/**
	 * 当前Activity启动的url地址
	 */
	public String currentURL = "";

	/**
	 * 当前的额外信息, 具体根据业务类而配置输写
	 */
	public String currentInfo = "";

	public SkyUserActivity() {
	}

	/**
	 * Every field is overwritten by getString, so the "" defaults hold only for objects made with
	 * the no-arg constructor.
	 */
	public SkyUserActivity(String jsonString) {
		SkyData decomposer = new SkyData(jsonString);

		// composer to analysis the JSON String
		currentModule = decomposer.getString("currentModule");
		currentStatus = decomposer.getString("currentStatus");
		currentURL = decomposer.getString("currentURL");
		currentInfo = decomposer.getString("currentInfo");
	}

	public String toString() {
		SkyData composer = new SkyData();

		// use composer to composer this JSON String
		composer.add("currentModule", currentModule);
		composer.add("currentStatus", currentStatus);
		composer.add("currentURL", currentURL);
		composer.add("currentInfo", currentInfo);

		return composer.toString();
	}
}
