/*
 * Builds a POST request that sends an account, a phone number or an email, with its password to
 * the access-token address. The constructor fixes the target URL once. getRequestJsonBody rebuilds
 * the form body from the stored fields on every call. The sender gets the reply handler back
 * through getCallbackHandler and reads the type REQ_ACCESSTOKEN to tell this reply apart.
 */
package com.obbetia.voip.http.request;

import com.obbetia.voip.http.common.CoocaHttp;
import com.obbetia.voip.http.common.HttpCallBack;
import com.obbetia.voip.http.common.Request;
import com.obbetia.voip.http.common.RequestMsg.HttpReqType;
import com.obbetia.voip.http.common.RequestMsg.ReqType;
import com.normetix.register.util.HttpUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * @功能：获取token请求
 */
public class AccessTokenReq implements Request {
	private static final String TAG = AccessTokenReq.class.getSimpleName();
	
	private HttpCallBack		callback;
	private ReqType				reqType		= ReqType.REQ_ACCESSTOKEN;
	private String 				reqUrl;
	private String				account;	//手机号或者邮箱
	private String 				pwd;

	public AccessTokenReq(String account, String pwd,HttpCallBack callback) {
		CoocaHttp coocaHttp = new CoocaHttp();
		reqUrl = coocaHttp.getCaptchaUrl(CoocaHttp.ACCESS_TOKEN);
		this.callback = callback;
		this.account = account;
		this.pwd     = pwd;
	}

	@Override
	public HttpCallBack getCallbackHandler() {
		return this.callback;
	}

	@Override
	public ReqType getRequestType() {
		return reqType;
	}

	@Override
	public HttpReqType getHttpRequestType() {
		return HttpReqType.POST;
	}
	
	@Override
	public String getRequestReqUrl() {
		return reqUrl;
	}

	@Override
	public String getRequestJsonBody() {
		// A HashMap keeps no insertion order, so the two fields may come out in either order once
		// encoded.
		Map<String,String> map = new HashMap<String,String>();
		map.put("mobile_email", account);
		map.put("password", pwd);
		
		String jsonString = HttpUtil.getQueryString(map);
		return jsonString;
	}
}
