/*
 * Declares a parsed reply that can report which request type it answers.
 */
package com.normetix.http.common;

public interface Response {
	/*
	 * parse the JSON response body
	 * @param resp
	 */
	public void parseJsonResp(String resp);
	public RequestMsg.ReqType getReqType();

}
