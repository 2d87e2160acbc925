/*
 * Stand-in for ksoap2's org.ksoap2.SoapEnvelope (ksoap2 is served by no registry here).
 * Writes and reads a SOAP 1.1 envelope with kxml2; the body's content is left to
 * SoapSerializationEnvelope. Only the members the project's callers use.
 */
package org.ksoap2;

import java.io.IOException;

import org.kxml2.kdom.Element;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

public class SoapEnvelope
{
	public static final int VER11 = 110;
	public static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";
	public static final String ENC = "http://schemas.xmlsoap.org/soap/encoding/";
	public static final String XSI = "http://www.w3.org/2001/XMLSchema-instance";
	public static final String XSD = "http://www.w3.org/2001/XMLSchema";

	public Object bodyIn;
	public Object bodyOut;
	public Element[] headerOut;
	public int version;

	public SoapEnvelope(int version)
	{
		this.version = version;
	}

	public void write(XmlSerializer w) throws IOException
	{
		w.setPrefix("i", XSI);
		w.setPrefix("d", XSD);
		w.setPrefix("c", ENC);
		w.setPrefix("v", ENV);
		w.startTag(ENV, "Envelope");
		w.startTag(ENV, "Header");
		if (headerOut != null)
			for (Element e : headerOut)
				e.write(w);
		w.endTag(ENV, "Header");
		w.startTag(ENV, "Body");
		writeBody(w);
		w.endTag(ENV, "Body");
		w.endTag(ENV, "Envelope");
	}

	protected void writeBody(XmlSerializer w) throws IOException
	{
		if (bodyOut instanceof Element)
			((Element) bodyOut).write(w);
	}

	/** Reads a whole envelope; the response headers are skipped (no caller reads them). */
	public void parse(XmlPullParser p) throws IOException, XmlPullParserException
	{
		p.nextTag();
		p.require(XmlPullParser.START_TAG, ENV, "Envelope");
		while (p.nextTag() == XmlPullParser.START_TAG)
		{
			if ("Body".equals(p.getName()))
			{
				bodyIn = null;
				if (p.nextTag() == XmlPullParser.START_TAG)
				{
					if ("Fault".equals(p.getName()) && ENV.equals(p.getNamespace()))
					{
						SoapFault f = new SoapFault();
						f.parse(p);
						bodyIn = f;
					} else
						bodyIn = parseBody(p);
					while (p.nextTag() == XmlPullParser.START_TAG)
						skip(p);
				}
			} else
				skip(p);
		}
	}

	/** Reads the element of the body the parser stands on, up to its end tag. */
	protected Object parseBody(XmlPullParser p) throws IOException, XmlPullParserException
	{
		// Here the element is only skipped and null is returned, so a reply that is not a Fault
		// leaves bodyIn null; ksoap2's own SoapEnvelope parses it into a kdom Node instead.
		skip(p);
		return null;
	}

	static void skip(XmlPullParser p) throws IOException, XmlPullParserException
	{
		for (int depth = 1; depth > 0;)
		{
			int t = p.next();
			if (t == XmlPullParser.START_TAG)
				depth++;
			else if (t == XmlPullParser.END_TAG)
				depth--;
			else if (t == XmlPullParser.END_DOCUMENT)
				throw new XmlPullParserException("unexpected end of document");
		}
	}
}
