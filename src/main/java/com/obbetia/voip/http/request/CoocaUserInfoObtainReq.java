/*
 * Fetches account information with a GET whose address and request type are both chosen by the
 * caller, so one class can serve more than one lookup. The access token is added onto the given
 * URL, and the body is whatever HttpUtil.getQueryString returns for a null map.
 */
package com.obbetia.voip.http.request;

import com.obbetia.voip.http.common.HttpCallBack;
import com.obbetia.voip.http.common.Request;
import com.obbetia.voip.http.common.RequestMsg.HttpReqType;
import com.obbetia.voip.http.common.RequestMsg.ReqType;
import com.normetix.register.util.HttpUtil;

/**
 * 获取Cooca账号信息请求
 *
 */
public class CoocaUserInfoObtainReq implements Request{
 
	private static final String TAG = CoocaUserInfoObtainReq.class.getSimpleName();
	
	private HttpCallBack		callback;
	private ReqType				reqType;
	private String 				reqUrl;


	public CoocaUserInfoObtainReq(String access_token,String reqUrl,ReqType reqType,HttpCallBack callback) {
		this.reqType = reqType;
		// This is plain concatenation with no separator added, so the passed URL must already end
		// exactly where the token text is to start.
		this.reqUrl = reqUrl + access_token;
		this.callback = callback;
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
		return HttpReqType.GET;
	}
	
	@Override
	public String getRequestReqUrl() {
		return reqUrl;
	}

	@Override
	public String getRequestJsonBody() {
		String jsonString = HttpUtil.getQueryString(null);
		return jsonString;
	}
}
