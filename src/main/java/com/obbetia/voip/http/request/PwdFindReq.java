/*
 * Resets a forgotten password. The constructor stores the account, the new password and the
 * captcha sent to the user, with the FIND_PWD address from CoocaHttp. getRequestJsonBody encodes
 * them as a POST body tagged REQ_FINDPWD for the sender, which passes the reply to the stored
 * callback.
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
 * 密码找回的请求消息体
 *
 */
public class PwdFindReq implements Request {

	private static final String TAG = "FindPwdReq";
	
	private String 				reqUrl;
	private ReqType 			reqType = ReqType.REQ_FINDPWD;
	private HttpCallBack 		callback;
	private String				account; 	//账号
	private String 				pwd;	 	//新密码
	private String 				captcha; 	//验证码


	public PwdFindReq(String account, String pwd, String captcha, HttpCallBack callback) {
		CoocaHttp coocaHttp = new CoocaHttp();
		reqUrl = coocaHttp.getCaptchaUrl(CoocaHttp.FIND_PWD);
		this.callback = callback;
		this.account = account;
		this.pwd = pwd;
		this.captcha = captcha;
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
		// The keys are the same three as in the registration request: captcha, mobile and
		// password. The bodies of the two requests therefore look alike, and only the URL and the
		// request type set them apart.
		map.put("captcha", captcha);
		map.put("mobile", account);
		map.put("password", pwd);
		
		String jsonString = HttpUtil.getQueryString(map);
		return jsonString;
	}
}
