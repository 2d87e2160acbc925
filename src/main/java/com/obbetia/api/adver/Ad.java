/*
 * Client for an ad service built on RemoteClient. The constructors choose the endpoint and an
 * optional async listener. getAds calls the remote getAds function with a scene and parses the
 * JSON reply into AdverInfo objects.
 */
package com.obbetia.api.adver;

import com.obbetia.utils.SkyJSONUtil;
import com.obbetia.webservice.RemoteClient;

import java.util.List;

/**
 * 广告接口
 */
public class Ad extends RemoteClient
{

	public Ad()
	{
		super("http://vendor.example/ad/api", null);
	}

	public Ad(IAsyncCallbackListener listener) throws ClassNotFoundException
	{
		super("http://vendor.example/ad/api", listener);
	}

	public Ad(String entryPoint)
	{
		super(entryPoint, "http://vendor.example/ad/api", false);
	}

	public List<AdverInfo> getAds(String scene)
	{
		String strJson = callFunc("getAds", scene).toString();
		// The reply must be a JSON array, which is parsed into one AdverInfo per element.
		List<AdverInfo> list = SkyJSONUtil.getInstance().parseArray(strJson, AdverInfo.class);
		return list;
	}
	
	// 进行测试
	public static void main(String[] args)
	{
		// Manual test against a fixed endpoint: fetches the ads for one scene and prints each id
		// and url.
		String entryPoint = "http://203.0.113.10/webservices/webservice_ep.php";
		List<AdverInfo> list = new Ad(entryPoint).getAds("skygifts_index1.0");
		for (AdverInfo info : list)
		{
			System.out.println(info.id + " " + info.url);
		}
	}
}
