/*
 * Wraps a page of results and converts the raw items into className's type with fastjson when
 * needed.
 */
package com.obbetia.api;

import com.alibaba.fastjson.JSON;

import java.util.List;

public class ResultList<T>
{
	public List<T> result;
	public String className;
	public int total;
	public int page;
	public int pagesize;

	public List<T> getObjects() throws ClassNotFoundException
	{
		List<T> list = null;
		// A null or empty result returns null, not an empty list.
		if (result != null && result.size() > 0)
		{
			if (result.get(0).getClass().getName().equals(className))
			{ // 如果生成结果已经跟类型相同，直接返回结果。
				list = result;
			} else
			{
				if (className == null)
				{ // 如果类名为空使用原始的数据类型
					list = result;
				} else
				{ // 按类名重新生成结果。
					// Re-parses the list's string form as a JSON array of className instances. It
					// then stores the list back in result, so later calls take the first branch.
					list = (List<T>) JSON.parseArray(result.toString(), Class.forName(className));
					result = list;
				}
			}
		}
		return list;
	}
}
