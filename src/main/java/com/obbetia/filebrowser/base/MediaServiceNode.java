/*
 * Represents one entry in a browsable media tree, with a link to its parent node, child-count
 * fields and filter data. It converts itself to the SkyMediaItem form: getSkyMediaItem copies the
 * shared descriptive fields and, for network file node types, reads extra playback data from a
 * NetFileExtra held in extraFeature.
 */
package com.obbetia.filebrowser.base;

import com.obbetia.api.AttributeEnums;
import com.obbetia.media.SkyMediaItem;
import com.obbetia.media.SkyMediaType;

import java.util.List;
import java.util.UUID;

public class MediaServiceNode {
	public static enum MediaServiceNodeType {NETFILE,NETSEARCHFILE,NETSEARCHAPP,OTHER};
	public static enum SkyMediaItemType {FILEBROWSER,DISK,DIR,FILE,PHOTO,WEB};
	public static enum DataFromType {DEFAULT,LOCAL,ONLINE,ONLINE_NEWS};
	/**
	 * Filled lazily by getIdentifity and not set anywhere else in this class.
	 */
	private String Identifity=null;
	
	public MediaServiceNode parentMediaServiceNode=null;
	
	
	public MediaServiceNodeType nodeType=MediaServiceNodeType.OTHER;
	public int chaseDramaCurrentCount=-1;
	public int chaseDramaTotalCount=-1;
	public boolean bTotalCountSearch=false;
	public int totalChildCount=-1;
	public int searchTotalChildCount=-1;
	public int totalNetChildCount=-1;
	public int searchTotalNetChildCount=-1;
	public int CategoryUpdateCount=-1;
	public boolean hasFilter = false;
	public DataFromType datafrom=DataFromType.DEFAULT;
	public SkyMediaItemType itemtype=SkyMediaItemType.DISK;
	
	public List<AttributeEnums> filter = null;
    public String [][] fliterString = null;
    public String filterextra="";
    public String price = ""; //自定义扩展字段
    public String parentID = "";
    public String id = "";
    public String name = "";
    public String url = "";
    public String iconurl = "";
    public SkyMediaType type = SkyMediaType.MEDIA_ERROR; //媒资类型，参阅SkyMediaType
    public int size = 0;
    public String caption = "";
    public String extra = "";
    public String description = "";
    public String userSelectFilter="";  //用户在选择filter的时候，存储项filter类似字符串
    public String action = ""; //由第三方自定义开发字段
    
    /**
     * Must hold a NetFileExtra when nodeType is NETFILE or NETSEARCHFILE, because getSkyMediaItem
     * casts it without a check.
     */
    public Object extraFeature = null; 
    
    public String getIdentifity()
    {
    	// A random UUID is created on the first call and reused afterwards, so the identity is
    	// stable per object but unrelated to id; two nodes with the same id still get different
    	// identities.
    	if(Identifity==null)
    	{
    		Identifity=UUID.randomUUID().toString();
    	}
    	return Identifity;
    }
    
	public  SkyMediaItem getSkyMediaItem()
	{
		// Fields are assigned directly, so reference fields such as subTitleList end up shared
		// between the source data and the new item.
		SkyMediaItem item=new SkyMediaItem(); 
		item.parentID = parentID;
	    item.id = id;
	    item.name = name;
	    item.url = url;
	    item.iconurl = iconurl;
	    item.type = type;
	    item.size = size;
	    item.caption = caption;
	    item.extra = extra;
	    item.description = description;
	    
	    item.parentID=parentID;
	    item.id=id;
	    item.name=name;
	    item.url=url;
	    item.iconurl=iconurl;
	    item.type=type;
	    item.size=size;
	    item.caption=caption;
	    item.extra=extra;
	    item.description=description;
	    item.action=action;
	    

	    // Only the two network file types get the extra fields, while NETSEARCHAPP and OTHER
	    // return the base fields. A null extraFeature on a network file node raises
	    // NullPointerException, and an object of another type raises ClassCastException.
	    switch(nodeType)
	    {
	    case NETFILE:
	    case NETSEARCHFILE:
	    {
	    	NetFileExtra netFile=(NetFileExtra)extraFeature;
			item.preUrl=netFile.preUrl;
			item.parseStatus=netFile.parseStatus;
			item.checkDataBase=netFile.checkDataBase;
			item.playUrlCheckStatus=netFile.playUrlCheckStatus;
			item.bill=netFile.bill;
			item.memorytime=netFile.memorytime;
			item.preLrcUrl=netFile.preLrcUrl;
			item.dir=netFile.dir;
			item.subTitleList=netFile.subTitleList;
			item.listSubName=netFile.listSubName;
			item.level=netFile.level;
			item.movieStart=netFile.movieStart;
			item.movieEnd=netFile.movieEnd;
	    }
	    break;
	    }
	    
	    return item;
	}
	
}
