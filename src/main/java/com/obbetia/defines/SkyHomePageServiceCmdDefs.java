/*
 * Lists home page show, hide and network display commands, plus one string key.
 */
package com.obbetia.defines;

public class SkyHomePageServiceCmdDefs
{

    public enum SkyHomePageServiceCmdEnum
    {
        SHOWHOMEPAGE,//主页显示
        HIDEHOMEPAGE,//主界面隐藏
        SHOWNETCONNECTED,//主界面显示wifi和eth
        ISHOMEPAGESTARTED,
    }
    
    
    public static final String NETCONNECTEDKEY = "netconnectedkey";
    
}
