package com.obbetia.system;

/**
 * Codes carried in broadcasts; many equal ObbetiaKey values of matching names, but not all, so
 * check each pair rather than assume one shared table.
 */
public class ObbetiaBroadcastKey {

	public static final int SKY_BROADCAST_KEY_INPUT_NUMBER            		= 78;      // 输入当前数字键的值
	public static final int SKY_BROADCAST_KEY_CHECK_CODE    	 				= 	141;
	public static final int SKY_BROADCAST_KEY_HEADPHONE_INSERT     		= 	137;      //耳机插入状态
	public static final int SKY_BROADCAST_KEY_HEADPHONE_PULLOUT     	= 	138;      //耳机拔出状态
	/**
	 * 28, whereas ObbetiaKey.SKY_KEY_POWER is 26; code converting between the two tables must map
	 * power explicitly.
	 */
	public static final int SKY_BROADCAST_KEY_POWER        						= 	28;        //电源键
	public static final int SKY_BROADCAST_KEY_MENU        						= 	82;        //菜单键
	public static final int SKY_BROADCAST_KEY_CHANNEL_UP        			= 	166;       //节目加
	public static final int SKY_BROADCAST_KEY_CHANNEL_DOWN            = 	167;       //节目减
	public static final int SKY_BROADCAST_KEY_VOLUME_ADD        			= 	24;        //音量加
	public static final int SKY_BROADCAST_KEY_VOLUME_REDUCE            = 	25;         //音量减
	public static final int SKY_BROADCAST_KEY_MUTE        						= 	164;       //静音
	public static final int SKY_BROADCAST_KEY_SCREEN_DISPLAY          = 	165;       //显示
	public static final int SKY_BROADCAST_RED_KEY_TV_BROADCASTING    	= 	183;      	 // 红色键
	public static final int SKY_BROADCAST_KEY_SIGNAL           				= 	178;      // 信号源显示键
	public static final int SKY_BROADCAST_BLUE_KEY_VOD          			= 	186;       //蓝色键，点播
	public static final int SKY_BROADCAST_YELLOW_KEY_MESSAGEE    			= 	185;       //黄色键,信息
	public static final int SKY_BROADCAST_GREEN_KEY_SOUND_CHANNEL      = 184;        //绿色键,声道
	public static final int SKY_BROADCAST_KEY_CHILD_LOCK             	= 	256;        //儿童锁
	public static final int SKY_BROADCAST_KEY_SENSE_MENU             	= 	248;        //感应板菜单键
	public static final int SKY_BROADCAST_KEY_SENSE_CONFIRM           = 	249;        //感应板确认键
	public static final int SKY_BROADCAST_KEY_SENSE_BACK              = 	250;        //感应板返回键
	public static final int SKY_BROADCAST_KEY_SENSE_VOLUME_ADD      	= 	251;       //感应板音量加键
	public static final int SKY_BROADCAST_KEY_SENSE_VOLUME_REDUCE      = 	252;        //感应板音量减键
	public static final int SKY_BROADCAST_KEY_SENSE_CHANNEL_ADD      	= 	253;        //感应板频道加
	public static final int SKY_BROADCAST_KEY_SENSE_CHANNEL_REDUCE     = 	254;      //感应板频道减
	public static final int SKY_BROADCAST_KEY_SENSE_ALL              	= 	247;
	public static final int SKY_BROADCAST_KEY_SENSE_LEAVE            	= 	255;        //感应体离开
	public static final int SKY_BROADCAST_KEY_VOICE           					= 	227;      //voice键
	public static final int SKY_BROADCAST_KEY_VOICE_CANCEL           			= 	758;
	public static final int SKY_BROADCAST_KEY_SHARE              			= 	228;        //share键
	/**
	 * TIANCI and HOME share 3, so a switch cannot list both as cases and a receiver cannot tell
	 * them apart.
	 */
	public static final int SKY_BROADCAST_KEY_TIANCI                 	= 	3;        //天赐键
	public static final int SKY_BROADCAST_KEY_HOME                    = 	3;        //HOME键
	public static final int SKY_BROADCAST_KEY_LONG_HOME               = 	761;        //HOME键长按
	/**
	 * 228 is also SKY_BROADCAST_KEY_SHARE; the same limitation as the pair sharing 3.
	 */
	public static final int SKY_BROADCAST_KEY_HOME_PAGE               = 	228;        //HOME键
	public static final int SKY_BROADCAST_KEY_COMMON_LONG_ENTER       = 	744;
	public static final int SKY_BROADCAST_KEY_AD_TIME                 = 	756;        //广告时间
	public static final int SKY_BROADCAST_KEY_IMAGE_MODE              = 	230;        //画面模式
	public static final int SKY_BROADCAST_KEY_SOUND_MODE              = 	231;        //声音模式
	public static final int SKY_BROADCAST_KEY_DISPLAY_MODE            = 	232;        //显示模式
	public static final int SKY_BROADCAST_KEY_LOCAL_MEDIA             = 	767;        //本地媒体查找键处理
	public static final int SKY_BROADCAST_KEY_SEARCH                  = 	768;        //搜索键
	public static final int SKY_BROADCAST_KEY_SETTING       			    = 	769;      //设置键处理
	public static final int SKY_BROADCAST_KEY_MY_HISTORY	            = 	770;
	public static final int SKY_BROADCAST_KEY_SOUNDBAR_MODE           = 	771;      //开关SOUNDBAR 模式
	public static final int SKY_BROADCAST_KEY_TV_MODE       			    = 	772;      //开关电视 模式
		public static final int SKY_BROADCAST_KEY_LONG_BACK       = 				762;
		public static final int SKY_BROADCAST_KEY_LONG_ENTER 								= 763;
		/**
		 * 83 sits outside the 761–763 long-press group and equals
		 * ObbetiaKey.SKY_KEY_NOTIFICATION.
		 */
		public static final int SKY_BROADCAST_KEY_LONG_MENU   		= 			83;
	//==================工厂模式用================================
	public static final int SKY_BROADCAST_KEY_FACTORY_FACTORY_MODE 					= 700;//工厂模式
	public static final int SKY_BROADCAST_KEY_FACTORY_RESET 								= 701;
	public static final int SKY_BROADCAST_KEY_FACTORY_SOURCE_ADD 						= 702;
	public static final int SKY_BROADCAST_KEY_FACTORY_SOURCE_REDUCE 				= 703;
	public static final int SKY_BROADCAST_KEY_FACTORY_OUTSET 								= 704;
	public static final int SKY_BROADCAST_KEY_FACTORY_BUS_OFF 							= 705;
	public static final int SKY_BROADCAST_KEY_FACTORY_AGING_MODE						= 706;// 老化模式
	/**
	 * Source codes are not consecutive: they reuse ObbetiaKey factory values, e.g. AV1 708 and
	 * YUV 713 (SKY_KEY_FACTORY_YUV1); 709 and 711 have no broadcast name here.
	 */
	public static final int SKY_BROADCAST_KEY_FACTORY_SOURCE_AV1 						= 708;
	public static final int SKY_BROADCAST_KEY_FACTORY_SOURCE_AV2 						= 710;
	public static final int SKY_BROADCAST_KEY_FACTORY_SOURCE_YUV 						= 713;
	public static final int SKY_BROADCAST_KEY_FACTORY_SOURCE_VGA 						= 715;
	public static final int SKY_BROADCAST_KEY_FACTORY_SOURCE_HDMI1 					= 716;
	public static final int SKY_BROADCAST_KEY_FACTORY_SOURCE_HDMI2 					= 717;
	public static final int SKY_BROADCAST_KEY_FACTORY_SOURCE_HDMI3 					= 718;
	public static final int SKY_BROADCAST_KEY_FACTORY_UPLAYER 							= 720;
	public static final int SKY_BROADCAST_KEY_FACTORY_DREAM_PANEL 					=722;
	/**
	 * 721 is ObbetiaKey.SKY_KEY_FACTORY_LAN under another name; it is declared after 722, and
	 * declaration order carries no meaning.
	 */
	public static final int SKY_BROADCAST_KEY_FACTORY_NET_TEST 							= 721;//网络测试
	public static final int SKY_BROADCAST_KEY_FACTORY_BARCODE 							= 726;
	public static final int SKY_BROADCAST_KEY_FACTORY_SEARCH_UP 						= 727; //搜索频率上调
	public static final int SKY_BROADCAST_KEY_FACTORY_SEARCH_DOWN 					= 728; //搜索频率下调
	
}
