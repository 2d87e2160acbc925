package com.obbetia.media;

import android.app.Activity;
import android.widget.VideoView;

import com.obbetia.framework.SkyData;

/**
 * Commands go in through call. Results come back through the listener given to init. The VideoView
 * may be null.
 */
public interface ISkyMediaPlayer {
	/**
	 * Init SkyMediaPlayer 
	 * @param activity
	 * @param surface (optional)
	 * @param listener
	 */
	void init(Activity activity, VideoView surface, ISkyMediaPlayerListener listener);

	/**
	 * Call SkyMediaPlayer method 
	 * @param cmd
	 * @param params
	 */
	void call(SkyMediaCmd cmd, SkyData params);

	/**
	 * get info from SkyMediaPlayer 
	 * @param data
	 */
	SkyData getExtraInfo(SkyData data);
}
