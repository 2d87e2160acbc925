/*
 * Represents one entry of a file list: content text, id, type name, title and an ordered flag.
 * toString packs these into a SkyData string under the keys content, itemtype, itemid, itemtitle
 * and isordered, and the String constructor reads the same keys back, so the two must stay in
 * step.
 */
package com.obbetia.ui.skydata;

import com.obbetia.framework.SkyData;

public class FileListItem {
	String content = "";
	String itemid = "";
	/**
	 * The type is kept as the enum constant's name so it can travel as plain text; getItemType
	 * turns it back into the enum.
	 */
	String itemtype = FileListData.FileListItemType.TYPE_NONE.toString();
	boolean isOrdered = false;
	String itemtitle = "";
		
	public FileListItem(String seriStr){
		// strings shorter than two characters keep the defaults
		if(seriStr.length() >= 2){
			SkyData data = new SkyData(seriStr);
			this.content = data.getString("content");
			this.itemtype = data.getString("itemtype");
			this.itemid = data.getString("itemid");
			this.itemtitle = data.getString("itemtitle");
			if(data.getBoolean("isordered") == true){
				isOrdered = true;
			}else{
				isOrdered = false;
			}
		}
	}

	/**
	 * Fields not set here keep their empty defaults and an unordered flag.
	 */
	public FileListItem(String content, FileListData.FileListItemType type) {
		this.content = content;
		this.itemtype = type.toString();
	}
	
	public FileListItem(String content, FileListData.FileListItemType type, String itemid) {
		this.content = content;
		this.itemtype = type.toString();
		this.itemid = itemid;
	}
	
	public FileListItem(String content, FileListData.FileListItemType type, String itemid, boolean isordered) {
		this.content = content;
		this.itemtype = type.toString();
		this.itemid = itemid;
		this.isOrdered = isordered;
	}
	
	public FileListItem(String itemtitle, String content, FileListData.FileListItemType type, String itemid) {
		this.itemtitle = itemtitle;
		this.content = content;
		this.itemtype = type.toString();
		this.itemid = itemid;
	}
	
	public String getContent() {
		return content;
	}
	
	public String getItemId() {
		return itemid;
	}
	
	/**
	 * valueOf throws if the stored name matches no constant; a null name falls back to TYPE_NONE.
	 */
	public FileListData.FileListItemType getItemType() {
		if(itemtype != null){
			return FileListData.FileListItemType.valueOf(itemtype);
		}else{
			return FileListData.FileListItemType.TYPE_NONE;
		}
	}
	
	public String getItemTitle() {
		return itemtitle;
	}
	
	public boolean isOrdered(){
		return isOrdered;
	}
	
	public void setOrdered(boolean isOrdered){
		this.isOrdered = isOrdered;
	}
	
	@Override
	public String toString(){
		SkyData data = new SkyData();
		data.add("content", this.content);
		data.add("itemtype", this.itemtype);
		data.add("itemid", this.itemid);
		data.add("itemtitle", this.itemtitle);
		data.add("isordered", this.isOrdered);
		return data.toString();
	}
}
