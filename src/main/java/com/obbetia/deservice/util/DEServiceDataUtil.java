/*
 * Reads user data out of serialized SkyData strings and builds serialized login commands addressed
 * to the user service. Both builders return the SRTDECommandData in its toString form.
 */
package com.obbetia.deservice.util;

import com.obbetia.defines.SkyModuleDefs;
import com.obbetia.defines.SkyUserServcieCmdDefs;
import com.obbetia.deservice.data.SRTDECommandData;
import com.obbetia.framework.SkyData;

import java.util.List;

public class DEServiceDataUtil {

	/**
	 * Returns the "userInfo" string value, or whatever SkyData.getString gives when that key is
	 * missing.
	 */
	public static String getCurrentUserInfo(String userInfoData){
		SkyData data = new SkyData(userInfoData);
		String userInfo = data.getString("userInfo");
		return userInfo;
	}
	
	public static List<String> getAllUser(String allUsersData){
		SkyData data = new SkyData(allUsersData);
		return data.getStringList("allUsers");
	}
	
	/**
	 * Login by name uses the keys userName/userPwd with LOGIN_BYNAME; login by ID uses
	 * userLocalID/userLocalPwd with the LOGIN command.
	 */
	public static String getLoginByNameData(String userName, String userPwd) {
		SRTDECommandData data = new SRTDECommandData(SkyModuleDefs.SKY_SERVICE.SKY_MODULE_USER_SERVICE, 
				SkyUserServcieCmdDefs.SkyUserServiceCmdEnum.USERSERVICE_CMD_LOGIN_BYNAME.toString());
		data.addParams("userName", userName);
		data.addParams("userPwd", userPwd);
		return data.toString();
	}

	public static String getLoginByIdData(String userId, String userPwd) {
		SRTDECommandData data = new SRTDECommandData(SkyModuleDefs.SKY_SERVICE.SKY_MODULE_USER_SERVICE, 
				SkyUserServcieCmdDefs.SkyUserServiceCmdEnum.USERSERVICE_CMD_LOGIN.toString());
		data.addParams("userLocalID", userId);
		data.addParams("userLocalPwd", userPwd);
		return data.toString();
	}
}
