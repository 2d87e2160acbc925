package com.obbetia.voip.http.common;

/**
 * Result of one request run by HttpConnect. Both methods are called on the pool thread that ran
 * the request, so implementations post to their handler for any UI work.
 */
public interface HttpCallBack {

	/**
	 * The parsed reply: the Response class for the request type, or an ErrorResp (type REQ_ERROR)
	 * when the server answered with HTTP 400 or above.
	 */
	public void onComplete(Response response);

	/**
	 * No reply was read (connection refused, timeout, I/O error).
	 */
	public void onError(RequestMsg reqMsg);
}
