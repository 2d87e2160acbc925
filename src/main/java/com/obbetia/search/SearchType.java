/*
 * Integer constants naming search types.
 */
package com.obbetia.search;

public class SearchType {
    /**
     * Several values are single bits (1, 2, 4, 8, 0x10 through 0x80), but others combine them:
     * ST_AUDIO is 5 (4|1), ST_LOCAL_APP is 0x21 (0x20|1), and ST_MIX is 0x81. Because of this, a
     * bitwise & test alone cannot tell ST_AUDIO from ST_LOCALIMAGE.
     */
    public static final int ST_UNKNOWN = 0x00000000;
	public static final int ST_LOCALAUDIO = 0x00000001;		
	public static final int ST_LOCALVIDEO = 0x00000002;
	public static final int ST_LOCALIMAGE = 0x00000004;
	public static final int ST_AUDIO = 0x00000005;
	public static final int ST_VIDEO = 0x00000006;
	public static final int ST_IMAGE = 0x00000007;
	public static final int ST_WEB = 0x00000008;
    public static final int ST_KARAOKE = 0x00000080;
	
	public static final int ST_MIX = 0x00000081;
	public static final int ST_ONLINE_APP = 0x00000020;
	public static final int ST_LOCAL_APP = 0x00000021;
    public static final int ST_SNSMSG =0x00000040;
    public static final int ST_NEW = 0x00000010;
    /**
     * @hide
     */
    public static final int ST_CUSTOM = 0x80000000;
    /**
     * @hide
     */
    public static final int ST_NOT_SEARCH = 0x80000001;
    public static final int ST_CONTINUE = 0x40000000;
    /**
     * 0xFFFFFFFF has every bit set, which is -1 as an int.
     */
    public static final int ST_ALL = 0xFFFFFFFF;

}
