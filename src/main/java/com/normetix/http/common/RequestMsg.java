/*
 * Copies a Request's type, method, URL, body and callback when it is built. Later setters change
 * this message, not the Request, and RequestManager reads only these copied values.
 */
package com.normetix.http.common;

public class RequestMsg {
	public static final String TAG = "RequestMsg";
    private Request request;
    private ReqType reqType;
    private HttpReqType httpReqType;
    private String reqUrl;
    private String reqJsonBody;
    private HttpCallBack handler;

	/**
	 * RequestManager replaces the request's own type with REQ_ERROR when the reply status is 400
	 * or more.
	 */
	public enum ReqType {
		REQ_LOGIN,
		REQ_REGISTER,
		REQ_CAPTCH_HAVESENDED,
		REQ_CAPTCH_ISRIGHT,
		REQ_USER_INFO,

		REQ_ERROR
	};

	/**
	 * Each constant's name is sent as the HTTP method string, so the names must match HTTP's
	 * upper-case methods.
	 */
	public enum HttpReqType {
		OPTIONS,GET,HEAD,POST,PUT,DELETE,TRACE;
	}

	/**
	 * request must not be null; its getters are read once, here.
	 */
	public RequestMsg (Request request) {
		this.request = request;
		this.reqType = request.getRequestType();
		this.httpReqType = request.getHttpRequestType();
		this.reqUrl = request.getRequestReqUrl();
		this.reqJsonBody = request.getRequestJsonBody();
		this.handler = request.getCallbackHandler();
	}

	public String getReqUrl() {
		return reqUrl;
	}
	public void setReqUrl(String reqUrl) {
		this.reqUrl = reqUrl;
	}
	public ReqType getReqType() {
		return reqType;
	}
	public void setReqType(ReqType reqType) {
		this.reqType = reqType;
	}
	public HttpCallBack getHandler() {
		return handler;
	}
	public void setHandler(HttpCallBack handler) {
		this.handler = handler;
	}
	public Request getRequest() {
		return request;
	}
	public void setRequest(Request request) {
		this.request = request;
	}
	public String getReqJsonBody() {
		return reqJsonBody;
	}
	public void setReqJsonBody(String reqJsonBody) {
		this.reqJsonBody = reqJsonBody;
	}
	public HttpReqType getHttpReqType() {
		return httpReqType;
	}
	public void setHttpReqType(HttpReqType httpReqType) {
		this.httpReqType = httpReqType;
	}

}
