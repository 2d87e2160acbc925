/*
 * Holds one node of the category tree built by getCategory; parent names the id of the enclosing
 * node.
 */
package com.obbetia.api.store;

import java.util.List;

/**
 * getCategory()的返回对象
 * 商品种类，树形结构
 * id:."1.2.3"
 * commodity_count:含有该商品种类的总数
 */
public class Category {
	public String id;
	public String name;
	public List<Category> childCategory;
	public String parent;
	public String icon;
	public int commodity_count;
}
