/*
 * Forwards every player call to a platform implementation of ISkyMediaPlayer that the constructor
 * loads by reflection from a fixed class name. If loading fails, the error is logged as a warning
 * and every method does nothing, with getExtraInfo returning null.
 */
package com.obbetia.media;

import android.app.Activity;
import android.widget.VideoView;

import com.obbetia.framework.SkyData;
import com.obbetia.logger.Logger;

public class SkyVideoPlayer implements ISkyMediaPlayer {

	ISkyMediaPlayer player = null;

	public SkyVideoPlayer() {

		try {
			Class<?> clazz = Class.forName("com.obbetia.tvos.mediaservice.platform.SkyPlatformVideoPlayer");
			// newInstance needs a public no-argument constructor; a missing class, a failed
			// construction or a failed cast is caught below and leaves player null.
			player = (ISkyMediaPlayer) clazz.newInstance();
		} catch (Exception e) {
			Logger.warning(e.toString());
		}

		if (player != null) {
			Logger.info("load SMediaPlayer success");
		}
	}

	@Override
	public void init(Activity activity, VideoView videoView, ISkyMediaPlayerListener listener) {
		if(player!=null){
			player.init(activity, videoView, listener);
		}
	}

	@Override
	public void call(SkyMediaCmd cmd, SkyData params) {
		if(player!=null){
			player.call(cmd, params);
		}
	}

	@Override
	public SkyData getExtraInfo(SkyData param) {
		if (player != null) {
			return player.getExtraInfo(param);
		}
		
		return null;
	}
}
