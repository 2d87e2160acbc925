package com.obbetia.media;

public class SkyMediaOperatePathDefs {

	public enum SkyOperateModuleEnum {
		MEDIA, NEWS, MUSIC, DTV, PICTURE, APP, WEB,
	}

	public enum SkyOperateTargetTypeEnum {
		MOVIE, TELEPLAY, CARTOON, ENTERTAINMENT
	}

	/**
	 * The place a media operation was started from. OTHER covers any source not listed.
	 */
	public enum SkyMediaOperatePathEnum {

		ONLINEMEDIA, // 点播在线
		SEARCH, // 搜索
		HISTORY, // 历史记录
		COLLECTION, // 个人收藏
		RELATION, // 影片详情页关联推荐
		VOICE, // 语音
		DESERVICE, // 电视助手
		PHONE, // 手机端
		PUSHBYNET, // 网络推送
		MAINPAGE, // 首页
		EPGRELATION, // EPG节目中推荐
		BROWSER, // 浏览器
		LOCAL, // 本地视频播放
		APPSTORE, // 应用商店
		MYAPP, // 我的应用
		SYSTEM, // 系统设置,
		OTHER
	}
}
