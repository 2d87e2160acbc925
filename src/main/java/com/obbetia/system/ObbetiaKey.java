/*
 * Integer key codes grouped by purpose: digits, navigation, media keys, SENSE keys, shuttle
 * speeds, long presses and factory-mode commands. All are compile-time constants, so classes that
 * use them get the values copied in when compiled and must be recompiled after any value here
 * changes.
 */
package com.obbetia.system;

public class ObbetiaKey {
	public final static int SKY_KEY_INPUT_NUMBER            = 78;      
	public final static int SKY_KEY_MENU      								= 82;      
	/**
	 * 83 is also ObbetiaBroadcastKey.SKY_BROADCAST_KEY_LONG_MENU.
	 */
	public final static int SKY_KEY_NOTIFICATION         		= 83;      
	public final static int SKY_KEY_POWER        						= 26;        
	public final static int SKY_KEY_CHANNEL_UP        			= 166;       
	public final static int SKY_KEY_CHANNEL_DOWN            = 167;       
	public final static int SKY_KEY_VOLUME_UP               = 24;        
	public final static int SKY_KEY_VOLUME_DOWN             = 25;         
	public final static int SKY_KEY_VOLUME_MUTE             = 164;       
	public final static int SKY_KEY_SCREEN_DISPLAY          = 165;       
	public final static int SKY_KEY_RED    		    					= 183;      	 // 红色键
	public final static int SKY_KEY_TV_INPUT           			= 178;      
	/**
	 * 67 has no counterpart in ObbetiaBroadcastKey, unlike most codes declared around it.
	 */
	public final static int SKY_KEY_3D_MODE             		= 67;        
	public final static int SKY_KEY_BLUE          					= 186;       
	public final static int SKY_KEY_YELLOW    							= 185;       
	public final static int SKY_KEY_GREEN      							= 184;        
	public final static int SKY_KEY_CHILD_LOCK             	= 256;        
	/**
	 * SENSE codes fill 247–255, with ALL at 247 and LEAVE at 255, and CHILD_LOCK takes 256 right
	 * after, so a range test of 247..255 picks out the SENSE keys without it; ObbetiaBroadcastKey
	 * repeats the same values.
	 */
	public final static int SKY_KEY_SENSE_MENU             	= 248;        
	public final static int SKY_KEY_SENSE_CENTER           	= 249;        
	public final static int SKY_KEY_SENSE_BACK              = 250;        
	public final static int SKY_KEY_SENSE_VOLUME_UP      		= 251;       
	public final static int SKY_KEY_SENSE_VOLUME_DOWN      	= 252;        
	public final static int SKY_KEY_SENSE_CHANNEL_UP      	= 253;       
	public final static int SKY_KEY_SENSE_CHANNEL_DOWN    	= 254;      
	public final static int SKY_KEY_SENSE_ALL              	= 247;        
	public final static int SKY_KEY_SENSE_LEAVE            	= 255;        
	public final static int SKY_KEY_VOICE           				= 227;      
	public final static int SKY_KEY_SHARE              			= 228;        
	public final static int SKY_KEY_COOCAA              		= 760;
	/**
	 * TIANCI and HOME share 3, as SHARE and HOME_PAGE share 228, so an equality test cannot tell
	 * the names of a pair apart, and a switch cannot use both names of a pair as case labels.
	 */
	public final static int SKY_KEY_TIANCI                 	= 3;        //天赐键
	public final static int SKY_KEY_HOME                    = 3;        //HOME键
	/**
	 * Long presses are HOME_LONG 761 and BACK_LONG 762; 763 is named only in ObbetiaBroadcastKey
	 * (LONG_ENTER), and the short shuttles take 764 and 765.
	 */
	public final static int SKY_KEY_HOME_LONG               = 761;        //HOME键长按
	public final static int SKY_KEY_HOME_PAGE               = 228;        //HOME键
	public final static int SKY_KEY_BACK                    = 4;        //返回键
	public final static int SKY_KEY_BACK_LONG                    = 762;        //返回键长按
	public final static int SKY_KEY_SHORT_SHUTTLE_LEFT      = 764;       //短按左滑
	public final static int SKY_KEY_SHORT_SHUTTLE_RIGHT     = 765;        //短按右滑
	/**
	 * Left speeds are 732–736 and right speeds 738–742, with 737 left unnamed, so the level is
	 * code − 731 for left and code − 737 for right; for example SHUTTLE_RIGHT_SPEED_3 is 740 − 737
	 * = 3.
	 */
	public final static int SKY_KEY_SHUTTLE_LEFT_SPEED_1    = 732;        //长按左滑一级
	public final static int SKY_KEY_SHUTTLE_LEFT_SPEED_2    = 733;        //长按左滑二级
	public final static int SKY_KEY_SHUTTLE_LEFT_SPEED_3    = 734;        //长按左滑三级
	public final static int SKY_KEY_SHUTTLE_LEFT_SPEED_4    = 735;        //长按左滑四级
	public final static int SKY_KEY_SHUTTLE_LEFT_SPEED_5    = 736;        //长按左滑五级
	public final static int SKY_KEY_SHUTTLE_RIGHT_SPEED_1   = 738;        //长按右滑一级
	public final static int SKY_KEY_SHUTTLE_RIGHT_SPEED_2   = 739;        //长按右滑二级
	public final static int SKY_KEY_SHUTTLE_RIGHT_SPEED_3   = 740;        //长按右滑三级
	public final static int SKY_KEY_SHUTTLE_RIGHT_SPEED_4   = 741;        //长按右滑四级
	public final static int SKY_KEY_SHUTTLE_RIGHT_SPEED_5   = 742;        //长按右滑五级
	public final static int SKY_KEY_IMAGE_MODE              = 230;  //画面模式
	public final static int SKY_KEY_SOUND_MODE              = 231;  //声音模式
	public final static int SKY_KEY_DISPLAY_MODE            = 232;  //显示模式
	public final static int SKY_KEY_ENTER_EPG               = 229;        //EPG
	/**
	 * 767–770 are consecutive even though SEARCH 768 is declared after 770, so reading the lines
	 * in order does not give numeric order.
	 */
	public final static int SKY_KEY_LOCAL_MEDIA             = 767;        //本地媒体查找键处理
	public final static int SKY_KEY_SETTING       			    = 769;      //设置键处理
	public final static int SKY_KEY_MY_HISTORY	           = 770;
	public final static int SKY_KEY_SEARCH                  = 768;
	public final static int SKY_KEY_AD_TIME                 = 756;        //广告时间
	/**
	 * ALTERNATE 226 begins an unbroken run to 232 with VOICE, SHARE, ENTER_EPG and the image,
	 * sound and display mode keys.
	 */
	public final static int SKY_KEY_ALTERNATE        				= 226;
	/**
	 * Digits run from 7 to 16 in order, so a digit's value is code − SKY_KEY_0; for example
	 * SKY_KEY_5 gives 12 − 7 = 5, and any code outside 7..16 is not a digit.
	 */
	public final static int SKY_KEY_0        								= 7;        //数字0
	public final static int SKY_KEY_1        								= 8;
	public final static int SKY_KEY_2        								= 9;      
	public final static int SKY_KEY_3        								= 10;      
	public final static int SKY_KEY_4        								= 11;       
	public final static int SKY_KEY_5        								= 12;        
	public final static int SKY_KEY_6        								= 13;       
	public final static int SKY_KEY_7        								= 14;      
	public final static int SKY_KEY_8        								= 15;        
	public final static int SKY_KEY_9        								= 16;
   /**
    * UP, DOWN, LEFT, RIGHT and CENTER take 19 to 23 in that order.
    */
   public final static int SKY_KEY_UP            					= 19;
   public final static int SKY_KEY_DOWN      =        20;
   public final static int SKY_KEY_LEFT      =        21;
   public final static int SKY_KEY_RIGHT      =      22;
   public final static int SKY_KEY_CENTER      =     23;
   /**
    * PLAY_PAUSE, STOP, NEXT, PREVIOUS, REWIND and FAST_FORWARD fill 85–90 without gaps, while
    * RECORD at 130 stands apart from them.
    */
   public final static int SKY_KEY_MEDIA_PLAY_PAUSE   				= 85; //播放或暂停 
   public final static int SKY_KEY_MEDIA_RECORD   				= 130; //录制
   public final static int SKY_KEY_MEDIA_STOP   					= 86; //停止
   public final static int SKY_KEY_MEDIA_NEXT   					= 87; //下一个
   public final static int SKY_KEY_MEDIA_PREVIOUS = 88; //上一个
   public final static int SKY_KEY_MEDIA_REWIND = 89; //快退
   public final static int SKY_KEY_MEDIA_FAST_FORWARD = 90; //快进
   /**
    * These media keys fill 234–244 without gaps but are declared out of numeric order, with 235
    * and 234 after 236 and 237; 233 has no name.
    */
   public final static int SKY_KEY_MEDIA_BOOKING =   236; //预定
   public final static int SKY_KEY_MEDIA_FAVORITES =   237; //收藏
   public final static int SKY_KEY_MEDIA_RELATIONSHIP =   235; //相关
   public final static int SKY_KEY_MEDIA_SONG_SYSTEM =   234; //点歌系统
   public final static int SKY_KEY_MEDIA_AUDIO_CONTROL =   238; //声道控制
   public final static int SKY_KEY_MEDIA_FUNCTION =   239; //功能
   public final static int SKY_KEY_MEDIA_ORIGINAL_SOUNDTRACK =   240; //原声带
   public final static int SKY_KEY_MEDIA_SELECTED_SONGS =   241; //已点歌曲
   public final static int SKY_KEY_MEDIA_PRIORITY=   242; //优先点歌
   public final static int SKY_KEY_MEDIA_DELETE =   243; //删歌
   public final static int SKY_KEY_MEDIA_SCORE_DISPLAY =   244; //评分显示
   /**
    * Factory codes cover 700–728 with no gaps or repeats; ObbetiaBroadcastKey reuses several
    * (708, 713, 716–718, 721) under other names, so renumbering here must be mirrored there.
    */
   public final static int SKY_KEY_FACTORY_FACTORY_MODE 					= 700;//工厂模式
   public final static int SKY_KEY_FACTORY_RESET 									= 701;
   public final static int SKY_KEY_FACTORY_SOURCE_ADD 						= 702;
   public final static int SKY_KEY_FACTORY_SOURCE_REDUCE 				= 703;
   public final static int SKY_KEY_FACTORY_OUTSET 								= 704;
   public final static int SKY_KEY_FACTORY_BUS_OFF 								= 705;
   public final static int SKY_KEY_FACTORY_AGING_MODE						= 706;// 老化模式
   /**
    * Of 700–728, the codes 707, 709, 711, 712, 714, 719 and 723–725 have no name in
    * ObbetiaBroadcastKey; every other code in the range has one there with the same value.
    */
   public final static int SKY_KEY_FACTORY_AUTO_ADC 							= 707;
   public final static int SKY_KEY_FACTORY_AV1 										= 708;
   public final static int SKY_KEY_FACTORY_RF_AGC 									= 709;
   public final static int SKY_KEY_FACTORY_AV2 										= 710;
   public final static int SKY_KEY_FACTORY_AV3 										= 711;
   public final static int SKY_KEY_FACTORY_S1 										= 712;
   public final static int SKY_KEY_FACTORY_YUV1 									= 713;
   public final static int SKY_KEY_FACTORY_YUV2 									= 714;
   public final static int SKY_KEY_FACTORY_VGA 										= 715;
   public final static int SKY_KEY_FACTORY_HDMI1 									= 716;
   public final static int SKY_KEY_FACTORY_HDMI2 									= 717;
   public final static int SKY_KEY_FACTORY_HDMI3 									= 718;
   public final static int SKY_KEY_FACTORY_KALA_OK 								= 719;//卡拉OK
   public final static int SKY_KEY_FACTORY_UPLAYER 								= 720;
   public final static int SKY_KEY_FACTORY_LAN 										= 721; //lan口的上网测试
   public final static int SKY_KEY_FACTORY_DREAM_PANEL 						= 722;
   public final static int SKY_KEY_FACTORY_WHITE_BALANCE 					= 723;//白平衡
   public final static int SKY_KEY_FACTORY_ALONE_LISTEN 					= 724;//单独监听
   public final static int SKY_KEY_FACTORY_CA_CARD 								= 725;//CA卡界面
   public final static int SKY_KEY_FACTORY_BARCODE 								= 726;
   public final static int SKY_KEY_FACTORY_SEARCH_UP 							= 727; //搜索频率上调
   public final static int SKY_KEY_FACTORY_SEARCH_DOWN 						= 728; //搜索频率下调
}
