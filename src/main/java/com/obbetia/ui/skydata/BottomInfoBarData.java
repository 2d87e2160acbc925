/*
 * Timed bottom info bar: a message, a display interval and an icon URL, converted to and from
 * SkyData under the keys content, interval and iconurl. The two-argument constructor fills the
 * message and interval on the sending side, and deCodeSkyData loads all three fields from a
 * received map.
 */
package com.obbetia.ui.skydata;

import com.obbetia.framework.SkyData;

public class BottomInfoBarData extends UIData {

	/**
	 * 带时间的提示框
	 */
	private String mContents = "";
	/**
	 * The default of 5000 applies when no interval is given; the value passes through unchanged in
	 * both directions.
	 */
	private int interval = 5000;
    private String icon_url = "";

	public BottomInfoBarData(SkyData recdata) {
		super(recdata);
	}
	
	/**
	 * 
	 * @param contents 提示内容
	 * @param hidetime 该提示框消失时长
	 */
	public BottomInfoBarData(String contents, int hidetime) {
		super(UIDataTypeDef.TYPE_BOTTOM_INFO_DATA);
		this.setContents(contents);
		this.setInterval(hidetime);
	}

	@Override
	public SkyData toSkyData() {
		SkyData data = new SkyData();
		data.add("type", this.getType());
		data.add("content", this.mContents);
		data.add("interval", this.interval);
        data.add("iconurl", this.icon_url);
		return data;
	}

	@Override
	public void deCodeSkyData(SkyData skydata) {
		this.setContents(skydata.getString("content"));
		this.setInterval(skydata.getInt("interval"));
        this.setIconurl(skydata.getString("iconurl"));
	}

	public String getContents() {
		return mContents;
	}

	public void setContents(String contents) {
		this.mContents = contents;
	}

	public int getInterval() {
		return this.interval;
	}

	public void setInterval(int micSecs) {
		this.interval = micSecs;
	}

    public void setIconurl(String iconurl) {
        this.icon_url = iconurl;
    }
    
    public String getIconurl() {
        return this.icon_url;
    }
}
