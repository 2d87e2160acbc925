/*
 * Converts TV player enum settings to and from SkyData. Each "2Data" method stores one value under
 * a fixed key, and each "data2" method reads it back with Enum.valueOf.
 */
package com.obbetia.service.skydata;

import com.obbetia.framework.SkyData;
import com.obbetia.tv.SkyTvListDef;

public class TVServiceSkyData {

	/**
	 * The stored text is format.toString(), so data2TvColorSystemFormat can read it back only
	 * while that enum's toString returns the constant name.
	 */
	public static SkyData tvColorSystemFormat2Data(SkyTvListDef.SkyTvPlayerColorSystem format) {
		SkyData result = new SkyData();
		result.add ("format", format.toString());
		return result;
	}
	
	public static SkyTvListDef.SkyTvPlayerColorSystem data2TvColorSystemFormat(SkyData data) {
		// valueOf throws IllegalArgumentException for a string that names no constant, and
		// NullPointerException for null.
		return SkyTvListDef.SkyTvPlayerColorSystem.valueOf(data.getString("format"));
	}
	
	public static SkyData tvSoundSystemFormat2Data(SkyTvListDef.SkyTvPlayerSoundSystem format) {
		SkyData result = new SkyData();
		result.add ("format", format.toString());
		return result;
	}
	
	public static SkyData setSourceSwitchData(SkyTvListDef.SkyTvPlayerSourceSwitch format) {
		SkyData result = new SkyData();
		// Stores the ordinal rather than the name, so reordering the SkyTvPlayerSourceSwitch
		// constants changes the number that is sent.
		result.add ("CURRENTVAL", format.ordinal());
		return result;
	}
	
	public static SkyTvListDef.SkyTvPlayerSoundSystem data2TvSoundSystemFormat(SkyData data) {
		return SkyTvListDef.SkyTvPlayerSoundSystem.valueOf(data.getString("format"));
	}
	
	public static SkyData tvChannelSkipState2Data(SkyTvListDef.SkyTvPlayerChannelSkip state) {
		SkyData result = new SkyData();
		result.add ("state", state.toString());
		return result;
	}
	
	public static SkyTvListDef.SkyTvPlayerChannelSkip data2TvChannelSkipState(SkyData data) {
		return SkyTvListDef.SkyTvPlayerChannelSkip.valueOf(data.getString("state"));
	}
	
}
