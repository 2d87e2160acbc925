/*
 * Holds the request type, HTTP method, URL, body and callback that HttpConnect reads, copied from
 * a Request at construction.
 */
package com.obbetia.voip.http.common;

public class RequestMsg {
	public static final String TAG = "RequestMsg";
    private Request request;
    private ReqType reqType;
    private HttpReqType httpReqType;
    private String reqUrl;
    private String reqJsonBody;
    private HttpCallBack handler;
	
	/**
	 * HttpConnect uses the type to choose the POST content type, and REQ_ERROR tags replies that
	 * came back with status 400 or higher.
	 */
	public enum ReqType {
		REQ_ACCESSTOKEN,
		CAN_RESGISTER,
		REQ_CAPTCH_HAVESENDED,
		REQ_CAPTCH_ISRIGHT,
		REQ_REGISTER,
		REQ_FINDPWD,
		REQ_MODIFYPWD,
		REQ_USERIFNO_OBTAIN,
		
		REQ_NJ_UPDATEAPP,
		REQ_NJ_UPDATEUSERINFO,
		REQ_NJ_USERIFNO_OBTAIN,
		REQ_NJ_GET_TOYFRIENDS,
		REQ_NJ_KID_MAKE_FRIEND,
		REQ_NJ_KIDFRIEND_BREAKUP,
		REQ_NJ_KID_FAMILY,
		REQ_NJ_UPLOAD_VOICE,
		REQ_NJ_OBTAIN_VOICE,
		REQ_NJ_REGISTER,
		REQ_NJ_VERIFY_GET,
		REQ_NJ_VERIFY_MODIFY,
		REQ_NJ_TOYMANAGER_EXIST,
		REQ_NJ_GETTOYINFO,
		REQ_NJ_UPDATETOYINFO,
		REQ_NJ_USERTOYSLIST_OBTAIN,
		REQ_NJ_TOYUSERSLIST_OBTAIN,
		REQ_NJ_QREXBMANAGER,
		
		REQ_QUERY_ACC_ONLINE_STATUS, 
		REQ_QUERY_CELLPHONE_REG_STATUS, 
		REQ_GET_SIP_ACC_AND_PSW, 
		
		REQ_ERROR
	};
	
	/**
	 * HttpConnect sends the constant name as the HTTP method.
	 */
	public enum HttpReqType {
		OPTIONS,GET,HEAD,POST,PUT,DELETE,TRACE;
	}
	
	/**
	 * Values are copied once, so later changes to the Request are not seen and the setters below
	 * change only this object's copies; a null request throws NullPointerException.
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

	/**
	 * Replaces the stored Request without refreshing the copied fields.
	 */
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
