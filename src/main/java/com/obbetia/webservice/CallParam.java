/*
 * Plain holder of one argument's name and value; both fields are public and can change after
 * construction.
 */
package com.obbetia.webservice;

/**
 * One named argument of a remote call. RemoteClient names them "a", "b", "c"... by position.
 */
public class CallParam
{
	public String name;
	public Object value;

	public CallParam(String name, Object value)
	{
		this.name = name;
		this.value = value;
	}
}
