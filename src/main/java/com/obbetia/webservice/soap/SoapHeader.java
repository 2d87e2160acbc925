/*
 * Collects header names and text values in a map and turns them into SOAP header elements, one
 * text element per key.
 */
package com.obbetia.webservice.soap;

import java.util.HashMap;
import java.util.Iterator;

import org.kxml2.kdom.Element;
import org.kxml2.kdom.Node;

class SoapHeader 
{
	private HashMap<String, String> items = null;
	
	SoapHeader()
	{
		items = new HashMap<String, String>();
	}
	
	public void addElement(String key, String value)
	{
		items.put(key, value);
	}
	
	public String getElement(String key)
	{
		return (items == null) ? "" : items.get(key);
	}
	
	public Element[] getElements()
	{
		Element[] elements = new Element[items.size()];
		String key;
		// Iteration follows HashMap order, not insertion order, and a repeated key keeps only its
		// last value.
		Iterator<String> it = items.keySet().iterator();
		int i = 0;
		while(it.hasNext()) 
		{
			key = it.next();
			elements[i] = new Element();
			elements[i].setName(key);
			elements[i].addChild(Node.TEXT, items.get(key));
			i++;
		}
		
		return elements;
	}
}
