/*
 * Carries the extra fields that MediaServiceNode.getSkyMediaItem copies one for one into a
 * SkyMediaItem for NETFILE and NETSEARCHFILE nodes, so a field added here reaches the item only
 * with a matching assignment there.
 */
package com.obbetia.filebrowser.base;

import com.obbetia.media.SkyMediaCheckDB;
import com.obbetia.media.SkyMediaCheckPlayUrlStatus;
import com.obbetia.media.SkyMediaParseStatus;

import java.util.List;

public class NetFileExtra 
{
	public  String preUrl="";
	public  SkyMediaParseStatus parseStatus=SkyMediaParseStatus.MEDIA_URL_UNPARSE;
	public  SkyMediaCheckDB checkDataBase=SkyMediaCheckDB.MEDIA_NEED_CHECK_DB;
	public  SkyMediaCheckPlayUrlStatus playUrlCheckStatus=SkyMediaCheckPlayUrlStatus.MEDIA_PLAYURL_UNCHECKED; 
	public  String bill="";  
	public  String memorytime="";   //记忆点播放时间
	public  String preLrcUrl="";     //媒资自带歌词URL
	public  String dir="";           //字幕文件目录
	/**
	 * Null by default, unlike the empty-string fields, and passed on by reference.
	 */
	public  List<String> subTitleList=null; //字幕文件名
	public  String listSubName="";  //当前字幕文件名
	public  String level="";        //等级 
	public  String movieStart="";  
	public  String movieEnd="";    
	
	
	
}
