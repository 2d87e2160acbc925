/*
 * Describes one status bar item: a title, an item type that decides whether the content is kept as
 * icon or text, and an optional refresh interval, along with enums naming components, network
 * states, item kinds and weather values. Constructors take the title as a string or as a
 * StatusComponentEnum name. toSkyData writes only the fields that are set, and deCodeSkyData
 * replaces a field only when its key holds a value, so keys missing from a record leave the
 * current values.
 */
package com.obbetia.ui.skydata;

import com.obbetia.framework.SkyData;

public class StatusbarData extends UIData{
	private String mTitle;
	private String mIcon;
	private String mText;
	private StatusItemTypeEnum mType;
	private int interval = 0;
	
	public StatusbarData(SkyData data){
		super(data);
	}
	
	public StatusbarData(String title){
		super(UIDataTypeDef.TYPE_STATUS);
		this.mTitle = title;
	}
	
	public StatusbarData(StatusComponentEnum title){
		super(UIDataTypeDef.TYPE_STATUS);
		this.mTitle = title.toString();
	}
	
	/**
	 * Content goes to mIcon for ICON and to mText for TEXT; for ANIM it is dropped and both stay
	 * null. A null type throws on equals.
	 */
	public StatusbarData(String title,StatusItemTypeEnum type,String content){
		super(UIDataTypeDef.TYPE_STATUS);
		this.mTitle = title;
		this.mType = type;
		if(type.equals(StatusItemTypeEnum.ICON)){
			this.mIcon = content;
		}else if(type.equals(StatusItemTypeEnum.TEXT)){
			this.mText = content;
		}
	}
	
	public StatusbarData(StatusComponentEnum title,StatusItemTypeEnum type,String content){
		super(UIDataTypeDef.TYPE_STATUS);
		this.mTitle = title.toString();
		this.mType = type;
		if(type.equals(StatusItemTypeEnum.ICON)){
			this.mIcon = content;
		}else if(type.equals(StatusItemTypeEnum.TEXT)){
			this.mText = content;
		}
	}
	
	/**
	 * time becomes the interval, which toSkyData writes only when it is above zero.
	 */
	public StatusbarData(StatusComponentEnum title,StatusItemTypeEnum type,String content,int time){
		super(UIDataTypeDef.TYPE_STATUS);
		this.mTitle = title.toString();
		this.mType = type;
		this.interval = time;
		if(type.equals(StatusItemTypeEnum.ICON)){
			this.mIcon = content;
		}else if(type.equals(StatusItemTypeEnum.TEXT)){
			this.mText = content;
		}
		
	}
	
	
	public String getTitle(){
		return this.mTitle;
	}
	
	public String getIcon(){
		return this.mIcon;
	}
	
	public String getText(){
		return this.mText;
	}
	
	public int getInterval(){
		return interval;
	}
	
	public void setInterval(int time){
		this.interval = time;
	}
	
	public StatusItemTypeEnum getStatusItemType(){
    	return this.mType;
    }
	
	@Override
	public SkyData toSkyData() {
		SkyData data = new SkyData();
		if(getType() != null) {
			data.add("type", getType());
		}
		if(mTitle !=null){
			data.add("title", mTitle);
		}
		if(mText != null){
			data.add("text", mText);
		}
		if(mIcon !=null){
			data.add("icon", mIcon);
		}
		if(mType !=null){
			data.add("itemtype", mType.toString());
		}
		// An interval of 0 or less is not written; for example interval -5 serializes with no
		// interval key, so a fresh instance decoded from it keeps the default 0.
		if(interval > 0){
			data.add("interval", interval);
		}
		
		return data;
	}
	
	@Override
	public void deCodeSkyData(SkyData data) {
		if(data.getString("title")!=null){
			mTitle = data.getString("title");
		}
		if(data.getString("text") != null){
			mText = data.getString("text");
		}
		if(data.getString("icon") !=null){
			mIcon = data.getString("icon");
		}
		if(data.getString("itemtype") != null){
			// valueOf needs the exact TEXT, ICON or ANIM name that toSkyData writes.
			mType = StatusItemTypeEnum.valueOf(data.getString("itemtype"));
		}
		// A missing or non-positive interval leaves the current value.
		if(data.getInt("interval") > 0){
			interval = data.getInt("interval");
		}
	}
	
	public enum NetworkStatusEnum{
    	NO_WIRE,
    	BOTH_DISCONNECTED_WIFI,
    	BOTH_DISCONNECTED_ETH,
    	LAN_CONNECTED_WIFI,
    	LAN_CONNECTED_ETH,
    	WIFI_CONNECTED,
    	ETH_CONNECTED
    }
	
	/**
	 * A constant's name serves as the title when passed to the enum-taking constructors.
	 */
	public enum StatusComponentEnum{
    	PATH,
    	CALENDAR,
    	WEATHER,
    	PUSH,
    	USER,
    	USB,
    	SD,
    	WIFI,
    	ETH,
    	DISCONNECTED,
    	NETWORK,
    	DOWNLOAD,
    	LOADING,
    	MUSICNAME,
    	WIFIAP
    }
	
	public enum StatusItemTypeEnum{
    	TEXT,
    	ICON,
    	ANIM
    }
	
	public enum WeatherEnum{
        SUNNY/*晴*/,
        CLOUDY/*多云*/,
        OVERCAST/*阴*/,
        RAIN_SHOWER/*阵雨*/,
        RAIN_THUNDER/*雷阵雨*/,
        RAIN_HAILSTONE/*雷阵雨伴有冰雹*/,
        RAIN_ICE/*冻雨*/,
        SLEET/*雨夹雪*/,
        RAIN_LIGHT/*小雨*/,
        RAIN_MODERATE/*中雨*/,
        RAIN_HEAVY/*大雨*/,
        RAIN_VERY_HEAVY/*暴雨*/,
        RAIN_DOWNPOUR/*大暴雨*/,
        RAIN_STORM/*特大暴雨*/,
        SNOW_SHOWER/*阵雪*/,
        SNOW_LIGHT/*小雪*/,
        SNOW_MODERATE/*中雪*/,
        SNOW_HEAVY/*大雪*/,
        SNOW_STORM/*暴雪*/,
        FOG/*雾*/,
        SAND_STORM/*沙尘暴*/,
        DUSTY/*扬沙*/,
        SAND_BLOWING/*浮尘*/,
        SAND_STORM_STRONG/*强沙尘暴*/,
        RAIN_LIGHT_TO_MODERATE/*小-中雨*/,
        RAIN_MODERATE_TO_HEAVY/*中-大雨*/,
        RAIN_HEAVY_TO_STORM/*大-暴雨*/,
        SNOW_LIGHT_TO_MODERATE/*小-中雪*/,
        SNOW_MODERATE_TO_HEAVY/*中-大雪*/,
        SNOW_HEAVY_TO_STORM/*大-暴雪*/
    }
}
