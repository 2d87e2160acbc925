/*
 * Declares what RequestMsg copies from a request: type, HTTP method, URL, body and callback.
 */
package com.normetix.http.common;

public interface Request {

	public RequestMsg.ReqType getRequestType();

	public RequestMsg.HttpReqType getHttpRequestType();

	public String getRequestJsonBody();

	public String getRequestReqUrl();

	public HttpCallBack getCallbackHandler();

}
