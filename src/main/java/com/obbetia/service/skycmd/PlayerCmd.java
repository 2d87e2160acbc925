/*
 * Tells a media player module that source release has ended, but only when that player's process
 * is currently running. Each of the four public methods pairs with a private check that scans
 * ActivityManager.getRunningAppProcesses for one exact process name. It then builds a
 * HIGH-priority PLAY_CMD_SOURCE_RELEASE_END command with an empty SkyData and runs it through
 * SkyCmdHandler against the matching module. The ack from execCommand is returned, or null when
 * the player was not found.
 */
package com.obbetia.service.skycmd;

import android.app.ActivityManager;
import android.content.Context;

import com.obbetia.defines.SkyModuleDefs;
import com.obbetia.defines.SkyPlayerCmdDefs;
import com.obbetia.framework.SkyAck;
import com.obbetia.framework.SkyCmd;
import com.obbetia.framework.SkyCmdHandler;
import com.obbetia.framework.SkyData;

import java.util.List;

public class PlayerCmd {
	public static SkyAck videoPlayerReleaseSourceEnd(Context ctx){
		// Stays null unless the player is found, so a null result means no command was sent.
		SkyAck ack = null ;
		if(isVideoPlayerRunning(ctx)){
			SkyCmd skycmd = new SkyCmd(SkyCmd.Priority.HIGH, SkyPlayerCmdDefs.SkyPlayerCmdEnum.PLAY_CMD_SOURCE_RELEASE_END.toString(), new SkyData(),true) ;
			ack = SkyCmdHandler.getSkyCmdHandlers().execCommand(SkyModuleDefs.SKY_SERVICE.SKY_MODULE_VIDEO_PLAYER, skycmd);
		}
		return ack ;
	}
	/**
	 * Matches with equals, so only the exact process name counts: a process named
	 * com.obbetia.videoplayer:remote would not match, and the method would return false.
	 */
	private static boolean isVideoPlayerRunning(Context ctx){
		ActivityManager am = (ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> runningTasks = am.getRunningAppProcesses();
		for(ActivityManager.RunningAppProcessInfo info : runningTasks){
			if(info.processName.equals("com.obbetia.videoplayer"))
				return true ;
		}
		return false ;
	}
	
	/**
	 * Same flow as the video player method, but it checks the music player process and sends to
	 * the music player module.
	 */
	public static SkyAck musicPlayerReleaseSourceEnd(Context ctx){
		SkyAck ack = null ;
		if(isMusicPlayerRunning(ctx)){
			SkyCmd skycmd = new SkyCmd(SkyCmd.Priority.HIGH, SkyPlayerCmdDefs.SkyPlayerCmdEnum.PLAY_CMD_SOURCE_RELEASE_END.toString(), new SkyData(),true) ;
			ack = SkyCmdHandler.getSkyCmdHandlers().execCommand(SkyModuleDefs.SKY_SERVICE.SKY_MODULE_MUSIC_PLAYER, skycmd);
		}
		return ack ;
	}
	private static boolean isMusicPlayerRunning(Context ctx){
		ActivityManager am = (ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> runningTasks = am.getRunningAppProcesses();
		for(ActivityManager.RunningAppProcessInfo info : runningTasks){
			if(info.processName.equals("com.obbetia.musicplayer"))
				return true ;
		}
		return false ;
	}
	
	/**
	 * Same flow, targeting the radio player process and module.
	 */
	public static SkyAck radioPlayerReleaseSourceEnd(Context ctx){
		SkyAck ack = null ;
		if(isRadioPlayerRunning(ctx)){
			SkyCmd skycmd = new SkyCmd(SkyCmd.Priority.HIGH, SkyPlayerCmdDefs.SkyPlayerCmdEnum.PLAY_CMD_SOURCE_RELEASE_END.toString(), new SkyData(),true) ;
			ack = SkyCmdHandler.getSkyCmdHandlers().execCommand(SkyModuleDefs.SKY_SERVICE.SKY_MODULE_RADIO_PLAYER, skycmd);
		}
		return ack ;
	}
	private static boolean isRadioPlayerRunning(Context ctx){
		ActivityManager am = (ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> runningTasks = am.getRunningAppProcesses();
		for(ActivityManager.RunningAppProcessInfo info : runningTasks){
			if(info.processName.equals("com.obbetia.radioplayer"))
				return true ;
		}
		return false ;
	}
	/**
	 * Same flow, targeting the picture player process and module.
	 */
	public static SkyAck picturePlayerReleaseSourceEnd(Context ctx){
		SkyAck ack = null ;
		if(isPicturePlayerRunning(ctx)){
			SkyCmd skycmd = new SkyCmd(SkyCmd.Priority.HIGH, SkyPlayerCmdDefs.SkyPlayerCmdEnum.PLAY_CMD_SOURCE_RELEASE_END.toString(), new SkyData(),true) ;
			ack = SkyCmdHandler.getSkyCmdHandlers().execCommand(SkyModuleDefs.SKY_SERVICE.SKY_MODULE_PICTURE_PLAYER, skycmd);
		}
		return ack ;
	}
	
	/**
	 * Returns at the first matching process; the whole list is scanned only when none match.
	 */
	private static boolean isPicturePlayerRunning(Context ctx){
		ActivityManager am = (ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> runningTasks = am.getRunningAppProcesses();
		for(ActivityManager.RunningAppProcessInfo info : runningTasks){
			if(info.processName.equals("com.obbetia.pictureplayer"))
				return true ;
		}
		return false ;
	}
}
