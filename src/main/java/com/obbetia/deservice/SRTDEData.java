/*
 * Carries one message between services, either as a key/value map serialized to "@str:key=value;"
 * text or as a raw byte payload called mega data. The byte constructor tells the two apart by the
 * leading prefix: text is parsed into the map, anything else is kept as is. Writers escape '=' and
 * ';' inside values as %3D and %3B, and lists and maps also escape '[', ']' and ',' inside items,
 * so nested values survive the flat format; readers undo the two layers in reverse order.
 */
package com.obbetia.deservice;

import com.obbetia.logger.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SRTDEData
{
	private static final String TAG = "SRTDEData";

	final String StringPrefix = "@str:";

	/**
	 * Set by the byte constructor or setMegaData; once true, toString returns "" and toByteArray
	 * returns megaData, so the map is no longer serialized.
	 */
	private int megaDataLength = 0;
	private boolean isMegaData = false;
	private byte[] megaData;

	private HashMap<String, String> values;

	public SRTDEData()
	{
		values = new HashMap<String, String>();
	}

	public SRTDEData(String data)
	{
		parserString(data);
	}

	public SRTDEData(byte[] data, int dataLen)
	{
		// Any mismatch between the first five bytes and "@str:" marks the payload as raw; each
		// byte is compared as a char, so the prefix is matched as ASCII.
		for (int i = 0; i < StringPrefix.length(); i++)
		{
			if (data[i] != StringPrefix.charAt(i))
			{
				isMegaData = true;
				break;
			}
		}
		if (isMegaData)
		{
			megaData = data;
			megaDataLength = dataLen;
		}
		else
		{
			String text = new String(data, 0, dataLen);
			parserString(text);
		}
	}

	private void parserString(String data)
	{
		String realData = data.substring(StringPrefix.length());

		values = new HashMap<String, String>();

		if (data != null)
		{
			String[] valuePaar = realData.split(";");

			for (int i = 0; i < valuePaar.length; ++i)
			{

				if (valuePaar[i].length() > 0)
				{
					String temp[] = valuePaar[i].split("=");
					// A two-part entry is unescaped and both sides trimmed, so "msg=a%3Db" stores
					// msg -> "a=b". Anything else, such as "flag" with no '=', or "k=a=b" written
					// unescaped by addOriginValue, stores its first part with an empty value.
					if (temp.length == 2)
					{
						String value = temp[1].replace("%3D", "=").replace("%3B", ";");
						values.put(temp[0].trim(), value.trim());
					}
					else
					{
						values.put(temp[0], "");
					}

				}
			}
		}

	}

	public String getStringValue(String key)
	{
		// Returns null for a missing key, so the typed getters below throw on absent keys:
		// Integer.parseInt(null) raises NumberFormatException and getBooleanValue raises
		// NullPointerException.
		return values.get(key) == null ? null : new String(values.get(key));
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
		return Integer.parseInt(getStringValue(key));
	}

	public boolean getBooleanValue(String key)
	{
		return getStringValue(key).equals("true");
	}

	public float getFloatValue(String key)
	{
		return Float.parseFloat(getStringValue(key));
	}

	public double getDoubleValue(String key)
	{
		return Double.parseDouble(getStringValue(key));
	}

	public List<String> getStringListValue(String key)
	{
		List<String> results = new ArrayList<String>();
		String totalString = getStringValue(key);
		if (totalString.startsWith("[") && totalString.endsWith("]"))
		{
			// split drops trailing empty strings, so the trailing comma written by addValue
			// vanishes: "[a,b,]" gives ["a","b"]. An empty list, written "[]", comes back as one
			// empty string.
			String[] subStrings = totalString.substring(1, totalString.length() - 1).split(",");
			for (String s : subStrings)
			{
				String realValue = s.replace("%5B", "[").replace("%5D", "]").replace("%2C", ",");
				results.add(realValue);
			}
		}else{
			results = null;
		}
		return results;
	}
	
	public Map<String,String> getStringMapValue(String key){
		String totalString = getStringValue(key);
		if(totalString == null){
			return null;
		}
		if (!totalString.startsWith("[") || !totalString.endsWith("]"))
		{
			return null;
		}
		Logger.d("now is "+totalString);
		Map<String,String> results = new HashMap<String,String>();
		String[] subStrings = totalString.substring(1, totalString.length() - 1).split(",");
		for (int j = 0; j < subStrings.length; j++)
		{
			subStrings[j] = subStrings[j].replace("%5B", "[").replace("%5D", "]").replace("%2C", ",");
		}
		// Items pair up as key, value, key, value; an odd leftover has no partner and is ignored,
		// so "[k1,v1,k2,v2,]" gives {k1=v1, k2=v2}.
		for(int i=0;i+1<subStrings.length;i+=2){
			results.put(subStrings[i], subStrings[i+1]);
		}
		
		Logger.d("now is "+results);
		return results;
	}

	public void addValue(String key, List<String> value)
	{
		String realValue = "[";
		for (String s : value)
		{
			String realItem = s.replace("[", "%5B").replace("]", "%5D").replace(",", "%2C");
			realValue += realItem + ",";
		}
		realValue += "]";
		realValue = realValue.replace("=", "%3D").replace(";", "%3B");
		values.put(key, realValue);
	}
	
	public void addValue(String key, Map<String,String> map){
		// A null or empty map stores nothing, so the key stays absent and getStringMapValue
		// returns null for it.
		if(map == null||map.isEmpty()){
			return;
		}
		String realValue = "[";
		Set<String> keySet = map.keySet();
		for (String keyValue : keySet)
		{
			String mapValue = map.get(keyValue);
			String realKeyValue = keyValue.replace("[", "%5B").replace("]", "%5D").replace(",", "%2C");
			String realMapValue = mapValue.replace("[", "%5B").replace("]", "%5D").replace(",", "%2C");
			realValue += realKeyValue + ","+realMapValue+",";
		}
		realValue += "]";
		realValue = realValue.replace("=", "%3D").replace(";", "%3B");
		values.put(key, realValue);
	}

	public void addValue(String key, String value)
	{
		String realValue = value.replace("=", "%3D").replace(";", "%3B");
		values.put(key, realValue);
	}

	public void addOriginValue(String key, String value)
	{
		values.put(key, value);
	}

	public void addValue(String key, int value)
	{
		values.put(key, String.valueOf(value));
	}

	public void addValue(String key, boolean value)
	{
		values.put(key, String.valueOf(value));
	}

	public void addValue(String key, float value)
	{
		values.put(key, String.valueOf(value));
	}

	public void addValue(String key, double value)
	{
		values.put(key, String.valueOf(value));
	}

	public boolean isMegaData()
	{
		return isMegaData;
	}

	public void setMegaData(byte[] value)
	{
		megaData = value;
		megaDataLength = value.length;
		isMegaData = true;
	}

	public byte[] getMegaData()
	{
		return isMegaData ? megaData : null;
	}

	public int getMegaDataLength()
	{
		return megaDataLength;
	}

	/**
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString()
	{
		if (isMegaData)
		{
			return "";
		}

		String result = "";
		String[] keys = new String[values.size()];
		values.keySet().toArray(keys);
		result += StringPrefix;

		for (int i = 0; i < keys.length; ++i)
		{
			result += keys[i] + "=" + new String(values.get(keys[i])) + ";";
		}

		return result;
	}

	public byte[] toByteArray()
	{

		return isMegaData ? megaData : toString().getBytes();
	}

	/**
	 * Round-trips a list whose items hold brackets and a comma; item 3, "test4]", is written as
	 * "test4%5D" and restored, so this prints test4].
	 */
	public static void main(String[] args)
	{
		SRTDEData data = new SRTDEData();
		List<String> list = new ArrayList<String>();
		list.add("test1");
		list.add("test2");
		list.add("[test3");
		list.add("test4]");
		list.add("test5,");
		data.addValue("list", list);
		SRTDEData receivedData = new SRTDEData(data.toString());
		System.out.println(receivedData.getStringListValue("list").get(3));
	}
}
