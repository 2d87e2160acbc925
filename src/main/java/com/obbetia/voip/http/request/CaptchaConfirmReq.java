/*
 * Packs a phone number and the captcha the user typed into a POST request that asks the server
 * whether the captcha is right. The URL comes from the CAPTCHA_CONFIRM entry of CoocaHttp when the
 * object is built. The body is rebuilt from the two stored strings on every getRequestJsonBody
 * call. The reply goes to the callback the sender gets from getCallbackHandler.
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
 * 验证码确认的网络请求消息包装类
 *
 */
public class CaptchaConfirmReq implements Request {
	private static final String TAG = "CaptchaConfirmReq";
	private HttpCallBack		callback;
	private ReqType				reqType = ReqType.REQ_CAPTCH_ISRIGHT;
	private String 				reqUrl;
	private String 				phoneNumber;
	private String 				captcha; //验证码

	public CaptchaConfirmReq(String phoneNumber, String captcha ,HttpCallBack callback) {
		CoocaHttp coocaHttp = new CoocaHttp();
		reqUrl = coocaHttp.getCaptchaUrl(CoocaHttp.CAPTCHA_CONFIRM);
		this.callback = callback;
		this.phoneNumber = phoneNumber;
		this.captcha	 = captcha;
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
		Map<String, String> map = new HashMap<String, String>();
		map.put("mobile_email", phoneNumber);
		// Both keys are always put, so a null captcha still reaches HttpUtil.getQueryString as a
		// mapped null value.
		map.put("captcha", captcha);
		
		String jsonString = HttpUtil.getQueryString(map);
		return jsonString;
	}
}
