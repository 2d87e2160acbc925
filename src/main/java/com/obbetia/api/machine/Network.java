/*
 * Client for a machine network service. getNetwork reads the reply as a JSON array and keeps its
 * first NetInfo, and setNetwork sends a new state number without reading any reply. main logs in
 * with User on the same entry point before it reads the network.
 */
package com.obbetia.api.machine;

import com.obbetia.utils.SkyJSONUtil;
import com.obbetia.webservice.RemoteClient;
import com.obbetia.webservice.User;

import java.util.List;

public class Network extends RemoteClient {

	public Network() {
		super("http://obbetia.com/machine/network", null);
	}

	@SuppressWarnings("deprecation")
	public Network(IAsyncCallbackListener callbacks) {
		super("http://obbetia.com/machine/network", callbacks);
	}

	public Network(String entryPoint) {
		super(entryPoint, "http://obbetia.com/machine/network", false);
	}

	/*
	 * @func : 获取网络信息
	 * 
	 * @param : 无
	 * 
	 * @return 网络信息, 没有则返回null
	 */
	public NetInfo getNetwork() {
		NetInfo netInfo = null;
		String result = callFunc("getNetwork").toString();
		List<NetInfo> lstNetInfo = SkyJSONUtil.getInstance().parseArray(result, NetInfo.class);
		// A null or empty array gives null; if several records come back, only the first is
		// returned.
		if(null != lstNetInfo && lstNetInfo.size() > 0) {
			netInfo = lstNetInfo.get(0);
		}
		return netInfo;
	}

	
	public void setNetwork(int netstate) {
		// The call's result is discarded, so the caller gets no sign of whether the update worked.
		callFunc("setNetwork", netstate);
	}

	public static void main(String[] args) {
		String entryPoint = "http://203.0.113.20/webservices/webservice_ep.php";
		String uName = "demo_user";
		String uPasswd = "<PASSWORD>";
		
		User user = new User(entryPoint);
		System.out.println(user.login(uName, uPasswd));
		
		Network n = new Network(entryPoint);
		NetInfo netInfo = n.getNetwork();
		if(null != netInfo) {
			System.out.println(netInfo.mac + " " + netInfo.netstate + " " + netInfo.verify_url);
		}
	}
}
