/*
 * Holds a panel's title, its type and an ordered list of items; subclasses pass their fixed type
 * to the constructor, and callers fill the list through addItem and removeItem.
 */
package com.obbetia.pannel;

import java.util.ArrayList;
import java.util.List;

public class SkyPannel {
	private String pannelTitle;
	private List<SkyPannelItem> pannelItems;
	private SkyPannelType pannelType;
	
	public SkyPannel(SkyPannelType pannelType, String pannelTitle) {
		this.setPannelTitle(pannelTitle);
		this.setPannelType(pannelType);
		// The list starts empty here, so addItem works right after construction.
		this.pannelItems = new ArrayList<SkyPannelItem>();
	}

	public String getPannelTitle() {
		return pannelTitle;
	}

	public void setPannelTitle(String pannelTitle) {
		this.pannelTitle = pannelTitle;
	}
	
	public SkyPannelType getPannelType() {
		return pannelType;
	}

	public void setPannelType(SkyPannelType pannelType) {
		this.pannelType = pannelType;
	}

	public void addItem(SkyPannelItem pannelItem) {
		pannelItems.add(pannelItem);
	}
	
	/**
	 * Removes only the first item equal to the argument; an item added twice stays once.
	 */
	public void removeItem(SkyPannelItem pannelItem) {
		pannelItems.remove(pannelItem);
	}

	/**
	 * Returns the live list, so a caller's changes alter the panel's items.
	 */
	public List<SkyPannelItem> getPannelItems() {
		return pannelItems;
	}
}
