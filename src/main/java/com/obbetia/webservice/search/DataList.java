/*
 * Paged search result holding totals, page numbers and a list whose items may arrive as raw JSON.
 * getObjects turns those items into instances of the class named by className and keeps the
 * converted list.
 */
package com.obbetia.webservice.search;

import com.alibaba.fastjson.JSON;

import java.util.List;

public class DataList<T>{
	public int total;
	public int page;
	public int pagesize;
	public List<T> result;
	public String className;
	public String version;
	
	public List<T> getObjects() throws ClassNotFoundException {
		if (result != null && result.size() > 0) {
			// Only the first item's runtime class is checked, so an already converted list is
			// returned without parsing it again.
			if (result.get(0).getClass().getName().equals(className)) {
				return result;
			} else {
				// items are still raw JSON; convert them to className and cache
				result = (List) JSON.parseArray(result.toString(), Class.forName(className));
				return result;
			}
		}
		
		return null;
	}
	
}
