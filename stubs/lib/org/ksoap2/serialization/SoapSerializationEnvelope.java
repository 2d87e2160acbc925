/*
 * Stand-in for ksoap2's org.ksoap2.serialization.SoapSerializationEnvelope (ksoap2 is served by
 * no registry here): SOAP 1.1 section-5 encoding of a SoapObject request and decoding of the
 * response body. Reading: xsi:nil gives null; SOAP-ENC arrays give a java.util.Vector; an element
 * with child elements gives a SoapObject (named by its xsi:type, else "anyType"); text gives
 * String, or Integer/Long/Boolean for xsd:int/long/boolean; an empty untyped element gives an
 * empty SoapObject "anyType" (ksoap2's reading).
 */
package org.ksoap2.serialization;

import java.io.IOException;
import java.util.List;
import java.util.Vector;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

public class SoapSerializationEnvelope extends SoapEnvelope
{
	/** When true, no xsi:type is written on the request's values. */
	public boolean implicitTypes;

	public SoapSerializationEnvelope(int version)
	{
		super(version);
	}

	public void setOutputSoapObject(Object soapObject)
	{
		bodyOut = soapObject;
	}

	/** The first property of the response element, or null when it has none. */
	public Object getResponse() throws SoapFault
	{
		if (bodyIn instanceof SoapFault)
			throw (SoapFault) bodyIn;
		SoapObject so = (SoapObject) bodyIn;
		// Only the first property is returned, even when the response holds several; ksoap2
		// returns a Vector of all the properties when there is more than one.
		return so == null || so.getPropertyCount() == 0 ? null : so.getProperty(0);
	}

	protected void writeBody(XmlSerializer w) throws IOException
	{
		if (!(bodyOut instanceof SoapObject))
		{
			super.writeBody(w);
			return;
		}
		SoapObject so = (SoapObject) bodyOut;
		w.setPrefix("n0", so.getNamespace());
		w.startTag(so.getNamespace(), so.getName());
		w.attribute(ENC, "root", "1");
		writeProperties(w, so);
		w.endTag(so.getNamespace(), so.getName());
	}

	private void writeProperties(XmlSerializer w, SoapObject so) throws IOException
	{
		for (int i = 0; i < so.getPropertyCount(); i++)
		{
			PropertyInfo p = new PropertyInfo();
			so.getPropertyInfo(i, p);
			writeElement(w, p.name, p.value);
		}
	}

	private void writeElement(XmlSerializer w, String name, Object value) throws IOException
	{
		w.startTag("", name);
		if (value == null)
			w.attribute(XSI, "nil", "true");
		else if (value instanceof SoapObject)
			writeProperties(w, (SoapObject) value);
		else if (value instanceof List || value instanceof Object[])
		{
			List<?> items = value instanceof List ? (List<?>) value : java.util.Arrays.asList((Object[]) value);
			w.attribute(XSI, "type", "c:Array");
			for (Object item : items)
				writeElement(w, "item", item);
		} else
		{
			String type = value instanceof Integer ? "int" : value instanceof Long ? "long"
					: value instanceof Boolean ? "boolean" : value instanceof Float ? "float"
					: value instanceof Double ? "double" : "string";
			if (!implicitTypes)
				w.attribute(XSI, "type", "d:" + type);
			w.text(value.toString());
		}
		w.endTag("", name);
	}

	protected Object parseBody(XmlPullParser p) throws IOException, XmlPullParserException
	{
		return read(p, true);
	}

	private Object read(XmlPullParser p, boolean top) throws IOException, XmlPullParserException
	{
		String elementName = p.getName();
		String nil = p.getAttributeValue(XSI, "nil");
		String type = p.getAttributeValue(XSI, "type");
		String typeNs = p.getNamespace();
		String typeName = null;
		if (type != null)
		{
			int c = type.indexOf(':');
			typeName = type.substring(c + 1);
			if (c > 0)
				typeNs = p.getNamespace(type.substring(0, c));
		}
		boolean array = p.getAttributeValue(ENC, "arrayType") != null || "Array".equals(typeName);
		Vector<Object> vector = array ? new Vector<Object>() : null;
		SoapObject so = top ? new SoapObject(p.getNamespace(), elementName) : null;
		StringBuilder text = new StringBuilder();
		while (p.next() != XmlPullParser.END_TAG)
		{
			if (p.getEventType() == XmlPullParser.START_TAG)
			{
				String child = p.getName();
				Object v = read(p, false);
				if (array)
					vector.add(v);
				else
				{
					if (so == null)
						so = new SoapObject(typeNs, typeName == null ? "anyType" : typeName);
					so.addProperty(child, v);
				}
			} else if (p.getEventType() == XmlPullParser.TEXT)
				text.append(p.getText());
			else if (p.getEventType() == XmlPullParser.END_DOCUMENT)
				throw new XmlPullParserException("unexpected end of document");
		}
		if ("true".equals(nil) || "1".equals(nil))
			return null;
		if (array)
			return vector;
		if (so != null)
			return so;
		String s = text.toString();
		if ("string".equals(typeName))
			return s;
		if (s.trim().length() == 0)
			return new SoapObject(typeNs, typeName == null ? "anyType" : typeName);
		if ("int".equals(typeName) || "short".equals(typeName) || "byte".equals(typeName))
			return Integer.valueOf(s.trim());
		if ("long".equals(typeName))
			return Long.valueOf(s.trim());
		if ("boolean".equals(typeName))
			return Boolean.valueOf("true".equals(s.trim()) || "1".equals(s.trim()));
		// Untyped text, or text of a type not handled above such as float or double, comes back as
		// a plain String in this stub, where ksoap2 wraps such text in a SoapPrimitive.
		return s;
	}
}
