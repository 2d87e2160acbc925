/*
 * Holds the TV settings and media menu labels as public static fields: single Chinese and English
 * strings, arrays of "@string/" keys, and Chinese and English label arrays that run in the same
 * order as their key array. Callers do not read these fields directly. They pass a base name to a
 * lookup method, which builds a field name from that base and a suffix and reads the static field
 * by reflection. The getString overloads read the Chinese fields, while getConfigString reads
 * whatever field it is given. Every lookup returns "" when the field is missing, has the wrong
 * type or the index is out of range.
 */
package com.obbetia.utils;

import android.util.Log;

import java.lang.reflect.Field;

public class SkyLang {
	public static String[] enumdisplaykeys;
	public static String[] values_enumvoice_english;
	public static String[] values_enumvoice_chinese;
	/**
	 * Passed to Class.forName by every lookup, so it must match this class's package and name; if
	 * it does not, each method catches the ClassNotFoundException and returns "".
	 */
	private final static String className = "com.obbetia.utils.SkyLang";
	private final static String prefix = "@string/";
	private final static String suffix_single_english = "_KEY_ENGLISH";
	/**
	 * Used by getString(String): getString("SKY_CFG_TV_VOLUME") reads
	 * SKY_CFG_TV_VOLUME_KEY_CHINESE and returns "音量".
	 */
	private final static String suffix_single_chinese = "_KEY_CHINESE";
	private final static String suffix_english = "_VALUES_ENGLISH";
	/**
	 * Used by getString(String, int): the base name "SKY_CFG_TV_DNR" becomes the field
	 * SKY_CFG_TV_DNR_VALUES_CHINESE.
	 */
	private final static String suffix_chinese = "_VALUES_CHINESE";

	/* values begin */
	public static String SKY_CFG_TV_SOUND_SETTING_KEY_CHINESE = "声音设置";
	public static String SKY_CFG_TV_SOUND_SETTING_KEY_ENGLISH = "Sound Setting";
	public static String SKY_CFG_TV_VOLUME_KEY_CHINESE = "音量";
	public static String SKY_CFG_TV_VOLUME_KEY_ENGLISH = "Volume";
	public static String SKY_CFG_TV_SUBWOOFER_KEY_CHINESE = "重低音开关";
	public static String SKY_CFG_TV_SUBWOOFER_KEY_ENGLISH = "Subwoofer";
	public static String SKY_CFG_TV_SUBWOOFER_VOLUME_KEY_CHINESE = "重低音音量";
	public static String SKY_CFG_TV_SUBWOOFER_VOLUME_KEY_ENGLISH = "Volume";
	public static String SKY_CFG_TV_BASS_KEY_CHINESE = "低音";
	public static String SKY_CFG_TV_BASS_KEY_ENGLISH = "Bass";
	public static String SKY_CFG_TV_TREBLE_KEY_CHINESE = "高音";
	public static String SKY_CFG_TV_TREBLE_KEY_ENGLISH = "Treble";
	public static String SKY_CFG_TV_SURROUND_KEY_CHINESE = "SRS环绕声";
	public static String SKY_CFG_TV_SURROUND_KEY_ENGLISH = "SRS";
	public static String SKY_CFG_TV_SOUND_CLARITY_KEY_CHINESE = "清脆人声";
	public static String SKY_CFG_TV_SOUND_CLARITY_KEY_ENGLISH = "Clarity";
	public static String SKY_CFG_TV_TRUBASS_KEY_CHINESE = "低音提升";
	public static String SKY_CFG_TV_TRUBASS_KEY_ENGLISH = "Trubass";
	public static String SKY_CFG_TV_BRIGHTNESS_KEY_CHINESE = "亮度";
	public static String SKY_CFG_TV_BRIGHTNESS_KEY_ENGLISH = "Brightness";
	public static String SKY_CFG_TV_CONTRAST_KEY_CHINESE = "对比度";
	public static String SKY_CFG_TV_CONTRAST_KEY_ENGLISH = "Contrast";
	public static String SKY_CFG_TV_COLOR_KEY_CHINESE = "彩色";
	public static String SKY_CFG_TV_COLOR_KEY_ENGLISH = "Color";
	public static String SKY_CFG_TV_SHARPNESS_KEY_CHINESE = "清晰度";
	public static String SKY_CFG_TV_SHARPNESS_KEY_ENGLISH = "Sharpness";
	public static String SKY_CFG_TV_COLOR_TEMPERATURE_KEY_CHINESE = "色温";
	public static String SKY_CFG_TV_COLOR_TEMPERATURE_KEY_ENGLISH = "Color temperature";
	public static String SKY_CFG_TV_DNR_KEY_CHINESE = "图像降噪";
	public static String SKY_CFG_TV_DNR_KEY_ENGLISH = "Dnr";
	public static String SKY_CFG_TV_PICTURE_MODE_KEY_CHINESE = "图像模式";
	public static String SKY_CFG_TV_PICTURE_MODE_KEY_ENGLISH = "Picture Mode";
	public static String SKY_CFG_TV_DISPLAY_MODE_KEY_CHINESE = "显示模式";
	public static String SKY_CFG_TV_DISPLAY_MODE_KEY_ENGLISH = "Display Mode";
	public static String SKY_CFG_TV_ADVANCED_SETTING_KEY_CHINESE = "高级设置";
	public static String SKY_CFG_TV_ADVANCED_SETTING_KEY_ENGLISH = "Advanced Setting";
	public static String SKY_CFG_TV_LANGUAGE_KEY_CHINESE = "语言";
	public static String SKY_CFG_TV_LANGUAGE_KEY_ENGLISH = "Language";
	public static String SKY_CFG_TV_BOOT_SOURCE_KEY_CHINESE = "开机通道";
	public static String SKY_CFG_TV_BOOT_SOURCE_KEY_ENGLISH = "Boot Source";
	public static String SKY_CFG_TV_SLEEP_TIMER_KEY_CHINESE = "睡眠时间";
	public static String SKY_CFG_TV_SLEEP_TIMER_KEY_ENGLISH = "Sleep Time";
	public static String SKY_CFG_TV_MAGIC_PICTURE_III_KEY_CHINESE = "六基色三代";
	public static String SKY_CFG_TV_MAGIC_PICTURE_III_KEY_ENGLISH = "Picture III";
	public static String SKY_CFG_TV_MANUAL_BACKLIGHT_ADJUST_KEY_CHINESE = "背光调节";
	public static String SKY_CFG_TV_MANUAL_BACKLIGHT_ADJUST_KEY_ENGLISH = "Backlight";
	public static String SKY_CFG_TV_DREAM_PANEL_KEY_CHINESE = "屏变";
	public static String SKY_CFG_TV_DREAM_PANEL_KEY_ENGLISH = "Dream Panel";
	public static String SKY_CFG_TV_SOUND_MODE_KEY_CHINESE = "声音模式";
	public static String SKY_CFG_TV_SOUND_MODE_KEY_ENGLISH = "Sound Mode";
	public static String[] SKY_CFG_TV_SOUND_MODE = new String[]{
		prefix + "SKY_CFG_TV_SOUND_MODE_STANDARD", prefix + "SKY_CFG_TV_SOUND_MODE_MUSIC",
		prefix + "SKY_CFG_TV_SOUND_MODE_NEWS", prefix + "SKY_CFG_TV_SOUND_MODE_MOVIE",
		prefix + "SKY_CFG_TV_SOUND_MODE_USER"
	};
	public static String[] SKY_CFG_TV_SOUND_MODE_VALUES_CHINESE = new String[]{
		"标准", "音乐", "新闻", "电影", "自设"
	};
	public static String[] SKY_CFG_TV_SOUND_MODE_VALUES_ENGLISH = new String[]{
		"Standard", "Music", "News", "Movie", "User"
	};
	public static String SKY_CFG_TV_PICTURE_SETTING_KEY_CHINESE = "图像设置";
	public static String SKY_CFG_TV_PICTURE_SETTING_KEY_ENGLISH = "Picture Setting";
	public static String[] SKY_CFG_TV_DISPLAY_MODE = new String[]{
		prefix + "SKY_CFG_TV_DISPLAY_MODE_16_9", prefix + "SKY_CFG_TV_DISPLAY_MODE_4_3",
		prefix + "SKY_CFG_TV_DISPLAY_MODE_MOVIE", prefix + "SKY_CFG_TV_DISPLAY_MODE_CAPTION",
		prefix + "SKY_CFG_TV_DISPLAY_MODE_PANORAMA", prefix + "SKY_CFG_TV_DISPLAY_MODE_PERSON",
		prefix + "SKY_CFG_TV_DISPLAY_MODE_AUTO"
	};
	/**
	 * Seven entries, in the same order as the seven display-mode keys above.
	 */
	public static String[] SKY_CFG_TV_DISPLAY_MODE_VALUES_CHINESE = new String[]{
		"16:9", "4:3", "电影模式", "字幕模式", "全景模式", "人物模式", "默认"
	};
	public static String[] SKY_CFG_TV_DISPLAY_MODE_VALUES_ENGLISH = new String[]{
		"16:9", "4:3", "Movie", "Caption", "Panorama", "Person", "Auto"
	};
	public static String[] SKY_CFG_TV_PICTURE_MODE  = new String[]{
		prefix + "SKY_CFG_TV_PICTURE_MODE_VIVID", prefix + "SKY_CFG_TV_PICTURE_MODE_GENTLE",
			prefix + "SKY_CFG_TV_PICTURE_MODE_USER", prefix + "SKY_CFG_TV_PICTURE_MODE_STANDARD"
	};
	public static String[] SKY_CFG_TV_PICTURE_MODE_VALUES_CHINESE = new String[]{
		"亮丽", "柔和", "自设", "标准"
	};
	public static String[] SKY_CFG_TV_PICTURE_MODE_VALUES_ENGLISH = new String[]{
		"Vivid", "Gentle", "User", "Standard"
	};
	public static String[] SKY_CFG_TV_DNR  = new String[]{
		prefix + "SKY_CFG_TV_DNR_OFF", prefix + "SKY_CFG_TV_DNR_LOW", prefix + "SKY_CFG_TV_DNR_MID",
			prefix + "SKY_CFG_TV_DNR_HIGH", prefix + "SKY_CFG_TV_DNR_AUTO"
	};
	public static String[] SKY_CFG_TV_DNR_VALUES_CHINESE = new String[]{
		"关闭", "弱", "中", "强", "自动"
	};
	public static String[] SKY_CFG_TV_DNR_VALUES_ENGLISH = new String[]{
		"Off", "Low", "Mid", "High", "Auto"
	};
	/**
	 * The trailing comma is allowed in a Java array initializer, so this array still has three
	 * entries, matching the three-entry Chinese and English arrays.
	 */
	public static String[] SKY_CFG_TV_COLOR_TEMPERATURE  = new String[]{
		prefix + "SKY_CFG_TV_COLOR_TEMPERATURE_WARM", prefix + "SKY_CFG_TV_COLOR_TEMPERATURE_STANDARD", prefix + "SKY_CFG_TV_COLOR_TEMPERATURE_COOL",
	};
	public static String[] SKY_CFG_TV_COLOR_TEMPERATURE_VALUES_CHINESE = new String[]{
		"暖色", "标准", "冷色"
	};
	public static String[] SKY_CFG_TV_COLOR_TEMPERATURE_VALUES_ENGLISH = new String[]{
		"Warm", "Standard", "Cool"
	};
	public static String[] SKY_CFG_TV_3D_MODE = new String[]{
		prefix + "SKY_CFG_TV_3D_MODE_OFF", prefix + "SKY_CFG_TV_3D_MODE_AUTO", prefix + "SKY_CFG_TV_3D_MODE_2D_TO_3D",
		prefix + "SKY_CFG_TV_3D_MODE_SIDE_BY_SIDE", prefix + "SKY_CFG_TV_3D_MODE_TOP_AND_BOTTOM"
	};
	public static String[] SKY_CFG_TV_3D_MODE_VALUES_CHINESE = new String[]{
		"关闭", "自动", "2D转3D", "左右", "上下"
	};
	public static String[] SKY_CFG_TV_3D_MODE_VALUES_ENGLISH = new String[]{
		"Off", "Auto", "2D-to-3D", "Left-Right", "Top-Bottom"
	};
	public static String[] SKY_CFG_TV_3D_TO_2D = new String[]{
		prefix + "SKY_CFG_TV_3D_TO_2D_OFF", prefix + "SKY_CFG_TV_3D_TO_2D_LEFT", prefix + "SKY_CFG_TV_3D_TO_2D_RIGHT"
	};
	public static String[] SKY_CFG_TV_3D_TO_2D_VALUES_CHINESE = new String[]{
		"关闭", "左", "右"
	};
	public static String[] SKY_CFG_TV_3D_TO_2D_VALUES_ENGLISH = new String[]{
		"Off", "Left", "Right"
	};
	public static String[] SKY_CFG_TV_MAGIC_PICTURE_III = new String[]{
		prefix + "SKY_CFG_TV_MAGIC_PICTURE_III_OFF", prefix + "SKY_CFG_TV_MAGIC_PICTURE_III_OPTIMIZE",
		prefix + "SKY_CFG_TV_MAGIC_PICTURE_III_ENHANCE", prefix + "SKY_CFG_TV_MAGIC_PICTURE_III_COLOR_DEMO"
	};
	public static String[] SKY_CFG_TV_MAGIC_PICTURE_III_VALUES_CHINESE = new String[]{
		"关闭", "最优", "增强", "彩色演示"
	};
	public static String[] SKY_CFG_TV_MAGIC_PICTURE_III_VALUES_ENGLISH = new String[]{
		"Off", "Optimize", "Enhance", "Demo"
	};
	public static String[] SKY_CFG_TV_DREAM_PANEL = new String[]{
		prefix + "SKY_CFG_TV_DREAM_PANEL_OFF", prefix + "SKY_CFG_TV_DREAM_PANEL_LIGHT_SENSOR",
		prefix + "SKY_CFG_TV_DREAM_PANEL_IMAGE_DETECT", prefix + "SKY_CFG_TV_DREAM_PANEL_MULTI_DETECT",
		prefix + "SKY_CFG_TV_DREAM_PANEL_DEMO"
	};
	public static String[] SKY_CFG_TV_DREAM_PANEL_VALUES_CHINESE = new String[]{
		"关闭", "光感屏变", "场景屏变", "全屏变", "演示"
	};
	public static String[] SKY_CFG_TV_DREAM_PANEL_VALUES_ENGLISH = new String[]{
		"Off", "Environment", "Image", "Multiple", "Demo"
	};
	/**
	 * No SKY_CFG_TV_SUBWOOFER_VALUES_* arrays are declared, so getString("SKY_CFG_TV_SUBWOOFER",
	 * 0) finds no field and returns "". The on and off labels come from the shared
	 * SKY_CFG_TV_ON_OFF_MODE arrays below, where index 0 is on and index 1 is off, and
	 * getString(String, boolean) reads them.
	 */
	public static String[] SKY_CFG_TV_SUBWOOFER = new String[]{
		prefix + "SKY_CFG_TV_ON_MODE", prefix + "SKY_CFG_TV_OFF_MODE"
	};
	public static String[] SKY_CFG_TV_ON_OFF_MODE_VALUES_CHINESE = new String[]{
		"开", "关"
	};
	public static String[] SKY_CFG_TV_ON_OFF_MODE_VALUES_ENGLISH = new String[]{
		"ON", "OFF"
	};
	public static String[] SKY_MENU_TEXT_MEDIA_LOOPMODE = new String[]{
		prefix + "SKY_MENU_TEXT_MEDIA_LOOPMODE_ONE", prefix + "SKY_MENU_TEXT_MEDIA_LOOPMODE_ALL",
		prefix + "SKY_MENU_TEXT_MEDIA_LOOPMODE_SEQUENCE", prefix + "SKY_MENU_TEXT_MEDIA_LOOPMODE_RANDOM"
	};
	public static String[] SKY_MENU_TEXT_MEDIA_LOOPMODE_VALUES_CHINESE = new String[]{
		"单个循环", "列表循环", "顺序播放", "随机播放"
	};
	public static String[] SKY_MENU_TEXT_MEDIA_LOOPMODE_VALUES_ENGLISH = new String[]{
		"One", "All", "Sequence", "Random"
	};
	public static String[] SKY_MENU_TEXT_MEDIA_ROTATE = new String[]{
		prefix + "SKY_MENU_TEXT_MEDIA_ROTATE_0", prefix + "SKY_MENU_TEXT_MEDIA_ROTATE_90",
		prefix + "SKY_MENU_TEXT_MEDIA_ROTATE_180", prefix + "SKY_MENU_TEXT_MEDIA_ROTATE_270"
	};
	public static String[] SKY_MENU_TEXT_MEDIA_ROTATE_VALUES_CHINESE = new String[]{
		"正常", "90度", "180度", "270度"
	};
	public static String[] SKY_MENU_TEXT_MEDIA_ROTATE_VALUES_ENGLISH = new String[]{
		"Normal", "90 Degree", "180 Degree", "270 Degree"
	};
	/**
	 * The key names use TRANSFERMODE while the value arrays use REPEATMODE. Getting a label by
	 * index only needs the REPEATMODE value arrays, whose order is 3s, 5s, 10s, manual.
	 */
	public static String[] SKY_MENU_TEXT_MEDIA_REPEATMODE = new String[]{
		prefix + "SKY_MENU_TEXT_MEDIA_TRANSFERMODE_3S", prefix + "SKY_MENU_TEXT_MEDIA_TRANSFERMODE_5S",
		prefix + "SKY_MENU_TEXT_MEDIA_TRANSFERMODE_10S", prefix + "SKY_MENU_TEXT_MEDIA_TRANSFERMODE_HAND"
	};
	public static String[] SKY_MENU_TEXT_MEDIA_REPEATMODE_VALUES_CHINESE = new String[]{
		"3秒", "5秒", "10秒", "手动"
	};
	public static String[] SKY_MENU_TEXT_MEDIA_REPEATMODE_VALUES_ENGLISH = new String[]{
		"3S", "5S", "10S", "Manual"
	};
	/**
	 * The language key array is empty, so getConfigString("SKY_CFG_TV_LANGUAGE", i) returns "" for
	 * any i. The two-entry value arrays below can still be read through getString(String, int).
	 */
	public static String[] SKY_CFG_TV_LANGUAGE = new String[]{
	};
	public static String[] SKY_CFG_TV_LANGUAGE_VALUES_CHINESE = new String[]{
		"中文", "英文"
	};
	public static String[] SKY_CFG_TV_LANGUAGE_VALUES_ENGLISH = new String[]{
		"Chinese", "English"
	};
	public static String[] SKY_CFG_TV_BOOT_SOURCE = new String[]{
		prefix + "SKY_CFG_TV_BOOT_SOURCE_REMEMBER", prefix + "SKY_CFG_TV_BOOT_SOURCE_HOME_PAGE",
		prefix + "SKY_CFG_TV_BOOT_SOURCE_DIGITAL_TV", prefix + "SKY_CFG_TV_BOOT_SOURCE_ANALOG_TV",
		prefix + "SKY_CFG_TV_BOOT_SOURCE_AV1", prefix + "SKY_CFG_TV_BOOT_SOURCE_AV2",
		prefix + "SKY_CFG_TV_BOOT_SOURCE_YUV", prefix + "SKY_CFG_TV_BOOT_SOURCE_HDMI1",
		prefix + "SKY_CFG_TV_BOOT_SOURCE_HDMI2", prefix + "SKY_CFG_TV_BOOT_SOURCE_HDMI3",
		prefix + "SKY_CFG_TV_BOOT_SOURCE_VGA"
	};
	public static String[] SKY_CFG_TV_BOOT_SOURCE_VALUES_CHINESE = new String[]{
		"记忆", "主页", "数字电视", "模拟电视", "视频1", "视频2", "分量", "HDMI1", "HDMI2", "HDMI3", "电脑"
	};
	public static String[] SKY_CFG_TV_BOOT_SOURCE_VALUES_ENGLISH = new String[]{
		"Remember", "Home", "DTV", "ATV", "AV1", "AV2", "YUV", "HDMI1", "HDMI2", "HDMI3", "VGA"
	};
	public static String[] SKY_CFG_TV_SLEEP_TIMER = new String[]{
		prefix + "SKY_CFG_TV_SLEEP_TIMER_5_MINUTES", prefix + "SKY_CFG_TV_SLEEP_TIMER_15_MINUTES",
		prefix + "SKY_CFG_TV_SLEEP_TIMER_30_MINUTES", prefix + "SKY_CFG_TV_SLEEP_TIMER_60_MINUTES",
		prefix + "SKY_CFG_TV_SLEEP_TIMER_90_MINUTES", prefix + "SKY_CFG_TV_SLEEP_TIMER_120_MINUTES"
	};
	/**
	 * Six labels, in the same order as the six sleep-timer keys, running from 5 to 120 minutes.
	 */
	public static String[] SKY_CFG_TV_SLEEP_TIMER_VALUES_CHINESE = new String[]{
		"5分钟", "15分钟", "30分钟", "60分钟", "90分钟", "120分钟"
	};
	public static String[] SKY_CFG_TV_SLEEP_TIMER_VALUES_ENGLISH = new String[]{
		"5 Mins", "15 Mins", "30 Mins", "60 Mins", "90 Mins", "120 Mins"
	};

	/* values end */
	// Reads the Chinese label field "<configName>_KEY_CHINESE" by reflection.
	public static String getString(String configName) {
		// getField only finds public fields, and get(null) works only because every field here is
		// static. If configName is null, the concatenation gives "null_KEY_CHINESE", which matches
		// no field, so the method returns "".
		try {
			Class<?> c = Class.forName(className);
			// The cast fails for array fields, for example a name that resolves to a _VALUES
			// array. The ClassCastException is caught and the method returns "".
			return (String)c.getField(configName + suffix_single_chinese).get(null);
		} catch (Exception e) { }
		// "" is the shared failure result, and no declared label is empty, so a caller can test
		// for "" to detect a failed lookup.
		return "";
	}
	// Always reads the shared on/off labels; configName is not used.
	public static String getString(String configName, boolean type) {
		// true gives index 0, "开", and false gives index 1, "关".
		try {
			Class<?> c = Class.forName(className);
			Field f = c.getField("SKY_CFG_TV_ON_OFF_MODE_VALUES_CHINESE");
			// Logs the field's type under the tag lang_debug on every call, before any value is
			// read.
			Log.i("lang_debug", "type -=" + f.getType());
			// This field is declared as String[], so the check passes and the array cast cannot
			// fail.
			if (f.getType().isArray()) {
				Log.i("lang_debug", "ttttttt");
				return ((String[])f.get(null))[type?0:1];
			}
		} catch (Exception e) { }
		// Reached only if the reflective lookup throws.
		return "";
	}
	// Reads entry "type" of the array field "<configName>_VALUES_CHINESE".
	public static String getString(String configName, int type) {
		// type is used directly as the array index. For example, getString("SKY_CFG_TV_DNR", 4)
		// returns "自动", while 5 or -1 throws ArrayIndexOutOfBoundsException, which is caught and
		// gives "".
		try {
			Class<?> c = Class.forName(className);
			Field f = c.getField(configName + suffix_chinese);
			// A non-array field skips the read and falls through to "".
			if (f.getType().isArray()) {
				return ((String[])f.get(null))[type];
			}
		} catch (Exception e) { }
		return "";
	}
	public static String getConfigString(String configName, int type)
	{
		try {
			Class<?> c = Class.forName(className);
			Field f = c.getField(configName);
			// Names of single-string fields fail this check and return "". Every array field
			// declared here is a String[], so the cast below does not fail for them.
			if (f.getType().isArray()) {
				return ((String[])f.get(null))[type];
			}
		} catch (Exception e) { }
		// Same failure result as the getString overloads: an unknown name, a non-array field or an
		// index outside the array gives "".
		return "";
	}
}
