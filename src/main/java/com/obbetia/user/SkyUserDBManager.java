/*
 * Keeps user records in a local "Users" table reached through SkyDB, with UserDBInfo as the
 * in-memory form of one row. The constructor creates the table if it is absent. The creation
 * methods fill in defaults, encrypt a non-empty password and insert the row. Reads map cursor
 * columns back to UserDBInfo by position, so the column list in the constructor, toArrays and
 * getUserDBInfo must keep the same order. update writes only the fields that count as set, matched
 * by UserID, and UserDBInfo can also be turned into SkyData text and read back from it.
 */
package com.obbetia.user;

import android.database.Cursor;

import com.alibaba.fastjson.JSON;
import com.obbetia.framework.SkyData;
import com.obbetia.logger.Logger;
import com.obbetia.utils.SkyDB;
import com.obbetia.utils.SkyDBUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SkyUserDBManager {

    /**
     * Every statement in this class is built on this one table name.
     */
    private static final String USERS_TABLE_NAME = "Users";
	/**
	 * newUser sets this to true when it substitutes the default nickname; nothing in this class
	 * sets it back, so it stays true for later calls on the same manager.
	 */
	public boolean usingDefaultName = false;
    public SkyUserDBManager() {
        // The column order here fixes the positions used elsewhere: toArrays supplies 15 values in
        // this order with null first for UserLocalID, and getUserDBInfo reads from index 1 onward.
        // Adding or moving a column means changing all three together.
        String columns = "UserLocalID INTEGER PRIMARY KEY,UserID INTEGER UNIQUE,OperatorCode INTEGER,Email TEXT,PassWord TEXT,AutoLogin INTEGER,UserIcon TEXT,Birthday TEXT, Sex INTEGER, UserRealName TEXT, UserNickName TEXT,Session TEXT,Address TEXT,TelephoneNo TEXT,UserCreateDate TEXT";
        // IF NOT EXISTS lets the constructor run on every start without failing or wiping an
        // existing table.
        String sql_string = "CREATE TABLE IF NOT EXISTS " + USERS_TABLE_NAME + " (" + columns + ");";
        SkyDB.getDB().exec(sql_string);
    }

	/**
	 * Mutates the passed object (default nickname, empty icon and password) and returns that same
	 * object after inserting it.
	 */
	public UserDBInfo newUser(UserDBInfo info) {
		if (info.userNickName == null || info.userNickName.equals("")) {
			info.userNickName = "user";
			usingDefaultName = true;
		}
		if (info.userIcon == null) {
			info.userIcon = "";
		}

		if (info.passWord == null) {
			info.passWord = "";
		}

		// An empty password is stored as "" and not encrypted, so "" keeps meaning no password.
		// Example: null becomes "" at the step above and is stored as "".
		if (!info.passWord.equals("")) {
			info.passWord = SkyUser.encryptPwd(info.passWord);
		}

		insert(info);

		// Descending order puts the highest UserLocalID first, and the handler reads only that
		// first row.
		String sql = "SELECT UserLocalID from " + USERS_TABLE_NAME + " order by UserLocalID desc";
		SkyDBUtil.QueryHandler handler = new SkyDBUtil.QueryHandler() {
			@Override
			public Object onResult(Cursor c, Object userdata) {
				c.moveToFirst(); // only the first one
				return c.getInt(0);
			}
		};
		SkyDB.getDB().query(sql, null, handler);
		return info;
	}

	/**
	 * Returns the local ID of the newest row, or -1 when the query gives back null.
	 */
	public int newUser2(String nickName, String localPwd, String iconPath) {
		// This local variable shadows the field, so this method never changes the field's value.
		boolean usingDefaultName = false;
		String nickName2, pwd;
		// Only null triggers the default name here; an empty string is kept as the nickname,
		// unlike newUser, which also treats "" as missing.
		if (nickName == null) {
			nickName2 = "user";
			usingDefaultName = true;
		} else {
			nickName2 = nickName;
		}

		if (iconPath == null) {
			iconPath = "";
		}

		if (localPwd == null) {
			localPwd = "";
		}
		pwd = localPwd;
		if (!localPwd.equals("")) {
			pwd = SkyUser.encryptPwd(localPwd);
		}

		SkyDB.getDB().insert(USERS_TABLE_NAME, new Object[] { null, nickName2, "", iconPath, "", "", "", "", "", "",
				"", pwd });

		String sql = "SELECT UserLocalID from " + USERS_TABLE_NAME + " order by UserLocalID desc";
		SkyDBUtil.QueryHandler handler = new SkyDBUtil.QueryHandler() {
			@Override
			public Object onResult(Cursor c, Object userdata) {
				c.moveToFirst(); // only the first one
				return c.getInt(0); // userdata should be null
			}
		};

		Object obj = SkyDB.getDB().query(sql, null, handler);
		// Stays -1 unless the query returned a value.
		int localID = -1;
		if (obj != null) {
			localID = (Integer) obj;
		}

		// A defaulted name gets the local ID appended: with localID 7, the nickname becomes
		// "user7".
		if (usingDefaultName) {
			UserDBInfo user = new UserDBInfo();
			user.userNickName = new StringBuilder(nickName2).append(localID).toString();
			update(user);
		}
		return localID; // return local id which uniquely indicates a user
	}

    /**
     * Values are inserted by position, so they must follow the column order of the table.
     */
    public void insert(UserDBInfo userInfo) {
        SkyDB.getDB().insert(USERS_TABLE_NAME, userInfo.toArrays());
    }

	public void replace(UserDBInfo userInfo) {
		SkyDB.getDB().insert_replace(USERS_TABLE_NAME, userInfo.toArrays());
	}

	/**
	 * @param replaces
	 *            : replace the userID if exist, otherwise insert new user
	 */
	public void insert(UserDBInfo userInfo, boolean replaces) {
		// Exceptions from either path are only logged, so the caller gets no signal that the write
		// failed.
		try {
			if (replaces) {
				replace(userInfo);
				return;
			}

			insert(userInfo);
			return;
		} catch (Exception e) {
			Logger.e("dev-u, exception = " + e.getMessage());
		}
	}

	/**
	 * Runs the given SELECT and maps only its first row; any exception is logged and turns into
	 * null.
	 */
	private UserDBInfo getUserInfo(String sql) {
		UserDBInfo userInfo = null;
		try {
			// The handler calls getUserDBInfo on the enclosing manager, so it has to be an inner
			// class instance.
			SkyDBUtil.QueryHandler handler = new SkyDBUtil.QueryHandler() { // it should be anonymous because it needs
																			// use the internal class: userDBInfo
				@Override
				public Object onResult(Cursor c, Object userdata) {
					c.moveToFirst(); // only the first one
					return getUserDBInfo(c);
				}
			};
			userInfo = (UserDBInfo) SkyDB.getDB().query(sql, null, handler);
		} catch (Exception e) {
			Logger.e("dev-u, exception  = " + e.getMessage());
			userInfo = null;
		}
		return userInfo;
	}

	/*
	 * 根据userID来查找用户信息
	 */
	public UserDBInfo getUserInfoByID(int userID) {
		// The integer ID is concatenated straight into the statement; the match is on UserID, not
		// UserLocalID.
		String sql = "SELECT * from " + USERS_TABLE_NAME + " where UserID =" + userID;
		return getUserInfo(sql);
	}

	/*
	 * 获取所有用户
	 */
	public List<UserDBInfo> getAllUserInfo() {
		String sql = "SELECT * from " + USERS_TABLE_NAME;
		List<UserDBInfo> list = null;
		try {
			SkyDBUtil.QueryHandler handler = new SkyDBUtil.QueryHandler() { // it should be anonymous because it needs
																			// use the internal class: userDBInfo
				@SuppressWarnings("unchecked")
				@Override
				public Object onResult(Cursor c, Object userdata) {
					// Collects every row in cursor order; when the cursor has no rows, moveToFirst
					// is false and the handler returns an empty list.
					List<UserDBInfo> list = new ArrayList<UserDBInfo>();
					boolean first = c.moveToFirst();
					while (first) {
						list.add(getUserDBInfo(c));
						first = c.moveToNext();
					}
					return list;
				}
			};
			// The result is null only when an exception was caught.
			list = (List<UserDBInfo>) SkyDB.getDB().query(sql, null, handler);
		} catch (Exception e) {
			Logger.e("dev-u, exception = " + e.getMessage());
			list = null;
		}
		return list;
	}

    /**
     * Builds a partial UPDATE. An int field is included when it is >= 0, and a string field when
     * it is non-null and non-empty, so this method can never clear a text column or store a
     * negative value. A freshly built UserDBInfo holds 0 in its int fields, which counts as set,
     * so callers must use -1 to leave those columns alone. Example: userId 5, email "a@b", sex 1,
     * operatorCode and autoLogin -1, others empty gives "UPDATE Users set Email='a@b',Sex=1 where
     * UserID = 5".
     */
    public void update(UserDBInfo userInfo) {
        boolean hasValues = false;
        String sql = "UPDATE " + USERS_TABLE_NAME + " set ";
        if (userInfo.operatorCode >= 0) {
            // A comma goes before every clause except the first, so hasValues tracks whether one
            // has already been written.
            if (hasValues) {
                sql += ",";
            }

            sql += "OperatorCode=" + userInfo.operatorCode;
            hasValues = true;
        }

        if ((userInfo.email != null) && !userInfo.email.equals("")) {
            if (hasValues) {
                sql += ",";
            }
            // Text values pass through SkyDBUtil.formatString before quoting; the numeric columns
            // are appended directly.
            sql += "Email='" + SkyDBUtil.formatString(userInfo.email) + "'";
            hasValues = true;
        }

        if ((userInfo.passWord != null) && !userInfo.passWord.equals("")) {
            if (hasValues) {
                sql += ",";
            }
            // The password goes through encryptPwd rather than formatString, so callers pass the
            // plain password here.
            sql += "PassWord='" + SkyUser.encryptPwd(userInfo.passWord) + "'"; 
            hasValues = true;
        }

        if (userInfo.autoLogin >= 0) {
            if (hasValues) {
                sql += ",";
            }
            sql += "AutoLogin=" + userInfo.autoLogin;
            hasValues = true;
        }

        if ((userInfo.userIcon != null) && !userInfo.userIcon.equals("")) {
            if (hasValues) {
                sql += ",";
            }
            sql += "UserIcon='" + SkyDBUtil.formatString(userInfo.userIcon) + "'";
            hasValues = true;
        }

        if ((userInfo.birthday != null) && !userInfo.birthday.equals("")) {
            if (hasValues) {
                sql += ",";
            }
            sql += "Birthday='" + SkyDBUtil.formatString(userInfo.birthday) + "'";
            hasValues = true;
        }

        if (userInfo.sex >= 0) {
            if (hasValues) {
                sql += ",";
            }
            sql += "Sex=" + userInfo.sex;
            hasValues = true;
        }

        if ((userInfo.userRealName != null) && !userInfo.userRealName.equals("")) {
            if (hasValues) {
                sql += ",";
            }
            sql += "UserRealName='" + SkyDBUtil.formatString(userInfo.userRealName) + "'";
            hasValues = true;
        }

        if ((userInfo.userNickName != null) && !userInfo.userNickName.equals("")) {
            if (hasValues) {
                sql += ",";
            }
            sql += "UserNickName='" + SkyDBUtil.formatString(userInfo.userNickName) + "'";
            hasValues = true;
        }

        if ((userInfo.session != null) && !userInfo.session.equals("")) {
            if (hasValues) {
                sql += ",";
            }
            sql += "Session='" + SkyDBUtil.formatString(userInfo.session) + "'";
            hasValues = true;
        }

        if ((userInfo.address != null) && !userInfo.address.equals("")) {
            if (hasValues) {
                sql += ",";
            }
            sql += "Address='" + SkyDBUtil.formatString(userInfo.address) + "'";
            hasValues = true;
        }

        if ((userInfo.telephoneNo != null) && !userInfo.telephoneNo.equals("")) {
            if (hasValues) {
                sql += ",";
            }
            sql += "TelephoneNo='" + SkyDBUtil.formatString(userInfo.telephoneNo) + "'";
            hasValues = true;
        }

        if ((userInfo.userCreateDate != null) && !userInfo.userCreateDate.equals("")) {
            if (hasValues) {
                sql += ",";
            }
            sql += "UserCreateDate='" + SkyDBUtil.formatString(userInfo.userCreateDate) + "'";
            hasValues = true;
        }

        // When no field qualifies, no statement runs at all.
        if (hasValues) {
            sql += " where UserID = " + userInfo.userId;
            SkyDB.getDB().exec(sql);
        }
    }

    /**
     * Deletes by server-side UserID; rows are not matched by their local ID here.
     */
    public void delete(int userID) {
        String sql_string = "DELETE FROM " + USERS_TABLE_NAME + " where UserID=" + userID;
        SkyDB.getDB().exec(sql_string);
    }

   /**
    * Removes every row but leaves the table in place, so later inserts still work.
    */
   public void clear() {
        Logger.e("dev-u, clear local user data...");
        String sql_string = "DELETE FROM " + USERS_TABLE_NAME;
        SkyDB.getDB().exec(sql_string);
    }

	/**
	 * Reads columns by position and depends on SELECT * returning them in the order of the create
	 * statement. Index 0 (UserLocalID) is skipped, so UserDBInfo never carries the local ID.
	 */
	private UserDBInfo getUserDBInfo(Cursor c) {
        int cIndex = 1; // jump over the first primary key
        UserDBInfo userInfo = new UserDBInfo();
        userInfo.userId = c.getInt(cIndex ++);
        userInfo.operatorCode = c.getInt(cIndex ++);
        userInfo.email = c.getString(cIndex ++);
        userInfo.passWord = c.getString(cIndex ++);
        userInfo.autoLogin = c.getInt(cIndex ++);
        userInfo.userIcon = c.getString(cIndex ++);
        userInfo.birthday = c.getString(cIndex ++);
        userInfo.sex = c.getInt(cIndex ++);
        userInfo.userRealName = c.getString(cIndex ++);
        userInfo.userNickName = c.getString(cIndex ++);
        userInfo.session = c.getString(cIndex ++);
        userInfo.address = c.getString(cIndex ++);
        userInfo.telephoneNo = c.getString(cIndex ++);
        userInfo.userCreateDate = c.getString(cIndex ++);
	    return userInfo;
	}

    /**
     * Plain holder for one user row, also used as a field mask by update and join through its
     * sentinel values.
     */
    public static class UserDBInfo {
        public int userId;
        public int operatorCode; // 运营商代码
        public String email;
        public String passWord;
        public int autoLogin;
        public String userIcon;
        public String birthday;
        public int sex;
        public String userRealName;
        public String userNickName;
        public String session;
        public String address;
        public String telephoneNo;
        public String userCreateDate;

        public UserDBInfo() {

        }

        public UserDBInfo(String jsonStr) {
            deSerialize(jsonStr);
        }

        /**
         * Serializes the argument, not this; toString passes this. The key names must match the
         * ones deSerialize reads.
         */
        public String serialize(UserDBInfo userInfo) {
            SkyData data = new SkyData();
            data.add("userId", userInfo.userId);
            data.add("operatorCode", userInfo.operatorCode);
            data.add("email", userInfo.email);
            data.add("passWord", userInfo.passWord);
            data.add("autoLogin", userInfo.autoLogin);
            data.add("userIcon", userInfo.userIcon);
            data.add("birthday", userInfo.birthday);
            data.add("sex", userInfo.sex);
            data.add("userRealName", userInfo.userRealName);
            data.add("userNickName", userInfo.userNickName);
            data.add("session", userInfo.session);
            data.add("userCreateDate", userInfo.userCreateDate);
            data.add("address", userInfo.address);
            data.add("telephoneNo", userInfo.telephoneNo);
            return data.toString();
        }

        /**
         * Overwrites every field from the parsed SkyData and returns this so the call can be
         * chained, as the JSON constructor does.
         */
        public UserDBInfo deSerialize(String jsonStr) {
            SkyData data = new SkyData(jsonStr);

            autoLogin = data.getInt("autoLogin");
            birthday = data.getString("birthday");
            email = data.getString("email");
            operatorCode = data.getInt("operatorCode");
            passWord = data.getString("passWord");
            session = data.getString("session");
            sex = data.getInt("sex");
            userCreateDate = data.getString("userCreateDate");
            userIcon = data.getString("userIcon");
            userId = data.getInt("userId");
            userNickName = data.getString("userNickName");
            userRealName = data.getString("userRealName");
            address = data.getString("address");
            telephoneNo = data.getString("telephoneNo");
            return this;
        }

        /**
         * Merges only the fields that count as set in the other record. userId and operatorCode
         * are copied only when > 0, which is stricter than update's >= 0, and strings only when
         * non-empty. autoLogin is never copied, and sex is always copied, even when it is -1 or 0.
         * Example: this.sex 1 joined with a record whose sex is 0 ends with sex 0.
         */
        public UserDBInfo join(UserDBInfo userInfo) {
            if (userInfo.userId > 0) {
                this.userId = userInfo.userId;
            }

            if ((userInfo.birthday != null) && !userInfo.birthday.equals("")) {
                this.birthday = userInfo.birthday;
            }

            if ((userInfo.email != null) && !userInfo.email.equals("")) {
                this.email = userInfo.email;
            }

            if ((userInfo.passWord != null) && !userInfo.passWord.equals("")) {
                this.passWord = userInfo.passWord;
            }

            if ((userInfo.session != null) && !userInfo.session.equals("")) {
                this.session = userInfo.session;
            }

            if ((userInfo.userIcon != null) && !userInfo.userIcon.equals("")) {
                this.userIcon = userInfo.userIcon;
            }

            if ((userInfo.userRealName != null) && !userInfo.userRealName.equals("")) {
                this.userRealName = userInfo.userRealName;
            }
            if ((userInfo.userNickName != null) && !userInfo.userNickName.equals("")) {
                this.userNickName = userInfo.userNickName;
            }
            if ((userInfo.address != null) && !userInfo.address.equals("")) {
                this.address = userInfo.address;
            }
            if ((userInfo.telephoneNo != null) && !userInfo.telephoneNo.equals("")) {
                this.telephoneNo = userInfo.telephoneNo;
            }
            if (userInfo.operatorCode > 0) {                
                this.operatorCode = userInfo.operatorCode;
            }
            if ((userInfo.userCreateDate != null) && !userInfo.userCreateDate.equals("")) {                
                this.userCreateDate = userInfo.userCreateDate;
            }

            this.sex = userInfo.sex;
            return this;
        }
        @Override
        public String toString() {
            return serialize(this);
        }

        /**
         * Gives a readable field listing, unlike toString, which returns SkyData text.
         */
        public String toPrintString() {
            StringBuffer sb = new StringBuffer();
            sb.append("UserDBInfo ").append("[userId=").append(userId).append(", operatorCode=").append(operatorCode)
            .append(", email=").append(email).append(", passWord=").append(passWord).append(", autoLogin=")
            .append(autoLogin).append(", userIcon=").append(userIcon).append(", birthday=").append(birthday)
            .append(", sex=").append(sex).append(", userRealName=").append(userRealName).append(", userNickName=")
            .append(userNickName).append(", session=").append(session).append(", address=").append(address)
            .append(", telephoneNo=").append(telephoneNo).append(", userCreateDate=").append(userCreateDate).
            append("]");

            return sb.toString();
        }

        /**
         * The leading null fills the UserLocalID slot, and the remaining 14 values follow the
         * table's column order.
         */
        public Object[] toArrays() {
            return new Object[]{null, userId, operatorCode, email, passWord,
                                autoLogin, userIcon, birthday, sex, userRealName,
                                userNickName, session, address, telephoneNo, userCreateDate};
        }

        /**
         * Builds two sample records and writes the fastjson text of userMap to standard output.
         */
        public static void main(String[] argc) {
            UserDBInfo info1 = new UserDBInfo();
            info1.address = "shenzhen";
            info1.birthday = (new Date()).toString();
            info1.email = "userA@example.com";
            info1.userNickName = "userA";
            info1.userId = 1158;

            UserDBInfo info2 = new UserDBInfo();
            info2.address = "beijing";
            info2.birthday = (new Date()).toString();
            info2.email = "userB@example.com";
            info2.userNickName = "userB";
            info2.userId = 9527;

            Map<Integer, UserDBInfo> userMap = new HashMap<Integer, UserDBInfo>();

            System.out.println(JSON.toJSONString(userMap));
        }
    }


}
