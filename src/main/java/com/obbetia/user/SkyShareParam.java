/*
 * Static helpers over one private SharedPreferences file, "userserviceparam", holding flags, the
 * last login id, a MAC string and arbitrary strings. Every setter writes synchronously with
 * commit. Getters wrap each read in try/catch, so a value of the wrong type under a key gives a
 * fallback instead of throwing. User id lists and user lists are each stored as one serialized
 * SkyData string under a single key. Those helpers and getLastUser use the static
 * SkyContext.context, which must be set before they are called.
 */
package com.obbetia.user;

import android.content.Context;
import android.content.SharedPreferences;

import com.obbetia.framework.SkyData;
import com.obbetia.ui.SkyContext;
import com.obbetia.user.SkyUserDBManager.UserDBInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SkyShareParam {

	/**
	 * The public constants are preference keys. The same name serves as both the SkyData field and
	 * the preference key for USER_ID_LIST and ALL_USERS.
	 */
	public static final String SinaWeiboBind = "SinaWeiboBind";
	public static final String TencentWeiboBind = "TencentWeiboBind";
	public static final String CREATE_DEFAULT_USER = "create_default_user";
	public static final String LAST_USER = "last_user";
	public static final String SERVER_ADDRESS = "SERVER_ADDRESS";
	public static final String ALL_USERS = "all_users";
	public static final String HAS_REMOVE_OLD_USER_DB = "hasRemoveOldUserDB";
	public static final String USER_ID_LIST = "user_id_list";
	/**
	 * 保存金三数据
	 */
	public static final String JIN_SAN_DATA = "jin_san_data";
	/**
	 * These keys are only reachable through the dedicated accessors below.
	 */
	private static final String LAST_LOGIN_UID = "lastLoginUid";
	private static final String MacAddress = "MacAddress";
	private static final String NeedClearHistory = "NeedClearHistory";
	private static final String NeedClearFavorite = "NeedClearFavorite";

	public static enum SkyShareStatus {
		SKY_SHARE_STATE_NETERROR, SKY_SHARE_STATE_NOTSUPPORT, SKY_SHARE_STATE_SHARED, SKY_SHARE_STATE_SUCCESS, SKY_SHARE_STATE_FAILED, SKY_SHARE_STATE_UPLOADING, SKY_SHARE_STATE_NOTFINISHED, SKY_SHARE_STATE_FINISHED, SKY_SHARE_STATE_PUBLISH_CONTENT_NULL, SKY_SHARE_STATE_PUBLISH_SUCCESS, SKY_SHARE_STATE_PUBLISH_FAILED, SKY_SHARE_STATE_FILE_NOTEXIST, SKY_SHARE_STATE_FILE_TOOBIG
	}

	public static enum SkyShareResType {
		vid, aud, pic, web, kar, txt, webview, vvid, aaud
	}

	/**
	 * Returns false when the key is absent, and also when the stored value is not a boolean,
	 * because the ClassCastException is swallowed.
	 */
	public static boolean getNeedClearHistorySign(Context ctx) {
		boolean b = false;
		SharedPreferences sp = ctx.getSharedPreferences("userserviceparam", Context.MODE_PRIVATE);
		try {
			b = sp.getBoolean(NeedClearHistory, false);
		} catch (Exception e) {
		}
		return b;
	}

	/**
	 * commit blocks until the preference file is written, so the flag is visible to the next read.
	 */
	public static void setNeedClearHistorySign(Context ctx, boolean bSubmited) {
		SharedPreferences sp = ctx.getSharedPreferences("userserviceparam", Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = sp.edit();
		edit.putBoolean(NeedClearHistory, bSubmited).commit();
	}

	public static boolean getNeedClearFavoriteSign(Context ctx) {
		boolean b = false;
		SharedPreferences sp = ctx.getSharedPreferences("userserviceparam", Context.MODE_PRIVATE);
		try {
			b = sp.getBoolean(NeedClearFavorite, false);
		} catch (Exception e) {
		}
		return b;
	}

	public static void setNeedClearFavoriteSign(Context ctx, boolean bSubmited) {
		SharedPreferences sp = ctx.getSharedPreferences("userserviceparam", Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = sp.edit();
		edit.putBoolean(NeedClearFavorite, bSubmited).commit();
	}

	public static void setBoolean(Context ctx, String param, boolean b) {
		SharedPreferences sp = ctx.getSharedPreferences("userserviceparam", Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = sp.edit();
		edit.putBoolean(param, b).commit();
	}

	/**
	 * The default b applies only when the key is missing. If the read throws, out stays false
	 * whatever b is, so getBoolean(ctx, k, true) can return false.
	 */
	public static boolean getBoolean(Context ctx, String param, boolean b) {
		boolean out = false;
		SharedPreferences sp = ctx.getSharedPreferences("userserviceparam", Context.MODE_PRIVATE);
		try {
			out = sp.getBoolean(param, b);
		} catch (Exception e) {

		}
		return out;
	}

	public static void setLastLoginId(Context ctx, int d) {
		SharedPreferences sp = ctx.getSharedPreferences("userserviceparam", Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = sp.edit();
		edit.putInt(LAST_LOGIN_UID, d).commit();
	}

	/**
	 * Returns 0 both when unset and on error, and 0 is also SkyUser.FAMILY_ID, so callers cannot
	 * tell these cases apart.
	 */
	public static int getLastLoginId(Context ctx) {
		int out = 0;
		SharedPreferences sp = ctx.getSharedPreferences("userserviceparam", Context.MODE_PRIVATE);
		try {
			out = sp.getInt(LAST_LOGIN_UID, 0);
		} catch (Exception e) {

		}
		return out;
	}

	public static void setMac(Context ctx, String param) {
		SharedPreferences sp = ctx.getSharedPreferences("userserviceparam", Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = sp.edit();
		edit.putString(MacAddress, param).commit();
	}

	/**
	 * def is returned only when the key is missing; a read error returns "" instead.
	 */
	public static String getMac(Context ctx, String def) {
		String out = "";
		SharedPreferences sp = ctx.getSharedPreferences("userserviceparam", Context.MODE_PRIVATE);
		try {
			out = sp.getString(MacAddress, def);
		} catch (Exception e) {

		}
		return out;
	}

	public static void setString(Context ctx, String key, String param) {
		SharedPreferences sp = ctx.getSharedPreferences("userserviceparam", Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = sp.edit();
		edit.putString(key, param).commit();
	}

	/**
	 * Same fallback rule as getMac: def when the key is missing, "" on error.
	 */
	public static String getString(Context ctx, String key, String def) {
		String out = "";
		SharedPreferences sp = ctx.getSharedPreferences("userserviceparam", Context.MODE_PRIVATE);
		try {
			out = sp.getString(key, def);
		} catch (Exception e) {

		}
		return out;
	}

	/**
	 * Wraps the list in a SkyData under USER_ID_LIST and stores the whole serialized SkyData under
	 * that same key. getUserIds parses it back.
	 */
	public static void setUserIds(List<String> ids) {
		SkyData skyData = new SkyData();
		skyData.add(USER_ID_LIST, ids);
		String jsonData = skyData.toString();
		setString(SkyContext.context, USER_ID_LIST, jsonData);
	}

	/**
	 * Returns a new empty list when nothing or "" is stored. Otherwise it returns whatever
	 * SkyData.getStringList gives.
	 */
	public static List<String> getUserIds() {
		List<String> ids = new ArrayList<String>();
		String jsonData = getString(SkyContext.context, USER_ID_LIST, null);
		if (jsonData == null || jsonData.equals("")) {
			return ids;
		}
		SkyData skyData = new SkyData(jsonData);
		ids = skyData.getStringList(USER_ID_LIST);
		return ids;
	}

	/**
	 * A null map returns early and keeps the previously saved list. Only map values are kept, each
	 * as UserDBInfo.toString() in values() iteration order. The Integer keys are dropped, so they
	 * must be recoverable from the strings themselves.
	 */
	public static void setUserList(Map<Integer, UserDBInfo> userinfo_map) {
		if (userinfo_map == null)
			return;
		List<String> userListToSave = new ArrayList<String>();
		List<UserDBInfo> userList = new ArrayList<UserDBInfo>(userinfo_map.values());
		for (UserDBInfo userDBInfo : userList) {
			userListToSave.add(userDBInfo.toString());
		}
		SkyData skyData = new SkyData();
		skyData.add(ALL_USERS, userListToSave);
		String jsonData = skyData.toString();
		setString(SkyContext.context, ALL_USERS, jsonData);
	}

	/**
	 * Each returned string is one UserDBInfo.toString() result that UserDBInfo(String) can parse,
	 * as main does.
	 */
	public static List<String> getUserList() {
		List<String> userList = new ArrayList<String>();
		String jsonData = getString(SkyContext.context, ALL_USERS, null);
		if (jsonData == null || jsonData.equals("")) {
			return userList;
		}
		SkyData skyData = new SkyData(jsonData);
		userList = skyData.getStringList(ALL_USERS);
		return userList;
	}

	/**
	 * Returns null when LAST_USER is unset or empty. Otherwise the stored string must be one that
	 * UserDBInfo(String) accepts.
	 */
	public static UserDBInfo getLastUser() {
		String userInfo = getString(SkyContext.context, LAST_USER, null);
		if (userInfo == null || userInfo.equals("")) {
			return null;
		}
		return new UserDBInfo(userInfo);
	}

	/**
	 * Parses a hard-coded serialized SkyData with SkyData(String), as getUserList would, then
	 * prints each all_users entry through UserDBInfo. It needs no SkyContext.
	 */
	public static void main(String[] args) {
		String jsonData = "H4sIAAAAAAAAAHWSSbKjRgBET/NXWjCKwQ5HmGIQIIpBhUBi4wAkEGKSqGI8vf932452RztP8F5m/o7J8EvaNH+M+D7g3z72wOSxpfwTlXXmYFAhAPpEP/rjseIdpboD2D4KEbDGQiBu47CcBNm6xNeZw3O+cpGD5fIWmwJPwCpY58pc1hK9TgyNlrt+CaJeeLHnJaG3ni6rs61bhzQ8P144OlGCOjQ3strsXuTF7ipT3RY9X3Td3+v32s7UNi5kUR/NLlmTun6dvyg/2D2nfbDqj+ho7lV4Anq4nmDuHbr0BHI1tJxMBp5a3a8o2N00r3Qn2zClx/uQ+nosp9q7tiYySOZR8C72JWffwan2xXdZXh8800d528UGYizxPefC3o0PSLc7/U77HkGLsXG9846Ei6ZNe0IIvnFS4ZrGYNBPnOSOv3tqecsxd3F+yUqojD2Vxt8cfsCPnctfzauf+AG98zQfVxpv62UxQTPVtPSaYNyCkA0iChw47AUaobRCA9uKY09mQSP7Tju0Wdhb8+XGBAG87lJaHcPtqbzStmCuXpE3T2BX+lZNyOziV1pFHKtHR9l5NIzE7jgWiIXQW0020kblLG4sSP6c+ZlYqBMNhJGzwPh/+OE3fOMLf5xAdwCf7Se2kW0KW85s24bHpCSiYnH1c2ANy5Spqii0+5hUd7ExiOaHhy/8ElqTCBVeCpdjUkkWHDxURXwNtaG7YSVcrifFQtXljEmVv1xz82PBcJMhdSaZzx63IlHhUERwvfn6m6p5355kn0hHStGteiphU373oZ8d6b8qN8/0oaryeoUcrgUYPAiE7HkFGQtsymi/lvAH0djtVDnfdJlL/dTwKvfzSKNyjQrWMha+jdFm8EFy0BtdZKyrGXpyrmzfqbz/VSF/q9wek18PB6ZM2/2ha7fLnHcSs+NoyaBGcCLh7qdLmLB3qnZFuMdH3FgoXWk3UNRLqK5OLRCsxbNTdy5CnLVC2ZHzkSM5PyGVOTqwnnK891F2ZlwtoEktumG+QZxFXqjXL1TRI3jaR0TZskTgJvEgRTwJq20JZ2+ADlpcy99qSlsyqOLeDU3T2XTOyJ1tpTcPTN6djAs1de+XG2h6pCbKT9b42Gu//glzVlhzqAQAAA==";
		List<String> userList = new ArrayList<String>();
		SkyData skyData1 = new SkyData(jsonData);
		userList = skyData1.getStringList("all_users");
		System.out.println(userList.size());
		for (int i = 0; i < userList.size(); i++) {
			UserDBInfo userDBInfo = new UserDBInfo(userList.get(i));
			System.out.println(userDBInfo.toPrintString());
		}

	}

};
