/*
 * Describes one POST request that sends a phone number and a captcha together. It also carries the
 * caller's URL, request type and callback unchanged, and the sending code reads them back through
 * the Request getters. Only getRequestJsonBody does any work: it builds a two-entry map and
 * returns what HttpUtil.getQueryString makes of it. The fields are set once in the constructor and
 * never changed, so each instance serves one request.
 */
package com.normetix.http.request;

import com.normetix.http.common.HttpCallBack;
import com.normetix.http.common.Request;
import com.normetix.http.common.RequestMsg;
import com.normetix.register.util.HttpUtil;
import com.normetix.register.util.LogTrace;

import java.util.HashMap;
import java.util.Map;

public class CaptchaConfirmReq implements Request{
    private RequestMsg.ReqType reqType;
    private String reqUrl;
    private HttpCallBack callback;
    private String phoneNumber;
    private String captcha;
    private static final String TAG = "CaptchaConfirmReq";

    public CaptchaConfirmReq(String _phone, String _captcha, String url, RequestMsg.ReqType type, HttpCallBack callback) {
        this.reqType = type;
        this.reqUrl = url;
        this.callback = callback;
        this.phoneNumber = _phone;
        this.captcha = _captcha;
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
        // The phone number goes under mobile_email, the same key CaptchaObtainReq and LoginReq
        // use, so all three send the number under one name.
        Map<String, String> map = new HashMap<>();
        map.put("mobile_email", phoneNumber);
        map.put("captcha",captcha);
        String jsonString = HttpUtil.getQueryString(map);
        LogTrace.d(TAG, "getRequestJsonBody", "jsonString:" + jsonString);
        return jsonString;
    }
}
