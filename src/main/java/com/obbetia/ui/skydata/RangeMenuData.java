/*
 * Menu item whose value is a Range. The Range is nested as its own SkyData string under
 * "rangedata" and rebuilt with Range(String) on decode.
 */
package com.obbetia.ui.skydata;

import com.obbetia.defines.SkyModuleDefs.SKY_SERVICE;
import com.obbetia.framework.SkyData;

public class RangeMenuData extends BaseMenuItemData {

	private Range range;

	public RangeMenuData(Range rangData) {
		super(UIDataTypeDef.TYPE_MENU_RANGE);
		range = rangData;
	}

	public Range getRange() {
		return range;
	}

	public void setRange(Range r) {
		range = r;
	}
	
	public void setRangeCurVal(int val) {
		// Needs range to have been set by the Range constructor, setRange or deCodeSkyData;
		// out-of-range values are ignored by Range.setCurrent.
		range.setCurrent(val);
	}
	
	public RangeMenuData(SkyData data) {
		super(data);
	}

	@Override
	public SkyData toSkyData() {
		SkyData data = new SkyData();
		data.add("type", getType());
		data.add("cmd", getCmd());
		data.add("israndport", isRandomPort());
		// Only one of "randomport" or "cmdservice" is written, chosen by the same flag the decoder
		// reads back from "israndport".
		if (isRandomPort()) {
			data.add("randomport", getmRandomPort());
		} else {
			data.add("cmdservice", getService().toString());
		}
		data.add("cmdparams", getCmdparams());
		data.add("disableicon", getDisableicon());
		data.add("id", getId());
		data.add("onfocusicon", getOnfocusicon());
		data.add("title", getTitle());
		data.add("titleid", getTitleId());
		data.add("unfocusicon", getUnfocusicon());
		data.add("enabled", isEnabled());
		data.add("rangedata",range.toString());
		
		return data;
	}

	@Override
	public void deCodeSkyData(SkyData data) {
		// Read before the flag is known; it is used only when "israndport" is true.
		int value = data.getInt("randomport");
		setIsRandomPort(data.getBoolean("israndport"));
		if (isRandomPort()) {
			setCmd(data.getString("cmd"), data.getString("cmdparams"), value);
		} else {
			setCmd(data.getString("cmd"), data.getString("cmdparams"),
					SKY_SERVICE.valueOf(data.getString("cmdservice")));
		}
		setDisableicon(data.getString("disableicon"));
		setId(data.getString("id"));
		setOnfocusicon(data.getString("onfocusicon"));
		setTitle(data.getString("title"));
		setTitleId(data.getString("titleid"));
		setUnfocusicon(data.getString("unfocusicon"));
		enabled(data.getBoolean("enabled"));
		range = new Range(data.getString("rangedata"));
	}

}
