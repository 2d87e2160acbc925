/*
 * Stand-in for the TV's net service (module SKY_MODULE_NET_SERVICE, package
 * com.obbetia.tvos.netservice): it keeps whether the TV is connected and certified (the host
 * sets them) and answers the framework's net-state queries from them.
 */
package tvos;

import com.obbetia.defines.SkyModuleDefs.SKY_SERVICE;
import com.obbetia.framework.SkyData;

public class NetModule extends Module {
	public static final String PACKAGE = "com.obbetia.tvos.netservice";
	public volatile boolean connected = true, certified = true;

	public NetModule(SystemService bus) {
		super(bus, SKY_SERVICE.SKY_MODULE_NET_SERVICE);
	}

	@Override
	protected SkyData answer(String cmd, SkyData p) {
		switch (cmd) {
		case "NETSERVICE_CMD_GET_CONNECT_STATUS":
			return data("netstatus", connected);
		case "NETSERVICE_CMD_NET_CERTIFICATION":
			return data("iscertificatied", connected && certified);
		case "NETSERVICE_CMD_NET_APP_ISALIVE":
			return data("isalive", true);
		default:
			return null;
		}
	}
}
