/*
 * Client for a remote service that maps a partner's media sources to local ones. listMap sends
 * partner, local source type, local id and partner id to the remote "listMap" function and parses
 * the reply text into SrcMap records with SkyJSONUtil. reportMap sends partner, type, partner id
 * and partner title to "reportMap" and returns the reply converted by toInt. The enum overloads
 * turn constants into their names and delegate to the String versions, so SKYSRCTYPE.video is sent
 * as "video".
 */
package com.obbetia.api.partner;

import com.obbetia.utils.SkyJSONUtil;
import com.obbetia.webservice.RemoteClient;

import java.util.List;

public class SourcesMap extends RemoteClient {

	public SourcesMap() {
		super("http://obbetia.com/partner/sourcemap", null);
	}

	public SourcesMap(String endpoint) {
		super(endpoint, "http://obbetia.com/partner/sourcemap", false);
	}

	public SourcesMap(IAsyncCallbackListener listener)
			throws ClassNotFoundException {
		super("http://obbetia.com/partner/sourcemap", listener);
	}

	/**
	 * Arguments are passed through unchanged and in this order; main passes null for sky_id and
	 * searches by partnet_srcid alone.
	 */
	public List<SrcMap> listMap(String partner, String sky_srctype,String sky_id,String partnet_srcid) {
		String rc = callFunc("listMap", partner,sky_srctype,sky_id,partnet_srcid).toString();
		return SkyJSONUtil.getInstance().parseArray(rc, SrcMap.class);
	}

	/**
	 * Both enum arguments must be non-null, since toString is called on each before delegating.
	 */
	public List<SrcMap> listMap(SrcMap.PARTNER partner, SrcMap.SKYSRCTYPE sky_srctype,String sky_id,String partnet_srcid) {
		return listMap(partner.toString(), sky_srctype.toString(), sky_id,partnet_srcid);
	}
	
	public int reportMap(String partner, String sky_srctype,String partner_srcid,String partner_srctitle) {
		// The result is whatever toInt yields from the call result; no JSON parsing is done here.
		return callFunc("reportMap", partner,sky_srctype,partner_srcid,partner_srctitle).toInt();
	}

	
	public int reportMap(SrcMap.PARTNER partner, SrcMap.SKYSRCTYPE sky_srctype,String partner_srcid,String partner_srctitle) {
		return reportMap(partner.toString(), sky_srctype.toString(), partner_srcid,partner_srctitle);
	}

	/**
	 * Demo: looks up video mappings for partner id "123" with no local id and prints the local id
	 * and title of the first match.
	 */
	public static void main(String[] args) {
		String entryPoint = "http://tvos.service.example/webservices/webservice_ep.php";
		SourcesMap map = new SourcesMap(entryPoint);
		List<SrcMap> musics = map.listMap(SrcMap.PARTNER.voole, SrcMap.SKYSRCTYPE.video,
				null , "123");
		if (musics != null && musics.size() > 0) {
			SrcMap m = musics.get(0);
			System.out.println(m.sky_id + m.sky_title);
		}
	}

}
