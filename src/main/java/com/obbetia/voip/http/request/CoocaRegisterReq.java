/*
 * Sends a registration as a POST request. The constructor stores the account, password and captcha
 * together with the REGISTER address from CoocaHttp. getRequestJsonBody encodes them with
 * HttpUtil.getQueryString when the sender asks for the body. The reply goes to the callback
 * returned by getCallbackHandler, tagged with REQ_REGISTER.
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
 * 注册的请求消息包装类
 *
 */
public class CoocaRegisterReq implements Request {

	private static final String TAG = CoocaRegisterReq.class.getSimpleName();
	
	private HttpCallBack		callback;
	private ReqType				reqType = ReqType.REQ_REGISTER;
	private String 				reqUrl;
	private String 				account; //手机号或邮箱
	private String 				pwd;
	private String 				captcha;
	

	public CoocaRegisterReq(String account, String pwd, String captcha,HttpCallBack callback) {
		CoocaHttp coocaHttp = new CoocaHttp();
		reqUrl = coocaHttp.getCaptchaUrl(CoocaHttp.REGISTER);
		this.callback = callback;
		this.account    = account;
		this.pwd	    = pwd;
		this.captcha	= captcha;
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
		map.put("captcha", captcha);
		// The account goes out under the key mobile, not mobile_email as in the token and captcha
		// requests, so an email given as the account is sent under this same key.
		map.put("mobile", account);
		map.put("password", pwd);
		
		String jsonString = HttpUtil.getQueryString(map);
		return jsonString;
	}
}
