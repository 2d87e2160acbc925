/*
 * Holds one track record (media type, name, time), converts it to and from SkyData's string form,
 * and can copy it from a SkyUserLDBUser.SkyUserTrackInfo.
 */
package com.obbetia.user;

import com.obbetia.framework.SkyData;
import com.obbetia.media.SkyMediaType;

public class TrackInfo {

	public SkyMediaType type;
	public String name;
	public String time;
	
	public TrackInfo() {}
	
	public TrackInfo(String track) {

		// Strings of length 2 or less are skipped and leave all fields null; a type string that
		// matches no constant gives a null type.
		if(track != null && track.length() > 2){
			
			SkyData data = new SkyData(track);
			type = SkyUserUtil.parseEnum(SkyMediaType.class, data.getString("type"));
			name = data.getString("name");
			time = data.getString("time");
		}
	}
	
	public TrackInfo(SkyUserLDBUser.SkyUserTrackInfo info){
		
		if(info != null){
			
			type = info.type;
			name = info.name;
			// The record's createTime becomes this track's time.
			time = info.createTime;
		}
	}

	@Override
	public String toString() {

		SkyData data =  new SkyData();
		// The type is stored by its constant name so the string constructor can read it back with
		// parseEnum.
		data.add("type", type != null ? type.toString() : null);
		data.add("name", name);
		data.add("time", time);
		return data.toString();
	}

	public String toPrintString() {

		return "TrackInfo [type=" + type + ", name=" + name + ", time=" + time + "]";
	}
}
