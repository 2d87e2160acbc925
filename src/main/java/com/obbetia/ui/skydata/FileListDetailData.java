/*
 * Carries the details of one film entry and converts them to and from SkyData. The details are a
 * poster URL, a rating, a video source, a command, and text fields for area, genre, director,
 * actors, release date, duration and introduction. toSkyData writes each field under a fixed
 * lowercase key and deCodeSkyData reads the same keys, so a key renamed in one must be renamed in
 * the other. Enum values travel as their names and are restored with valueOf. The main method
 * builds a sample, round-trips it through the SkyData string form and UIDataFactory, and prints
 * each field.
 */
package com.obbetia.ui.skydata;

import com.obbetia.defines.SkyModuleDefs.SKY_SERVICE;
import com.obbetia.framework.SkyData;

public class FileListDetailData extends UIData
{
	/**
	 * Written with toString and read with valueOf, so each constant's name is its wire value;
	 * renaming one makes payloads that carry the old name throw on decode.
	 */
	public enum VideoSource
    {
	    SOURCE_AIQIYI,
    	SOURCE_YOUKU,
    	SOURCE_YZ,
    	SOURCE_SOUHU,
    	SOURCE_TENCENT,
    	SOURCE_UNKNOWN,
    };
	
	/** 电影海报 */
	private String posterUrl = "";
	/** 电影评分 */
	private float ratingScore = 0.0f;

	private String areaStr = "";
	private String typeStr = "";
	private String directorStr = "";
	private String actorStr = "";
	private String releaseDateStr = "";
	private String durationStr = "";
	private String introductionStr = "";
	/**
	 * Has no default and stays null unless set by the constructor, setSource or decoding;
	 * toSkyData calls toString on it, so it must be set before encoding.
	 */
	private VideoSource source;

	private String cmd = "";
	private String cmdparams = "";
	private SKY_SERVICE cmdService = SKY_SERVICE.SKY_MODULE_UIVIEW_SERVICE;
	
	public FileListDetailData(SkyData recdata) 
	{
		super(recdata);
	}
	
	/**
	 * Stores every argument as given, with no null checks and no range check on the rating.
	 */
	public FileListDetailData(String posterUrl, float ratingScore, String areaStr,
			String typeStr, String directorStr, String actorStr,
			String releaseDateStr, String durationStr, VideoSource source, String introductionStr) 
	{
		super(UIDataTypeDef.TYPE_FILE_LIST_DETAIL);

		this.posterUrl = posterUrl;
		this.ratingScore = ratingScore;
		this.areaStr = areaStr;
		this.typeStr = typeStr;
		this.directorStr = directorStr;
		this.actorStr = actorStr;
		this.releaseDateStr = releaseDateStr;
		this.durationStr = durationStr;
		this.source = source;
		this.introductionStr = introductionStr;
	}

	@Override
	public SkyData toSkyData()
	{
		SkyData data = new SkyData();
		data.add("type",this.getType());
		data.add("cmd", this.getCmd());
		data.add("cmdservice",this.getService().toString());
		data.add("cmdparams",this.getCmdparams());
		data.add("posterurl", this.getPosterUrl());
		data.add("rating", this.getRatingScore());
		data.add("areastr", this.getAreaStr());
		data.add("typestr", this.getTypeStr());
		data.add("directorstr", this.getDirectorStr());
		data.add("actorstr", this.getActorStr());
		data.add("releasedatestr", this.getReleaseDateStr());
		data.add("durationstr", this.getDurationStr());
		// Throws NullPointerException here if source was never set.
		data.add("source", this.getSource().toString());
		data.add("introductionstr", this.getIntroductionStr());
		return data;
	}

	@Override
	public void deCodeSkyData(SkyData data)
	{
		// The command is read first, and valueOf throws on a null or unknown service name, which
		// stops decoding before any detail field is read.
		setCmd(data.getString("cmd"), data.getString("cmdparams"), SKY_SERVICE.valueOf(data.getString("cmdservice")));

		// Each string field is replaced only when its key is present, so an absent key keeps the
		// current value, which is "" on a fresh object.
		if(data.getString("posterurl")!=null)
			posterUrl = data.getString("posterurl");
		// The rating has no presence check and is overwritten on every decode.
		ratingScore = data.getFloat("rating");
		if(data.getString("areastr")!=null)
			areaStr = data.getString("areastr");
		if(data.getString("typestr")!=null)
			typeStr = data.getString("typestr");
		if(data.getString("directorstr")!=null)
			directorStr = data.getString("directorstr");
		if(data.getString("actorstr")!=null)
			actorStr = data.getString("actorstr");
		if(data.getString("releasedatestr")!=null)
			releaseDateStr = data.getString("releasedatestr");
		if(data.getString("durationstr")!=null)
			durationStr = data.getString("durationstr");
		// Only a present source is decoded; an unknown name makes valueOf throw.
		if(data.getString("source")!=null)
			source = VideoSource.valueOf(data.getString("source"));
		if(data.getString("introductionstr")!=null)
			introductionStr = data.getString("introductionstr");
	}

	public String getPosterUrl() {
		return posterUrl;
	}

	public void setPosterUrl(String posterUrl) {
		this.posterUrl = posterUrl;
	}

	public float getRatingScore() {
		return ratingScore;
	}

	public void setRatingScore(float ratingScore) {
		this.ratingScore = ratingScore;
	}

	public String getAreaStr() {
		return areaStr;
	}

	public void setAreaStr(String areaStr) {
		this.areaStr = areaStr;
	}

	public String getTypeStr() {
		return typeStr;
	}

	public void setTypeStr(String typeStr) {
		this.typeStr = typeStr;
	}

	public String getDirectorStr() {
		return directorStr;
	}

	public void setDirectorStr(String directorStr) {
		this.directorStr = directorStr;
	}

	public String getActorStr() {
		return actorStr;
	}

	public void setActorStr(String actorStr) {
		this.actorStr = actorStr;
	}

	public String getReleaseDateStr() {
		return releaseDateStr;
	}

	public void setReleaseDateStr(String releaseDateStr) {
		this.releaseDateStr = releaseDateStr;
	}

	public String getDurationStr() {
		return durationStr;
	}

	public void setDurationStr(String durationStr) {
		this.durationStr = durationStr;
	}

	public VideoSource getSource() {
		return source;
	}

	public void setSource(VideoSource source) {
		this.source = source;
	}

	public String getIntroductionStr() {
		return introductionStr;
	}

	public void setIntroductionStr(String introductionStr) {
		this.introductionStr = introductionStr;
	}

	/**
	 * A null cmd keeps the previous one; params and service are replaced even when null.
	 */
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

	/**
	 * Round trip check: every printed getter should show the value passed to the constructor
	 * above.
	 */
	public static void main(String[] args)
	{
		FileListDetailData data = new FileListDetailData("http://adfadsfasdf", 4.5f, "America", "家庭/喜剧", "王晶", "汤唯", "2013", "85min", VideoSource.SOURCE_TENCENT, "asdgakdjvgikjaergvksndfjkvfkjnkshgiiusrhegiusrhsfdn");
		
		SkyData newSkyData = new SkyData(data.toSkyData().toString());
		FileListDetailData newdata = (FileListDetailData) UIDataFactory.getUIData(newSkyData);
		
		System.out.println(newdata.getActorStr());
		System.out.println(newdata.getAreaStr());
		System.out.println(newdata.getDirectorStr());
		System.out.println(newdata.getDurationStr());
		System.out.println(newdata.getIntroductionStr());
		System.out.println(newdata.getPosterUrl());
		System.out.println(newdata.getRatingScore());
		System.out.println(newdata.getReleaseDateStr());
		System.out.println(newdata.getTypeStr());
		System.out.println(newdata.getSource());
	}
}
