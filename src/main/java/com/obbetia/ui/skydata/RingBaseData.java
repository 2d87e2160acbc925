package com.obbetia.ui.skydata;

import com.obbetia.framework.SkyData;

/**
 * Serializes only the wrapped item. Decoded, the item is the menu dialog that the factory's
 * TYPE_MENU_DIALOG data was written from.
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
		itemdata = new MenuDialogData(data);
	}

	@Override
	public SkyData toSkyData() {
		return itemdata.toSkyData();
	}

	@Override
	public void deCodeSkyData(SkyData data) {
		itemdata.deSerialize();
	}

	
	
}
