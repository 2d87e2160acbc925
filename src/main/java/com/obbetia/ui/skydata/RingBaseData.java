package com.obbetia.ui.skydata;

import com.obbetia.framework.SkyData;

/**
 * Serializes only the wrapped item; itemdata is assigned solely by the two-argument constructor.
 */
public class RingBaseData extends UIData {
	
	String type;
	UIData itemdata;
	
	public RingBaseData(String Type, UIData data){
		super(Type);
		itemdata = data;
	}

	public RingBaseData(SkyData data) {
		super(data);
	}

	@Override
	public SkyData toSkyData() {
		return itemdata.toSkyData();
	}

	@Override
	public void deCodeSkyData(SkyData data) {
		itemdata.deCodeSkyData(data);
	}

	
	
}
