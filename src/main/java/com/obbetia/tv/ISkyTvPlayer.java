package com.obbetia.tv;

import android.view.View;

import com.obbetia.tv.SkyTvObject.Channel;
import com.obbetia.tv.SkyTvObject.Programme;
import com.obbetia.tv.SkyTvObject.TvTime;

import java.util.List;

/**
 * Playback control for one player view; the setSource overloads choose live, a time range or a
 * programme.
 */
public interface ISkyTvPlayer {
	
	/**
	 * One value per playback mode reported by getState: live, on demand or time-shift.
	 */
	public enum STATE {
		LIVE
		,VOD
		,TIMESHIFT
	}
	
	/**
	 * play the live program of the channel
	 * */
	public void setSource(Channel channel);

	/**
	 * play from the start time to end time of channel
	 * */
	public void setSource(Channel channel, 
			TvTime startTime,
			TvTime endTime);
	
	/**
	 * play from start time to end time.
	 * this channel is current channel
	 * */
	public void setSource(
			TvTime startTime, 
			TvTime endTime);
	
	/**
	 * play a programme
	 * */
	public void setSource(Programme pr);
	
	/**
	 * set channel list and current channel
	 * */
	public void setChannelList(List<Channel> channelList, int channelNo);
	
	/**
	 * get current channel
	 * */
	public Channel getCurrentChannel();
	
	/**
	 * Next and previous move relative to the list and current channel given to setChannelList.
	 */
	public void playNextChannel();
	
	/**
	 * 播放前一频道
	 * */
	public void playPrevChannel();
	
	/**
	 * show progress bar in current page
	 * */
	public void showProgressBar();
	
	/**
	 * Counterpart of showProgressBar for the current page.
	 */
	public void hideProgressBar();
	
	/**
	 * jump to the specified position
	 * */
	public void seekTo(int position);
	
	/**
	 * begin playing
	 * */
	public void play();
	
	/**
	 * stop playing
	 * */
	public void stop();
	
	/**
	 * pause program
	 * */
	public void pause();
	
	/**
	 * resume program
	 * */
	public void resume();
	
	/**
	 * release everything
	 * */
	public void release();
	
	/**
	 * get current video status: live, vod, time-shift
	 * */
	public STATE getState();
	
	/**
	 * get a player View to show video
	 * */
	public View getPlayerView();
}
