/*
 * Base class for models that turn themselves into JSON query conditions. Reflection finds the
 * fields marked with ContidionField. toCondition serialises with fastjson, keeps only those
 * fields, and renames each key to the annotation's name or to the lowercased field name. With
 * retainint true, it hands the whole job to SkyJSONUtil instead.
 */
package com.obbetia.api;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.PropertyFilter;
import com.obbetia.utils.SkyJSONUtil;

import java.lang.reflect.Field;
import java.util.ArrayList;

/**
 * 对象基类
 */
public class BaseModel
{
	public Object GetFieldsByName(String pName) throws IllegalArgumentException, IllegalAccessException
	{
		Object result = null;
		// Searches only the fields declared on the runtime class, not inherited ones; when nothing
		// matches, it returns null.
		Field[] fs = this.getClass().getDeclaredFields();
		for (Field f : fs)
		{
			if (f.getName().equals(pName))
			{
				result = f.get(this);
				break;
			}
		}
		return result;
	}

	public String toCondition()
	{
		return toCondition(false);
	}

	public String toCondition(Boolean retainint)
	{
		String result = "";
		if (retainint)
		{
			result = SkyJSONUtil.getInstance().compile(this);
		} else
		{
			PropertyFilter filter = new PropertyFilter()
			{
				// ContidionField always returns a list, which may be empty. With no annotated
				// fields, every property is rejected and the JSON is {}.
				ArrayList<String[]> condition = ContidionField();

				@Override
				public boolean apply(Object source, String name, Object value)
				{
					boolean result = false;
					if (condition != null)
					{
						for (String[] nf : condition)
						{
							if (name.equals(nf[0]))
							{
								result = true;
								break;
							}
						}
					} else
					{
						result = true;
					}
					return result;
				}
			};
			String json = JSON.toJSONString(this, filter);
			result = json;

			ArrayList<String[]> condition = ContidionField();
			if (condition != null)
			{
				for (String[] nf : condition)
				{
					// Renames keys by plain text replacement: field userName marked
					// @ContidionField(name="uname") turns "userName": into "uname":.
					result = result.replace("\"" + nf[0] + "\":", "\"" + nf[1] + "\":");
				}
			}
		}
		return result;
	}

	// 获取查询字段
	private ArrayList<String[]> ContidionField()
	{
		ArrayList<String[]> result = new ArrayList<String[]>();
		Field[] fields = this.getClass().getDeclaredFields();
		for (Field f : fields)
		{
			ContidionField cf = f.getAnnotation(ContidionField.class);
			if (cf != null)
			{
				// An empty name is the default, so the key becomes the lowercased field name; for
				// example, Status becomes status.
				if (cf.name().length() > 0)
				{
					result.add(new String[]
					{ f.getName(), cf.name() });
				} else
				{
					result.add(new String[]
					{ f.getName(), f.getName().toLowerCase() });
				}
			}
		}
		return result;
	}
}
