/*
 * Enum whose ordinals follow declaration order, so the trailing 0–9 notes equal ordinal(), and
 * inserting a constant earlier shifts them.
 */
package com.obbetia.system;

public enum ContextMenuType {
	eHomeMenu,//				0
	eVideo_Player,//			1
	eAudio_Player_front,//		2
	eAudio_Player_bg,//			3
	ePicture_Player,//			4
	eVideo_Pictrue_Player,//		5
	eTv,//						6
	eDtv,//					7
	eSource,//					8
	eComplicateContext, //		9
	eNull,
	av,
	yuv,
	hdmi,
	vga,
	ipLive,
	qiyi,
}
