/*
 * Groups the enums that name TV player settings: channel skip, sound and colour systems, input
 * sources, scanning and display modes, and service types.
 */
package com.obbetia.tv;

public class SkyTvListDef {
	
	//频道属性：跳过/不跳过
	public enum SkyTvPlayerChannelSkip {
		SKY_TV_SKIP_OPEN,
		SKY_TV_SKIP_CLOSE	
	}
	
	//频道所支持的伴音制
	public enum SkyTvPlayerSoundSystem {
		SKY_TV_SOUNDSYSTEM_I,
		SKY_TV_SOUNDSYSTEM_DK,
		SKY_TV_SOUNDSYSTEM_BG,
		SKY_TV_SOUNDSYSTEM_M,
		SKY_TV_SOUNDSYSTEM_L,
		SKY_TV_SOUNDSYSTEM_AUTO,
	}
	
	//频道所支持的色彩制
	public enum SkyTvPlayerColorSystem {
		SKY_TV_COLORSYSTEM_PAL,
		SKY_TV_COLORSYSTEM_NTSC,
		SKY_TV_COLORSYSTEM_PAL_BGHI,
		SKY_TV_COLORSYSTEM_NTSC_M,
		SKY_TV_COLORSYSTEM_SECAM,
		SKY_TV_COLORSYSTEM_NTSC_44,
		SKY_TV_COLORSYSTEM_PAL_M,
		SKY_TV_COLORSYSTEM_PAL_N,
		SKY_TV_COLORSYSTEM_PAL_60,
		SKY_TV_COLORSYSTEM_NOTSTANDARD,
		SKY_TV_COLORSYSTEM_AUTO
	}
	
	/**
	 * SkyTvConfig stores these constants by name and writes SKY_TV_SOURCE_ATV as the default
	 * bootsource, so a renamed constant no longer matches values already saved.
	 */
	public enum SkyTvPlayerSourceSwitch {
		SKY_TV_SOURCE_REMEMBER,
		SKY_TV_SOURCE_ATV,
		SKY_TV_SOURCE_DTV,
		SKY_TV_SOURCE_AV1,
		SKY_TV_SOURCE_AV2,
		SKY_TV_SOURCE_YUV,
		SKY_TV_SOURCE_HDMI1,
		SKY_TV_SOURCE_HDMI2,
		SKY_TV_SOURCE_HDMI3,
		SKY_TV_SOURCE_PC,
		SKY_TV_SOURCE_IPLIVE,
		SKY_TV_SOURCE_LOOKBACK,
		SKY_TV_SOURCE_TIMESHIFT,
		SKY_TV_SOURCE_DTVAPK,
		SKY_TV_SOURCE_DTVDTMB,
		SKY_TV_SOURCE_DTVDTMBAPK,
		SKY_TV_SOURCE_IPDEMO,
		SKY_TV_SOURCE_IPTV
	}
	
	public static enum ScanningMode {
		SKY_TV_SCANNING_MODE_P,
		SKYTV_SCANNING_MODE_I,
	}
	
	public enum SkyTvDisplayMode {
		MODE_4_3,
		MODE_16_9,
		MODE_AUTO,
		MODE_PERSONAL,
		MODE_MOVIE,
		MODE_SUBTITLE,
		MODE_PANORAMA
	}
	
	/**
	 * ordinal() follows declaration order, so inserting a constant before E_SERVICETYPE_INVALID
	 * shifts that constant's ordinal.
	 */
	public enum MEMBER_SERVICETYPE 
	{ 
		E_SERVICETYPE_ATV,  
		E_SERVICETYPE_DTV,  
		E_SERVICETYPE_RADIO,    
		E_SERVICETYPE_DATA,  
		E_SERVICETYPE_UNITED_TV,  
		E_SERVICETYPE_INVALID } ;

}
