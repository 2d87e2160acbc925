/*
 * Defines the internal commands that views receive and the string keys under which those commands
 * carry their parameters. The enum gives each command its identity, while the nested class only
 * holds string constants used as keys for parameter values sent with a command.
 */
package com.obbetia.filebrowser.base;

/**
 * 此类定义MediaServiceInnerCmd枚举及其参数键。
 * 此枚举用于控制视图变更其内部状态，如隐藏。显示，清除等等
 *
 */

public class MediaServiceInnerCmdDefs {
	/**
	 * Constants mix upper case and camel case, and Enum.valueOf is case-sensitive, so a name like
	 * ShowPath must be matched exactly. Appending new constants at the end keeps the ordinals of
	 * the existing ones unchanged.
	 */
	public static enum MediaServiceInnerCmdEnum{
		SMBLOGIN,
        SMBLOGIN_PASSERROR,
		SMBLOGIN_HIDE, //SMB登录失败隐藏文件状态状态
		STATUSBAR_SHOW, //状态栏显示
		STATUSBAR_HIDE, //状态栏隐藏
		LOADING_HIDE, //正在加载，加载完成后隐藏
		CheckInBeforeExecErrorNet,
		ShowPath,
		ClearStatus,
		PopUi,//弹出一个ui
		ROOT_ADD_DEVICE, //网络设备树插入设备
		ROOT_DEL_DEVICE, //网络设备树删除设备
		PlayerStarting, //播放器加载中
		
	}
	
	/**
	 * This is a non-static inner class, but it needs no instance: its members are compile-time
	 * String constants, reached as MediaServiceInnerCmdDefs.MediaServiceInnerCmdParamsKeyDef plus
	 * the name. Such constants are inlined into callers when compiled, so a changed value takes
	 * effect only after the code that uses it is recompiled.
	 */
	public class MediaServiceInnerCmdParamsKeyDef
	{
		/**
		 * Most values are upper-case strings that differ from the constant name; sender and
		 * receiver must agree on the value, not on the Java name.
		 */
		public final static String FileListExConetntItemIdKey="FILELISTEXCONTENTITEMID";
		public final static String FileListExContentParentIdKey ="FILELISTEXCONTENTITEMPARENTID";
		public final static String ShowNetInfoIndexKey ="SHOWNETINFOINDEX";
		public final static String FileListBarItemIdKey ="FILELISTBARITEMID";
		
		public final static String InfoBarSelectedItemIdKey ="INFOBARITEMID";
		
		public final static String MenuSelectedItemIdKey ="MENUITEMID";
		public final static String MenuSelectedItemTitleKey ="MENUITEMTITLE";
		
		public final static String UserSettingItemIdKey ="USERSETTINGITEMIDKEY";
		public final static String UserEditItemIdKey ="USEREDITITEMIDKEY";
		/**
		 * Its value equals that of InfoGroupViewItemIdKey, so both constants address the same
		 * parameter entry.
		 */
		public final static String LocalNameIdKey="INFOGROUPVIEWITEMIDKEY";
		public final static String UserBindItemIdKey ="USERBINDITEMIDKEY";
		public final static String UserSettingEditCmd="USERSETTINGEDITCMD";
		public final static String UserShareContentIDKey="USERSHARECONTENTIDKEY";
		public final static String UserShareNeedBindKey="USERSHARENEEDBINDKEY";
		public final static String UserShareNeedShareList="USERSHARENEEDSHARELIST";
		
		/**
		 * Same value as ApListIndexKey on the next line, so one parameter set can hold only one of
		 * the two.
		 */
		public final static String DlanNameListIndexKey="APLISTINDEX";
		public final static String ApListIndexKey="APLISTINDEX";
		public final static String CommonPwdParamsKey ="COMMONPASSWORD";//wifi公共密码
		public final static String WebViewTokenParamsKey ="WEBVIEWTOKEN";
		public final static String WifiNameParamsKey ="WIFINAME";//wifi名字
		public final static String WifiEncryptMode="WIFIENCRYPT"; 
		public final static String WifiPwdParamsKey ="WIFIPASSOWRD";//wifi密码
		public final static String LoginUserNameItemParamsKey ="LOGINUSERNAME";//登录用户名
		public final static String LoginPassWordItemParamsKey ="LOGINPASSWORD";//登录密码
		/**
		 * Filter keys come as item id, parent id and index variants, and the content group adds a
		 * grandparent id key.
		 */
		public final static String FileListFilterItemIndexKey ="FILELISTFILTERITEMINDEX";
		public final static String FileListFilterItemIdKey ="FILELISTFILTERITEMID";
		public final static String FileListFilterParentIdKey ="FILELISTFILTERITEMPARENTID";
		public final static String FileFilterContentParentIdKey ="FILEFILTERCONTENTPARENTID";
		public final static String FileFilterContentItemIdKey ="FILEFILTERCONTENTITEMID";
		public final static String FileFilterContentItemIndexKey ="FILEFILTERCONTENTITEMINDEX";
		public final static String FileFilterContentGrandPaIdKey ="FILEFILTERCONTENTGRANDPAID";
		public final static String FileListExContentItemIndexKey="FILELISTEXCONTENTITEMINDEX";
		public final static String FileListBarItemIndexKey ="FILELISTBARITEMINDEX";
		public final static String FileListBarItemCurrIndexKey ="FILELISTBARITEMCURRINDEX";
		public final static String FileListBarItemPrevIndexKey ="FILELISTBARITEMPREVINDEX";
		public final static String PlayStatusSeekParamsKey ="PLAYSTATUSSEEK";
		public final static String ToastFocusItemIndexKey ="TOASTFOCUSITEMINDEX";
		public final static String IpSettingDhcpStatus ="IPDHCPSTATUS";//ip设置
		public final static String IpInputIpKey ="IPINUTIP";//ip设置里 输入的ip
		public final static String IpInputMaskKey ="IPINUTMASK";//ip设置里 输入的mask
		public final static String IpInputDhcpKey ="IPINPUTDHCP";//ip设置里 输入的dhcp
		public final static String IpInputGateWayKey ="IPINUTGATEWAY";//ip设置里 输入的gateway
		public final static String IpInputDnsKey ="IPINUTDNS";//ip设置里 输入的dns
		/**
		 * PlayerType, LoaderName, Datalevel and SMB_STATUS use their own name as the value, unlike
		 * most keys here.
		 */
		public final static String PlayerType="PlayerType";
		/**
		 * Request level and size keys exist for both the info-group and the preview views, and
		 * each pair has distinct values.
		 */
		public final static String InfoGroupViewRequestCurLevelKey ="INFOGROUPVIEWREQUESTCURLEVEL";
		public final static String InfoGroupViewRequestSizeKey ="INFOGROUPVIEWREQUESTSIZE";
		public final static String InfoGroupViewCurrenLevel ="INFOGROUPVIEWCURLEVEL";//当前项所属等级
		public final static String PreViewRequestCurLevelKey ="PREVIEWREQUESTLEVELVAL";
		public final static String PreViewRequestSizeKey ="PREVIEWREQUESTSIZEVAL";
		public final static String PreViewIndexParamsKey ="PREVIEWINDEXVAL";
		public final static String PreviewBarSelectedItemId = "PREVIEWBARSELECTEDITEMID";
		public final static String PreviewBarSelectedIndexKey = "PREVIEWBARSELECTEDINDEX";
		public final static String ProgramListItemIdKey="PROGRAMLISTITEMIDKEY";
		public final static String LoadingKeyCode ="LOADINGKEYCODE";//键值
		public final static String SMB_STATUS ="SMB_STATUS";//smb状态
		public final static String LoaderName="LoaderName";
		public final static String MenuBackKey="MENUBACK";
		public final static String Datalevel="Datalevel";//SMB获取的data级别
		/**
		 * The current-data key and its index key differ only by the INDEX suffix in their values.
		 */
		public final static String InfoGroupViewCurrendate = "INFOGROUPVIEWCURDATA";
		public final static String InfoGroupViewCurrendateIndex = "INFOGROUPVIEWCURDATAINDEX";
		public final static String InfoGroupViewtargetDefinedCmdParamKey = "INFOGROUPVIEWCMDPAREAM";
		public final static String InfoGroupViewItemIdKey = "INFOGROUPVIEWITEMIDKEY";//SMB获取的项ID
		public final static String InfoGroupViewItemIndexKey = "INFOGROUPVIEWITEMINDEXKEY";
		public final static String ComWebItemId ="COMWEBITEMID";
		public final static String ComWebItemIndex ="COMWEBITEMINDEX";
	}

}
