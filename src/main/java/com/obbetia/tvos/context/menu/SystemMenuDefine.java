package com.obbetia.tvos.context.menu;

/**
 * Both enums pair one-to-one with their eService counterparts. Add, remove or reorder constants
 * only together with those lists.
 */
public class SystemMenuDefine {
	public enum SystemMenuID // 跟eService的SystemMenuID一一对应
	{
		SKY_CFG_TV_VOLUME,
		SKY_CFG_TV_SOUND_CLARITY, // 清晰度
		SKY_CFG_TV_BASS, // 低音
		SKY_CFG_TV_TREBLE, // 高音
		SKY_CFG_TV_BALANCE, // 平衡
		SKY_CFG_TV_SUBWOOFER, // 重低音开关
		SKY_CFG_TV_SUBWOOFER_VOLUME, // 重低音音量
		SKY_CFG_TV_SURROUND, // 环绕
		SKY_CFG_TV_TRUBASS, // 比例超重低音
		SKY_CFG_TV_SOUND_MODE, // 显示SOUND模式
		
		//picture
		SKY_CFG_TV_CONTRAST, // 对比度
		SKY_CFG_TV_BRIGHTNESS, // 亮度
		SKY_CFG_TV_COLOR, // 色度
		SKY_CFG_TV_DNR, // 降噪
		SKY_CFG_TV_COLOR_TEMPERATURE, // 色温

		SKY_CFG_TV_SHARPNESS, // 锐度
		SKY_CFG_TV_DREAM_PANEL, // 奇幻砖块
		SKY_CFG_TV_MANUAL_BACKLIGHT_ADJUST, // 手动背光调节
		SKY_CFG_TV_DISPLAY_MODE, // 显示模式，比如全屏、原比等
		SKY_CFG_TV_PICTURE_MODE, // 显示模式，比如自定义、视讯等

		// 3D
		SKY_CFG_TV_3D_MODE, // 3D模式
		SKY_CFG_TV_3D_DEPTH, // 3D广度
		SKY_CFG_TV_3D_LR_SWAP, // 3D左右交换
		SKY_CFG_TV_3D_TO_2D, // 3D转2D


		//幻灯片
		SKY_CFG_TV_PICTURE_SET_DURATION, // 幻灯片播放时间设置
		SKY_CFG_TV_PICTURE_SWITCH_MODE, // 幻灯片切换方式

		//4k
		SKY_CFG_TV_4K_IMAGE_ENHANCEMENT_PROCESSING_ENGINE, // 图像增强处理引擎
		SKY_CFG_TV_INFORMATION_GET_PANEL_COLOR_DEPTH_DEMO, // demo用
	}

	public enum SystemComponentID // 跟eService的SystemComponentID 一一对应
	{
		SKY_CFG_TV_PICTURE_SETTING, // 图像设置
		SKY_CFG_TV_SOUND_SETTING, // 声音设置
		SKY_CFG_TV_THREED_SETTING, // 3D设置
		SKY_CFG_TV_PICTURE_SLID_SHOW, // 幻灯片
	}
}
