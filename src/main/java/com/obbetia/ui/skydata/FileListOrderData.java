/*
 * Carries the ordered state of one file list item, identified by id and type name, as a SkyData
 * record. toSkyData writes the type plus itemid, itemtype and isordered, and deCodeSkyData reads
 * those three keys back.
 */
package com.obbetia.ui.skydata;

import com.obbetia.framework.SkyData;

public class FileListOrderData extends UIData {
	
	/**
	 * No default, so it is null until a constructor or decoding sets it.
	 */
	private String itemid;
	private boolean isOrdered = false;
	private String itemtype = FileListData.FileListItemType.TYPE_NONE.toString();
	
	public FileListOrderData(SkyData recdata) {
		super(recdata);
	}
	
	public FileListOrderData(String itemid, FileListData.FileListItemType type, boolean isOrdered) {
		super(UIDataTypeDef.TYPE_FILE_LIST_ITEM_ORDER);
		this.itemtype = type.toString();
		this.itemid = itemid;
		this.isOrdered = isOrdered;
	}
	

	@Override
	public SkyData toSkyData() {
		SkyData data = new SkyData();
		data.add("type", getType());
		data.add("itemid", itemid);
		data.add("itemtype", itemtype);
		data.add("isordered", isOrdered);
		return data;
	}

	@Override
	public void deCodeSkyData(SkyData data) {
		itemid = data.getString("itemid");
		itemtype = data.getString("itemtype");
		isOrdered = data.getBoolean("isordered");
	}

	public String getItemid() {
		return itemid;
	}

	public void setItemid(String itemid) {
		this.itemid = itemid;
	}

	public boolean isOrdered() {
		return isOrdered;
	}

	public void setOrdered(boolean isOrdered) {
		this.isOrdered = isOrdered;
	}

	public String getItemtype() {
		return itemtype;
	}

	public void setItemtype(String itemtype) {
		this.itemtype = itemtype;
	}
	
	/**
	 * Round-trips an order message through UIDataFactory using the SkyData object directly,
	 * without turning it into a string, and prints the decoded fields.
	 */
	public static void main(String[] args){
		FileListOrderData data = new FileListOrderData("orderid", FileListData.FileListItemType.TYPE_DVB_LIVE, true);
		FileListOrderData backdata = (FileListOrderData)UIDataFactory.getUIData(data.toSkyData());
		System.out.println("id = " + backdata.getItemid() + ", type = " + backdata.getItemtype() + ", isordered = " + backdata.isOrdered());
	}

}
