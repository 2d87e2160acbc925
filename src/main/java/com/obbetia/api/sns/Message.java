/*
 * Publish returns true for any arguments without contacting a service.
 */
package com.obbetia.api.sns;

public class Message {

	public Boolean Publish(int pUserID, String pContent, int pType, int pObjectid, String pTo)
	{
		return true;
	}
}
