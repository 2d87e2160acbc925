/*
 * Adds UTF-8 text conversion and URL encoding around the platform java.util.Base64 codecs.
 */
package com.obbetia.webservice.base;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;

/**
 * Base64 of UTF-8 text, as the resource service puts file names into URLs: encodeUrl gives the
 * URL-encoded Base64 of the text, decodeStr the text of a (URL-decoded) Base64 value.
 */
public class Base64
{
	public static String decodeStr(String s)
	{
		try
		{
			// The MIME decoder skips line breaks and other characters outside the Base64 alphabet
			// instead of failing on them.
			return new String(java.util.Base64.getMimeDecoder().decode(s), "UTF-8");
		} catch (UnsupportedEncodingException e)
		{
			throw new IllegalStateException(e);
		}
	}

	public static String encodeUrl(String s)
	{
		try
		{
			// The alphabet's '+', '/' and '=' become %2B, %2F and %3D: "a" encodes to "YQ==", then
			// "YQ%3D%3D".
			return URLEncoder.encode(java.util.Base64.getEncoder().encodeToString(s.getBytes("UTF-8")), "UTF-8");
		} catch (UnsupportedEncodingException e)
		{
			throw new IllegalStateException(e);
		}
	}
}
