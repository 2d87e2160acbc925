/*
 * Callback that receives the raw result data of an asynchronous call.
 */
package com.obbetia.webservice.base.async;

public interface AsyncCallbackListener {
	public void onCallback(final Object rawData);
}
