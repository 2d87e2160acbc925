/*
 * Holds the contents of a Wi-Fi settings screen: a title, the network name, the password and two
 * on/off flags, plus a command triple for the action the screen triggers. toSkyData writes each
 * field into a SkyData record under a fixed key, and deCodeSkyData reads the same keys back, so
 * the two methods must change together. Until setCmd replaces them, the command fields are empty
 * strings and the UI view service.
 */
package com.obbetia.ui.skydata;

import com.obbetia.defines.SkyModuleDefs;
import com.obbetia.framework.SkyData;

public class WifiSettingData extends UIData {

	private String cmd = "";
	private String cmdparams = "";
	private SkyModuleDefs.SKY_SERVICE cmdService = SkyModuleDefs.SKY_SERVICE.SKY_MODULE_UIVIEW_SERVICE;

	String wifi_title;
	String wifi_name;
	String wifi_password;
	boolean wifi_isopen;
	boolean password_isopen;

	public WifiSettingData(SkyData recdata) {
		super(recdata);
	}

	/**
	 * 
	 * @param _title
	 *            标题栏显示
	 * @param name
	 *            wifi名字显示
	 * @param password
	 *            wifi密码显示
	 * @param wifi_enable
	 *            wifi是否开启
	 * @param password_enable
	 *            是否显示密码开启
	 * 
	 */
	public WifiSettingData(String _title, String name, String password,
			boolean wifi_enable, boolean password_enable) {
		super(UIDataTypeDef.TYPE_WIFISETTING_DATA);
		this.wifi_title = _title;
		this.wifi_name = name;
		this.wifi_password = password;
		this.wifi_isopen = wifi_enable;
		this.password_isopen = password_enable;
	}

	public String getTitle() {
		return wifi_title;
	}

	public String getWifiName() {
		return wifi_name;
	}

	public String getWifiPassword() {
		return wifi_password;
	}

	public boolean getWifiEnable() {
		return wifi_isopen;
	}

	public boolean getWifipasEnable() {
		return password_isopen;
	}

	/**
	 * The type entry is written only when present. The service is stored in its string form so
	 * that deCodeSkyData can turn it back with valueOf.
	 */
	@Override
	public SkyData toSkyData() {
		SkyData data = new SkyData();
		if (getType() != null) {
			data.add("type", getType());
		}
		data.add("cmd", getCmd());
		data.add("cmdservice", getService().toString());
		data.add("cmdparams", getCmdparams());
		data.add("title", wifi_title);
		data.add("name", wifi_name);
		data.add("password", wifi_password);
		data.add("wifienable", wifi_isopen);
		data.add("pwenable", password_isopen);
		return data;
	}

	@Override
	public void deCodeSkyData(SkyData data) {
		// valueOf throws if the stored cmdservice text is not the name of a SKY_SERVICE constant,
		// so a record must use the same names that toSkyData wrote.
		setCmd(data.getString("cmd"), data.getString("cmdparams"),
				SkyModuleDefs.SKY_SERVICE.valueOf(data.getString("cmdservice")));
		wifi_title = data.getString("title");
		wifi_name = data.getString("name");
		wifi_password = data.getString("password");
		wifi_isopen = data.getBoolean("wifienable");
		password_isopen = data.getBoolean("pwenable");

	}

	/**
	 * A null cmd or a null service leaves the current value in place, while cmdparams is always
	 * overwritten, even with null.
	 */
	public void setCmd(String cmd, String cmdparams, SkyModuleDefs.SKY_SERVICE service) {
		if (cmd != null)
			this.cmd = cmd;

		if (service != null)
			this.cmdService = service;

		this.cmdparams = cmdparams;
	}

	public String getCmd() {
		return cmd;
	}

	public SkyModuleDefs.SKY_SERVICE getService() {
		return cmdService;
	}

	public String getCmdparams() {
		return cmdparams;
	}

}
