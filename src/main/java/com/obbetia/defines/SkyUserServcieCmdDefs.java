/*
 * Holds the shared vocabulary of the user service: string constants used as keys in command
 * payloads and results, and an enum naming every command and broadcast the service sends or
 * receives. The constants carry no behaviour; senders and receivers agree only through these
 * literal values, so changing one breaks any peer still using the old text. A second enum tags
 * member content by kind. Keys that travel through SRTDEData are written into its key=value; text
 * without escaping, so none may contain '=' or ';'.
 */
package com.obbetia.defines;

/**
 * Only static constants and nested enums, with no state; every String field is a compile-time
 * constant that Java inlines into the classes using it, so changing a value needs every user
 * rebuilt.
 */
public class SkyUserServcieCmdDefs
{
	/*****************************************************CMD KEY Define*****************************************************/
	/**
	 * 执行COMMAND的模块名
	 */
	public static final String USERSERVICE_KEY_MODULENAME = "moduleName";

	/**
	 * 执行COMMAND的目标名
	 */
	public static final String USERSERVICE_KEY_TARGET = "commandTarget";

	/**
	 * COMMAND执行返回的结果字符串
	 */
	public static final String USERSERVICE_KEY_RESULT_STRING = "resultString";

	/**
	 * COMMAND执行返回的结果标志
	 */
	public static final String USERSERVICE_KEY_RESULT_SIGN = "resultSign";

	/**
	 * COMMAND执行返回的结果ArrayList
	 */
	public static final String USERSERVICE_KEY_RESULT_LIST = "resultList";

	/**
	 * 用户信息
	 */
	public static final String USERSERVICE_KEY_USER_INFO = "userInfo";

	/**
	 * 所有用户的信息
	 */
	public static final String USERSERVICE_KEY_ALLUSERS = "allUsers";

	/**
	 * ID
	 */
	public static final String USERSERVICE_KEY_USER_ID = "userID";

	/**
	 * 本地ID
	 */
	public static final String USERSERVICE_KEY_USER_LOCALID = "userLocalID";

	/**
	 * 姓名
	 */
	public static final String USERSERVICE_KEY_USER_NAME = "userName";

	/**
	 * 昵称
	 */
	public static final String USERSERVICE_KEY_USER_NICKNAME = "userNickName";

	/**
	 * 性别
	 */
	public static final String USERSERVICE_KEY_USER_SEX = "userSex";

	/**
	 * 登录密码
	 */
	public static final String USERSERVICE_KEY_USER_PWD = "userPwd";

	/**
	 * 本地密码
	 */
	public static final String USERSERVICE_KEY_USER_LOCALPWD = "userLocalPwd";

	/**
	 * 用户头像
	 */
	public static final String USERSERVICE_KEY_USER_ICON = "userIcon";

	/**
	 * 年龄
	 */
	public static final String USERSERVICE_KEY_USER_AGE = "userAge";

	/**
	 * 数据库中的用户信息
	 */
	public static final String USERSERVICE_KEY_DBUSERINFO = "dbUserInfo";

	/**
	 * sessionID
	 */
	public static final String USERSERVICE_KEY_SESSION_ID = "sessionID";

	/**
	 * 作答结果：status
	 */
	public static final String USERSERVICE_KEY_STATUS = "status";

	/**
	 * 用户登录成功后返回的familyID，约定返回为整型（sc需要这样的格式）
	 */
	public static final String USERSERVICE_KEY_FAMILY_ID = "familyID";

	/**
	 * 桌面索引
	 */
	public static final String LAUNCHER_INDEX = "launcherIndex";

	/**
	 * userConfig的键值
	 */
	public static final String USERSERVICE_KEY_USER_CONFIG_MODULE = "configModule";

	/**
	 * userConfig的键值
	 */
	public static final String USERSERVICE_KEY_USER_CONFIG_NAME = "configName";

	/**
	 * userConfig的键值
	 */
	public static final String USERSERVICE_KEY_USER_CONFIG_VALUE = "configValue";

	/**
	 * usrConfig的Set
	 */
	public static final String USERSERVICE_KEY_USER_CONFIG_SET = "configSet";

	/**
	 * usrConfig的values
	 */
	public static final String USERSERVICE_KEY_USER_CONFIG_VALUES = "configValues";

	/**
	 * 单个行为
	 */
	public static final String USERSERVICE_KEY_ACTIVITY = "activity";

	/**
	 * 所有行为
	 */
	public static final String USERSERVICE_KEY_ACTIVITIES = "activities";

	/**************第三方账号绑定*****************/
	/**
	 * QQ绑定
	 */
	public static final String USERSERVICE_KEY_QQ = "qq";

	/**
	 * 新浪微博
	 */
	public static final String USERSERVICE_KEY_SINA = "sina";

	/**
	 * 第三方账号身份识别号
	 */
	public static final String USERSERVICE_KEY_THIRD_PARTH_UID = "thirdPartyUid";

	/**
	 * 第三方验证token
	 */
	public static final String USERSERVICE_KEY_THIRD_PARTH_TOKEN = "thirdPartyToken";

	/**
	 * 第三方cooid
	 */
	public static final String USERSERVICE_KEY_THIRD_PARTH_COOID = "thirdPartyCooid";

	/**
	 * 第三方objid
	 */
	public static final String USERSERVICE_KEY_THIRD_PARTH_OBJID = "thirdPartyObjid";

	/**
	 * 第三方用来区分是绑定还是解绑
	 */
	public static final String USERSERVICE_KEY_THIRD_PARTH_ENFORE = "thirdPartyEnfore";

	/**
	 * 用户登录的类型 QQ or Weibo
	 */
	public static final String USERSERVICE_KEY_THIRD_PARTH_TYPE = "thirdPartyType";
	
	/**************************************************************/

	/**
	 * 发送的文件类型
	 */
	public static final String USERSERVICE_KEY_JINSAN_DATA = "jinSanData";

	/**
	 * 获取的key
	 */
	public static final String USERSERVICE_KEY_NEED_FAVORITE = "needFavorite";

	/**
	 * 是否忽略该，“精彩时刻cooid”
	 */
	public static final String USERSERVICE_KEY_FAVORITE_STATUS = "favoriteStatus";

	/**
	 * Undocumented key grouped with needFavorite and favoriteStatus; like its neighbours, its
	 * literal text is the whole contract with the receiver.
	 */
	public static final String USERSERVICE_KEY_FAVORITES_DATA = "favoritesData";
	
	/**
	 * 分享的cooids
	 */
	public static final String USERSERVICE_KEY_SHARE_COOIDS = "cooIds";
	/**
	 * 分享的内容
	 */
	public static final String USERSERVICE_KEY_SHARE_CONTENT = "content";
	
	//图片，音乐，视频...
	public static final String USERSERVICE_KEY_MEMBER_TYPE = "memberType";
	/**
	 * Paging keys; if read back through SRTDEData.getIntValue, a missing or non-numeric value
	 * throws NumberFormatException instead of defaulting, while SRTDEBCData.getIntValue returns 0
	 * for a missing key.
	 */
	public static final String USERSERVICE_KEY_MEMBER_PAGE_SIZE = "pageSize";
	public static final String USERSERVICE_KEY_MEMBER_PAGE_INDEX = "pageIndex";
	//结果集数量
	public static final String USERSERVICE_KEY_COUNT = "count";
	//结果集
	public static final String USERSERVICE_KEY_MEMBER_DATA = "memberData";
	
	//分享或查询
	public static final String USERSERVICE_KEY_MEMBER_URL = "memberUrl";
	

	/****************************************************Command Define*****************************************************/
	public enum SkyUserServiceCmdEnum
	{
		/**
		 * 用户管理
		 */
		USERSERVICE_CMD_USER_MANAGE,

		/**
		 * 修改用户信息
		 */
		USERSERVICE_CMD_EDIT_USERINFO,

		/**
		 * 用户登录
		 */
		USERSERVICE_CMD_LOGIN,

		/**
		 * 通过userName用户登录
		 */
		USERSERVICE_CMD_LOGIN_BYNAME,

		/**
		 * 用户注销
		 */
		USERSERVICE_CMD_LOGOUT,

		/**
		 * 得到所有用户的信息
		 */
		USERSERVICE_CMD_GET_ALLUSERS,

		/**
		 * 得到用户信息
		 */
		USERSERVICE_CMD_GET_USERINFO,

		/**
		 * 询问用户信息
		 */
		USERSERVICE_CMD_ASK_USERINFO,

		/**
		 * 发送用户信息
		 */
		USERSERVICE_CMD_SEND_USERINFO,

		/**
		 * 更新用户信息
		 */
		USERSERVICE_CMD_UPDATE_USERINFO,

		/**
		 * 增加新用户
		 */
		USERSERVICE_CMD_NEW_USER,

		/**
		 * 删除用户
		 */
		USERSERVICE_CMD_DELETE_USER,

		/**
		 * 创建用户配置信息实例
		 */
		USERSERVICE_CMD_CREATE_USER_CONFIG_INSTANCE,

		/**
		 * 设置用户配置信息
		 */
		USERSERVICE_CMD_SET_USER_CONFIG,

		/**
		 * 获取用户配置信息
		 */
		USERSERVICE_CMD_GET_USER_CONFIG,

		/**
		 * 删除用户配置信息
		 */
		USERSERVICE_CMD_DELETE_USER_CONFIG,

		/**
		 * 获取所有用户配置信息
		 */
		USERSERVICE_CMD_GET_ALL_USER_CONFIGS,

		/**
		 * 绑定第三方账号
		 */
		USERSERVICE_CMD_BIND_THIRD_PARTY_ACCOUNT,

		/**
		 * 绑定QQweibo
		 */
		USERSERVICE_CMD_BIND_QQ_WEIBO,

		/**
		 * 绑定Sinaweibo
		 */
		USERSERVICE_CMD_BIND_SINA_WEIBO,

		/**
		 * 解除绑定第三方账号
		 */
		USERSERVICE_CMD_UNBIND_THIRD_PARTY_ACCOUNT,

		/**
		 * 分享到其他用户
		 */
		USERSERVICE_CMD_SHARE,
		
		
		/**
		 * Undocumented, placed right after USERSERVICE_CMD_SHARE. Declaration order defines
		 * ordinal() and values() order, so inserting or moving entries renumbers every later
		 * constant for any code relying on those numbers.
		 */
		USERSERVICE_CMD_SHARE_CONTENT,
		/**
		 * 设置收藏夹中某个是否有效
		 */
		USERSERVICE_CMD_FAVORITE,

		/**
		 * 记录历史
		 */
		USERSERVICE_CMD_RECODE_HISTORY,

		/**
		 * 获取视频收藏
		 */
		USERSERVICE_CMD_GET_VIDEO_FAVORITES,

		/**
		 * 获取音乐收藏
		 */
		USERSERVICE_CMD_GET_MUSIC_FAVORITES,

		/**
		 * 获取资讯收藏
		 */
		USERSERVICE_CMD_GET_INFO_FAVORITES,

		/**
		 * 获取所有收藏
		 */
		USERSERVICE_CMD_GET_ALL_FAVORITES,

		/**
		 * 获取所有历史记录
		 */
		USERSERVICE_CMD_GET_MY_HISTORIES,

		/**
		 * 发送所需的收藏夹状态
		 */
		USERSERVICE_CMD_SEND_FAVORITES_STATUS,

		/**
		 * 清空收藏夹
		 */
		USERSERVICE_CMD_CLEAR_FAVORITES,

		/**
		 * 清除所有历史记录
		 */
		USERSERVICE_CMD_CLEAR_HISTORIES,

		/**
		 * 用户切换广播
		 */
		USERSERVICE_CMD_USER_CHANGED,

		/**
		 * 需要提醒主应用有新的用户登录
		 */
		USERSERVICE_CMD_NOTIFY_USER,

		/************* 来自桌面的命令 *************/
		/**
		 * 历史记录中的单个item被selected
		 */
		LAUNCHER_HISTORY_ITEM_SELECTED,

		/**
		 * 收藏中的单个item被selected
		 */
		LAUNCHER_FAVORITE_ITEM_SELECTED,

		/**
		 * 显示文件列表
		 */
		USERSERVICE_CMD_SHOW_FILELIST,

		/************* 来自播放器的广播 *************/
		 
		/**
		 * 开始缓冲
		 */
		USERSERVICE_CMD_BUFFER_BEGIN,

		/**
		 * 缓冲结束
		 */
		USERSERVICE_CMD_BUFFER_END,

		/************* 提交DTV信息 *************/
		/**
		 * 提交dtv影片信息
		 */
		USERSERVICE_CMD_SUBMIT_DTV_INFO,

		/**
		 * 更新(增加)广告广播,发送给playerservice
		 */
		USERSERVICE_CMD_UPDATE_ADS,
		
		/**
		 * 删除ads
		 */
		USERSERVICE_CMD_DELETE_ADS,
		/**
		 * 已提交过的tv信息
		 */
		USERSERVICE_CMD_SUBMITTED_TVINFO,
		
		
		/**
		 * 进入和离开player
		 */
		USERSERVICE_CMD_PLAYER_ENTRY,
		
		
		/**
		 * The constants from here to USERSERVICE_CMD_CLEAR_DTV_FAVORITE carry no description;
		 * their names are the only label, and name() returns exactly that text, so renaming one
		 * changes any string form built from it.
		 */
		USERSERVICE_CMD_GET_TOKEN,
		
		USERSERVICE_CMD_REFRESH_TOKEN,
		
		USERSERVICE_CMD_REFRESH_FAVORITES,
		
		USERSERVICE_CMD_GET_TRACKS,
		
		USERSERVICE_CMD_DELETE_HISTORY,
		
		USERSERVICE_CMD_DELETE_FAVORITE,
		
		USERSERVICE_CMD_CHECK_FAVORITE,
		
		/**
		 * Last of the undocumented group; USERSERVICE_CMD_DTV_OPERATE_OVER after it is the final
		 * constant, so commands appended at the end leave every existing ordinal unchanged.
		 */
		USERSERVICE_CMD_CLEAR_DTV_FAVORITE,

		 /**
		  * 频道更新命令（数据库中，channellst表，颜色是否已设置等信息已更新）
		  * 来自播放器，发送给launcher
		  */
		USERSERVICE_CMD_DTV_OPERATE_OVER
	}
	
	/**
	 * Kinds of member content; the comment above memberType lists pictures, music and videos as
	 * its values.
	 */
	public enum SkyUserMemberTypeEnum
	{
		/**
		 * ALL is declared first, so its ordinal() is 0, followed by MUSIC 1, VIDEO 2 and PICTURE
		 * 3; reordering changes these numbers.
		 */
		ALL,MUSIC,VIDEO,PICTURE
	}
}
