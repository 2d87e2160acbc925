/*
 * Holds a list of FileListItem entries with a focus index and a marked index, and turns them into
 * a SkyData string through toString and back through deSerialize. The list is written as one
 * "filecontentlist" value, packed from each item's toString by SkyStringUtil.encodeStringList.
 * Unlike the other list data classes it does not extend UIData and is rebuilt straight from the
 * string.
 */
package com.obbetia.ui.skydata;

import com.obbetia.framework.SkyData;
import com.obbetia.utils.SkyStringUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FileListFilterContentData
{
	private List<FileListItem> stringList;
	/** 当前焦点位置 */
	private int curIndex = 0;
	/**
	 * Is -1 until it is set or decoded.
	 */
	private int markIndex = -1;	    //记录选中的itemIndex

	/**
	 * Starts with an empty list, because deSerialize appends to the current list.
	 */
	public FileListFilterContentData(String deserialized) 
	{
		stringList = new ArrayList<FileListItem>();
		deSerialize(deserialized);	
	}
	
	/**
	 * Keeps the caller's list itself rather than a copy; null gives an empty list.
	 */
	public FileListFilterContentData(List<FileListItem> list) 
	{
		if(list == null)
		{
			this.stringList = new ArrayList<FileListItem>();
		}else{
			this.stringList = list;
		}
	}
	
	public void setCurIndex(int index)
	{
		curIndex = index;
	}
	
	public int getCurIndex()
	{
		return curIndex;
	}
	
	public List<FileListItem> getFileList()
	{
		return stringList;
	}
	
	@Override
	public String toString()
	{
		SkyData data = new SkyData();
		data.add("filecontentlist",getFileListEncodeStr());
		data.add("index", this.curIndex);
		data.add("markIndex", this.getMarkIndex());
		return data.toString();
	}

	/**
	 * Appends decoded items to the current list rather than replacing it, so calling it on a
	 * filled object, or on one built from a caller's list, adds to that list. A null string throws
	 * on length. An empty string changes nothing and leaves index 0 and markIndex -1.
	 */
	public void deSerialize(String datastr)
	{
		if(datastr.length() > 0)
		{
			SkyData data = new SkyData(datastr);
			if( data != null)
			{
				String fileliststr = data.getString("filecontentlist");
				if(fileliststr!=null)
				{
					List<String> decodeStr = Arrays.asList(SkyStringUtil.decodeStringList(fileliststr));
					for (int i = 0; i < decodeStr.size(); i++) {
						FileListItem item = new FileListItem(decodeStr.get(i));
						stringList.add(item);
					}
				}
				// Both indexes are overwritten from the payload whenever the string is non-empty.
				setCurIndex(data.getInt("index"));
				setMarkIndex(data.getInt("markIndex"));
			}
		}
	}
	
	public int getMarkIndex() {
		return markIndex;
	}

	public void setMarkIndex(int markIndex) {
		this.markIndex = markIndex;
	}

	/**
	 * Converts each item to its string form first, since encodeStringList takes strings.
	 */
	private String getFileListEncodeStr()
	{
		ArrayList<String> toEncodelist = new ArrayList<String>();
		for (int i = 0; i < stringList.size(); i++) {
			toEncodelist.add(stringList.get(i).toString());
		}
		return SkyStringUtil.encodeStringList(toEncodelist);
	}
	
	/**
	 * Round trip of three items: the rebuilt object should report the same size, indexes and first
	 * item content as the original.
	 */
	public static void main(String[] args)
	{
		List<FileListItem> items = new ArrayList<FileListItem>();
		items.add(new FileListItem("111",FileListData.FileListItemType.TYPE_NONE,"111"));
		items.add(new FileListItem("222",FileListData.FileListItemType.TYPE_NONE,"222"));
		items.add(new FileListItem("333",FileListData.FileListItemType.TYPE_NONE,"333"));
		
		FileListFilterContentData contentdata = new FileListFilterContentData(items);
		FileListFilterContentData newcontent = new FileListFilterContentData(contentdata.toString());
		
		System.out.println(newcontent.getCurIndex());
		System.out.println(newcontent.getMarkIndex());
		System.out.println(newcontent.getFileList().size());
		System.out.println(newcontent.getFileList().get(0).content);
	}
}
