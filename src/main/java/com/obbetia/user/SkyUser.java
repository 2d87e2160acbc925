/*
 * Keeps one shared user context: the local user ID, that user's directory under the configured
 * DB_DIR, and the SkyUserLDBUser opened on that directory. setUserDirPath must run first. Until
 * then the ID is INVALID_USER_ID and the path and database are null. SkyUserInfo carries login and
 * profile fields and converts them to and from a SkyData string under fixed keys.
 */
package com.obbetia.user;

import com.obbetia.config.SkyGeneralConfig;
import com.obbetia.framework.SkyData;
import com.obbetia.logger.Logger;
import com.obbetia.utils.MD5;
import com.obbetia.utils.SkySystemUtil;

import java.io.File;

/**
 * 描述：提供一个用户操作接口 类名：SkyUser 功能：封装操作用户相关的具体的项目对象，比如用户ID，用户目录等；
 */
public class SkyUser {

	/**
	 * Created lazily on the first getSkyUser call; every later call returns the same object.
	 */
	private static SkyUser instance = null;
	/**
	 * Local ID of the family user, whose directory deleteUserDir keeps.
	 */
	public static final int FAMILY_ID = 0;
	public static final int INVALID_USER_ID = -1;

	public static SkyUser getSkyUser() {
		if (instance == null)
			instance = new SkyUser();

		return instance;
	}

	private SkyUserLDBUser skyDBUser;
	private String userPath = null;
	private int userLocalID = INVALID_USER_ID;

	public SkyUserLDBUser getSkyDBUser() {
		return skyDBUser;
	}

	public void setUserDirPath(int localID) {

		// 具体用户临时目录
		String userFilePath = SkyGeneralConfig.getConfig("DB_DIR") + "users/" + String.valueOf(localID);

		// For localID 5 the path is the DB_DIR value followed by users/5.
		File userFile = new File(userFilePath);

		// 如果不存在，则创建
		if (!userFile.exists()) {
			boolean success = (userFile).mkdirs();

			if (!success) {
				Logger.e("failed to create user file:" + userFilePath);
				// When the directory cannot be created, the previous ID, path and database stay as
				// they were.
				return;
				// 创建文件失败，返回;
			}
		}
		// The ID and path are recorded only once the directory exists.
		userLocalID = localID;
		userPath = userFilePath;

		// 放开整个用户根目录的读权限；只有本应用可写
		userFilePath = SkyGeneralConfig.getConfig("DB_DIR") + "users/";
		// The chmod applies recursively to every user's directory, not just this one.
		SkySystemUtil.execCmd(SkySystemUtil.LINUX_CMD.LINUX_CMD_CHMOD, "-R 755 " + userFilePath);

		try {

			skyDBUser = new SkyUserLDBUser(userPath);
		} catch (Exception e) {
			Logger.e("gqw-e, exception = " + e.getMessage());
			// If opening fails, the directory's files are removed and the database is opened once
			// more. An exception from this second attempt is not caught.
			SkySystemUtil.deleteDirFiles(userPath);
			skyDBUser = new SkyUserLDBUser(userPath);
		}
	}

	public String getUserDirPath() {
		return userPath;
	}

	public static String encryptPwd(String pwd) {
		return MD5.md5s(pwd);
	}

	public boolean deleteUserDir() {
		// 家庭用户目录不删除
		if (SkyUser.FAMILY_ID != userLocalID) {

			// Returns true without checking the delete result; it returns false only for the
			// family user.
			SkySystemUtil.deleteDirFiles(userPath, true);
			return true;
		}

		return false;
	}

	/**
	 * 用户信息实体类，与SkyData字符串互相转换
	 */
	public static class SkyUserInfo {
		public String nickName; // 昵称
		public String dbUserInfo; // 数据库用户表OBJECT
		public String iconUrl; // 头像url地址
		public int userID; // 平台返回的用户ID
		public int familyID; // 平台返回的家庭ID
		public int defaultUID;
		public String sessionID; // 使用平台返回的session
		public boolean hasLogin; // 是否已经登录到平台

		public SkyUserInfo() {
		}

		/**
		 * Reads the same keys that toString writes, so toString output parses back into the same
		 * fields.
		 */
		public SkyUserInfo(String objString) {

			SkyData data = new SkyData(objString);

			hasLogin = data.getBoolean("hasLogin");
			nickName = data.getString("nickName");
			iconUrl = data.getString("iconUrl");
			familyID = data.getInt("f_id");
			userID = data.getInt("u_id");
			defaultUID = data.getInt("default_uid");
			sessionID = data.getString("session_id");
			dbUserInfo = data.getString("dbUserInfo");
		}

		public String toString() {

			SkyData data = new SkyData();

			data.add("hasLogin", hasLogin);
			data.add("nickName", nickName);
			data.add("iconUrl", iconUrl);
			data.add("f_id", familyID);
			data.add("u_id", userID);
			data.add("default_uid", defaultUID);
			data.add("session_id", sessionID);
			data.add("dbUserInfo", dbUserInfo);

			return data.toString();
		}
	}

}
