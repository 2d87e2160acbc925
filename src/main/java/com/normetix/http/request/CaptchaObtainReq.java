/*
 * Describes the POST request that asks for a captcha for one phone number, holding the URL,
 * request type and callback given to the constructor and returning them through the Request
 * getters. getRequestJsonBody builds a one-entry map keyed mobile_email and returns what
 * HttpUtil.getQueryString makes of it. The instance is fixed after construction, so each phone
 * number needs a new one.
 */
package com.normetix.http.request;

import com.normetix.http.common.HttpCallBack;
import com.normetix.http.common.Request;
import com.normetix.http.common.RequestMsg;
import com.normetix.register.util.HttpUtil;
import com.normetix.register.util.LogTrace;

import java.util.HashMap;
import java.util.Map;

public class CaptchaObtainReq implements Request {
    private RequestMsg.ReqType reqType;
    private String reqUrl;
    private HttpCallBack callback;
    private String phoneNumber;
    private static final String TAG = "IdentifyCodeReq";

    public CaptchaObtainReq(String _phone,String url, RequestMsg.ReqType type, HttpCallBack callback) {
        this.reqType = type;
        this.reqUrl = url;
        this.callback = callback;
        this.phoneNumber = _phone;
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
        // Only one key is sent here; CaptchaConfirmReq sends this same mobile_email key plus a
        // captcha key.
        map.put("mobile_email", phoneNumber);
        String jsonString = HttpUtil.getQueryString(map);
        LogTrace.d(TAG, "getRequestJsonBody", "jsonString:" + jsonString);
        return jsonString;
    }
}
