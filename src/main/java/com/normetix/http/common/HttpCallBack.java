/*
 * Declares the single method through which RequestManager delivers a parsed reply.
 */
package com.normetix.http.common;

/**
 * Result of a passport request, called on the request thread. A null response means the
 * request failed on the network (no reply to parse).
 */
public interface HttpCallBack {
	public void callback(Response response);
}
