/*
 * Stand-in for ksoap2's org.ksoap2.transport.HttpTransportSE (ksoap2 is served by no registry
 * here): posts the envelope as SOAP 1.1 over HttpURLConnection and reads the reply (a 500 reply
 * carries a Fault) into the envelope. responseDump always holds the last reply's text.
 */
package org.ksoap2.transport;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.kxml2.io.KXmlParser;
import org.kxml2.io.KXmlSerializer;
import org.ksoap2.SoapEnvelope;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class HttpTransportSE
{
	protected String url;
	protected int timeout = 20000;
	public String responseDump;

	public HttpTransportSE(String url)
	{
		this.url = url;
	}

	public void call(String soapAction, SoapEnvelope envelope) throws IOException, XmlPullParserException
	{
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		KXmlSerializer w = new KXmlSerializer();
		w.setOutput(bos, "UTF-8");
		envelope.write(w);
		w.flush();
		byte[] request = bos.toByteArray();

		responseDump = null;
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		try
		{
			c.setConnectTimeout(timeout);
			c.setReadTimeout(timeout);
			c.setDoOutput(true);
			c.setRequestMethod("POST");
			c.setRequestProperty("SOAPAction", soapAction == null ? "\"\"" : soapAction);
			c.setRequestProperty("Content-Type", "text/xml;charset=utf-8");
			c.setFixedLengthStreamingMode(request.length);
			OutputStream os = c.getOutputStream();
			os.write(request);
			os.close();
			int code = c.getResponseCode();
			InputStream is = code >= 400 ? c.getErrorStream() : c.getInputStream();
			if (is == null || (code != 200 && code != 500))
				throw new IOException("HTTP request failed, HTTP status: " + code);
			ByteArrayOutputStream in = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			for (int n; (n = is.read(buf)) > 0;)
				in.write(buf, 0, n);
			is.close();
			byte[] reply = in.toByteArray();
			// This stub sets responseDump on every call that gets a reply, whereas ksoap2 fills it
			// only when the transport's debug flag is true.
			responseDump = new String(reply, "UTF-8");
			KXmlParser p = new KXmlParser();
			p.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);
			p.setInput(new ByteArrayInputStream(reply), null);
			envelope.parse(p);
		} finally
		{
			c.disconnect();
		}
	}
}
