/*
 * Client for a remote social-action service. Its two calls pass their own name and arguments to
 * the inherited callFunc and return the reply as text. The constructors follow the other service
 * clients: a fixed address with an optional listener, or an entrypoint given by the caller plus
 * that address.
 */
package com.obbetia.webservice.sns;

import com.obbetia.webservice.EntryPoint;
import com.obbetia.webservice.RemoteClient;

import java.util.HashMap;
import java.util.Map;

public class SnsAction extends RemoteClient{
	public SnsAction() {
		super("http://tvcloud.example/sns/sns_action", null);
	}
	
	public SnsAction(IAsyncCallbackListener listener) {
		super("http://tvcloud.example/sns/sns_action", listener);
	}
	
	public SnsAction(String entrypoint){
		super(entrypoint, "http://tvcloud.example/sns/sns_action", false);
	}

	public String get_coo_user_info(int u_id, int coo_id) {
		return this.callFunc("get_coo_user_info", u_id, coo_id).toString();

	}
	
	public String publish(int u_id, String content, String type, String attachment, int ownType, String ownerId, int friendrange) {
		return this.callFunc("publish", u_id, content, type, attachment, ownType, ownerId, friendrange).toString();
	}

	public static void main(String[] args) {
		String[] ips = {"203.0.113.1", "203.0.113.2", "203.0.113.3", "203.0.113.4",
				"203.0.113.5", "203.0.113.6", "203.0.113.7", "203.0.113.8"};
		
		Map<String, Integer> map = new HashMap<String, Integer>();
		map.put("skycloud", 0);
		map.put("sina", 1);
		map.put("qq", 1);
		// The loop bound is one, so only the first address is tried. The string from
		// EntryPoint.getEntryPoint for that address becomes the client's entrypoint.
		for(int i=0;i<1;i++) {
			String ep = EntryPoint.getEntryPoint(ips[i]);
			SnsAction sa = new SnsAction(ep);
			System.out.println(ips[i]);
			System.out.println("get_coo_user_info:" + sa.get_coo_user_info(0, 1));
			System.out.println();
		}
		
	}
}
