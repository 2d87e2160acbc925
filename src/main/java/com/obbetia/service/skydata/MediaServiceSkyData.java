/*
 * Converts a media type, a media item and a media list to and from SkyData using their string
 * forms. The type and play mode are stored with toString and parsed back with valueOf. An item is
 * stored with toString and rebuilt by passing that string to the SkyMediaItem constructor.
 */
package com.obbetia.service.skydata;

import com.obbetia.framework.SkyData;
import com.obbetia.media.SkyMediaItem;
import com.obbetia.media.SkyMediaList;
import com.obbetia.media.SkyMediaType;

import java.util.List;

public class MediaServiceSkyData {

	// mediaType
	public static SkyData mediaTypeToData(SkyMediaType type) {
		SkyData data = new SkyData();
		data.add("type", type.toString());
		return data;
	}

	public static SkyMediaType mediaTypeFromData(SkyData data) {
		return SkyMediaType.valueOf(data.getString("type"));
	}

	// mediaItem
	public static SkyData mediaItemToData(SkyMediaItem item) {
		SkyData data = new SkyData();
		data.add("item", item.toString());
		return data;
	}

	public static SkyMediaItem mediaItemFromData(SkyData data) {
		return new SkyMediaItem(data.getString("item"));
	}

	// mediaList
	public static SkyData mediaListToData(SkyMediaList list) {
		SkyData data = new SkyData();
		data.add("mode", list.getPlayMode().toString());
		data.add("type", list.getMediaType().toString());
		data.add("list", list.getMediaListCompose());
		return data;
	}

	/**
	 * Creates the list from its mode and type first, then adds one item per string in "list" in
	 * stored order.
	 */
	public static SkyMediaList mediaListFromData(SkyData data) {
		SkyMediaList mediaList = new SkyMediaList(SkyMediaList.SkyMediaPlayMode.valueOf(data
				.getString("mode")), SkyMediaType.valueOf(data
				.getString("type")));
		List<String> list = data.getStringList("list");
		for (String item : list) {
			mediaList.addItem(new SkyMediaItem(item));
		}
		return mediaList;
	}
}
