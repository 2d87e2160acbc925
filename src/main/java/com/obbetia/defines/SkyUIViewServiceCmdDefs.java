/*
 * Fixes the shared names that UI views and the service behind them use to exchange commands. These
 * are string keys for command parameters, an enum of commands the views report, and enums naming
 * UI modules, view operations and parameter slots. Nothing here holds state or runs code, since
 * every member is a compile-time String constant or an enum constant. For the keys, the literal
 * text identifies a parameter rather than the field name, and some literals are shared by more
 * than one field.
 */
package com.obbetia.defines;

public class SkyUIViewServiceCmdDefs {
	/**
	 * Although this is an inner, non-static class, Java allows static final compile-time String
	 * constants in it. They are read as SkyUIViewServiceCmdDefs.TargetServiceCmdParamKeyDef.Name
	 * without creating either class. Such constants are inlined into the code that uses them, so
	 * an edited literal only takes effect in callers that are recompiled.
	 */
	public class TargetServiceCmdParamKeyDef {
		//CommonPasswordParams
		public final static String CommonPwdParamsKey = "COMMONPASSWORD";
		// web view
		public final static String WebViewTokenParamsKey = "WEBVIEWTOKEN";
		// menu command
		public final static String TargetDefinedCmdParamKey = "CMDPARAMSKEY";
		/**
		 * Each menu key is a distinct literal, so the value, title, id and back entries of one
		 * command never overwrite each other. String comparison is case-sensitive and exact, so
		 * renaming a field is harmless but editing a literal breaks any reader still using the old
		 * text.
		 */
		public final static String MenuSelectedCmdParamsKey = "CURRENTVAL";
		public final static String MenuSelectedItemTitleKey = "MENUITEMTITLE";
		public final static String MenuSelectedItemIdKey = "MENUITEMID";
		public final static String MenuBackKey = "MENUBACK";		
		// ip setting params
		public final static String IpInputDnsKey = "IPINUTDNS";
		/**
		 * The four IP input literals use the IPINUT prefix while the DHCP key below uses IPINPUT.
		 * A lookup only matches the exact text, so callers should reference these fields rather
		 * than retype the strings.
		 */
		public final static String IpInputGateWayKey = "IPINUTGATEWAY";
		public final static String IpInputMaskKey = "IPINUTMASK";
		public final static String IpInputIpKey = "IPINUTIP";
		public final static String IpInputDhcpKey = "IPINPUTDHCP";	
		/**
		 * IPDHCPSTATUS is a different literal from IPINPUTDHCP above, so the two are stored and
		 * read as separate entries.
		 */
		public final static String IpSettingDhcpStatus = "IPDHCPSTATUS";
		// show net info
		public final static String ShowNetInfoIndexKey = "SHOWNETINFOINDEX";
		// toast focus
		public final static String ToastFocusItemIndexKey = "TOASTFOCUSITEMINDEX";
		// wifi setting
		public final static String WifiNameParamsKey = "WIFINAME";
		public final static String WifiPwdParamsKey = "WIFIPASSOWRD";
		public final static String WifiEnable = "WIFIENABLE";
		public final static String WifiEncryptMode = "WIFIENCRYPT";
		//common web
		public final static String ComWebItemId = "COMWEBITEMID";
		public final static String ComWebItemIndex= "COMWEBITEMINDEX";
		//local name setting
		public final static String LocalNameIdKey = "INFOGROUPVIEWITEMIDKEY";
		//ApList params
		public final static String ApListIndexKey = "APLISTINDEX";
		//dlan namelist
		public final static String DlanNameListIndexKey = "APLISTINDEX";
		
		/**
		 * wifiName has the same text, WIFINAME, as WifiNameParamsKey, so both fields address one
		 * entry wherever keys are compared by value. In the same way, DlanNameListIndexKey above
		 * has the same text as ApListIndexKey.
		 */
		public final static String wifiPsw = "WIFIPSW"; //usb蓝牙
		public final static String wifiName = "WIFINAME";//usb蓝牙
		public final static String pawEnable = "WIFIPAWENABLE";//usb蓝牙
		//count down 
		public final static String CountDownRemainTimeKey = "countdownremain";
		//info group
		public final static String InfoGroupViewtargetDefinedCmdParamKey = "INFOGROUPVIEWCMDPAREAM";
		public final static String InfoGroupViewRequestCurLevelKey = "INFOGROUPVIEWREQUESTCURLEVEL";
		public final static String InfoGroupViewRequestSizeKey = "INFOGROUPVIEWREQUESTSIZE";
		public final static String InfoGroupViewCurrenLevel = "INFOGROUPVIEWCURLEVEL";
		public final static String InfoGroupViewItemIndexKey = "INFOGROUPVIEWITEMINDEXKEY";
		/**
		 * LocalNameIdKey above has this same literal, so a value written under either name is read
		 * back under the other.
		 */
		public final static String InfoGroupViewItemIdKey = "INFOGROUPVIEWITEMIDKEY";
		public final static String InfoGroupViewCurrendateIndex = "INFOGROUPVIEWCURDATAINDEX";
		public final static String InfoGroupViewCurrendate = "INFOGROUPVIEWCURDATA";
		//infobar
		public final static String InfoBarSelectedItemIdKey = "INFOBARITEMID";
		//preview
		public final static String PreViewRequestSizeKey = "PREVIEWREQUESTSIZEVAL";
		/**
		 * These look like the InfoGroupView request size and level keys, but their literals
		 * differ, so preview and info-group parameters can share a store without colliding.
		 */
		public final static String PreViewRequestCurLevelKey = "PREVIEWREQUESTLEVELVAL";
		public final static String PreViewIndexParamsKey = "PREVIEWINDEXVAL";
		/**
		 * This literal and the countdown key are the only lowercase ones in this class. With
		 * case-sensitive matching, an upper-case spelling of either would find nothing.
		 */
		public final static String SearchRequestSizeKey = "searchrequestsuzekey";
		public final static String PreviewBarSelectedIndexKey = "PREVIEWBARSELECTEDINDEX";
		public final static String PreviewBarSelectedItemId = "PREVIEWBARSELECTEDITEMID";
		public final static String PreviewBarFilterIndex = "PREVIEWBARFILTERINDEX";
		public final static String PreviewBarCategoryMoreId = "PREVIEWBARCATEGORYMOREID";
		// File list item idkey
		public final static String FileListBarItemIdKey = "FILELISTBARITEMID";
		/**
		 * The bar, extended-content, filter and filter-content groups each have their own index,
		 * id and parent literals. A nested selection can therefore carry its index and id together
		 * with its parent, and the filter-content group adds a grandparent id.
		 */
		public final static String FileListBarItemIndexKey = "FILELISTBARITEMINDEX";
		public final static String FileListBarItemPrevIndexKey = "FILELISTBARITEMPREVINDEX";
		public final static String FileListBarItemCurrIndexKey = "FILELISTBARITEMCURRINDEX";
		public final static String FileListExConetntItemIdKey = "FILELISTEXCONTENTITEMID";
		public final static String FileListExContentItemIndexKey = "FILELISTEXCONTENTITEMINDEX";
		public final static String FileListExContentParentIdKey = "FILELISTEXCONTENTITEMPARENTID";
		public final static String FileListFilterItemIndexKey = "FILELISTFILTERITEMINDEX";
		public final static String FileListFilterItemIdKey = "FILELISTFILTERITEMID";
		public final static String FileListFilterParentIdKey = "FILELISTFILTERITEMPARENTID";
		public final static String FileFilterContentItemIndexKey = "FILEFILTERCONTENTITEMINDEX";
		public final static String FileFilterContentItemIdKey = "FILEFILTERCONTENTITEMID";
		public final static String FileFilterContentParentIdKey = "FILEFILTERCONTENTPARENTID";
		public final static String FileFilterContentGrandPaIdKey = "FILEFILTERCONTENTGRANDPAID";
		
		//loading 
		public final static String LoadingKeyCode = "LOADINGKEYCODE";
		//login in
		public final static String LoginUserNameItemParamsKey = "LOGINUSERNAME";
		public final static String LoginPassWordItemParamsKey = "LOGINPASSWORD";		
		//cloudshare
		public final static String CloudShareParamsKey = "CLOUDSHAREPARAM";
		//PlayStatus seek
		public final static String PlayStatusSeekParamsKey = "PLAYSTATUSSEEK";	
		//VOD list program
		public final static String ProgramListItemIdKey = "PROGRAMLISTITEMIDKEY";
		//user info item key
		public final static String UserBindItemIdKey = "USERBINDITEMIDKEY";
		public final static String UserEditItemIdKey = "USEREDITITEMIDKEY";
		public final static String UserSettingItemIdKey = "USERSETTINGITEMIDKEY";
		/**
		 * UserSettingEditCmd is a String key like its neighbours and is not part of
		 * TargetServiceCmdDef. USER_SETTING_EDIT_COMMAND is the separate enum constant.
		 */
		public final static String UserShareNeedShareList = "USERSHARENEEDSHARELIST";
		public final static String UserShareNeedBindKey = "USERSHARENEEDBINDKEY";
		public final static String UserShareContentIDKey = "USERSHARECONTENTIDKEY";
		public final static String UserSettingEditCmd = "USERSETTINGEDITCMD";
	}
	/**
	 * Each enum constant's ordinal() is its declaration position. Inserting a constant anywhere
	 * but the end shifts the ordinal of every later one, which changes what code or stored data
	 * relying on ordinal() or a values() index receives. name() and switch statements on the
	 * constants are not affected.
	 */
	public enum TargetServiceCmdDef {
		//menu		
		MENU_ITEM_DATA_SELECTED,
		MENU_RANGE_DATA_CHANGED,
		MENU_CHANNAL_RANGE_DATA_CHANNAGED,
		MENU_SWITCH_DATA_CHANGED,
		MENU_PICKER_DATA_CHANGED,
		MENU_PICKER_DATA_SELECTED,
		MENU_BACK_COMMAND,
		//ip setting view
		MANUAL_IP_SETTING_DONE,
		MANUAL_IP_SETTING_KEY_BACK,
		//Network
		WIFI_ITEM_SELECTED,
		WIFI_ITEM_KEY_BACK,
		SHOW_NET_INFO_BTN_DOWN,
		SHOW_NET_INFO_KEY_BACK,
		WIFI_PWD_BTN_DOWN,
		WIFI_PWD_KEY_BACK,
		//common password
		COMMON_PWD_KEY_BACK,
		//toast focus
		TOAST_FOCUS_BTN_DOWN,
		TOAST_FOCUS_KEY_BACK,
		//count down
		COUNT_DOWN_BACK,
		COUNT_DOWN_REMAIN_TIME,
		//preview bar
		PREVIEWBAR_HOT_MEDIA,
		PREVIEWBAR_MEDIA_CGY_MORE,
		PREVIEWBAR_MEDIA_FILTER,
		PREVIEWBAR_BACK_TO_HOT_MEDIA,
		PREVIEWBAR_MEDIA_ITEM_CLICK,
		PREVIEWBAR_ITEM_DATA_SELECTED,
		PREVIEWBAR_ITEM_PLAY,
		PREVIEWBAR_BACK_COMMAND,
		PREVIEWBAR_BACK_NEED_DATA,
		PREVIEWBAR_LOADING_CANCEL,
		//info bar
		INFOBAR_ITEM_DATA_SELECTED,
		INFOBAR_ITEM_DATA_DELETED,
		//file list bar
		FILELIST_BAR_BACK,
		FILELIST_BAR_DISMISS,
		FILELIST_BAR_ITEM_SELECTED,
		FILELIST_BAR_ITEM_KEY_RIGHT,
		FILELIST_BAR_ITEM_KEY_LEFT,	
		FILELIST_BAR_DETAIL,
		//login in 
		LOGIN_CONFIRM,
		LOGIN_DISMISS,
		//PLAY STATUS
		PLAYSTATUS_BACK,
		PLAYSTATUS_CONFIRM,
		PLAYSTATUS_SEEK,
		PLAYSTATUS_KEYUP,
		PLAYSTATUS_KEYDOWN,
		PLAYSTATUS_KEYLEFT,
		PLAYSTATUS_KEYRIGHT,
		PLAYSTATUS_SEEK_TO_START,
		PLAYSTATUS_SEEK_TO_END,
		PICTURE_PLAY,
		//InfoGroupView
		INFOGROUP_ITEM_CLICK,
		INFOGROUP_BACK_COMMAND,
		INFOGROUP_BACK_NEED_DATA,
		INFOGROUP_LOADING_CANCEL,
		INFOGROUP_DISMISS_COMMAND,
		INFOGROUP_KEYUP_COMMAND,
		INFOGROUP_KEYDOWN_COMMAND,
		INFOGROUP_REQUEST_NEXTPAGE,
		//token命令: //进入功能token命令
		WEBVIEW_BACK_TOKEN_CMD,
		WEBVIEW_DISMISS_CMD,
		COMMON_WEBVIEW_BACK_CMD,
		//进入上下视频播放命令
		WEBVIEW_PLAYPRE_CMD,
		WEBVIEW_PLAYNEXT_CMD,
		//preview index confirm
		PREVIEWINDEXCONFIRM,
		PREVIEWBAR_DISMISS,
		//preview request next page
		PREVIEWBAR_REQUEST_NEXTPAGE,
		//search view is more
		SEARCH_REQEST_NEXTPAGE,
		//filelist dismiss
		FILELIST_DISMISS,
		//play status dissmiss
		PLAYSTATUS_DISMISS,
		//ring menu
		RINGMENU_DISMISS,
		/**
		 * From here, constants follow the ring-menu entry without group comments, and the prefix
		 * of each name shows which group it belongs to.
		 */
		FILELIST_FILTER__BACK,
		FILELIST_FILTER_KEY_RIGHT,
		FILELIST_REQUEST_POP_DATA,
		FILELIST_ITEM_DELETE,
		FILELIST_ITEM_SET_ORDER,
		FILELIST_CLEAR_LIST,
		FILELIST_FILTER_CONTENT_BACK,
		FILELIST_FILTER_CONTENT_ITEM_SELECTE,
		FILELIST_FILTER_CONTENT_ITEM_DETAIL,
		FILELIST_EX_CONTENT_CONFIRM,
		FILELIST_EX_CONTENT_BACK,
		LOCALNAME_TEXT_COM,
		//Dlan
		DLANPUSH_ITEM_SELECTED,
		DLANPUSH_ITEM_KEY_BACK,
		DLANPUSH_UPDATE,
		TVORDER_LIST_ITEM_SELECTED,
		TVORDER_LIST_BACK,
		//user setting
		USER_SETTING_DISMISS_COMMAND,
		USER_SETTING_EDIT_COMMAND,
		USER_SETTING_BACK_COMMAND,
		USER_SETTING_DELETE_COMMAND,
		USER_EDIT_ITEM_KEY_BACK_CMD,
		USER_EDIT_ITEM_SELECT_CMD,
		USER_BIND_TENCENT_COMMAND,
		USER_BIND_SINA_COMMAND,
		COMMON_BIND_OK_CMD,
		USER_INFO_COMMAND,
		USER_SHARE_NEEDBIND_CMD,
		USER_SHARE_CONTENT_CMD,
		VOICESPEAK_SUISERVICE_ISOVER_CMD,
		LOADING_KEY_UP,
		LOADING_KEY_DOWN,
		LOADING_KEY_LEFT,
		LOADING_KEY_RIGHT,
		LOADING_KEY_OTHER,
		RESHOW_STATEBARDATA,
		UIVIEW_START_CMD,
		WIFISETTING_BACK_CMD,
		WIFISHOW_NET_INFO_BTN_DOWN,
		/**
		 * This last constant has no trailing comma, so one must be added before appending another
		 * constant after it.
		 */
		CLOUD_SHAER
	}
	/**
	 * None of the three enums below refers to TargetServiceCmdDef or to the string keys, so how
	 * they are paired with each other is decided by the code that uses them.
	 */
	public enum UIViewModuleEnum {
		MENU,
		STATUS,
		INFO,
		PREVIEW,
		PROMPT,
		WEBVIEW,
		SIDEBAR,
		MUTE,
		MANUALIP,
		NOSIGNAL,
	}
	
	/**
	 * DELAYSHOW and SHOW are separate constants, so a switch on this enum has to handle each one
	 * for it to take effect.
	 */
	public enum UIViewCmdEnum {
		DELAYSHOW,
		SHOW,
		HIDE,
		ADD,
		REMOVE,
		POP,
		UPDATE,
		RESET,
		UIVIEW_BOOT,
	}
	
	/**
	 * INTERVAL has no unit stated anywhere in this file, so its unit comes only from the code that
	 * supplies and reads it.
	 */
	public enum UIViewParamsEnum {
		MODULE,
		PARAMS,
		INTERVAL,
		COMPONENT,
	}
}
