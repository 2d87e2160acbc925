/*
 * Carries the line width for a line-drawing element and sends it as "width" next to the type in
 * SkyData.
 */
package com.obbetia.ui.skydata;

import com.obbetia.framework.SkyData;

public class DrawLineData extends UIData {
	
	/**
	 * Stays 1 until setlineWidth is called or deCodeSkyData reads "width".
	 */
	private int lineWidth =1;
	
	public DrawLineData() {
		super(UIDataTypeDef.TYPE_LINE_FOR4K);
	}
	public DrawLineData(SkyData data) {
		super(data);
	}

	@Override
	public SkyData toSkyData() {
		SkyData data = new SkyData();
		data.add("type", getType());
		data.add("width", getlineWidth());
		return data;
	}

	@Override
	public void deCodeSkyData(SkyData data) {
		setlineWidth(data.getInt("width"));
	}
	
	public int getlineWidth() {
		return lineWidth;
	}

	public void setlineWidth(int width) {
		lineWidth = width;
	}

}
