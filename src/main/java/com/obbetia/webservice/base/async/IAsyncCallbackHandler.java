/*
 * Receives each asynchronous result with its listener and the calling thread's id.
 */
package com.obbetia.webservice.base.async;

public interface IAsyncCallbackHandler {
	void onCallbackLock(AsyncCallbackListener listener, int callId, Object data);
}
