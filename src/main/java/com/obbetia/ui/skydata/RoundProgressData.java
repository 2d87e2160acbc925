/*
 * Holds one progress text and moves it to and from SkyData under "progressContent".
 */
package com.obbetia.ui.skydata;

import com.obbetia.framework.SkyData;

public class RoundProgressData extends UIData {

	private String content = "";


	public RoundProgressData(SkyData data) {
		super(data);
	}



	public RoundProgressData(String content) {
		super(UIDataTypeDef.TYPE_ROUNDPROGRESS);
		this.content = content;
	}


	/**
	 * A null value leaves the current text unchanged.
	 */
	public void init(String value) {
		if (value != null) {
			this.content = value;
		}

	}


	public String getContent() {
		return content;
	}


	@Override
	public SkyData toSkyData() {
		SkyData data = new SkyData();
		if (getType() != null) {
			data.add("type", getType());
			data.add("progressContent", content);
		}
		if (getContent() != null) {
			data.add("progressContent", getContent());
		}
		return data;
	}

	@Override
	public void deCodeSkyData(SkyData data) {
		// An absent key keeps the text from the constructor or an earlier call.
		if (data.getString("progressContent") != null) {
			this.content = data.getString("progressContent");
		}

	}

}
