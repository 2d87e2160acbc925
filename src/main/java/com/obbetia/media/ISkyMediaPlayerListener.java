/*
 * Receives data from a media player through one callback; KEYNAME holds that callback's name.
 */
package com.obbetia.media;

import com.obbetia.framework.SkyData;

public interface ISkyMediaPlayerListener {
	public static final String KEYNAME = "onCallback";
	
	void onCallback(SkyData params);
}
