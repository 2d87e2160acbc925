/*
 * Loads every key/value pair of an INI file into one map keyed by section and key joined with a
 * newline, so lookups need the exact section name. Keys before any section header belong to
 * section "".
 */
package com.obbetia.webservice.base;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Reads an INI file: "[section]" lines open a section, "key=value" lines fill it, lines starting
 * with ';' or '#' are comments.
 */
public class IniParser
{
	private final Map<String, String> properties = new HashMap<String, String>();

	public IniParser()
	{
	}

	public void load(String path) throws IOException
	{
		// FileReader reads in the platform default charset.
		BufferedReader r = new BufferedReader(new FileReader(path));
		try
		{
			String section = "";
			for (String line; (line = r.readLine()) != null;)
			{
				line = line.trim();
				if (line.startsWith("[") && line.endsWith("]"))
					section = line.substring(1, line.length() - 1).trim();
				else if (line.length() > 0 && !line.startsWith(";") && !line.startsWith("#") && line.indexOf('=') > 0)
				{
					int eq = line.indexOf('=');
					// A repeated key in the same section keeps the last value.
					properties.put(section + "\n" + line.substring(0, eq).trim(), line.substring(eq + 1).trim());
				}
			}
		} finally
		{
			r.close();
		}
	}

	public String getProperty(String section, String key)
	{
		return properties.get(section + "\n" + key);
	}
}
