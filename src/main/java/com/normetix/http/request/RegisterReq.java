/*
 * Describes a POST registration request with an account, a password and a captcha, alongside the
 * URL, request type and callback given to the constructor. getRequestJsonBody places the three
 * values in a map and returns the result of HttpUtil.getQueryString on it; the other getters just
 * hand back the stored values. A HashMap keeps no insertion order, so the order of the put calls
 * below carries no meaning.
 */
package com.normetix.http.request;

import com.normetix.http.common.HttpCallBack;
import com.normetix.http.common.Request;
import com.normetix.http.common.RequestMsg;
import com.normetix.register.util.HttpUtil;
import com.normetix.register.util.LogTrace;

import java.util.HashMap;
import java.util.Map;

public class RegisterReq implements Request {
    private RequestMsg.ReqType reqType;
    private String reqUrl;
    private HttpCallBack callback;
    private String account;
    private String pwd;
    private String captcha;
    private static final String TAG = "RegisterReq";

    public RegisterReq(String account,String pwd,String captcha,String url, RequestMsg.ReqType type, HttpCallBack callback) {
        this.reqType = type;
        this.reqUrl = url;
        this.callback = callback;
        this.account=account;
        this.pwd=pwd;
        this.captcha=captcha;
    }

    @Override
    public HttpCallBack getCallbackHandler() {
        return callback;
    }

    @Override
    public String getRequestReqUrl() {
        return reqUrl;
    }

    @Override
    public RequestMsg.ReqType getRequestType() {
        return reqType;
    }

    @Override
    public RequestMsg.HttpReqType getHttpRequestType() {
        return RequestMsg.HttpReqType.POST;
    }

    @Override
    public String getRequestJsonBody() {
        Map<String, String> map = new HashMap<>();
        map.put("captcha", captcha);
        // Unlike LoginReq and the captcha requests, the account here is keyed mobile, not
        // mobile_email.
        map.put("mobile", account);
        map.put("password", pwd);
        String jsonString = HttpUtil.getQueryString(map);
        // the body carries the password, so it is not logged
        LogTrace.d(TAG, "getRequestJsonBody", "request body built");
        return jsonString;
    }
}
