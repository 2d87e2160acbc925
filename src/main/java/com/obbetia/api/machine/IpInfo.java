/*
 * Calls the remote getIpInfo function with no arguments and maps its JSON reply onto IpInfomation,
 * whose Location holds the country, area, region, city and ISP.
 */
package com.obbetia.api.machine;

import com.obbetia.utils.SkyJSONUtil;
import com.obbetia.webservice.RemoteClient;

public class IpInfo extends RemoteClient {

	public IpInfo() {
		super("http://obbetia.com/machine/ipinfo", null);
	}

	@SuppressWarnings("deprecation")
	public IpInfo(IAsyncCallbackListener callbacks) {
		super("http://obbetia.com/machine/ipinfo", callbacks);
	}

	public IpInfo(String entryPoint) {
		super(entryPoint, "http://obbetia.com/machine/ipinfo", false);
	}
	
	/*
	 * @func : 获取ip相关信息
	 * 
	 * @return ip的相关信息
	 */
	public IpInfomation getIpInfo() {
		IpInfomation IpInfo = null;
		String strResult = callFunc("getIpInfo").toString();
		// Whatever SkyJSONUtil returns, null included, goes back to the caller unchanged.
		IpInfo = SkyJSONUtil.getInstance().parseObject(strResult, IpInfomation.class);
		if (IpInfo == null) {
			IpInfo = null;
		}
		return IpInfo;
	}
	
	public static void main(String[] args) {
		// Each printed field calls getIpInfo again, so this demo makes six separate remote
		// requests.
		IpInfo ipinfo = new IpInfo();
		System.out.println(ipinfo.getIpInfo().code);
		System.out.println(ipinfo.getIpInfo().data.country);
		System.out.println(ipinfo.getIpInfo().data.area);		
		System.out.println(ipinfo.getIpInfo().data.region);
		System.out.println(ipinfo.getIpInfo().data.city);
		System.out.println(ipinfo.getIpInfo().data.isp);
	}
}
