/*
 * Adds a display time and a title to an info item and serializes both, with the command target and
 * content fields, into SkyData. deCodeSkyData reads the same keys back.
 */
package com.obbetia.ui.skydata;

import com.obbetia.defines.SkyModuleDefs.SKY_SERVICE;
import com.obbetia.framework.SkyData;

public class PushInfoData extends BaseInfoItemData {

	private String title = "";
	/**
	 * Default of 5, reported by getInterval and serialized under "time".
	 */
	private int hide_time = 5;

	public PushInfoData() {
		super(UIDataTypeDef.TYPE_INFO_PUSH_DATA);
	}

	public PushInfoData(int hide_time) {
		super(UIDataTypeDef.TYPE_INFO_PUSH_DATA);
		this.hide_time = hide_time;
	}

	public PushInfoData(SkyData data) {
		super(data);
	}

	public int getInterval() {
		return hide_time;
	}

	@Override
	public SkyData toSkyData() {

		SkyData data = new SkyData();
		data.add("type", getType());
		data.add("time", getInterval());
		data.add("cmdservice", getService().toString());
		data.add("title", getTitle());
		data.add("contenttitle", getContenttitle());
		data.add("content", getContent());
		data.add("contenticonurl", getContenticonurl());
		data.add("cmd", getCmd());
		data.add("cmdparams", getCmdParams());
		data.add("id", getId());
		return data;
	}

	@Override
	public void deCodeSkyData(SkyData data) {
		hide_time = data.getInt("time");
		setTitle(data.getString("title"));
		setContenttitle(data.getString("contenttitle"));
		setContenticonurl(data.getString("contenticonurl"));
		setContent(data.getString("content"));
		// Throws unless "cmdservice" names a SKY_SERVICE constant.
		setCmd(data.getString("cmd"), data.getString("cmdparams"), SKY_SERVICE.valueOf(data
				.getString("cmdservice")));
		setId(data.getString("id"));
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

}
