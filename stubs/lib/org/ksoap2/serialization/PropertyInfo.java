/*
 * Stand-in for ksoap2's org.ksoap2.serialization.PropertyInfo (ksoap2 is served by no registry
 * here): the name and value of one property of a SoapObject.
 */
package org.ksoap2.serialization;

public class PropertyInfo
{
	public String name;
	public Object value;

	public String getName()
	{
		return name;
	}
}
