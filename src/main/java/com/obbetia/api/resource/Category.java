/*
 * Category node whose getChilds parses the JSON array text in Child into Category objects on each
 * call. It returns null, not an empty list, when Child is null or empty.
 */
package com.obbetia.api.resource;

import com.alibaba.fastjson.JSON;

import java.util.List;

public class Category {


	public String ID;
	public String Name;
	public String Parent;
	public String Child;
	public String Path;
	public String Logo;
	public String Logo_s;
	public List<Category> getChilds() throws ClassNotFoundException
	{
		if(Child!=null && Child.length()!=0)
		{
			List<Category> cats = JSON.parseArray(Child,  Category.class);
			return cats;
		}
		return null;
	}
}
