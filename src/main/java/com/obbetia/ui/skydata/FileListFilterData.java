/*
 * Holds the data for a file list filter screen and converts it to and from a SkyData key-value
 * record. The filter labels in stringList pair by index with the entries in contentList, while
 * filtercontentdata and contentatfilterpostion carry one content block and its position. A command
 * is attached either with a named service or with a random port, and isthirdPartyMenu records
 * which of the two applies. toSkyData writes counts plus numbered keys such as item0 and
 * contentitem0, and deCodeSkyData reads the same keys back, so a key renamed in one must be
 * renamed in the other.
 */
package com.obbetia.ui.skydata;

import com.obbetia.defines.SkyModuleDefs;
import com.obbetia.framework.SkyData;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 文件列表过滤序列化数据类
 *
 */
public class FileListFilterData extends UIData {
	private FileListItem[] stringList = new FileListItem[0];
	
	private FileListFilterContentData[] contentList = new FileListFilterContentData[0];
	
	/**
	 * Selected filter index, written and read under the key index.
	 */
	private int curIndex = 0;
	
	private String cmd = "";
	private String cmdparams = "";
	private SkyModuleDefs.SKY_SERVICE cmdService = SkyModuleDefs.SKY_SERVICE.SKY_MODULE_UIVIEW_SERVICE;
	
	private int contentatfilterpostion = -1;
	
	private  int mRandomPort = -1;
	/**
	 * True when the command goes to a random port instead of cmdService; written as israndport.
	 */
	private  boolean isthirdPartyMenu = false;
	private  FileListFilterContentData filtercontentdata;
	
	public FileListFilterData(SkyData recdata) {
		super(recdata);
	}

	//EPGFILTER
	public FileListFilterData(FileListFilterContentData filtercontentdata, int contentatfilterpostion) {
		super(UIDataTypeDef.TYPE_FILELIST_FILTER);
		this.filtercontentdata = filtercontentdata; 
		this.contentatfilterpostion = contentatfilterpostion;
	}
	
	//EPGFILTER
	public FileListFilterData(LinkedHashMap<FileListItem, FileListFilterContentData> epgmaps) {
		super(UIDataTypeDef.TYPE_FILELIST_FILTER);
		if(epgmaps == null){
			stringList = new FileListItem[0];
			contentList = new FileListFilterContentData[0];
		}else{
			// A LinkedHashMap gives keys and values in insertion order, so item i stays paired
			// with content i; two entries give two labels and two contents.
			stringList = epgmaps.keySet().toArray(new FileListItem[epgmaps.keySet().size()]);
			contentList = epgmaps.values().toArray(new FileListFilterContentData[epgmaps.values().size()]);
		}
	}
	
	public FileListFilterData(FileListItem[] filterlistitems){
		super(UIDataTypeDef.TYPE_FILELIST_FILTER);
		stringList = filterlistitems;
	}
	
	/**
	 * A null cmd keeps the current value, which starts empty, while the service and params are
	 * replaced even by null.
	 */
	public void setCmd(String cmd, String cmdparams, SkyModuleDefs.SKY_SERVICE cmdservicetype){
		if(cmd != null){
			this.cmd = cmd;
		}
		this.cmdService = cmdservicetype;
		this.cmdparams = cmdparams;
	}
	
	/**
	 * A port of 0 means no port: nothing changes and the random port flag keeps its value. Any
	 * other port stores cmd, params and port and sets the flag.
	 */
	public void setCmd(String cmd, String cmdparams, int randomport){
		if(randomport != 0){
			mRandomPort = randomport; 
			this.cmd = cmd;
			this.cmdparams = cmdparams;
			isthirdPartyMenu = true;
		}
	}
	
	public String getCmd(){
		return cmd;
	}
	
	public SkyModuleDefs.SKY_SERVICE getService(){
		return cmdService;
	}
	
	public String getCmdparams(){
		return cmdparams;		
	}
	
	public void setFilterIndex(int index) {
		curIndex = index;
	}
	
	public int getFilterIndex() {
		return curIndex;
	}
	
	public FileListItem[] getFileFilterList() {
		return stringList;
	}
	
	public FileListFilterContentData[] getFileFilterContentsList() {
		return contentList;
	}
	
	public FileListFilterContentData getFilterContentData(){
		return filtercontentdata;
	}
	
	public int getContentAtFilterPostion(){
		return contentatfilterpostion;
	}

	@Override
	public SkyData toSkyData() {
		SkyData data = new SkyData();
		
		int i;
		
		data.add("type", getType());
		
		// Each item is written through its toString and counted, so two labels give itemCount 2
		// and the keys item0 and item1.
		data.add("itemCount", stringList.length);
		for (i = 0; i < stringList.length; i++) {
			data.add("item" + i, stringList[i].toString());
		}
		
		data.add("contentCount", contentList.length);
		for (i = 0; i < contentList.length; i++) {
			data.add("contentitem" + i, contentList[i].toString());
		}
		
		if(filtercontentdata != null){
			data.add("filtercontentdata", filtercontentdata.toString());
		}else{
			data.add("filtercontentdata", "");
		}
		
		data.add("contentatfilterpostion", contentatfilterpostion);
		
		data.add("cmd", getCmd());
		data.add("cmdservice", getService().toString()); //setCMD 一定要和cmdservice 对应
		data.add("cmdparams", getCmdparams());
		data.add("index", curIndex);
		
		// The port itself is written only when the random port flag is set.
		data.add("israndport", isRandomPort());
		if(isRandomPort()){
			data.add("randomport", getmRandomPort());
		}else{
			data.add("cmdservice", getService().toString());
		}
		
		return data;
	}

	@Override
	public void deCodeSkyData(SkyData data) {
		int count = data.getInt("itemCount");
		stringList = new FileListItem[count];
		for (int i = 0; i < count; i++) {
			FileListItem item = new FileListItem(data.getString("item" + i));
			stringList[i] = item;
		}
		
		int cotentCount = data.getInt("contentCount");
		contentList = new FileListFilterContentData[cotentCount];
		for (int i = 0; i < cotentCount; i++) {
			FileListFilterContentData contentdata = new FileListFilterContentData(data.getString("contentitem" + i));
			contentList[i] = contentdata;
		}
		// The service-based command is set first; the port flag is decoded below, and the command
		// is then set again through whichever variant the flag selects.
		setCmd(data.getString("cmd"),
				data.getString("cmdparams"),
				SkyModuleDefs.SKY_SERVICE.valueOf(data.getString("cmdservice"))
				);
		setFilterIndex(data.getInt("index"));
		
		String contentStr = data.getString("filtercontentdata");
		// An empty string means no content block was encoded, so the field keeps its current
		// value.
		if(!contentStr.equals("")){
			filtercontentdata = new FileListFilterContentData(contentStr);
		}
		contentatfilterpostion = data.getInt("contentatfilterpostion");
		
		int value = data.getInt("randomport");  
		setIsRandomPort(data.getBoolean("israndport"));
		// With the flag set, the port variant of setCmd runs; a stored port of 0 would leave the
		// command fields as set above.
		if(isRandomPort()){
			this.setCmd(data.getString("cmd"), data.getString("cmdparams"), value);
		}else{
			this.setCmd(data.getString("cmd"), 
					data.getString("cmdparams"),
					SkyModuleDefs.SKY_SERVICE.valueOf(data.getString("cmdservice")));
		}
	}
	
	public boolean isRandomPort(){
		return isthirdPartyMenu;
	}
	
	private void setIsRandomPort(boolean israndport){
		isthirdPartyMenu = israndport;
	}
	
	public void setRandomPort(int port){
		mRandomPort = port;
	}
	
	public int getmRandomPort(){
		return mRandomPort;
	}
	
	/**
	 * Encodes a filter built from one content block at position 3, parses it back from its string
	 * form and prints the list lengths and the position; this constructor leaves both arrays
	 * empty, so itemCount and contentCount are written as 0.
	 */
	public static void main(String[] args){
		
		List<FileListItem> items = new ArrayList<FileListItem>();
		
		FileListItem program0 = new FileListItem("新闻联播", FileListData.FileListItemType.TYPE_NONE, "123123123");
		FileListItem program1 = new FileListItem("焦点访谈", FileListData.FileListItemType.TYPE_NONE, "123123123");
		
		items.add(program0);
		items.add(program1);
		
		FileListFilterContentData content1 = new FileListFilterContentData(items);
		FileListFilterData filterdata = new FileListFilterData(content1, 3);
		
		SkyData newSkyData = new SkyData(filterdata.toSkyData().toString());
		
		FileListFilterData uifilterdata = (FileListFilterData)UIDataFactory.getUIData(newSkyData);
		
		System.out.println(uifilterdata.getFileFilterList().length);
		System.out.println(uifilterdata.getFileFilterContentsList().length);
		System.out.println(uifilterdata.getContentAtFilterPostion());
		
	}
}
