/*
 * Holds the state of a file list screen (entries as strings, a title, a focus index, display flags
 * and a command to run) and converts it to and from a SkyData key/value set. toSkyData writes each
 * field under a fixed key and deCodeSkyData reads the same keys back, so a key changed in one must
 * be changed in the other. The command goes out in one of two forms. It carries a service name
 * unless random-port mode is on, and then it carries a port number instead. That mode is turned on
 * by setCmd(String, String, int) with a nonzero port. The main method shows a round trip through
 * the SkyData string form and UIDataFactory.
 */
package com.obbetia.ui.skydata;

import com.obbetia.defines.SkyModuleDefs.SKY_SERVICE;
import com.obbetia.framework.SkyData;
import com.obbetia.utils.SkyStringUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FileListData extends UIData
{
	/**
	 * Item kinds; main passes one to the FileListItem constructor and reads it back with
	 * getItemType after the item's string form is parsed.
	 */
	public enum FileListItemType
    {
    	TYPE_NONE,
    	TYPE_MUSIC,
    	TYPE_IMAGE,
    	TYPE_MOVIE,
    	TYPE_NEWS,
    	TYPE_DVBRECORD,
    	TYPE_DVB_LIVE,
    	TYPE_DVB_ORDER,
    };
	
	/**
	 * One string per entry; the FileListItem constructors fill it with each item's toString, and
	 * toSkyData packs the whole list into the single "filelist" value with
	 * SkyStringUtil.encodeStringList.
	 */
	private List<String> stringList;
	/** 界面标题 */
	private String title = ""; 
	/** 当前焦点位置 */
	private int curIndex = 0;
	/** 标识是否带图标 */
	private boolean mIconflag = false;
	private boolean hasFilter = false;
	private boolean leftFilter = false;
	/** 是否有详情可显示 */
	private boolean hasDetail = false;
	/** 数据是否较大 */
	private boolean isLargeData = false;
	/** 是否有额外的栏目 */
	private boolean isExContentFlag = false;

	private String id = "";
	
	private String cmd = "";
	private String cmdparams = "";
	private SKY_SERVICE cmdService = SKY_SERVICE.SKY_MODULE_UIVIEW_SERVICE;
	/**
	 * Stays -1 until setCmd(String, String, int) or setRandomPort sets it; it is written under
	 * "randomport" only when random-port mode is on.
	 */
	private int mRandomPort = -1;
	/** 是否是三方应用菜单 */
	private boolean isthirdPartyMenu = false;
	/**
	 * Unlike the other flags, deCodeSkyData copies this one as received, so a false on the wire
	 * clears it.
	 */
	private boolean isPlaying = true;	 //播放状态
	
	public FileListData(SkyData recdata) 
	{
		super(recdata);
	}
	
	/**
	 * Keeps the caller's list itself rather than a copy, so later changes on either side are seen
	 * by both; null gives an empty list.
	 */
	public FileListData(List<String> list) 
	{
		super(UIDataTypeDef.TYPE_FILE_LIST);
		
		if(list == null)
		{
			this.stringList = new ArrayList<String>();
		}else{
			this.stringList = list;
		}
	}
	
	/**
	 * Stores each item's toString form in a new list; null gives an empty list.
	 */
	public FileListData(List<FileListItem> list, boolean iconflag) 
	{
		super(UIDataTypeDef.TYPE_FILE_LIST);
		this.mIconflag = iconflag;
		if(list == null)
		{
			this.stringList = new ArrayList<String>();
		}else{
			stringList = new ArrayList<String>();
			
			for (int i = 0; i < list.size(); i++) {
				stringList.add(list.get(i).toString());
			}
		}
	}
	public FileListData(List<FileListItem> list, boolean iconflag, boolean largeData) 
	{
		super(UIDataTypeDef.TYPE_FILE_LIST);
		this.mIconflag = iconflag;
		this.isLargeData = largeData;
		
		if(list == null)
		{
			this.stringList = new ArrayList<String>();
		}else{
			stringList = new ArrayList<String>();
			
			for (int i = 0; i < list.size(); i++) {
				stringList.add(list.get(i).toString());
			}
		}
	}

	@Override
	public SkyData toSkyData()
	{
		SkyData data = new SkyData();
		data.add("type",this.getType());
		data.add("filelist",this.getFileListEncodeStr());
		data.add("cmd",this.getCmd());
		// The receiver uses this flag to pick between "randomport" and "cmdservice", and exactly
		// one of those two keys is written.
		data.add("israndport", this.isRandomPort());
		if(isRandomPort()){
			data.add("randomport", this.getmRandomPort());
		}else{
			data.add("cmdservice",this.getService().toString());
		}
		data.add("cmdparams",this.getCmdparams());
		data.add("id",this.getId());
		data.add("title",this.getTitle());
		data.add("index", this.curIndex);
		data.add("isexcontent",isExContentFlag);
		data.add("iconflag", this.isIconFlag());
		data.add("hasfilter", this.isHasFilter());
		data.add("leftfilter", this.isHasLeftFilter());
		data.add("islargerdata", this.isLargeData());
		data.add("hasdetail", this.isHasDetail());
		data.add("isplaying", isPlaying);
		return data;
	}

	@Override
	public void deCodeSkyData(SkyData data)
	{
		String filelistEncodeStr = data.getString("filelist");
		if(filelistEncodeStr != null)
			stringList = Arrays.asList(SkyStringUtil.decodeStringList(filelistEncodeStr));
		int value = data.getInt("randomport");
		// The mode flag is set from the payload before the branch, because setCmd with a port of 0
		// leaves it untouched; a nonzero port sets it true again.
		this.setIsRandomPort(data.getBoolean("israndport"));
		if(this.isRandomPort()){
			setCmd(data.getString("cmd"), data.getString("cmdparams"), value);
		}else{
			// Enum valueOf throws on a null or unknown name, so a payload without random-port mode
			// must carry a valid "cmdservice".
			setCmd(data.getString("cmd"), data.getString("cmdparams"), SKY_SERVICE.valueOf(data.getString("cmdservice")));
		}
		setId(data.getString("id"));
		setTitle(data.getString("title"));
		setCurIndex(data.getInt("index"));
		setExContentFlag(data.getBoolean("isexcontent"));

		// Each flag below except isPlaying is only raised here and never cleared. A false value on
		// the wire leaves such a field as it already was.
		if(data.getBoolean("iconflag"))
			mIconflag = true;
		if(data.getBoolean("hasfilter"))
			setHasFilter(true);
		if(data.getBoolean("leftfilter"))
			setHasLeftFilter(true);
		if(data.getBoolean("hasdetail"))
			setHasDetail(true);
		this.isPlaying = data.getBoolean("isplaying");
		if(data.getBoolean("islargerdata"))
			this.setLargeData(true);
		if(data.getBoolean("isexcontent"))
			this.setIsExContent(true);
	}
	
	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
	
	public void setIsExContent(boolean isExContent)
	{
		this.setExContentFlag(isExContent);
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	
	private String getFileListEncodeStr()
	{
		return SkyStringUtil.encodeStringList(stringList);
	}
	
	public List<String> getFileList()
	{
		return stringList;
	}
	
	/**
	 * A null cmd keeps the previous one, but params and service are replaced even when null. It
	 * does not clear random-port mode, so toSkyData still writes the port if that mode was on.
	 */
	public void setCmd(String cmd, String cmdparams, SKY_SERVICE service)
	{
		if(cmd!=null)
			this.cmd=cmd;
		this.cmdService=service;
		this.cmdparams=cmdparams;
	}
	
	/**
	 * Any nonzero port, negative included, turns on random-port mode, which toSkyData then writes
	 * in place of the service.
	 */
	public void setCmd(String cmd, String cmdparams, int randomPort)
	{
		// 端口号为0时不做任何设置
		if(randomPort != 0){
			this.mRandomPort = randomPort;
			this.cmd = cmd;
			this.cmdparams = cmdparams;
			this.isthirdPartyMenu = true;
		}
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
	
	public void setCurIndex(int index)
	{
		curIndex = index;
	}
	
	public int getCurIndex()
	{
		return curIndex;
	}
	
	/**
	 * Round trip check: encode to SkyData, rebuild from its string form through UIDataFactory,
	 * print the flags, then parse the first entry back into a FileListItem; hasFilter was never
	 * set on the source object.
	 */
	public static void main(String[] args)
	{
	    
	    List<FileListItem> filelists = new ArrayList<FileListItem>();
	    FileListItem menu1 = new FileListItem("title","content",FileListItemType.TYPE_MOVIE,"sss");
	    filelists.add(menu1);
		FileListData data = new FileListData(filelists,true,true);
		data.setTitle("picklist");
		SkyData newSkyData = new SkyData(data.toSkyData().toString());
		FileListData newdata = (FileListData) UIDataFactory.getUIData(newSkyData);
		System.out.println(newdata.getTitle());
		System.out.println(newdata.isHasFilter());
		System.out.println(newdata.isIconFlag());
		System.out.println(newdata.isLargeData());
		if (newdata.isIconFlag()) {
			List<String> iconStringList = newdata.getFileList();
			System.out.println(iconStringList.size());
			FileListItem item = new FileListItem(iconStringList.get(0));
			System.out.println(item.getItemType().toString());
			System.out.println(item.getItemTitle().toString());
		}
		
	}
	
	public boolean isIconFlag() {
		return mIconflag;
	}

	public boolean isHasFilter() {
		return hasFilter;
	}
	
	public void setHasLeftFilter(boolean hasFilter) {
		this.leftFilter = hasFilter;
	}
	
	public boolean isHasLeftFilter() {
		return leftFilter;
	}

	public void setHasFilter(boolean hasFilter) {
		this.hasFilter = hasFilter;
	}

	public boolean isExContentFlag() {
		return isExContentFlag;
	}

	public void setExContentFlag(boolean isExContentFlag) {
		this.isExContentFlag = isExContentFlag;
	}

	public boolean isLargeData() {
		return isLargeData;
	}

	public void setLargeData(boolean isLargeData) {
		this.isLargeData = isLargeData;
	}
	
	public boolean isHasDetail() {
		return hasDetail;
	}

	public void setHasDetail(boolean hasDetail) {
		this.hasDetail = hasDetail;
	}

	public boolean isPlaying() {
		return isPlaying;
	}

	public void setPlaying(boolean isPlaying) {
		this.isPlaying = isPlaying;
	}

	/**
	 * Random-port mode is kept in isthirdPartyMenu; only setCmd with a nonzero port and
	 * deCodeSkyData change it.
	 */
	public boolean isRandomPort() {
		return isthirdPartyMenu;
	}

	private void setIsRandomPort(boolean isRandom) {
		this.isthirdPartyMenu = isRandom;
	}

	/**
	 * Changes only the port number and does not turn on random-port mode, so toSkyData ignores
	 * this value unless that mode is already on.
	 */
	public void setRandomPort(int port) {
		this.mRandomPort = port;
	}

	public int getmRandomPort() {
		return mRandomPort;
	}
}
