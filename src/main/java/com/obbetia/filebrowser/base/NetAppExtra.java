/*
 * Holds per-item playback extras: URL parse state, database check state, play-URL check state,
 * billing, resume time, lyric and subtitle locations, level, and movie start and end. It mirrors
 * NetFileExtra field for field, but it is a separate type, so it cannot pass the NetFileExtra cast
 * in MediaServiceNode.getSkyMediaItem.
 */
package com.obbetia.filebrowser.base;

import com.obbetia.media.SkyMediaCheckDB;
import com.obbetia.media.SkyMediaCheckPlayUrlStatus;
import com.obbetia.media.SkyMediaParseStatus;

import java.util.List;

public class NetAppExtra 
{
	public  String preUrl="";
	public  SkyMediaParseStatus parseStatus=SkyMediaParseStatus.MEDIA_URL_UNPARSE;  //解析状态
	public  SkyMediaCheckDB checkDataBase=SkyMediaCheckDB.MEDIA_NEED_CHECK_DB; //数据库是否检查
	public  SkyMediaCheckPlayUrlStatus playUrlCheckStatus=SkyMediaCheckPlayUrlStatus.MEDIA_PLAYURL_UNCHECKED; //播放链接校验状态
	public  String bill="";  //计费方式
	public  String memorytime="";   //记忆点播放时间
	public  String preLrcUrl="";     //媒资自带歌词URL
	public  String dir="";           //字幕文件目录
	public  List<String> subTitleList=null; //字幕文件名
	public  String listSubName="";  //当前字幕文件名
	public  String level="";        //等级 
	public  String movieStart="";  //电影起始时间
	public  String movieEnd="";    //电影结束时间
	
	
	
}
