/*
 * Carries six string fields of a media item. The String constructor reads them from
 * SkyDataDecomposer text, and toString writes them with SkyDataComposer.
 */
package com.obbetia.media;

import com.obbetia.utils.SkyDataComposer;
import com.obbetia.utils.SkyDataDecomposer;

public class SkyMediaItemForCloudTv {

	public String type = "";
	public String url = "";
	public String dir = "";
	public String bill = "";
	public String name = "";
	public String extra = ""; // 媒体额外信息

	public SkyMediaItemForCloudTv(String serializedMediaItem) {
		SkyDataDecomposer skyDataDecomposer = new SkyDataDecomposer(serializedMediaItem);
		this.type = skyDataDecomposer.getStringValue("type");
		this.url = skyDataDecomposer.getStringValue("url");
		this.dir = skyDataDecomposer.getStringValue("dir");
		this.bill = skyDataDecomposer.getStringValue("bill");
		this.name = skyDataDecomposer.getStringValue("name");
		this.extra = skyDataDecomposer.getStringValue("extra");
	}

	public SkyMediaItemForCloudTv() {

	}

	/**
	 * Writes the same six keys the constructor reads, in a different order; the constructor
	 * fetches each value by its key name.
	 */
	public String toString() {
		SkyDataComposer skyDataComposer = new SkyDataComposer();
		skyDataComposer.addValue("type", this.type);
		skyDataComposer.addValue("url", this.url);
		skyDataComposer.addValue("bill", this.bill);
		skyDataComposer.addValue("name", this.name);
		skyDataComposer.addValue("extra", this.extra);
		skyDataComposer.addValue("dir", this.dir);
		return skyDataComposer.toString();
	}
}
