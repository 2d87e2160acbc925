/*
 * Bottom tip text carried as a single content string beside the type in SkyData; toSkyData and
 * deCodeSkyData share the key content, and the string constructor sets the bottom-tips type.
 */
package com.obbetia.ui.skydata;

import com.obbetia.framework.SkyData;

/**
 * 底部提示
 */
public class BottomTipsData extends UIData {

	/**
	 * 底部提示内容
	 */
	private String mContents = "";

	public BottomTipsData(SkyData recdata) {
		super(recdata);
	}

	public BottomTipsData(String contents) {
		super(UIDataTypeDef.TYPE_SKY_BOTTOM_TIPS);
		this.setContents(contents);
	}

	@Override
	public SkyData toSkyData() {
		SkyData data = new SkyData();
		data.add("type", this.getType());
		data.add("content", this.mContents);
		return data;
	}

	@Override
	public void deCodeSkyData(SkyData skydata) {
		this.setContents(skydata.getString("content"));
	}

	public String getContents() {
		return mContents;
	}

	public void setContents(String contents) {
		this.mContents = contents;
	}
}
