/*
 * Maps a protocol name to a Communicator, making a new instance on every call.
 */
package com.obbetia.webservice;

import com.obbetia.webservice.soap.SoapCommunicator;

/**
 * Makes the Communicator for RemoteClient.communicatorProtocol. "soap" is the one protocol there
 * is; a client built without an entry point talks to EntryPoint.CURRENT_SERVICE_EP.
 */
public class CommunicatorFactory
{
	public static Communicator createCommunicator(String protocol)
	{
		return createCommunicator(protocol, EntryPoint.CURRENT_SERVICE_EP);
	}

	public static Communicator createCommunicator(String protocol, String entryPoint)
	{
		// The match is exact and case-sensitive, and comparing from the literal means a null
		// protocol ends in the IllegalArgumentException below, not a NullPointerException.
		if ("soap".equals(protocol))
		{
			return new SoapCommunicator(entryPoint);
		}
		throw new IllegalArgumentException("unknown communicator protocol: " + protocol);
	}
}
