/*
 * Stand-in for ksoap2's org.ksoap2.SoapFault (ksoap2 is served by no registry here).
 * A SOAP 1.1 <Fault> read from a response body; getResponse() throws it. Only the members the
 * project's callers use, plus the parse the envelope needs.
 */
package org.ksoap2;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class SoapFault extends IOException
{
	public String faultcode;
	public String faultstring;
	public String faultactor;

	public String getMessage()
	{
		return faultstring;
	}

	/** Reads the Fault element the parser stands on, up to its end tag. */
	void parse(XmlPullParser p) throws IOException, XmlPullParserException
	{
		while (p.nextTag() == XmlPullParser.START_TAG)
		{
			String name = p.getName();
			// Other children, detail among them, are skipped; ksoap2's SoapFault keeps detail as a
			// kdom Node.
			if ("faultcode".equals(name))
				faultcode = p.nextText();
			else if ("faultstring".equals(name))
				faultstring = p.nextText();
			else if ("faultactor".equals(name))
				faultactor = p.nextText();
			else
				SoapEnvelope.skip(p);
		}
	}

	public String toString()
	{
		return "SoapFault - faultcode: '" + faultcode + "' faultstring: '" + faultstring + "'";
	}
}
