/*
 * Banner popup data with a title, a title icon and body content, converted to and from a flat
 * SkyData map. The keys written in toSkyData are the ones deCodeSkyData reads back, so renaming a
 * key on one side breaks the round trip.
 */
package com.obbetia.ui.skydata;

import com.obbetia.framework.SkyData;

public class BannerData extends UIData {
	/**
	 * 标题
	 */
	private String title = "";
	/**
	 * 标题前面的图标
	 */
	private String titleicon = "";
	/**
	 * 弹出框内的内容
	 */
	private String content = "";

	public BannerData() {
		super(UIDataTypeDef.TYPE_BANNER);
	}

	public BannerData(SkyData skydata) {
		super(skydata);
	}

	@Override
	public SkyData toSkyData() {
		SkyData data = new SkyData();
		data.add("type", this.getType());
		data.add("title", this.title);
		data.add("titleicon", this.titleicon);
		data.add("content", this.content);
		return data;
	}

	/**
	 * Reads back every key written by toSkyData except "type".
	 */
	@Override
	public void deCodeSkyData(SkyData skydata) {
		this.setTitle(skydata.getString("title"));
		this.setTitleicon(skydata.getString("titleicon"));
		this.setContent(skydata.getString("content"));
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTitleicon() {
		return titleicon;
	}

	public void setTitleicon(String titleicon) {
		this.titleicon = titleicon;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

}
