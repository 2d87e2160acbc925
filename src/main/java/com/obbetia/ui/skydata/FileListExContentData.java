/*
 * Holds an extra column of FileListItem entries with a focus index and a command, and converts
 * them to and from SkyData. The items are flattened into an "itemCount" key plus one key per item
 * ("item0", "item1" and so on), each holding the item's toString form. deCodeSkyData rebuilds the
 * array from those keys and parses each string back into a FileListItem.
 */
package com.obbetia.ui.skydata;

import com.obbetia.defines.SkyModuleDefs.SKY_SERVICE;
import com.obbetia.framework.SkyData;

public class FileListExContentData extends UIData
{
	/**
	 * Starts as an empty array, so a fresh object encodes with itemCount 0.
	 */
	private FileListItem[] stringList = new FileListItem[0];
	/** 当前焦点位置 */
	private int curIndex = 0;

	private String cmd = "";
	private String cmdparams = "";
	private SKY_SERVICE cmdService = SKY_SERVICE.SKY_MODULE_UIVIEW_SERVICE;
	
	public FileListExContentData(SkyData recdata) 
	{
		super(recdata);
	}
	
	/**
	 * Keeps the caller's array without copying; a null array makes toSkyData throw when it reads
	 * the length.
	 */
	public FileListExContentData(FileListItem[] filterlistitems) 
	{
		super(UIDataTypeDef.TYPE_FILELIST_EXCONTENTDATA);
		this.stringList = filterlistitems;
	}
	
	public void setCmd(String cmd, String cmdparams, SKY_SERVICE service)
	{
		if(cmd!=null)
			this.cmd=cmd;
		this.cmdService=service;
		this.cmdparams=cmdparams;
	}
	
	public String getCmd()
	{
		return cmd;
	}
	
	public SKY_SERVICE getService()
	{
		return cmdService;
	}
	
	public String getCmdparams()
	{
		return cmdparams;
	}
	
	public void setExContentIndex(int index)
	{
		curIndex = index;
	}
	
	public int getExContentIndex()
	{
		return curIndex;
	}
	
	/**
	 * Returns the internal array, so edits to it change what toSkyData writes.
	 */
	public FileListItem[] getExContentList()
	{
		return stringList;
	}
	
	@Override
	public SkyData toSkyData()
	{
		SkyData data = new SkyData();
		data.add("type",this.getType());
		data.add("itemCount", stringList.length);
		for (int i = 0; i < stringList.length; i++) {
			data.add("item"+i,stringList[i].toString());
		}
		data.add("cmd",this.getCmd());
		data.add("cmdservice",this.getService().toString());
		data.add("cmdparams",this.getCmdparams());
		data.add("index", this.curIndex);
		return data;
	}

	@Override
	public void deCodeSkyData(SkyData data)
	{
		int count = data.getInt("itemCount");
		// Sized from itemCount and replaces the previous array; with the two items built in main,
		// item0 and item1 are read and parsed back.
		stringList = new FileListItem[count];
		for (int i = 0; i < count; i++) {
			FileListItem item = new FileListItem(data.getString("item" + i));
			stringList[i] = item;
		}
		// valueOf throws on a null or unknown service name.
		setCmd(data.getString("cmd"), data.getString("cmdparams"), SKY_SERVICE.valueOf(data.getString("cmdservice")));
		setExContentIndex(data.getInt("index"));
	}

	public static void main(String[] args)
	{
		FileListItem[] items = new FileListItem[2];
		FileListItem program0 = new FileListItem("新闻联播", FileListData.FileListItemType.TYPE_NONE, "123123123");
		FileListItem program1 = new FileListItem("焦点访谈", FileListData.FileListItemType.TYPE_NONE, "123123123");
		items[0] = program0;
		items[1] = program1;
		FileListExContentData data = new FileListExContentData(items);

		SkyData newSkyData = new SkyData(data.toSkyData().toString());
		FileListExContentData uifilterdata = (FileListExContentData) UIDataFactory.getUIData(newSkyData);
		
		System.out.println(uifilterdata.getExContentList().length);
		System.out.println(uifilterdata.getExContentList()[0].content);
		
	}
}
