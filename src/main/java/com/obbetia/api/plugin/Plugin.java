/*
 * Client for a remote plugin service that asks for the newest release of a resource type on a
 * given platform. It then maps the JSON reply into a PluginObj. The constructors pass a fixed
 * service address to RemoteClient, together with an optional async listener or a custom entry
 * point. main runs one sample lookup.
 */
package com.obbetia.api.plugin;

import com.alibaba.fastjson.TypeReference;
import com.obbetia.utils.SkyJSONUtil;
import com.obbetia.webservice.RemoteClient;

public class Plugin extends RemoteClient {

	public Plugin() {
		super("http://obbetia.com/plugin/api",null);
	}
	public Plugin(IAsyncCallbackListener listener) {
		super("http://obbetia.com/plugin/api",listener);
	}
	public Plugin(String entryPoint) {
		super(entryPoint,"http://obbetia.com/plugin/api",false);
	}

	public PluginObj getLatestVer(final String res_type, final String platform) {
		String jsonStr = this.callFunc("getLatestVer", res_type, platform).toString();
		// An empty reply string returns null, so the JSON parser is only run on non-empty text.
		if(!jsonStr.equals("") && jsonStr!=null){
			PluginObj object = SkyJSONUtil.getInstance().parseObject(jsonStr,
					new TypeReference<PluginObj>() {
					});
			return object;
		}else{
			return null;
		}
	}

	public static void main(String[] args) {
		String entryPoint = "http://api.example/webservices/webservice_ep.php";
		PluginObj obj = (new Plugin(entryPoint)).getLatestVer("plugin", "AAA");
		if(obj != null){
			System.out.println(obj.version);
			System.out.println(obj.download_url);
			System.out.println(obj.create_time);
			System.out.println("========================================");
		}
	}
}
