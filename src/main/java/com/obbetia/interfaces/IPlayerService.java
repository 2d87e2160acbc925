/*
 * Declares what a network media player must offer. The enums name the kind of media, the order in
 * which a playlist advances, the outcome of a play attempt and the player's current state. The
 * methods cover playback: play with an explicit media type or by path alone, stop, pause, resume,
 * seek, fast forward and rewind, and previous and next. They also zoom and rotate images, and
 * launch another app from a package name and a command.
 */
package com.obbetia.interfaces;

/**
 * 播放器(网络播放器)接口类
 *
 */
public interface IPlayerService {

    /**
     * 视频类型
     *
     */
    public enum MediaType {
    	MT_Image, // 图片
    	MT_Music, // 音频
    	MT_Movie, // 视频
    	MT_Flash, // Flash
    	MT_Text, // 文本
    	MT_Karaoke, // 卡拉OK
    	MT_HYPERTEXT, // 超文本(html)
    	MT_ERROR
	}

    /**
     * 播放模式
     *
     */
    public enum PlayMode{
    	MP_MODE_SEQ, // 顺序播放
    	MP_MODE_RND, // 随机播放
    	MP_MODE_LOP, // 列表循环
    	MP_MODE_SIN // 单曲循环
	}
    
    // 播放结果
    public enum Result {
        PLAY_OK, // 播放成功
        UNKNOWN_MEDIA, // 未知的媒体(无法解析)
        UNSURPPORT_FORMAT, // 不支持的媒体格式
        END_REACHED, // 播放完时间
        NETWORK_ERROR // 网络错误
    }

    /**
     * This enum has no notes on its constants. MP_STATE_LOADING is spelled with STATE while the
     * others use STAT, so any code that matches on names must use the exact spelling.
     */
    public enum MediaPlayerStatus  {
        MP_STAT_NONE,
        MP_STAT_FAILED,
        MP_STAT_PAUSED,
        MP_STATE_LOADING,
        MP_STAT_PLAY
    }

    /**
     * 播放
     *
     * @param mt   视频类型
     * @param path 路径
     */
    public void play(MediaType mt, String path);

    /**
     * 播放原路径视频
     * @param path
     */
    public void play(String path);

    /**
     * 停止视频播放
     */
    public void stop();

    /**
     * 暂停视频播放
     */
    public void pause();

    /**
     * 恢复视频播放
     */
    public void resume();

    /**
     * 指定视频播放位置
     *
     * @param x 位置
     */
    public void seek(int x);

    /**
     * 缩放(图片)
     *
     * @param radio 缩放比例
     */
    public void zoom(float radio);

    /**
     * 旋转(图片)
     *
     * @param degree 旋转角度
     */
    public void rotate(float degree);

    /**
     * 快进
     * 
     */
    public void ffw();

    /**
     * 快退
     *
     */
    public void rew();

    /**
     * 上一个
     */
    public void prev();

    /**
     * 下一个
     */
    public void next();
    
    /**
     * 启动应用
     * @param pkgName 
     * @param cmd
     */
    public void startApp(String pkgName, String cmd);
}
