/*
 * Asks the server to send a captcha to a phone number, as a POST request carrying that number
 * under mobile_email. The target URL is fixed at construction from the CAPTCHA_OBTAIN entry of
 * CoocaHttp. Its request type, REQ_CAPTCH_HAVESENDED, lets a sender tell this reply apart from
 * those of the captcha, register and password requests that share the same interface.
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
 * 获取验证码的网络请求消息包装类
 *
 */
public class CaptchaObtainReq implements Request {

	private static final String TAG = CaptchaObtainReq.class.getSimpleName();
	
	private HttpCallBack		callback;
	private ReqType				reqType	= ReqType.REQ_CAPTCH_HAVESENDED;
	private String 				reqUrl;
	private String 				phoneNumber;

	public CaptchaObtainReq(String phoneNumber,HttpCallBack callback) {
		CoocaHttp coocaHttp = new CoocaHttp();
		reqUrl = coocaHttp.getCaptchaUrl(CoocaHttp.CAPTCHA_OBTAIN);
		this.callback = callback;
		this.phoneNumber = phoneNumber;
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
		Map<String,String> map = new HashMap<String,String>();
		map.put("mobile_email", phoneNumber);
		String jsonString = HttpUtil.getQueryString(map);
		return jsonString;
	}
}
