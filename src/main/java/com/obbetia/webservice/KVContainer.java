/*
 * Holds ordered string pairs and converts them to and from a single form-encoded string;
 * load(toString()) restores the same pairs, except that null values come back as "".
 */
package com.obbetia.webservice;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Key/value pairs that travel as one string (User's kv_cipher, ConvenienceWS's query). The code
 * does not tell the wire form; this build uses the form encoding "k1=v1&amp;k2=v2" (UTF-8,
 * URL-encoded keys and values, in insertion order). The server stand-in uses the same form.
 */
public class KVContainer
{
	private final Map<String, String> values = new LinkedHashMap<String, String>();

	public KVContainer()
	{
	}

	/** Adds the pairs of a serialised container; a pair without '=' or a bad escape throws. */
	public void load(String s) throws UnsupportedEncodingException
	{
		if (s == null || s.length() == 0)
			return;
		// String.split drops trailing empty pieces, so "a=1&" loads, but "a=1&&b=2" has an empty
		// piece with no '=' and throws.
		for (String pair : s.split("&"))
		{
			int eq = pair.indexOf('=');
			if (eq < 0)
				throw new IllegalArgumentException("not a key=value pair: " + pair);
			// Only the first '=' splits, so a raw "k=x=y" gives value "x=y". A repeated key takes
			// the new value but keeps its first position, and '+' decodes to a space.
			values.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
		}
	}

	public void load(Map<String, String> map)
	{
		values.putAll(map);
	}

	@Override
	public String toString()
	{
		StringBuilder b = new StringBuilder();
		try
		{
			for (Map.Entry<String, String> e : values.entrySet())
			{
				if (b.length() > 0)
					b.append('&');
				b.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
						.append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), "UTF-8"));
			}
		} catch (UnsupportedEncodingException e)
		{
			throw new IllegalStateException(e);
		}
		return b.toString();
	}
}
