/*
 * Base of the protocol transports. Subclasses implement syncCallFunc, which sends one named
 * function with a session and ordered parameters, and serverRedirect, which may move the protected
 * entryPoint. redirectServer starts false until setRedirectServer changes it.
 */
package com.obbetia.webservice;

import java.util.List;

/**
 * Carries RemoteClient's calls to the service at entryPoint over one protocol (see
 * CommunicatorFactory). With redirectServer set, the communicator first asks the server cloud which
 * server to use (serverRedirect) and moves entryPoint there.
 */
public abstract class Communicator
{
	protected String entryPoint;
	protected boolean redirectServer = false;

	protected Communicator(String entryPoint)
	{
		this.entryPoint = entryPoint;
	}

	public void setRedirectServer(boolean redirect)
	{
		redirectServer = redirect;
	}

	protected abstract RemoteCallResult syncCallFunc(String session, String namespace, String funcName, List<CallParam> params);

	protected abstract void serverRedirect();
}
