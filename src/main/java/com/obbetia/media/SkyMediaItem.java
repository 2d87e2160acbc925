/*
 * Describes one media item. toString writes it as SkyData text and the String constructor reads it
 * back, with enum fields stored as ordinals. The two use the same set of keys, and neither handles
 * size.
 */
package com.obbetia.media;

import com.obbetia.framework.SkyData;

import java.util.ArrayList;
import java.util.List;

/**
 * 媒体信息类
 */
public class SkyMediaItem{
	/**
	 * 父ID
	 */
	public String parentID = "";
	/**
	 * 管理应用程序可自主标识
	 */
	public String id = "";
	/**
	 * 媒体的名字
	 */
	public String name = "";
	/**
	 * 媒体URL
	 */
	public String url = "";
	/**
	 * 预解析的真实URL
	 */
	public String preUrl = "";
	/**
	 * 媒体图片的URL
	 */
	public String iconurl = "";
	/**
	 * 媒体类型
	 */
	public SkyMediaType type = SkyMediaType.MEDIA_ERROR;
	/**
	 * 媒体是否需要解析标识
	 */
	public SkyMediaParseStatus parseStatus = SkyMediaParseStatus.MEDIA_URL_UNPARSE;
	/**
	 * 媒体是否需要检测url 和 播放url
	 */
	public SkyMediaCheckDB checkDataBase = SkyMediaCheckDB.MEDIA_NEED_CHECK_DB;
	public SkyMediaCheckPlayUrlStatus playUrlCheckStatus = SkyMediaCheckPlayUrlStatus.MEDIA_PLAYURL_UNCHECKED;
	/**
	 * 该字段保留
	 */
	public int size = 0;
	public String bill =""; 
	/**
	 * 提供上层带额外参数，比如高清低清
	 */
	public String extra = ""; //媒体额外信息
	public String memorytime = ""; //reserve
	/**
	 * 媒体的描述
	 */
	public String description = "";
	public String caption = "";
	public String preLrcUrl = "";
	public String dir = "";
	public List<String> subTitleList = null;
	public String listSubName = "";
	/**
	 * 媒体分级信息
	 */
	public String level = "";
	/**
	 * 片头和片尾信息
	 */
	public String movieStart = "";
	public String movieEnd = "";
	public String action = "";//媒体播放指令码

	/**
	 * Every field except size is read from the text; subTitleList takes whatever getStringList
	 * returns for that key.
	 */
	public SkyMediaItem(String strSkyMediaItem){
		SkyData oSkyData = new SkyData(strSkyMediaItem);
		this.parentID = oSkyData.getString("parentID");
		this.id = oSkyData.getString("id");
		this.name = oSkyData.getString("name");
		this.url = oSkyData.getString("url");
		this.iconurl = oSkyData.getString("iconurl");
		// Each stored number indexes its enum's values(), so 0 maps to the first constant; a
		// number past the last constant throws ArrayIndexOutOfBoundsException, and reordering
		// constants changes what stored text means.
		this.type = SkyMediaType.values()[oSkyData.getInt("type")];
		this.parseStatus = SkyMediaParseStatus.values()[oSkyData.getInt("parseStatus")];
		this.checkDataBase = SkyMediaCheckDB.values()[oSkyData.getInt("checkDataBase")];
		this.playUrlCheckStatus = SkyMediaCheckPlayUrlStatus.values()[oSkyData.getInt("playUrlCheckStatus")];
		this.bill = oSkyData.getString("bill");
		this.extra = oSkyData.getString("extra");
		this.memorytime = oSkyData.getString("memorytime");
		this.caption = oSkyData.getString("caption");
		this.dir = oSkyData.getString("dir");
		this.preLrcUrl = oSkyData.getString("preLrcUrl");
		this.preUrl = oSkyData.getString("preUrl");
		this.description = oSkyData.getString("description");
		this.subTitleList = oSkyData.getStringList("subTitleList");
		this.listSubName = oSkyData.getString("listSubName");
		this.level = oSkyData.getString("level");
		this.movieStart = oSkyData.getString("movieStart");
		this.movieEnd = oSkyData.getString("movieEnd");
		this.action =  oSkyData.getString("action");
		
	}
	
	/**
	 * Starts subTitleList as an empty list; all other fields keep their declared defaults,
	 * including type MEDIA_ERROR.
	 */
	public SkyMediaItem(){
		subTitleList = new ArrayList<String>();
	}
	
	/**
	 * Writes the keys the String constructor reads, so text from here can be parsed back into an
	 * item.
	 */
	public String toString(){
		SkyData oSkyData = new SkyData();
		oSkyData.add("parentID", parentID);
		oSkyData.add("id", id);
		oSkyData.add("name", name);
		oSkyData.add("url", url);
		oSkyData.add("iconurl", iconurl);
		// Enums are written as ordinal(); a null enum field throws NullPointerException here.
		oSkyData.add("type", type.ordinal());
		oSkyData.add("parseStatus", parseStatus.ordinal());
		oSkyData.add("checkDataBase", checkDataBase.ordinal());
		oSkyData.add("playUrlCheckStatus", playUrlCheckStatus.ordinal());
		oSkyData.add("bill", bill);
		oSkyData.add("extra", extra);
		oSkyData.add("memorytime", memorytime);
		oSkyData.add("caption", caption);
		oSkyData.add("dir", dir);
		oSkyData.add("preUrl", preUrl);
		oSkyData.add("preLrcUrl", preLrcUrl);
		oSkyData.add("description", description);
		oSkyData.add("subTitleList", subTitleList);
		oSkyData.add("listSubName", listSubName);
		oSkyData.add("level", level);
		oSkyData.add("movieStart", movieStart);
		oSkyData.add("movieEnd", movieEnd);
		oSkyData.add("action", action);
		return oSkyData.toString();
	}
}
