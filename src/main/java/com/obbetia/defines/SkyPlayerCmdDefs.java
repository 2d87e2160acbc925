/*
 * Holds lowercase and camelCase string keys for player values such as track counts, indexes,
 * position and duration, plus one enum of player commands. The keys and the enum share no state;
 * the file only declares constants.
 */
package com.obbetia.defines;

public class SkyPlayerCmdDefs {
	/**
	 * This key is all lowercase, unlike the camelCase track keys, so any lookup must use exactly
	 * this spelling.
	 */
	public static final String PLAYER_KEY_GET_CURRENT_DISPLAY_MODE = "getcurrentdisplaymode";
	// 音视频设置相关
	public static final String PLAYER_KEY_AUDIO_TRACK_COUNT = "audioTrackCount";
	public static final String PLAYER_KEY_AUDIO_TRACK_CURRENT_INDEX = "audioTrackCurrentIndex";
	public static final String PLAYER_KEY_AUDIO_TRACK_LIST = "audioTrackList";
	public static final String PLAYER_KEY_SUBTITLE_TRACK_COUNT = "subtitleTrackCount";
	public static final String PLAYER_KEY_SUBTITLE_TRACK_CURRENT_INDEX = "subtitleTrackCurrentIndex";
	// 播放相关
	public static final String PLAYER_KEY_PLAY_CMD_DMR_LIST = "dmrlist";
	public static final String PLAYER_KEY_PLAY_CMD_DMR_LIST_INDEX = "dmrlistindex";
	public static final String PLAYER_KEY_PLAY_CMD_DMR_MEDIA_ITEM = "dmrmediaitem";
	public static final String PLAYER_KEY_PLAY_CMD_GET_CURRENT_MEDIAITEM = "getcurrentmediaitem";
	public static final String PLAYER_KEY_GET_CURRENT_POSITION = "getcurrentposition";
	public static final String PLAYER_KEY_GET_CURRENT_DURATION = "getcurrentduration";
	/**
	 * Constants are grouped by feature. The values of name() and ordinal() follow declaration
	 * order, so inserting a value mid-list shifts the ordinal of every later constant.
	 */
	public enum SkyPlayerCmdEnum{
		PLAYER_CMD_SET_AUDIO_TRACK, //音轨设置
		
		PLAYER_CMD_SET_SOUND_RIGHT, 
		PLAYER_CMD_SET_SOUND_LEFT,
		PLAYER_CMD_SET_SOUND_STEREO, //声道设置
		
		PLAYER_CMD_SET_SUBTITLE_TRACK,
		
		PLAYER_CMD_SET_DISPLAY_16_9,
		PLAYER_CMD_SET_DISPLAY_4_3,
		PLAYER_CMD_SET_DISPLAY_AUTO,
		PLAYER_CMD_GET_DISPLAY_MODE, // 显示设置
		PLAYER_CMD_SET_DISPLAY_MODE, // 显示设置
		
		PLAYER_CMD_SET_DISPLAY_MOVIE,
		PLAYER_CMD_SET_DISPLAY_SUBTITLE,
		PLAYER_CMD_SET_DISPLAY_PERSONAL, // 色彩模式设置-个性化
		
		PLAYER_CMD_SET_PLAY_LIST, // 播放列表设置
		PLAYER_CMD_SET_RELATE_VIDEO,
		
		PLAYER_CMD_SET_RANK_MODE, //播放方式设置-顺序播放
		PLAYER_CMD_SET_SINGLE_CYCLE_MODE, // 播放方式设置-单曲循环
		PLAYER_CMD_SET_RANK_CYCLE_MODE, // 播放方式设置-列表循环
		PLAYER_CMD_SET_RANDOM_MODE, //播放方式设置-随机播放
		
		PLAYER_CMD_SET_PLAY_OR_PAUSE,
		PLAYER_CMD_SET_STOP,
		PLAYER_CMD_ADD_MUSIC, //添加音乐
		/**
		 * From here on, commands use the PLAY_CMD_ prefix instead of PLAYER_CMD_, so code that
		 * matches on name() sees two prefixes.
		 */
		PLAY_CMD_LAST_MUSIC, // 播放上一首
		PLAY_CMD_NEXT_MUSIC, // 播放下一首
		PLAY_CMD_MUSIC_UI,//音乐播放器的UI
		PLAY_CMD_PIC_ZOOM,
		PLAY_CMD_PIC_ROTATE,
		PLAY_CMD_PIC_PLAY_TIME_AND_STYLE, //图片播放相关设置
		
		PLAY_CMD_PIC_START_TO_PLAY,
		PLAY_CMD_PIC_PLAY_ALPHA, //播放方式-基本轮播
		PLAY_CMD_PIC_PLAY_RANDOM,//播放方式-随机
		PLAY_CMD_PIC_PLAY_SLIDE, //播放方式-幻灯
		PLAY_CMD_PIC_PLAY_PAPER, //播放方式-扭曲化
		/**
		 * Each interval is a separate constant rather than a numeric parameter, so another
		 * duration needs a new enum value.
		 */
		PLAY_CMD_PIC_PLAY_INTERVAL_3S, //播放时间-3秒
		PLAY_CMD_PIC_PLAY_INTERVAL_5S, //播放时间-5秒
		PLAY_CMD_PIC_PLAY_INTERVAL_10S, //播放时间-10秒
		PLAY_CMD_PIC_PLAY_INTERVAL_20S, //播放时间-20秒
		PLAY_CMD_LAST_MOVIE,
		PLAY_CMD_NEXT_MOVIE,
		PLAY_CMD_SEEK_TO_POS,
		PLAY_CMD_DMR_LIST,
		PLAY_CMD_SOURCE_RELEASE_END,
		PLAY_CMD_GET_CURRENT_MEDIAITEM,
		PLAY_CMD_GET_CURRENT_POSITION,
		PLAY_CMD_GET_CURRENT_DURATION,
	}
}
