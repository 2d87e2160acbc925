/*
 * Holds a hint's title and display style and converts them to and from a SkyData record under the
 * keys title and infotype.
 */
package com.obbetia.ui.skydata;

import com.obbetia.framework.SkyData;

public class HintInfoData extends UIData{
	private String title = "";
	/**
	 * Unset after the no-argument constructor; toSkyData calls toString on it, so it must be set
	 * before encoding.
	 */
	private HintInfoType infotype;
	
	public enum HintInfoType{
		HINTINFO_NORMAL,
		HINTINFO_SCALE,
		HINTINFO_ROTATE
	}
	
	public HintInfoData(){
		super(UIDataTypeDef.TYPE_HINTINFO_DATE);
	}

	public HintInfoData(SkyData recdata) {
		super(recdata);
	}

	@Override
	public SkyData toSkyData() {
		SkyData data = new SkyData();
		data.add("type", getType());
		data.add("title",title);
		data.add("infotype",infotype.toString());
		return data;
	}

	@Override
	public void deCodeSkyData(SkyData data) {
		setTitle(data.getString("title"));
		// The stored name must match one of the three constants, or valueOf throws.
		setInfotype(HintInfoType.valueOf(data.getString("infotype")));
		
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public HintInfoType getInfotype() {
		return infotype;
	}

	public void setInfotype(HintInfoType infotype) {
		this.infotype = infotype;
	}
	
	

}
