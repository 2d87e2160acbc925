/*
 * Stand-in for ksoap2's org.ksoap2.serialization.SoapObject (ksoap2 is served by no registry
 * here): a named SOAP struct whose properties keep their order. Only the members the project's
 * callers use. Unlike ksoap2, getProperty(String) gives null for a missing name (SoapDataTable
 * and SoapCallResult read a missing column that way); toString has ksoap2's form, so an empty
 * untyped element prints as "anyType{}".
 */
package org.ksoap2.serialization;

import java.util.ArrayList;
import java.util.List;

public class SoapObject
{
	protected String namespace;
	protected String name;
	protected List<PropertyInfo> properties = new ArrayList<PropertyInfo>();

	public SoapObject(String namespace, String name)
	{
		this.namespace = namespace;
		this.name = name;
	}

	public String getNamespace()
	{
		return namespace;
	}

	public String getName()
	{
		return name;
	}

	public SoapObject addProperty(String name, Object value)
	{
		PropertyInfo p = new PropertyInfo();
		p.name = name;
		p.value = value;
		properties.add(p);
		return this;
	}

	public Object getProperty(int index)
	{
		return properties.get(index).value;
	}

	public Object getProperty(String name)
	{
		for (PropertyInfo p : properties)
			if (p.name.equals(name))
				return p.value;
		return null;
	}

	public int getPropertyCount()
	{
		return properties.size();
	}

	public void getPropertyInfo(int index, PropertyInfo info)
	{
		PropertyInfo p = properties.get(index);
		info.name = p.name;
		info.value = p.value;
	}

	public String toString()
	{
		StringBuilder b = new StringBuilder(name).append('{');
		for (PropertyInfo p : properties)
			b.append(p.name).append('=').append(p.value).append("; ");
		return b.append('}').toString();
	}
}
