/*
 * Describes one app store category by guid, display name and the number of apps it holds; the
 * no-argument constructor leaves the defaults.
 */
package com.obbetia.app;

/**
 * 该类是应用商店的分类类
 *
 */
public class SkyAppCateg {

	/**
	 * the name of appCateg
	 */
	public String name = null;
	
	/**
	 * the guid of the appCateg
	 */
	public String categid = null;
	
	/**
	 * apps number of this categ
	 */
	public int catecount = 0;
	
	public SkyAppCateg() {
	}
	
	public SkyAppCateg( String categid, String name, int catecount ){
		this.categid = categid;
		this.name = name;
		this.catecount = catecount;
	}

	
	
}
