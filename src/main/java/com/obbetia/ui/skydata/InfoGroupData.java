/*
 * Holds one node of a tree of info-group items for a UI view. Each node carries display text, an
 * image reference, an empty-state setting, selection and play flags, and a command with its
 * parameters and target service. Children are other InfoGroupData nodes, kept in an ordered list
 * and added through add. toSkyData flattens the node and its children, recursively, into a SkyData
 * record, and deCodeSkyData reads the same keys back, rebuilding children through UIDataFactory.
 */
package com.obbetia.ui.skydata;

import com.obbetia.defines.SkyModuleDefs.SKY_SERVICE;
import com.obbetia.framework.SkyData;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class InfoGroupData extends UIData {
	/**
	 * Kind of info application this node belongs to; it lives only in memory, since toSkyData
	 * writes no key for it and deCodeSkyData reads none.
	 */
	public static enum InfoAppType {
		INFORGROUP_DEFAULT, INFORGROUP_MYLIFE, INFORGROUP_GOVERNMENTWINDOW
	};

	private String identify = "";
	private String id = "";
	private String thumbnails = "";
	private String title = "";
	private String time = "";
	private String content = "";
	/**
	 * Serialized as its string form and restored with EmptyType.valueOf, so the written string
	 * must be a constant name.
	 */
	private PreViewData.EmptyType emptyType = PreViewData.EmptyType.DONT_CLEAR_WITH_TEXT;
	private String emptyText = "";
	private int selectIndex = -1;
	private boolean isPlay = false;

	// 点击对应的cmd命令、命令对应的service、以及层级关系
	private String cmd = "";
	/**
	 * Set by callers and the sample builders and serialized as given; it is never derived from the
	 * node's actual depth in the tree.
	 */
	private int level = 0;
	private SKY_SERVICE cmdService = SKY_SERVICE.SKY_MODULE_UIVIEW_SERVICE;

	/**
	 * Ordered child nodes, created in each constructor so it is never null; this order is the
	 * child0, child1, ... order used when serializing.
	 */
	private List<InfoGroupData> list = null;
	private String cmdparams = ""; // 点击对应的cmd命令的参数
	private String lastdates = ""; // 上一次更新的日期

	private boolean is_showdate = false; // 默认不显示日期

	// title显示位置
	private String title_show_positoin = "default";

	private InfoAppType infotype = InfoAppType.INFORGROUP_DEFAULT;

	public InfoGroupData() {
		super(UIDataTypeDef.TYPE_INFOGROUP_VIEW);
		list = new ArrayList<InfoGroupData>();
	}

	public InfoGroupData(SkyData data) {
		super(data);
		list = new ArrayList<InfoGroupData>();
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setlastdata(String lastdate) {
		lastdates = lastdate;
	}

	public String getlastdata() {
		return lastdates;
	}

	public String getTitle_position() {
		return title_show_positoin;
	}

	public void setTitle_position(String str) {
		title_show_positoin = str;
	}

	public String getId() {
		return id;
	}

	public boolean getisshowdate() {
		return is_showdate;
	}

	public void setisshowdate(boolean is_show_date) {
		is_showdate = is_show_date;
	}

	public void setThumbnails(String thumbnails) {
		this.thumbnails = thumbnails;
	}

	public String getThumbnails() {
		return thumbnails;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTitle() {
		return title;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getTime() {
		return time;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getContent() {
		return content;
	}

	public void setEmptyType(PreViewData.EmptyType emptyType) {
		this.emptyType = emptyType;
	}

	public PreViewData.EmptyType getEmptyType() {
		return this.emptyType;
	}

	public void setInfoType(InfoAppType infotype) {
		this.infotype = infotype;
	}

	public InfoAppType getInfoType() {
		return this.infotype;
	}

	public void setEmptyText(String emptyText) {
		this.emptyText = emptyText;
	}

	public String getEmptyText() {
		return this.emptyText;
	}

	public void setSelectIndex(int index) {
		this.selectIndex = index;
	}

	public int getSelectIndex() {
		return this.selectIndex;
	}

	public void setIsPlay(boolean isPlay) {
		this.isPlay = isPlay;
	}

	public boolean getIsPlay() {
		return this.isPlay;
	}

	/**
	 * Command and service are always set together; parameters go through setCmdparams.
	 */
	public void setCmd(String cmd, SKY_SERVICE cmdService) {
		this.cmd = cmd;
		this.cmdService = cmdService;
	}

	public void setCmdparams(String cmdparams) {
		this.cmdparams = cmdparams;
	}

	public String getCmdparams() {
		return cmdparams;
	}

	public String getCmd() {
		return this.cmd;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public int getLevel() {
		return this.level;
	}

	public SKY_SERVICE getCmdService() {
		return this.cmdService;
	}

	@Override
	public SkyData toSkyData() {
		// Scalar fields go out under fixed keys first, and enum fields go out as strings so
		// deCodeSkyData can restore them with valueOf.
		SkyData data = new SkyData();
		data.add("type", getType());
		data.add("id", getId());
		data.add("thumbnails", getThumbnails());
		data.add("title", getTitle());
		data.add("time", getTime());
		data.add("content", getContent());
		data.add("emptytype", getEmptyType().toString());
		data.add("emptytext", getEmptyText());
		data.add("selectIndex", getSelectIndex());
		data.add("isplay", getIsPlay());
		data.add("cmd", getCmd());
		data.add("cmdparams", getCmdparams());
		data.add("level", getLevel());
		data.add("cmdservice", getCmdService().toString());
		data.add("identifity", getIdentify());
		data.add("lastdate", getlastdata());
		data.add("isshowdate", getisshowdate());
		data.add("titleposition", getTitle_position());

		// Each child is serialized recursively under child0, child1, ... in list order. With three
		// children the record gets child0 to child2 and childcount 3; with none it gets only
		// childcount 0.
		Iterator<InfoGroupData> iter = list.iterator();
		int i = 0;
		while (iter.hasNext()) {
			InfoGroupData child = iter.next();
			data.add("child" + i, child.toSkyData());
			i++;
		}
		data.add("childcount", i);
		return data;
	}

	@Override
	public void deCodeSkyData(SkyData data) {
		// Reads back the keys toSkyData writes, identifity included; children read here are
		// appended to whatever the list already holds.
		setId(data.getString("id"));
		setThumbnails(data.getString("thumbnails"));
		setTitle(data.getString("title"));
		setTime(data.getString("time"));
		setContent(data.getString("content"));
		// Enum.valueOf throws IllegalArgumentException for a name that matches no constant and
		// NullPointerException for null, so emptytype and cmdservice must be present and exact.
		setEmptyType(PreViewData.EmptyType.valueOf(data.getString("emptytype")));
		setEmptyText(data.getString("emptytext"));
		setSelectIndex(data.getInt("selectIndex"));
		setIsPlay(data.getBoolean("isplay"));
		setCmd(data.getString("cmd"),
				SKY_SERVICE.valueOf(data.getString("cmdservice")));
		setCmdparams(data.getString("cmdparams"));
		setLevel(data.getInt("level"));
		setIdentify(data.getString("identifity"));
		setlastdata(data.getString("lastdate"));
		setisshowdate(data.getBoolean("isshowdate"));
		setTitle_position(data.getString("titleposition"));

		// Reads childcount child records in order, so childcount 2 fetches child0 and child1. The
		// factory result is cast, so a child of another UIData type throws ClassCastException.
		int i = data.getInt("childcount");
		for (int j = 0; j < i; j++) {
			SkyData childdata = data.getSkyData("child" + j);
			UIData childuidata = UIDataFactory.getUIData(childdata);
			list.add((InfoGroupData) childuidata);
		}
	}

	/**
	 * A node is a leaf exactly when its child list is empty; level and flags play no part.
	 */
	public boolean isLeaf() {
		boolean isLeaf = false;
		if (list.size() == 0) {
			isLeaf = true;
		}
		return isLeaf;
	}

	/**
	 * Returns the live list rather than a copy, so a caller's additions or removals change this
	 * node's children directly.
	 */
	public List<InfoGroupData> getChildLeaf() {
		return list;
	}

	@Override
	public boolean add(UIData uidata) {
		return list.add((InfoGroupData) uidata);
	}

	@Override
	public boolean remove(UIData uidata) {
		boolean result = false;
		if (list.contains(uidata)) {
			list.remove(uidata);
			result = true;
		}
		return result;
	}

	/**
	 * Returns a fresh childless node with an empty command on the UI view service.
	 */
	public static InfoGroupData getHideData() {
		InfoGroupData father = new InfoGroupData();
		father.setCmd("", SKY_SERVICE.SKY_MODULE_UIVIEW_SERVICE);
		return father;
	}

	/**
	 * Builds a parent at the given level with seven fixed sample children, each holding thumbnail,
	 * title, time and content but no command.
	 */
	public static InfoGroupData getTestData(int level) {
		InfoGroupData father = new InfoGroupData();
		father.setLevel(level);
		father.setCmd("", SKY_SERVICE.SKY_MODULE_UIVIEW_SERVICE);
		father.setCmdparams("");

		InfoGroupData data1 = new InfoGroupData();
		data1.setThumbnails("http://i2.sinaimg.cn/dy/c/2008-08-17/6d5ed8e386c984b5a93c325775f1c0c8.jpg");
		data1.setTitle("体育总汇");
		data1.setTime("2012年9月1日");
		data1.setContent("中国队勇夺一万枚金牌");

		InfoGroupData data2 = new InfoGroupData();
		data2.setThumbnails("http://www.hzlook.com/uploadfile/2011/0622/20110622114835305.jpg");
		data2.setTitle("热点新闻");
		data2.setTime("2012年9月1日");
		data2.setContent("叙利亚爆发大规模游行示威");

		InfoGroupData data3 = new InfoGroupData();
		data3.setThumbnails("http://www.itravelqq.com/uploadfile/2011/0315/20110315024815376.jpg");
		data3.setTitle("奥运特辑");
		data3.setTime("2012年9月1日");
		data3.setContent("点击试试，全是好看的哦");

		InfoGroupData data4 = new InfoGroupData();
		data4.setThumbnails("http://www.hlbrdaily.com.cn/uploadfile/201011/9/836399001.jpg");
		data4.setTitle("文史资料");
		data4.setTime("2012年9月1日");
		data4.setContent("蒋介石和周恩来的基情");

		InfoGroupData data5 = new InfoGroupData();
		data5.setThumbnails("http://img1.xcar.com.cn/news/3305/3306/500_375_20110124104934602233.jpg");
		data5.setTitle("坊间传闻");
		data5.setTime("2012年9月1日");
		data5.setContent("深圳下周起限牌");

		InfoGroupData data6 = new InfoGroupData();
		data6.setThumbnails("http://www.3531.com/UploadFiles/2011-08/admin/20110822151412190.jpg");
		data6.setTitle("娱乐八卦");
		data6.setTime("2012年9月1日");
		data6.setContent("陈奕迅和林丹秘密约会");

		InfoGroupData data7 = new InfoGroupData();
		data7.setThumbnails("http://img7.house365.com/hffdcnews/2009/01/20/12324216944975433eb4da9.jpg");
		data7.setTitle("最新AV推荐");
		data7.setTime("2012年9月1日");
		data7.setContent("苍井空发布新片");

		father.add(data1);
		father.add(data2);
		father.add(data3);
		father.add(data4);
		father.add(data5);
		father.add(data6);
		father.add(data7);
		return father;
	}

	/**
	 * Builds a two-level sample: the first child is the getTestData(1) tree, then six flat sample
	 * children, seven in all.
	 */
	public static InfoGroupData getTestData1(int level) {
		InfoGroupData father = new InfoGroupData();
		father.setLevel(level);
		father.setCmd("", SKY_SERVICE.SKY_MODULE_UIVIEW_SERVICE);
		InfoGroupData data0 = getTestData(1);

		InfoGroupData data1 = new InfoGroupData();
		data1.setThumbnails("http://news.sxxw.net/uploadfile/news/file/20110503/20110503172545422.jpg");
		data1.setTitle("本拉登");
		data1.setTime("2012年9月1日");
		data1.setContent("本拉登身亡之谜");

		InfoGroupData data3 = new InfoGroupData();
		data3.setThumbnails("http://www.400.com.cn/attachments/day_080518/20080518_135a3d4e47034d26d060ikxlg8cAjZwa.jpg");
		data3.setTitle("兴化矿难");
		data3.setTime("2012年9月1日");
		data3.setContent("矿难死亡人数再次增加");

		InfoGroupData data4 = new InfoGroupData();
		data4.setThumbnails("http://image2.766.com/res/h007/h81/img200807181642280.JPG");
		data4.setTitle("美女版新闻联播");
		data4.setTime("2012年9月1日");
		data4.setContent("第九城市开播美女版新闻联播");

		InfoGroupData data5 = new InfoGroupData();
		data5.setThumbnails("http://photo.iyaxin.com/attachement/jpg/site2/20091126/00138f9a83920c784dd562.jpg");
		data5.setTitle("赌球风波");
		data5.setTime("2012年9月1日");
		data5.setContent("曝光赌球案多人入狱，包括多个足协高层人员，背后深层原因值得深思");

		InfoGroupData data6 = new InfoGroupData();
		data6.setThumbnails("http://postimg1.mop.com/2010/12/24/12931653475519729.jpg");
		data6.setTitle("爱因斯坦基因破解");
		data6.setTime("2012年9月1日");
		data6.setContent("德国科学家称破解爱因斯坦基因，找到人类高智商之谜");

		InfoGroupData data7 = new InfoGroupData();
		data7.setThumbnails("http://119.china.com.cn/xfxc/images/attachement/jpg/site1/20100621/000a4815579b0d891e9501.jpg");
		data7.setTitle("山体滑坡");
		data7.setTime("2012年9月1日");
		data7.setContent("暴雨持续，各地多处出现山体滑坡，造成严重的财产和人员损失");

		father.add(data0);
		father.add(data1);
		father.add(data3);
		father.add(data4);
		father.add(data5);
		father.add(data6);
		father.add(data7);
		return father;
	}

	public String getIdentify() {
		return identify;
	}

	public void setIdentify(String identify) {
		this.identify = identify;
	}
}
