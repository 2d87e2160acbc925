/*
 * Keeps a map of string keys to byte arrays and converts it to and from the flat text
 * "@str:key=value;key=value;". The addValue overloads store each value's String.valueOf text as
 * bytes, and the typed getters decode and parse it, returning "", 0, false or 0.0 for an absent
 * key. Unlike SRTDEData it escapes nothing, so a value holding '=' or ';' does not survive a round
 * trip.
 */
package com.obbetia.deservice;

import java.util.HashMap;

public class SRTDEBCData
{

	final String StringPrefix = "@str:";

	/**
	 * Bytes come from getBytes() in the platform default charset and are read back with new
	 * String(...) in the same charset.
	 */
	private HashMap<String, byte[]> values;

	public SRTDEBCData()
	{
		values = new HashMap<String, byte[]>();
	}

	public SRTDEBCData(byte[] data, int dataLen)
	{
		String text = new String(data, 0, dataLen);
		parserString(text);
	}

	private void parserString(String data)
	{
		// Drops the first five characters, the length of "@str:", without comparing them to the
		// prefix.
		String realData = data.substring(StringPrefix.length());

		values = new HashMap<String, byte[]>();

		if (data != null)
		{
			String[] valuePaar = realData.split(";");

			for (int i = 0; i < valuePaar.length; ++i)
			{

				if (valuePaar[i].length() > 0)
				{
					String temp[] = valuePaar[i].split("=");
					// Only entries that split into exactly two parts are kept: "a=1" is stored,
					// while "a" or "a=1=2" is silently dropped.
					if (temp != null && temp.length == 2)
					{
						values.put(temp[0], temp[1].getBytes());
					}

				}
			}
		}

	}

	public String getStringValue(String key)
	{
		if (!hasValue(key))
		{
			return "";
		}
		else
		{
			return new String(values.get(key));
		}
	}

	public boolean hasValue(String key)
	{
		return values.containsKey(key);
	}
	
	public void removeValue(String key){
		values.remove(key);
	}

	public int getIntValue(String key)
	{
		if (!hasValue(key))
		{
			return 0;
		}
		else
		{
			return Integer.parseInt(getStringValue(key));
		}
	}

	public boolean getBooleanValue(String key)
	{
		if (!hasValue(key))
		{
			return false;
		}
		else
		{
			return getStringValue(key).equals("true");
		}
	}

	public float getFloatValue(String key)
	{
		if (!hasValue(key))
		{
			return 0f;
		}
		else
		{
			return Float.parseFloat(getStringValue(key));
		}
	}

	public double getDoubleValue(String key)
	{
		if (!hasValue(key))
		{
			return 0;
		}
		else
		{
			return Double.parseDouble(getStringValue(key));
		}
	}

	public void addValue(String key, String value)
	{
		values.put(key, value.getBytes());
	}

	public void addValue(String key, int value)
	{
		values.put(key, String.valueOf(value).getBytes());
	}

	public void addValue(String key, boolean value)
	{
		values.put(key, String.valueOf(value).getBytes());
	}

	public void addValue(String key, float value)
	{
		values.put(key, String.valueOf(value).getBytes());
	}

	public void addValue(String key, double value)
	{
		values.put(key, String.valueOf(value).getBytes());
	}

	/**
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString()
	{
		String result = "";
		String[] keys = new String[values.size()];
		values.keySet().toArray(keys);
		result += StringPrefix;

		for (int i = 0; i < keys.length; ++i)
		{
			// Entries follow HashMap iteration order, so key order in the text is unspecified;
			// addValue("n", 5) alone yields "@str:n=5;".
			result += keys[i] + "=" + new String(values.get(keys[i])) + ";";
		}

		return result;
	}

	public byte[] toByteArray()
	{

		return toString().getBytes();
	}
}
