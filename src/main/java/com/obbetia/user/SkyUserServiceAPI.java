/*
 * Wraps the user service module behind static calls. Each method builds a command, either through
 * UserServiceCmd or by hand as a SkyCmd, and sends it to the single user-service target through a
 * SkyCmdHandler. It then reads one key out of the ack's result SkyData, and a missing ack or
 * result always collapses to a default such as null, false or an empty list. The session and uid
 * lookups call getUserInfo and parse the returned string into SkyUser.SkyUserInfo. getSession also
 * pushes a non-empty session into RemoteClient as a side effect. The class holds no state apart
 * from the fixed target.
 */
package com.obbetia.user;

import com.obbetia.defines.SkyModuleDefs;
import com.obbetia.defines.SkyUserServcieCmdDefs;
import com.obbetia.framework.SkyAck;
import com.obbetia.framework.SkyCmd;
import com.obbetia.framework.SkyCmdHandler;
import com.obbetia.framework.SkyData;
import com.obbetia.logger.Logger;
import com.obbetia.service.skycmd.UserServiceCmd;
import com.obbetia.ui.SkyContext;
import com.obbetia.utils.SkyDataDecomposer;
import com.obbetia.webservice.RemoteClient;

import java.util.ArrayList;
import java.util.List;

public class SkyUserServiceAPI {

	/**
	 * Every command in this class is routed to this one module, so all methods share the same
	 * receiver.
	 */
	private static final SkyModuleDefs.SKY_SERVICE TARGET = SkyModuleDefs.SKY_SERVICE.SKY_MODULE_USER_SERVICE;
	
	/**
	 * Uses the shared handler from SkyCmdHandler.getSkyCmdHandlers() and returns the raw
	 * "userInfo" string, or null when either the ack or its result is missing.
	 */
	public static String getUserInfo() {

		String ui = null;

		SkyAck ack = SkyCmdHandler.getSkyCmdHandlers().execCommand(TARGET,
				UserServiceCmd.getUserInfoCmd());
		if (ack != null && ack.getResult() != null) {
			ui = ack.getResult().getString("userInfo");
		}
		return ui;
	}

	/**
	 * Returns null when no user info comes back. An empty session is returned as it is but not
	 * stored. A non-empty session is handed to RemoteClient.setSession, so later remote calls only
	 * carry it after this method has run.
	 */
	public static String getSession() {

		String session = null;
		String userinfoStr = getUserInfo();
		if (userinfoStr != null) {
			SkyUser.SkyUserInfo ui = new SkyUser.SkyUserInfo(userinfoStr);
			session = ui.sessionID;
		}
		if(session!=null && !session.equals("")){
			RemoteClient.setSession(session);
		}
		// Only whether a session exists is logged; its value is masked.
		Logger.d("usr, session_id = " + (session == null ? null : "***"));
		return session;
	}
	
	
	/**
	 * Same query as getUserInfo() but sent through the given handler; a null handler returns null
	 * without sending anything.
	 */
	public static String getUserInfo(SkyCmdHandler.ISkyCmdHandler skyCmdHandler) {

		String ui = null;
		
		if(skyCmdHandler!=null){
			SkyAck ack = skyCmdHandler.execCommand(TARGET,
					UserServiceCmd.getUserInfoCmd());
			if (ack != null && ack.getResult() != null) {
				ui = ack.getResult().getString("userInfo");
			}
		}
		return ui;
	}

	/**
	 * Same as getSession() but sent through the given handler, with the same side effect on
	 * RemoteClient.
	 */
	public static String getSession(SkyCmdHandler.ISkyCmdHandler skyCmdHandler) {

		String session = null;
		String userinfoStr = getUserInfo(skyCmdHandler);
		if (userinfoStr != null) {
			SkyUser.SkyUserInfo ui = new SkyUser.SkyUserInfo(userinfoStr);
			session = ui.sessionID;
		}
		if(session!=null && !session.equals("")){
			RemoteClient.setSession(session);
		}
		Logger.d("usr, session_id = " + (session == null ? null : "***"));
		return session;
	}
	

	/**
	 * Keeps the service's uid only when it is positive. When no info comes back, or the id is 0 or
	 * below, the result is whatever SkyUserUtil.getUid returns from the shared last-login value.
	 */
	public static int getUid() {

		int u_id = -1;
		String userinfoStr = getUserInfo();
		if (userinfoStr != null) {
			SkyUser.SkyUserInfo ui = new SkyUser.SkyUserInfo(userinfoStr);
			if (ui != null) {
				u_id = ui.userID;
			}
		}
		if(u_id <= 0){	//服务可能未启动，直接取com.obbetia.tvos.userservice中的内容
			u_id = SkyUserUtil.getUid(SkyContext.context);
		}
		Logger.d("usr, u_id = " + u_id);
		return u_id;
	}

	/**
	 * Parses compose with SkyDataDecomposer and returns the string stored under key.
	 */
	public static String parseFromCompose(String compose, String key) {

		SkyDataDecomposer decomposer = new SkyDataDecomposer(compose);
		return decomposer.getStringValue(key);
	}

	/**
	 * Operations accepted by opearteUser; getCmdByAction maps each one to exactly one service
	 * command.
	 */
	public enum UserOperator {
		LOGIN, LOGOUT, NEW, DELITE, UPDATE
	}

	/**
	 * LOGOUT is the only operation sent without userInfo; any other operation with null userInfo,
	 * or a null operator, returns false without sending. LOGOUT here goes through getDefaultCmd
	 * with whatever userInfo is passed, while logout() sends an empty command.
	 */
	public static boolean opearteUser(UserOperator operator, SkyUserDBManager.UserDBInfo userInfo) {

		boolean status = false;
		if (operator != null) {

			SkyUserServcieCmdDefs.SkyUserServiceCmdEnum cmd = getCmdByAction(operator);
			if (cmd != null
					&& (cmd == SkyUserServcieCmdDefs.SkyUserServiceCmdEnum.USERSERVICE_CMD_LOGOUT || userInfo != null)) {

				SkyAck ack = SkyCmdHandler.getSkyCmdHandlers().execCommand(
						TARGET, UserServiceCmd.getDefaultCmd(cmd, userInfo));
				status = getStatusFromAck(ack);
			}
		}
		return status;
	}

	/**
	 * Returns null for any operator that is not matched, which makes opearteUser return false.
	 */
	private static SkyUserServcieCmdDefs.SkyUserServiceCmdEnum getCmdByAction(UserOperator operator) {

		SkyUserServcieCmdDefs.SkyUserServiceCmdEnum cmdEnum = null;
		switch (operator) {
		case LOGIN:
			cmdEnum = SkyUserServcieCmdDefs.SkyUserServiceCmdEnum.USERSERVICE_CMD_LOGIN;
			break;
		case LOGOUT:
			cmdEnum = SkyUserServcieCmdDefs.SkyUserServiceCmdEnum.USERSERVICE_CMD_LOGOUT;
			break;
		case NEW:
			cmdEnum = SkyUserServcieCmdDefs.SkyUserServiceCmdEnum.USERSERVICE_CMD_NEW_USER;
			break;
		case DELITE:
			cmdEnum = SkyUserServcieCmdDefs.SkyUserServiceCmdEnum.USERSERVICE_CMD_DELETE_USER;
			break;
		case UPDATE:
			cmdEnum = SkyUserServcieCmdDefs.SkyUserServiceCmdEnum.USERSERVICE_CMD_UPDATE_USERINFO;
			break;
		default:
			break;
		}
		return cmdEnum;
	}

	/**
	 * A null userInfo returns false without contacting the service.
	 */
	public static boolean login(SkyUserDBManager.UserDBInfo userInfo) {

		boolean status = false;
		if (userInfo != null) {

			SkyAck ack = SkyCmdHandler.getSkyCmdHandlers().execCommand(
					TARGET,
					UserServiceCmd.getDefaultCmd(SkyUserServcieCmdDefs.SkyUserServiceCmdEnum.USERSERVICE_CMD_LOGIN,
							userInfo));
			status = getStatusFromAck(ack);
		}
		return status;
	}

	/**
	 * Sends a command with no payload; returns false when no ack or result arrives.
	 */
	public static boolean logout() {

		SkyAck ack = SkyCmdHandler.getSkyCmdHandlers().execCommand(
				TARGET,
				UserServiceCmd
						.getEmptyCmd(SkyUserServcieCmdDefs.SkyUserServiceCmdEnum.USERSERVICE_CMD_LOGOUT));
		return getStatusFromAck(ack);
	}

	/**
	 * Returns the created user parsed from the ack's "userInfo" string, or null. Unlike
	 * getUserInfo(UserDBInfo), an empty string here is still parsed.
	 */
	public static SkyUserDBManager.UserDBInfo newUser(SkyUserDBManager.UserDBInfo userInfo) {

		if (userInfo != null) {

			SkyAck ack = SkyCmdHandler.getSkyCmdHandlers().execCommand(
					TARGET,
					UserServiceCmd.getDefaultCmd(
							SkyUserServcieCmdDefs.SkyUserServiceCmdEnum.USERSERVICE_CMD_NEW_USER, userInfo));
			String userStr = getStringFromAck(ack);
			if (userStr != null) {
				return new SkyUserDBManager.UserDBInfo(userStr);
			}
		}
		return null;
	}

	public static boolean deleteUser(SkyUserDBManager.UserDBInfo userInfo) {

		boolean status = false;
		if (userInfo != null) {

			SkyAck ack = SkyCmdHandler.getSkyCmdHandlers().execCommand(
					TARGET,
					UserServiceCmd.getDefaultCmd(
							SkyUserServcieCmdDefs.SkyUserServiceCmdEnum.USERSERVICE_CMD_DELETE_USER, userInfo));
			status = getStatusFromAck(ack);
		}
		return status;
	}

	public static boolean updateUser(SkyUserDBManager.UserDBInfo userInfo) {

		boolean status = false;
		if (userInfo != null) {

			SkyAck ack = SkyCmdHandler.getSkyCmdHandlers().execCommand(
					TARGET,
					UserServiceCmd.getDefaultCmd(
							SkyUserServcieCmdDefs.SkyUserServiceCmdEnum.USERSERVICE_CMD_UPDATE_USERINFO, userInfo));
			status = getStatusFromAck(ack);
		}
		return status;
	}

	/**
	 * Looks up the given user; a missing or empty "userInfo" string returns null rather than an
	 * empty record.
	 */
	public static SkyUserDBManager.UserDBInfo getUserInfo(SkyUserDBManager.UserDBInfo userInfo) {

		if (userInfo != null) {

			SkyAck ack = SkyCmdHandler.getSkyCmdHandlers().execCommand(
					TARGET,
					UserServiceCmd.getDefaultCmd(
							SkyUserServcieCmdDefs.SkyUserServiceCmdEnum.USERSERVICE_CMD_GET_USERINFO, userInfo));
			if (ack != null && ack.getResult() != null) {
				String userStr = ack.getResult().getString("userInfo");
				if (userStr != null && !userStr.equals("")) {
					return new SkyUserDBManager.UserDBInfo(userStr);
				}
			}
		}
		return null;
	}

	/**
	 * Sends the same GET_USERINFO command with no payload, so the service decides which user to
	 * report.
	 */
	public static SkyUserDBManager.UserDBInfo getCurUserInfo() {

		SkyAck ack = SkyCmdHandler.getSkyCmdHandlers().execCommand(
				TARGET,
				UserServiceCmd
						.getEmptyCmd(SkyUserServcieCmdDefs.SkyUserServiceCmdEnum.USERSERVICE_CMD_GET_USERINFO));

		if (ack != null && ack.getResult() != null) {
			String userStr = ack.getResult().getString("userInfo");
			if (userStr != null && !userStr.equals("")) {
				return new SkyUserDBManager.UserDBInfo(userStr);
			}
		}
		return null;
	}

	/**
	 * Always returns a non-null list, which is empty when the ack, the result or the "allUsers"
	 * list is missing or empty. Each string is parsed into a UserDBInfo in the order received.
	 */
	public static List<SkyUserDBManager.UserDBInfo> getAllUserInfo() {

		List<SkyUserDBManager.UserDBInfo> result = new ArrayList<SkyUserDBManager.UserDBInfo>();
		SkyAck ack = SkyCmdHandler.getSkyCmdHandlers().execCommand(
				TARGET,
				UserServiceCmd
						.getEmptyCmd(SkyUserServcieCmdDefs.SkyUserServiceCmdEnum.USERSERVICE_CMD_GET_ALLUSERS));
		if (ack != null && ack.getResult() != null) {
			List<String> userStrList = ack.getResult().getStringList("allUsers");
			if (userStrList != null && !userStrList.isEmpty()) {
				for (String userStr : userStrList) {
					result.add(new SkyUserDBManager.UserDBInfo(userStr));
				}
				return result;
			}
		}
		return result;
	}

	/**
	 * Unlike the other methods, checks that the shared handler exists before using it, logging and
	 * returning null otherwise. The token is read from the "jinSanData" key.
	 */
	public static String getCustomerToken(){

		if(SkyCmdHandler.getSkyCmdHandlers() == null){
			Logger.e("usr-u, SkyCmdHandler.getSkyCmdHandlers() == null, return null");
			return null;
		}
		String token = null;
		
		SkyAck ack = SkyCmdHandler.getSkyCmdHandlers().execCommand(
				TARGET,UserServiceCmd.getEmptyCmd(SkyUserServcieCmdDefs.SkyUserServiceCmdEnum.USERSERVICE_CMD_GET_TOKEN));
		
		if (ack != null && ack.getResult() != null) {
			token = ack.getResult().getString("jinSanData");
		}
		
		return token;
	}

	/**
	 * Builds the command by hand with MAX priority and sends old_token under the same "jinSanData"
	 * key that the reply uses for the new token. Returns null when the handler, the ack or the
	 * result is missing.
	 */
	public static String refreshCustomerToken(String old_token){

		if(SkyCmdHandler.getSkyCmdHandlers() == null){
			Logger.e("usr-u, SkyCmdHandler.getSkyCmdHandlers() == null, return null");
			return null;
		}
		String token = null;
		
		
		SkyData data = new SkyData();
		data.add("jinSanData", old_token);
		SkyCmd cmd = new SkyCmd(com.obbetia.framework.SkyCmd.Priority.MAX,
				SkyUserServcieCmdDefs.SkyUserServiceCmdEnum.USERSERVICE_CMD_REFRESH_TOKEN.toString(), data);
		
		SkyAck ack = SkyCmdHandler.getSkyCmdHandlers().execCommand(TARGET,cmd);
		
		if (ack != null && ack.getResult() != null) {
			token = ack.getResult().getString("jinSanData");
		}
		
		return token;
	}
	
	/**
	 * Also returns false when the ack or result is missing, so callers cannot tell an unreachable
	 * service from a refusal.
	 */
	private static boolean getStatusFromAck(SkyAck ack) {

		if (ack != null && ack.getResult() != null) {
			return ack.getResult().getBoolean("status");
		}
		return false;
	}

	/**
	 * Reads "userInfo" from the ack for newUser, returning null on a missing ack or result.
	 */
	private static String getStringFromAck(SkyAck ack) {

		if (ack != null && ack.getResult() != null) {
			return ack.getResult().getString("userInfo");
		}
		return null;
	}

	/**
	 * Only calls getUid, which exercises the service lookup and its fallback.
	 */
	public static void main(String[] args) {

		getUid();
	}
}
