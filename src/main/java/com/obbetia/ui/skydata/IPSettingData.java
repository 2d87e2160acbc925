/*
 * Carries network settings (IP, gateway, mask, DNS and DHCP or static mode) together with a
 * command, its service and an error log. Values arrive either from a map of input fields through
 * initIPData or from a SkyData record through deCodeSkyData, and toSkyData writes them under the
 * keys ip, gateway, mask, dns, dhcp, cmd, cmdservice, cmdparams and errlog.
 */
package com.obbetia.ui.skydata;

import com.obbetia.defines.SkyModuleDefs;
import com.obbetia.framework.SkyData;

import java.util.HashMap;

/**
 * IP 设置序列化数据类
 * 
 *
 */
public class IPSettingData extends UIData {
	private String ip = "";
	private String gateway = "";
	private String mask = "";
	private String dns = "";
	private String dhcpStatic = "";
	/**
	 * Set only by the map constructor; it stays null when the object is built from a SkyData
	 * record.
	 */
	private HashMap<String, String> ipMap = null;
	private String errorLog = "";
	private String cmd = "";
	private String cmdparams = "";
	private SkyModuleDefs.SKY_SERVICE cmdService = SkyModuleDefs.SKY_SERVICE.SKY_MODULE_UIVIEW_SERVICE;

	public IPSettingData(SkyData recdata) {
		super(recdata);
	}

	public IPSettingData(HashMap<String, String> _ipMap) {
		super(UIDataTypeDef.TYPE_IPSETTING);
		ipMap = _ipMap;
		initIPData();
	}

	/**
	 * Each of the five input keys must be present in the map; an empty value leaves the matching
	 * field at its empty default, so an empty IPINUTDNS keeps dns as an empty string.
	 */
	public void initIPData() {
		if (!ipMap.get("IPINUTIP").equals("")) ip = ipMap.get("IPINUTIP");
		if (!ipMap.get("IPINUTGATEWAY").equals("")) gateway = ipMap.get("IPINUTGATEWAY");
		if (!ipMap.get("IPINUTMASK").equals("")) mask = ipMap.get("IPINUTMASK");
		if (!ipMap.get("IPINUTDNS").equals("")) dns = ipMap.get("IPINUTDNS");
		if (!ipMap.get("IPINPUTDHCP").equals("")) dhcpStatic = ipMap.get("IPINPUTDHCP");
	}

	public String getIP() {
		return ip;
	}

	public String getGateWay() {
		return gateway;
	}

	public String getMask() {
		return mask;
	}

	public String getDns() {
		return dns;
	}

	public String getDhcp() {
		return dhcpStatic;
	}

	@Override
	public SkyData toSkyData() {
		SkyData data = new SkyData();
		// A null type is left out of the record instead of being written.
		if(getType() != null){
			data.add("type", getType());
		}
		data.add("ip",ip);
		data.add("gateway",gateway);
		data.add("mask",mask);
		data.add("dns",dns);
		data.add("dhcp",dhcpStatic);
		data.add("cmd", getCmd());
		data.add("cmdservice", getService().toString());
		data.add("cmdparams", getCmdparams());
		data.add("errlog", getErrorLog());
		return data;
	}

	@Override
	public void deCodeSkyData(SkyData data) {
		// A null value keeps the field's current value, which starts as an empty string.
		if(data.getString("ip") != null ){
			ip = data.getString("ip");
		}
		
		if(data.getString("gateway") != null ){
			gateway = data.getString("gateway");
		}
		
		if(data.getString("mask") != null ){
			mask = data.getString("mask");
		}
		
		if(data.getString("dns") != null ){
			dns = data.getString("dns");
		}
		
		if(data.getString("dhcp") != null ){
			dhcpStatic = data.getString("dhcp");
		}
		
		// cmdservice must name a SKY_SERVICE constant, or valueOf throws.
		setCmd(data.getString("cmd"),
				data.getString("cmdparams"),
				SkyModuleDefs.SKY_SERVICE.valueOf(data.getString("cmdservice")));
		setErrorLog(data.getString("errlog"));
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


	/**
	 * A null cmd keeps the current value, while the service and params are replaced even by null.
	 */
	public void setCmd(String cmd, String cmdparams, SkyModuleDefs.SKY_SERVICE cmdservicetype) {
		if (cmd != null) {
			this.cmd = cmd;
		}
		this.cmdService = cmdservicetype;
		this.cmdparams = cmdparams;
	}

	public String getErrorLog() {
		return errorLog;
	}

	public void setErrorLog(String errorLog) {
		this.errorLog = errorLog;
	}

}
