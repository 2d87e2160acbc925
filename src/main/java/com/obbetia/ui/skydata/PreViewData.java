/*
 * A tree node holding one preview bar entry: thumbnail, caption, resource and display types, a
 * command with its target service, empty-state settings, counters and cache markers, plus an
 * ordered list of child nodes of the same class. Callers fill a node through the setters, attach
 * children with add, then flatten the whole tree with toSkyData; deCodeSkyData reads the same keys
 * back and rebuilds children through UIDataFactory. copyPreViewData chains both directions to
 * build a copy. The static builders assemble ready-made trees with fixed captions and thumbnails
 * for exercising the bar.
 */
package com.obbetia.ui.skydata;

import com.obbetia.defines.SkyModuleDefs;
import com.obbetia.framework.SkyData;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

public class PreViewData extends UIData {

	/**
	 *  id路径
	 */
	public static final String THUMBNAILS_SAMBA      = "thumbnails_samba";
	public static final String THUMBNAILS_DLNA       = "thumbnails_dlna";
	public static final String THUMBNAILS_FOLDER     = "thumbnails_folder";
	public static final String THUMBNAILS_IMAGE      = "thumbnails_image";
	public static final String THUMBNAILS_MOVIE      = "thumbnails_movie";
	public static final String THUMBNAILS_MUSIC      = "thumbnails_music";
	public static final String THUMBNAILS_ZIP 	     = "thumbnails_zip";
	public static final String THUMBNAILS_NEWS 	     = "thumbnails_news";
	public static final String THUMBNAILS_DISK       = "thumbnails_disk";
	
	public static final String THUMBNAILS_PICTUREPLAYER 	     = "thumbnails_pictureplayer";
	public static final String THUMBNAILS_LUOTI 	     = "thumbnails_luoti";
	
	public enum ResType {
		MOVIE,
		MUSIC,
		WHITEBOX,
		MOVIE_BOX,
		MUSIC_BOX,
		IMAGE_BOX,
		NEWS,
		WEB_BOX,
		NONE,
		APPS,
	}

	public enum ShowType {
		TYPE_IMAGE,
		TYPE_MOVIE,
	}

	public enum EmptyType {
		CLEAR_WITH_TEXT,
		CLEAR_WITH_LOADING,
		DONT_CLEAR_WITH_TEXT,
		DONT_CLEAR_WITH_LOADING,
	}

	public enum OperateType {
		OPERATE_RETURN,               // 返回
		OPTERATE_NEXT,                // 进入下一级
	}

	/**
	 * Starts as an empty string and setThumbnails ignores null, so toSkyData can call toString on
	 * it without a check.
	 */
	private String thumbnails = "";    // 缩略图
	private String text = "";          // 文字
	private ResType resType = ResType.NONE; // 资源类型
	private String cmd = "";           // 控制的comond消息
	/**
	 * Default empty mode, used when nothing is set; getEmptyData1 sets this same value explicitly.
	 */
	private EmptyType emptyType = EmptyType.DONT_CLEAR_WITH_TEXT;
	private String emptyText = "";
	private ShowType showType = ShowType.TYPE_IMAGE;   //类型名称
	private boolean isExpansion = true;
	private boolean isFullScreen = false;
	private boolean isPlay = false;
	private boolean hasFilter = false; //是否有筛选条件
	private int level = 0;             // 当前处于第几级
	/**
	 * Defaults to -1; toSkyData and deCodeSkyData carry it through unchanged.
	 */
	private int selectIndex = -1;
	/**
	 * Only changed together with cmd through setCmd; no setter sets it alone.
	 */
	private SkyModuleDefs.SKY_SERVICE cmdService = SkyModuleDefs.SKY_SERVICE.SKY_MODULE_UIVIEW_SERVICE;
	/**
	 * Child nodes in insertion order; both constructors replace the null with an empty ArrayList,
	 * so every other method can use it without a null check.
	 */
	private List<PreViewData> list = null;
	/**
	 * A fresh random UUID per instance, replaced by setIdentifity when a node is decoded, so a
	 * decoded node keeps the sender's value instead of its own.
	 */
	private String identifity = UUID.randomUUID().toString();    //整个系统的唯一标识
	private boolean isCachedFlag = false;
	private String cachedTag = "";
	private int totalCount = 0;
	private int searchType = 0;
	private String updateCount = "";
	/**
	 * Starts at -1; written under the key "redtext" and read back through setRedCount.
	 */
	private int updateRedtext = -1;
	private boolean hasNewIcon = false;
	private String price = "";

	/**
	 * Builds an empty node tagged with the preview bar UI data type, with no children.
	 */
	public PreViewData() {
		super(UIDataTypeDef.TYPE_PREVIEWBAR);
		list = new ArrayList<PreViewData>();
	}

	/**
	 * Hands the SkyData to the UIData constructor, then creates the empty child list; the fields
	 * of this class keep their defaults unless deCodeSkyData is called.
	 */
	public PreViewData(SkyData skyData) {
		super(skyData);
		list = new ArrayList<PreViewData>();
	}

	/**
	 * 设置缩略图
	 *
	 * @param thumbnails
	 */
	public void setThumbnails(String thumbnails) {

		// A null argument leaves the previous value in place, so thumbnails never becomes null.
		if (null != thumbnails) {
			this.thumbnails = thumbnails;
		}
	}

	/**
	 * 获取缩略图
	 */
	public String getThumbnails() {
		return this.thumbnails;
	}

	/**
	 * 设置文字
	 *
	 * @param text
	 */
	public void setText(String text) {
		// Unlike setThumbnails this accepts null, which toSkyData passes on as the "text" value.
		this.text = text;
	}

	/**
	 * 获取文字
	 */
	public String getText() {
		return text;
	}
	
	public void setTotalCount(int count) {
		this.totalCount = count;
	}
	
	public int getTotalCount() {
		return this.totalCount;
	}
	
	public void setRedCount(int count) {
		// Stored in updateRedtext, the field serialized under "redtext".
		this.updateRedtext = count;
	}
	
	public int getRedCount() {
		return this.updateRedtext;
	}

	public void setUpdateCount(String updatestring) {
		this.updateCount = updatestring;
	}
	
	public String getUpdateCount() {
		return this.updateCount;
	}
	
	public void setSearchType(int type) {
		this.searchType = type;
	}
	
	public int getSearchType() {
		return this.searchType;
	}
	
	/**
	 * 设置资源类型
	 *
	 * @param resType
	 */
	public void setResType(ResType resType) {
		this.resType = resType;
	}

	/**
	 * 获取资源类型
	 */
	public ResType getResType() {
		return this.resType;
	}
	
	/**
	 * 设置是否有new图标
	 *
	 * @param hasIcon
	 */
	public void sethasNewIcon(boolean hasIcon) {
		this.hasNewIcon = hasIcon;
	}
	
	/**
	 * 获取是否有new图标
	 */
	public boolean gethasNewIcon() {
		return this.hasNewIcon;
	}

	/**
	 * 设置控制的cmd消息
	 *
	 * @param cmd
	 */
	public void setCmd(String cmd, SkyModuleDefs.SKY_SERVICE cmdService) {
		// Sets the command text and the service it targets in one call; a null service makes
		// toSkyData fail when it calls toString on it.
		this.cmd = cmd;
		this.cmdService = cmdService;
	}

	/**
	 * 获取控制的cmd消息
	 */
	public String getCmd() {
		return this.cmd;
	}

	/**
	 * 设置空模式
	 *
	 * @param emptyType
	 */
	public void setEmptyType(EmptyType emptyType) {
		this.emptyType = emptyType;
	}

	/**
	 * 获取空模式
	 */
	public EmptyType getEmptyType() {
		return this.emptyType;
	}

	/**
	 * 设置空文字
	 *
	 * @param emptyText
	 */
	public void setEmptyText(String emptyText) {
		this.emptyText = emptyText;
	}

	/**
	 * 获取空文字
	 */
	public String getEmptyText() {
		return this.emptyText;
	}

	/**
	 * 设置类型
	 *
	 * @param showType
	 */
	public void setShowType(ShowType showType) {
		this.showType = showType;
	}

	/**
	 * 获取类型
	 */
	public ShowType getShowType() {
		return this.showType;
	}

	/**
	 * 设置是否show 展开
	 *
	 * @param isExpansion
	 */
	public void setIsExpansion(boolean isExpansion) {
		this.isExpansion = isExpansion;
	}

	/**
	 * 获取是否show 展开
	 */
	public boolean getIsExpansion() {
		return this.isExpansion;
	}

	/**
	 * 设置是否有播放状态
	 *
	 * @param isPlay
	 */
	public void setIsPlay(boolean isPlay) {
		this.isPlay = isPlay;
	}
	
	/**
	 * Serialized under the key "hasfullscreen", not a key named after isFullScreen.
	 */
	public boolean getIsFullScreen() {
		return this.isFullScreen;
	}

	/**
	 * 设置是否是全屏模式
	 *
	 * @param isFullScreen
	 */
	public void setIsFullScreen(boolean isFullScreen) {
		this.isFullScreen = isFullScreen;
	}

	/**
	 * 获取是否有播放状态
	 */
	public boolean getIsPlay() {
		return this.isPlay;
	}

	/**
	 * 设置是否有筛选条件
	 *
	 * @param hasFilter
	 */
	public void setHasFilter(boolean hasFilter) {
		this.hasFilter = hasFilter;
	}

	/**
	 * 获取是否有筛选条件
	 */
	public boolean getHasFilter() {
		return this.hasFilter;
	}
	
    public void setSelectIndex(int index) {
    	this.selectIndex = index;
	}

	public int getSelectIndex() {
		return this.selectIndex;
	}
	
	public void setLevel(int level) {
		this.level = level;
	}
	
	public int getLevel() {
		return this.level;
	}
	
	public SkyModuleDefs.SKY_SERVICE getCmdService() {
		return this.cmdService;
	}
	
   public void setPrice(String s_price) {
      this.price = s_price;
	}

	public String getPrice() {
		return this.price;
	}

	
	/**
	 * 转化为 SkyData
	 */
	@Override
	public SkyData toSkyData() {
		// Writes one flat key per field; resType, emptyType, showType and cmdService are written
		// with toString, and their setters have no null guard, so a null set there throws a
		// NullPointerException here.
		SkyData skyData = new SkyData();
		// The "type" key comes from the UIData base class; deCodeSkyData does not read it back.
		skyData.add("type", getType());
		skyData.add("thumbnails", getThumbnails().toString());
		skyData.add("text", getText());
		skyData.add("restype", getResType().toString());
		skyData.add("cmd",  getCmd());
		skyData.add("emptytype",  getEmptyType().toString());
		skyData.add("emptytext",  getEmptyText());
		skyData.add("showtype", getShowType().toString());
		skyData.add("selectIndex", getSelectIndex());
		skyData.add("level", getLevel());
		skyData.add("cmdservice", getCmdService().toString());
		skyData.add("isexpansion", getIsExpansion());
		skyData.add("hasfullscreen", getIsFullScreen());
		skyData.add("isplay", getIsPlay());
		skyData.add("hasfilter", getHasFilter());
		skyData.add("identifity", getIdentifity());
		// Written from the field directly because the getter has a different name, isCachedFlagOn.
		skyData.add("isCached", isCachedFlag);
		skyData.add("cachedtag", getCachedTag());
		skyData.add("totalcount", getTotalCount());
		skyData.add("updatecount", getUpdateCount());
		skyData.add("searchtype", getSearchType());
		skyData.add("redtext", getRedCount());
		skyData.add("hasnewicon", gethasNewIcon());
		skyData.add("price", getPrice());
		// Each child is serialized recursively and stored under "child" plus its index, so the
		// whole subtree lands in one SkyData; for two children the keys are child0 and child1, and
		// childcount is 2.
		int i = 0;
		for (Iterator<PreViewData> iter = list.iterator(); iter.hasNext(); ) {
			PreViewData data = iter.next();
			skyData.add("child" + i, data.toSkyData());
			i++;
		}
		// Written after the loop, so it equals the number of children stored and tells
		// deCodeSkyData how many child keys to read.
		skyData.add("childcount", i);

		return skyData;
	}

	/**
	 * 从SkyData中解析数据
	 *
	 * @param skyData
	 */
	@Override
	public void deCodeSkyData(SkyData skyData) {
		// Mirrors toSkyData key by key; the enum fields are rebuilt with valueOf, so a stored name
		// that matches no constant throws IllegalArgumentException.
		setThumbnails(skyData.getString("thumbnails"));
		setText(skyData.getString("text"));
		setResType(ResType.valueOf(skyData.getString("restype")));
		// The command and its service are restored together, as setCmd requires both.
		setCmd(skyData.getString("cmd"), SkyModuleDefs.SKY_SERVICE.valueOf(skyData.getString("cmdservice")));
		setEmptyType(EmptyType.valueOf(skyData.getString("emptytype")));
		setEmptyText(skyData.getString("emptytext"));
		setShowType(ShowType.valueOf(skyData.getString("showtype")));
		setSelectIndex(skyData.getInt("selectIndex"));
		setLevel(skyData.getInt("level"));
		setIsExpansion(skyData.getBoolean("isexpansion"));
		setIsFullScreen(skyData.getBoolean("hasfullscreen"));
		setIsPlay(skyData.getBoolean("isplay"));
		setHasFilter(skyData.getBoolean("hasfilter"));
		setIdentifity(skyData.getString("identifity"));
		// Restores the cache flag from the "isCached" key.
		setCacehdFlag(skyData.getBoolean("isCached"));
		setCachedTag(skyData.getString("cachedtag"));
		setTotalCount(skyData.getInt("totalcount"));
		setUpdateCount(skyData.getString("updatecount"));
		setRedCount(skyData.getInt("redtext"));
		sethasNewIcon(skyData.getBoolean("hasnewicon"));
		setSearchType(skyData.getInt("searchtype"));
		setPrice(skyData.getString("price"));
		// Reads child0 up to child(childcount - 1); a childcount of 0 adds no children.
		int childNum = skyData.getInt("childcount");
		for (int i = 0; i < childNum; i++) {
			SkyData data = skyData.getSkyData("child" + i);
			// Each child SkyData is turned into a node by UIDataFactory and cast to PreViewData,
			// so a child of another UIData type throws ClassCastException.
			UIData uiData = UIDataFactory.getUIData(data);
			// Children are appended to whatever the list already holds; the list is not cleared
			// first.
			list.add((PreViewData) uiData);
		}
		return;
	}

	/**
	 * True exactly when the node has no children, so a fresh or decoded childless node counts as a
	 * leaf.
	 */
	public boolean isLeaf() {
		boolean isLeaf = false;
		if (list.size() == 0) {
			isLeaf = true;
		}
		return isLeaf;
	}

	/**
	 * 获取下一级view
	 */
	public List<PreViewData> getChildLeaf() {
		// Returns the live child list, not a copy, so changes a caller makes to it change this
		// node's children and what toSkyData writes.
		return this.list;
	}

	/**
	 * Appends at the end after casting to PreViewData; a different UIData subclass throws
	 * ClassCastException, and duplicates are kept, so the method always returns true when it
	 * returns at all.
	 */
	@Override
	public boolean add(UIData p) {

		boolean ret = false;
		list.add((PreViewData) p);
		ret = true;
		return ret;
	}

	@Override
	public boolean remove(UIData p) {
		boolean ret = false;
		if (list.contains(p)) {
			list.remove(p);
			ret = true;
		}
		return ret;
	}

	/**
	 * Every value it sets equals the field defaults, so the result matches a freshly built node
	 * with no children.
	 */
	public static PreViewData getHideData() {
		PreViewData preViewDataHide = new PreViewData();
		preViewDataHide.setShowType(PreViewData.ShowType.TYPE_IMAGE);
		preViewDataHide.setCmd("", SkyModuleDefs.SKY_SERVICE.SKY_MODULE_UIVIEW_SERVICE);
		return preViewDataHide;
	}

	/**
	 * Builds a parent at the given level, marked cached, expanded and full screen, and attaches
	 * the first dataCount of eighteen prepared children.
	 */
	public static PreViewData getTestData(int dataCount, int level) {
		PreViewData preViewDataFather = new PreViewData();
		preViewDataFather.setLevel(level);
		preViewDataFather.setShowType(PreViewData.ShowType.TYPE_IMAGE);
		preViewDataFather.setCmd("", SkyModuleDefs.SKY_SERVICE.SKY_MODULE_UIVIEW_SERVICE);
		preViewDataFather.setCacehdFlag(true);
		preViewDataFather.setIsExpansion(true);
		preViewDataFather.setIsFullScreen(true);
		// Fixed length of eighteen, so dataCount must lie between 0 and 18: above 18 the loop
		// throws ArrayIndexOutOfBoundsException, and 0 or less attaches no children.
		PreViewData[] preData = new PreViewData[18];
		
		PreViewData preViewData1 = new PreViewData();
		// Children two, six and seven also set a resource type; the rest keep NONE.
		preViewData1.setThumbnails("http://img.arsenal.com.cn/upload/images/20080603/11251104590.JPG");
		preViewData1.setText("名字很长有中文 and english, and what?");
		preData[0] = preViewData1;

		PreViewData preViewData2 = new PreViewData();
		preViewData2.setThumbnails("http://img.arsenal.com.cn/upload/images/20080602/21033203573.JPG");
		preViewData2.setResType(ResType.MOVIE);
		preViewData2.setText("爱晚红枫");
		preData[1] = preViewData2;

		PreViewData preViewData3 = new PreViewData();
		preViewData3.setThumbnails("http://sports.southcn.com/scroll/200407050136_706287.jpg");
		preViewData3.setText("贝克汉姆");
		preData[2] = preViewData3;

		PreViewData preViewData4 = new PreViewData();
		preViewData4.setThumbnails("http://img.arsenal.com.cn/upload/images/20080603/11251104590.JPG");
		preViewData4.setText("一二三四五六七八九十十一十二");
		preData[3] = preViewData4;

		PreViewData preViewData5 = new PreViewData();
		preViewData5.setThumbnails("http://img.arsenal.com.cn/upload/images/20080603/11251104590.JPG");
		preViewData5.setText("就把祝福别在颈上吧");
		preData[4] = preViewData5;

		PreViewData preViewData6 = new PreViewData();
		preViewData6.setThumbnails("http://pub.zzit.com.cn/upimg/article/2008/080924/10_121932.jpg");
		preViewData6.setResType(ResType.MUSIC);
		preViewData6.setText("狩猎波尔卡");
		preData[5] = preViewData6;

		PreViewData preViewData7 = new PreViewData();
		preViewData7.setThumbnails("http://img.arsenal.com.cn/upload/images/20080603/11251104590.JPG");
		preViewData7.setResType(ResType.MOVIE);
		preViewData7.setText("2001太空漫游vs普罗米修斯");
		preData[6] = preViewData7;

		PreViewData preViewData8 = new PreViewData();
		preViewData8.setThumbnails("http://img.arsenal.com.cn/upload/images/20080603/11251104590.JPG");
		preViewData8.setText("西班牙");
		preData[7] = preViewData8;

		PreViewData preViewData9 = new PreViewData();
		preViewData9.setThumbnails("http://www.southcn.com/sports/scroll/200407050140_706305.jpg");
		preViewData9.setText("瑞典");
		preData[8] = preViewData9;

		PreViewData preViewData10 = new PreViewData();
		preViewData10.setThumbnails("http://sports.southcn.com/scroll/200407050140_706297.jpg");
		preViewData10.setText("希腊");
		preData[9] = preViewData10;

		PreViewData preViewData11 = new PreViewData();
		preViewData11.setThumbnails("http://img.yeedou.com/images/01/013/1275013/1594827_200_200.jpg");
		preViewData11.setText("欧洲杯冠军之路");
		preData[10] = preViewData11;

		PreViewData preViewData12 = new PreViewData();
		preViewData12.setThumbnails("http://cimg20.163.com/sports/2008/6/17/2008061705595205ab5.jpg");
		preViewData12.setText("球迷");
		preData[11] = preViewData12;

		PreViewData preViewData13 = new PreViewData();
		// From here on the thumbnail is a bare name rather than a web address; these nodes carry
		// the same kind of string in the same field.
		preViewData13.setThumbnails("PREVIEWBAR_HDMI");
		preViewData13.setText("HDMI");
		preData[12] = preViewData13;

		PreViewData preViewData14 = new PreViewData();
		preViewData14.setThumbnails("PREVIEWBAR_ATV");
		preViewData14.setText("模拟电视");
		preData[13] = preViewData14;

		PreViewData preViewData15 = new PreViewData();
		preViewData15.setThumbnails("PREVIEWBAR_PC");
		preViewData15.setText("电脑");
		preData[14] = preViewData15;

		PreViewData preViewData16 = new PreViewData();
		preViewData16.setThumbnails("PREVIEWBAR_VIDEO");
		preViewData16.setText("视频");
		preData[15] = preViewData16;

		PreViewData preViewData17 = new PreViewData();
		preViewData17.setThumbnails("PREVIEWBAR_YUV");
		preViewData17.setText("分量");
		preData[16] = preViewData17;

		PreViewData preViewData18 = new PreViewData();
		preViewData18.setThumbnails("PREVIEWBAR_HDMI");
		preViewData18.setText("HDMI");
		preData[17] = preViewData18;

		

		// Children are attached in array order, so with a dataCount of 3 the parent holds entries
		// 0, 1 and 2.
		for (int i = 0; i < dataCount; i++) {
			preViewDataFather.add(preData[i]);
		}

		return preViewDataFather;

	}

	/**
	 * Same shape as getTestData, but the parent shows TYPE_MOVIE and is neither marked cached nor
	 * full screen.
	 */
	public static PreViewData getNetMovieData(int dataCount, int level) {
		PreViewData preViewDataFather = new PreViewData();
		preViewDataFather.setLevel(level);
		preViewDataFather.setShowType(PreViewData.ShowType.TYPE_MOVIE);
		preViewDataFather.setCmd("", SkyModuleDefs.SKY_SERVICE.SKY_MODULE_UIVIEW_SERVICE);
		preViewDataFather.setIsExpansion(true);
		
		// As in getTestData, dataCount must be between 0 and 18; a larger value throws
		// ArrayIndexOutOfBoundsException.
		PreViewData[] preData = new PreViewData[18];
		
		PreViewData preViewData1 = new PreViewData();
		// Entries rotate through three thumbnail addresses in a repeating cycle while the captions
		// change.
		preViewData1.setThumbnails("http://imgstbox.voole.com//img/thumb/2012/04/01/1000/201204011517031000z4df5/201204011517031000z4df5_140x194.jpg");
		preViewData1.setText("影片");
		preData[0] = preViewData1;

		PreViewData preViewData2 = new PreViewData();
		preViewData2.setThumbnails("http://www.qiyipic.com/thumb/20110415/a110766.jpg");
		preViewData2.setText("意大利");
		preData[1] = preViewData2;

		PreViewData preViewData3 = new PreViewData();
		preViewData3.setThumbnails("http://img6.pplive.cn/2010/04/22/10223549855_230X306.jpg");
		preViewData3.setText("贝克汉姆");
		preData[2] = preViewData3;

		PreViewData preViewData4 = new PreViewData();
		preViewData4.setThumbnails("http://imgstbox.voole.com//img/thumb/2012/04/01/1000/201204011517031000z4df5/201204011517031000z4df5_140x194.jpg");
		preViewData4.setText("adidas足球");
		preData[3] = preViewData4;

		PreViewData preViewData5 = new PreViewData();
		preViewData5.setThumbnails("http://www.qiyipic.com/thumb/20110415/a110766.jpg");
		preViewData5.setText("这是个电视");
		preData[4] = preViewData5;

		PreViewData preViewData6 = new PreViewData();
		preViewData6.setThumbnails("http://img6.pplive.cn/2010/04/22/10223549855_230X306.jpg");
		preViewData6.setText("新型电脑");
		preData[5] = preViewData6;

		PreViewData preViewData7 = new PreViewData();
		preViewData7.setThumbnails("http://imgstbox.voole.com//img/thumb/2012/04/01/1000/201204011517031000z4df5/201204011517031000z4df5_140x194.jpg");
		preViewData7.setText("意大利女球迷");
		preData[6] = preViewData7;

		PreViewData preViewData8 = new PreViewData();
		preViewData8.setThumbnails("http://www.qiyipic.com/thumb/20110415/a110766.jpg");
		preViewData8.setText("西班牙");
		preData[7] = preViewData8;

		PreViewData preViewData9 = new PreViewData();
		preViewData9.setThumbnails("http://img6.pplive.cn/2010/04/22/10223549855_230X306.jpg");
		preViewData9.setText("瑞典");
		preData[8] = preViewData9;

		PreViewData preViewData10 = new PreViewData();
		preViewData10.setThumbnails("http://imgstbox.voole.com//img/thumb/2012/04/01/1000/201204011517031000z4df5/201204011517031000z4df5_140x194.jpg");
		preViewData10.setText("希腊");
		preData[9] = preViewData10;

		PreViewData preViewData11 = new PreViewData();
		preViewData11.setThumbnails("http://www.qiyipic.com/thumb/20110415/a110766.jpg");
		preViewData11.setText("欧洲杯冠军之路");
		preData[10] = preViewData11;

		PreViewData preViewData12 = new PreViewData();
		preViewData12.setThumbnails("http://img6.pplive.cn/2010/04/22/10223549855_230X306.jpg");
		preViewData12.setText("球迷");
		preData[11] = preViewData12;

		PreViewData preViewData13 = new PreViewData();
		preViewData13.setThumbnails("http://imgstbox.voole.com//img/thumb/2012/04/01/1000/201204011517031000z4df5/201204011517031000z4df5_140x194.jpg");
		preViewData13.setText("HDMI");
		preData[12] = preViewData13;

		PreViewData preViewData14 = new PreViewData();
		preViewData14.setThumbnails("http://www.qiyipic.com/thumb/20110415/a110766.jpg");
		preViewData14.setText("模拟电视");
		preData[13] = preViewData14;

		PreViewData preViewData15 = new PreViewData();
		preViewData15.setThumbnails("http://img6.pplive.cn/2010/04/22/10223549855_230X306.jpg");
		preViewData15.setText("电脑");
		preData[14] = preViewData15;

		PreViewData preViewData16 = new PreViewData();
		preViewData16.setThumbnails("http://imgstbox.voole.com//img/thumb/2012/04/01/1000/201204011517031000z4df5/201204011517031000z4df5_140x194.jpg");
		preViewData16.setText("视频");
		preData[15] = preViewData16;

		PreViewData preViewData17 = new PreViewData();
		preViewData17.setThumbnails("http://www.qiyipic.com/thumb/20110415/a110766.jpg");
		preViewData17.setText("分量");
		preData[16] = preViewData17;

		PreViewData preViewData18 = new PreViewData();
		preViewData18.setThumbnails("http://img6.pplive.cn/2010/04/22/10223549855_230X306.jpg");
		preViewData18.setText("HDMI");
		preData[17] = preViewData18;

		// Attaches entries 0 through dataCount - 1 in order.
		for (int i = 0; i < dataCount; i++) {
			preViewDataFather.add(preData[i]);
		}

		return preViewDataFather;

	}	
	/**
	 * Collapsed level 0 node with no children and an empty text; empty mode DONT_CLEAR_WITH_TEXT.
	 */
	public static PreViewData getEmptyData1() {
		PreViewData preViewDataFather = new PreViewData();
		preViewDataFather.setLevel(0);
		preViewDataFather.setShowType(PreViewData.ShowType.TYPE_IMAGE);
		preViewDataFather.setCmd("", SkyModuleDefs.SKY_SERVICE.SKY_MODULE_UIVIEW_SERVICE);
		preViewDataFather.setIsExpansion(false);
		preViewDataFather.setEmptyType(EmptyType.DONT_CLEAR_WITH_TEXT);
		preViewDataFather.setEmptyText("你好啊");
		return preViewDataFather;
	}
	
	/**
	 * Differs from getEmptyData1 only in the empty mode, CLEAR_WITH_TEXT.
	 */
	public static PreViewData getEmptyData2() {
		PreViewData preViewDataFather = new PreViewData();
		preViewDataFather.setLevel(0);
		preViewDataFather.setShowType(PreViewData.ShowType.TYPE_IMAGE);
		preViewDataFather.setCmd("", SkyModuleDefs.SKY_SERVICE.SKY_MODULE_UIVIEW_SERVICE);
		preViewDataFather.setIsExpansion(false);
		preViewDataFather.setEmptyType(EmptyType.CLEAR_WITH_TEXT);
		preViewDataFather.setEmptyText("你好啊");
		return preViewDataFather;
	}
	
	/**
	 * Differs from the other two empty builders in using CLEAR_WITH_LOADING and setting no empty
	 * text, so emptyText stays an empty string.
	 */
	public static PreViewData getEmptyData3() {
		PreViewData preViewDataFather = new PreViewData();
		preViewDataFather.setLevel(0);
		preViewDataFather.setShowType(PreViewData.ShowType.TYPE_IMAGE);
		preViewDataFather.setCmd("", SkyModuleDefs.SKY_SERVICE.SKY_MODULE_UIVIEW_SERVICE);
		preViewDataFather.setIsExpansion(false);
		preViewDataFather.setEmptyType(EmptyType.CLEAR_WITH_LOADING);
		return preViewDataFather;
	}

	/**
	 * Builds a level 0 parent with a single child.
	 */
	public static PreViewData getTestData1() {

		PreViewData preViewDataFather = new PreViewData();
		preViewDataFather.setShowType(PreViewData.ShowType.TYPE_IMAGE);
		preViewDataFather.setLevel(0);
		preViewDataFather.setCmd("", SkyModuleDefs.SKY_SERVICE.SKY_MODULE_UIVIEW_SERVICE);

		PreViewData preViewData = new PreViewData();
		preViewData.setThumbnails("http://baike.cnball.net/uploads/201011/1289899681lVZIYUA2_s.jpg");
		preViewData.setText("新加数据1");
		preViewDataFather.add(preViewData);
		// Prints the child count, which is 1 here, to standard output.
		System.out.println("***************getTestData1"+preViewDataFather.getChildLeaf().size());
		return preViewDataFather;

	}

	/**
	 * Builds four children before the parent and attaches them in order; the parent's level is
	 * left at its default 0.
	 */
	public static PreViewData getTestAddData() {

		PreViewData preViewData1 = new PreViewData();
		preViewData1.setThumbnails("http://baike.cnball.net/uploads/201011/1289899681lVZIYUA2_s.jpg");
		preViewData1.setText("新加数据1");

		PreViewData preViewData2 = new PreViewData();
		preViewData2.setThumbnails("http://img.arsenal.com.cn/upload/images/20080602/21033203573.JPG");
		preViewData2.setText("新加数据2");

		PreViewData preViewData3 = new PreViewData();
		preViewData3.setThumbnails("http://sports.southcn.com/scroll/200407050136_706287.jpg");
		preViewData3.setText("新加数据3");

		PreViewData preViewData4 = new PreViewData();
		preViewData4.setThumbnails("http://img2.cache.netease.com/sports/2008/6/21/20080621045148c80d3.jpg");
		preViewData4.setText("新加数据4");

		PreViewData preViewDataFather = new PreViewData();
		preViewDataFather.setShowType(PreViewData.ShowType.TYPE_IMAGE);
		preViewDataFather.setCmd("", SkyModuleDefs.SKY_SERVICE.SKY_MODULE_UIVIEW_SERVICE);
		preViewDataFather.add(preViewData1);
		preViewDataFather.add(preViewData2);
		preViewDataFather.add(preViewData3);
		preViewDataFather.add(preViewData4);
		return preViewDataFather;

	}	

	/**
	 * Builds preDataCount children that share one thumbnail name and differ only in the index in
	 * their caption, so a count of 3 gives captions for indexes 0, 1 and 2; zero or a negative
	 * count gives a childless parent.
	 */
	public static PreViewData getTestDataWithCount(int preDataCount, int level) {

		PreViewData preViewDataFather = new PreViewData();
		preViewDataFather.setLevel(level);
		preViewDataFather.setShowType(PreViewData.ShowType.TYPE_IMAGE);
		preViewDataFather.setCmd("", SkyModuleDefs.SKY_SERVICE.SKY_MODULE_UIVIEW_SERVICE);

		for(int i = 0; i < preDataCount; i++) {
			PreViewData preViewData = new PreViewData();
			preViewData.setThumbnails("PREVIEWBAR_HDMI");
			preViewData.setText("第"+String.valueOf(i)+"个文件");
			preViewDataFather.add(preViewData);
		}

		return preViewDataFather;

	}	

	/**
	 * Copies by serializing this node and its whole subtree with toSkyData and passing the result
	 * to UIDataFactory, then casting the returned UIData to PreViewData.
	 */
	public PreViewData copyPreViewData() {
		SkyData oldSkydata = toSkyData();
		PreViewData cloneData = (PreViewData)UIDataFactory.getUIData(oldSkydata);
		return cloneData;
	}

	public String getIdentifity() {
		return identifity;
	}

	/**
	 * deCodeSkyData calls this to replace the random UUID set at construction with the decoded
	 * value.
	 */
	public void setIdentifity(String identifity) {
		this.identifity = identifity;
	}
	
	/**
	 * Sets the flag that toSkyData writes under "isCached"; getTestData sets it on its parent.
	 */
	public void setCacehdFlag(boolean isCached) {
		isCachedFlag = isCached;
	}

	public boolean isCachedFlagOn() {
		return isCachedFlag;
	}
	
	public String getCachedTag() {
		return cachedTag;
	}

	/**
	 * Has no null check; a null value is passed to SkyData as the "cachedtag" entry.
	 */
	public void setCachedTag(String cachedTag) {
		this.cachedTag = cachedTag;
	}

}
