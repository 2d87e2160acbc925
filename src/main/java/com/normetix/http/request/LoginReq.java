/*
 * Describes a POST login request carrying an account and a password, plus the URL, request type
 * and callback that the sending code reads back through the Request getters. getRequestJsonBody
 * puts the account under mobile_email and the password under password, then returns whatever
 * HttpUtil.getQueryString makes of that map. The values are fixed at construction, so retrying
 * with other credentials needs a new instance.
 */
package com.normetix.http.request;

import com.normetix.http.common.HttpCallBack;
import com.normetix.http.common.Request;
import com.normetix.http.common.RequestMsg;
import com.normetix.register.util.HttpUtil;
import com.normetix.register.util.LogTrace;

import java.util.HashMap;
import java.util.Map;

public class LoginReq implements Request {

    private RequestMsg.ReqType reqType;
    private String reqUrl;
    private HttpCallBack callback;
    private String account;
    private String pwd;
    private static final String TAG = "LoginReq";

    public LoginReq(String account, String pwd, String url, RequestMsg.ReqType type, HttpCallBack callback) {
        this.reqType = type;
        this.reqUrl = url;
        this.callback = callback;
        this.account=account;
        this.pwd=pwd;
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
        // The account uses the same mobile_email key as the captcha requests, while RegisterReq
        // sends its account under mobile.
        map.put("mobile_email", account);
        map.put("password", pwd);
        String jsonString = HttpUtil.getQueryString(map);
        // the body carries the password, so it is not logged
        LogTrace.d(TAG, "getRequestJsonBody", "request body built");
        return jsonString;
    }
}
