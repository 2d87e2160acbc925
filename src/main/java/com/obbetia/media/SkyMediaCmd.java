/*
 * Enumerates media playback control commands, from play, pause and seek through zoom, rotation,
 * track selection and repeat or play mode; SKY_MEDIA_CMD_END is the last constant.
 */
package com.obbetia.media;

/*
 * 媒体播放控制命令
 */
public enum SkyMediaCmd {

	SKY_MEDIA_CMD_PLAY,
	SKY_MEDIA_CMD_NEXT,
	SKY_MEDIA_CMD_PREV,
	SKY_MEDIA_CMD_PAUSE,
	SKY_MEDIA_CMD_RESUME,
	SKY_MEDIA_CMD_REPLAY, // 重新播放当前的媒体
	SKY_MEDIA_CMD_STOP, // 停止媒体的播放
	SKY_MEDIA_CMD_STOPCURRENT,
	SKY_MEDIA_CMD_SEEK,
	SKY_MEDIA_CMD_FFW, // 快进
	SKY_MEDIA_CMD_REW, // 快退
	SKY_MEDIA_CMD_ZOOMIN,
	SKY_MEDIA_CMD_ZOOMOUT,
	SKY_MEDIA_CMD_ROTATE,
	SKY_MEDIA_CMD_SUBTITLETRACK,
	SKY_MEDIA_CMD_AUDIOTRACK,
	SKY_MEDIA_CMD_REPEATMODE, // 设置重复模式
	SKY_MEDIA_CMD_CHANGEMODE,
	SKY_MEDIA_CMD_PLAYMODE, // 设置播放模式
	SKY_MEDIA_CMD_END,

	
	
}
