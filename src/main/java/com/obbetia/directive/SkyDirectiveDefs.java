/*
 * Holds string command keys for CEC and media control, each equal to its own constant name. Nested
 * enums list the option values for the play-mode, repeat-mode, slideshow-interval, rotation and
 * audio-track commands. Only constants are declared here, and nothing is computed or stored.
 */
package com.obbetia.directive;

public class SkyDirectiveDefs {
    /*
     * CEC 指令定义
     */
    public static final String SKY_DIRECTIVE_SWITCHSOURCE = "SKY_DIRECTIVE_SWITCHSOURCE";

    /*
     * 音频定义
     */
    public static final String SKY_MEDIA_CMD_PAUSE = "SKY_MEDIA_CMD_PAUSE";
    public static final String SKY_MEDIA_CMD_RESUME = "SKY_MEDIA_CMD_RESUME";
    public static final String SKY_MEDIA_CMD_STOP = "SKY_MEDIA_CMD_STOP";
    public static final String SKY_MEDIA_CMD_SEEK = "SKY_MEDIA_CMD_SEEK";
    public static final String SKY_MEDIA_CMD_LIST = "SKY_MEDIA_CMD_LIST";
    public static final String SKY_MEDIA_CMD_PREV = "SKY_MEDIA_CMD_PREV";
    public static final String SKY_MEDIA_CMD_NEXT = "SKY_MEDIA_CMD_NEXT";
    public static final String SKY_MEDIA_CMD_SHARE = "SKY_MEDIA_CMD_SHARE";
    public static final String SKY_MEDIA_CMD_REW = "SKY_MEDIA_CMD_REW";
    public static final String SKY_MEDIA_CMD_FFW = "SKY_MEDIA_CMD_FFW";
    public static final String SKY_MEDIA_CMD_REPLAY = "SKY_MEDIA_CMD_REPLAY";
    public static final String SKY_MEDIA_CMD_PLAYMODE = "SKY_MEDIA_CMD_PLAYMODE";

    /**
     * Play-mode options. Every option enum in this class ends with SKY_MEDIA_PLAY_INVALID. Because
     * each enum is its own nested type, the same constant name, such as SKY_MEDIA_PLAY_NORMAL, can
     * appear in more than one of them.
     */
    public static enum SKY_MEDIA_CMD_PLAYMODE_ENUM_TYPE {
        SKY_MEDIA_PLAY_NORMAL, SKY_MEDIA_PLAY_RAMDOM, SKY_MEDIA_PLAY_INVALID
    };

    public static final String SKY_MEDIA_CMD_REPEATMODE = "SKY_MEDIA_CMD_REPEATMODE";

    /**
     * Repeat-mode options, declared next to SKY_MEDIA_CMD_REPEATMODE. Reordering the constants
     * changes their ordinal() values.
     */
    public static enum SKY_MEDIA_CMD_REPEATMODE_ENUM_TYPE {
        SKY_MEDIA_PLAY_LOOP_ONE, SKY_MEDIA_PLAY_LOOP_ALL, SKY_MEDIA_PLAY_SEQUENCE, SKY_MEDIA_PLAY_RANDOM, SKY_MEDIA_PLAY_INVALID
    };

    /*
     * 图片播放定义
     */
    public static final String SKY_MEDIA_CMD_CHANGEMODE = "SKY_MEDIA_CMD_CHANGEMODE";

    /**
     * Slideshow options: one of three fixed intervals in seconds, or manual advance.
     */
    public static enum SKY_MEDIA_CMD_CHANGEMODE_ENUM_TYPE {
        SKY_MEDIA_PLAY_3seconds, SKY_MEDIA_PLAY_5seconds, SKY_MEDIA_PLAY_10seconds, SKY_MEDIA_PLAY_MANUAL, SKY_MEDIA_PLAY_INVALID
    };

    public static final String SKY_MEDIA_CMD_ROTATE = "SKY_MEDIA_CMD_ROTATE";

    /**
     * Rotation options in 90-degree steps from the unrotated state.
     */
    public static enum SKY_MEDIA_CMD_ROTATE_ENUM_TYPE {
        SKY_MEDIA_PLAY_NORMAL, SKY_MEDIA_PLAY_90_degree, SKY_MEDIA_PLAY_180_degree, SKY_MEDIA_PLAY_270_degree, SKY_MEDIA_PLAY_INVALID
    };

    public static final String SKY_MEDIA_CMD_ZOOMIN = "SKY_MEDIA_CMD_ZOOMIN";
    public static final String SKY_MEDIA_CMD_ZOOMOUT = "SKY_MEDIA_CMD_ZOOMOUT";

    /*
     * 视频定义
     */
    public static final String SKY_MEDIA_CMD_AUDIOTRACK = "SKY_MEDIA_CMD_AUDIOTRACK";

    /**
     * Audio channel options: stereo, left mono or right channel.
     */
    public static enum SKY_MEDIA_CMD_AUDIOTRACK_ENUM_TYPE {
        SKY_MEDIA_PLAY_STEREO, SKY_MEDIA_PLAY_LEFTMONO, SKY_MEDIA_PLAY_RIGHTCHANNEL, SKY_MEDIA_PLAY_INVALID
    };

    /**
     * Unlike the audio track command, this command has no option enum in this class.
     */
    public static final String SKY_MEDIA_CMD_SUBTITLETRACK = "SKY_MEDIA_CMD_SUBTITLETRACK";

}
