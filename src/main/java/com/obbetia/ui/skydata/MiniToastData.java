/*
 * Carries the text and display interval of a small toast and round-trips them through SkyData
 * under the keys content and interval.
 */
package com.obbetia.ui.skydata;

import com.obbetia.framework.SkyData;

/**
 * Mini ToastData
 */
public class MiniToastData extends UIData {

	private String mContents="";
	/**
	 * The default of 10 applies only on the SkyData constructor path; the other constructor
	 * overwrites it.
	 */
	private int interval=10;
	
	public MiniToastData(SkyData recdata) {
		super(recdata);
	}
	
	public MiniToastData(String contents, int hidetime){
		super(UIDataTypeDef.TYPE_MINI_TOAST);
		setContents(contents);
		setInterval(hidetime);
	}

	/**
	 * Type is written unconditionally here, without a null check.
	 */
	@Override
	public SkyData toSkyData() {
		SkyData data = new SkyData();
		//设置type
		data.add("type", getType());
		//设置内容
		data.add("content", mContents);
		//设置显示时间
		data.add("interval", interval);
		return data;
	}

	@Override
	public void deCodeSkyData(SkyData data) {
		setContents(data.getString("content"));
		setInterval(data.getInt("interval"));
	}

	public String getContents() {
		return mContents;
	}

	public void setContents(String mContents) {
		this.mContents = mContents;
	}

	public int getInterval() {
		return interval;
	}

	public void setInterval(int interval) {
		this.interval = interval;
	}
}
