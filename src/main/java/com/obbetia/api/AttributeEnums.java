/*
 * Holds metadata for one attribute and parses its Enums text into name/value pairs.
 */
package com.obbetia.api;

import java.util.ArrayList;

public class AttributeEnums implements Cloneable
{
	public String CategoryID; // 菜单ID

	public String AttributeName; // 属性名称

	public String Attribute; // 属性

	public String Enums; // 枚举

	/**
	 * Splits on commas, then on colons: "a:1,b" gives [a,1] and [b,b], since an item without a
	 * colon is used as both name and value. Returns null when Enums is null or empty.
	 */
	public ArrayList<String[]> GetEnums()
	{
		if (Enums == null || Enums.length() <= 0)
		{
			return null;
		}
		String[] enums = Enums.split(",");
		ArrayList<String[]> list = new ArrayList<String[]>();
		for (String e : enums)
		{
			String[] ea = e.split(":", -1);
			if (ea != null && ea.length > 0)
			{
				String[] nvs = null;
				if (ea.length > 1)
				{
					nvs = new String[]
					{ ea[0], ea[1] };
				} else
				{
					nvs = new String[]
					{ ea[0], ea[0] };
				}
				list.add(nvs);
			}
		}
		return list;
	}

	@Override
	public Object clone() throws CloneNotSupportedException
	{
		// Object.clone makes a shallow copy, so the clone shares its field references with the
		// original.
		Object cloned = super.clone();
		return cloned;
	}
}
