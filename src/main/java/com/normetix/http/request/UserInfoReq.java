/*
 * Describes a GET request for user information that sends no body: getRequestJsonBody always
 * returns null, so anything the request needs has to be in the URL passed to the constructor. The
 * URL, request type and callback are stored once and returned unchanged by the getters.
 */
package com.normetix.http.request;

import com.normetix.http.common.HttpCallBack;
import com.normetix.http.common.Request;
import com.normetix.http.common.RequestMsg;

public class UserInfoReq implements Request {
    private RequestMsg.ReqType reqType;
    private String reqUrl;
    private HttpCallBack callback;

    private static final String TAG = "LoginUserInfo";

    public UserInfoReq(String url, RequestMsg.ReqType type, HttpCallBack callback){
        this.reqType=type;
        this.reqUrl=url;
        this.callback=callback;
    }

    @Override
    public RequestMsg.ReqType getRequestType() {
        return reqType;
    }

    @Override
    public RequestMsg.HttpReqType getHttpRequestType() {
        return RequestMsg.HttpReqType.GET;
    }

    @Override
    public String getRequestReqUrl() {
        return reqUrl;
    }

    @Override
    public String getRequestJsonBody() {
        return null;
    }

    @Override
    public HttpCallBack getCallbackHandler() {
        return callback;
    }
}
