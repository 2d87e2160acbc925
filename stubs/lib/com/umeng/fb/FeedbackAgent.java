/*
 * Stand-in for the umeng feedback SDK's com.umeng.fb.FeedbackAgent (served by no registry here):
 * hands out the default conversation; updateUserInfo sends the user's contact info as
 * {"contact":{…}} to the conversation at the backend stand-in's feedback service (see Conversation)
 * and keeps it in the app's preferences ("umeng_fb_user").
 */
package com.umeng.fb;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import android.content.Context;
import android.content.SharedPreferences;

import com.umeng.fb.model.Conversation;
import com.umeng.fb.model.UserInfo;

public class FeedbackAgent {
	private final Context context;
	private final SharedPreferences prefs;
	private UserInfo userInfo;

	public FeedbackAgent(Context context) {
		this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		prefs = this.context.getSharedPreferences("umeng_fb_user", Context.MODE_PRIVATE);
	}

	public Conversation getDefaultConversation() {
		return new Conversation(context);
	}

	public UserInfo getUserInfo() {
		if (userInfo == null && prefs.contains("contact")) {
			try {
				JSONObject o = new JSONObject(prefs.getString("contact", "{}"));
				Map<String, String> contact = new HashMap<String, String>();
				for (Iterator<String> it = o.keys(); it.hasNext();) {
					String k = it.next();
					contact.put(k, o.getString(k));
				}
				userInfo = new UserInfo();
				userInfo.setContact(contact);
			} catch (JSONException e) {
				userInfo = null;
			}
		}
		return userInfo;
	}

	public void setUserInfo(UserInfo info) {
		userInfo = info;
	}

	/** Sends and saves the user info (network: not on the main thread); true when both were done. */
	public boolean updateUserInfo() {
		if (userInfo == null || userInfo.getContact() == null) {
			return false;
		}
		try {
			getDefaultConversation().post(new JSONObject().put("contact", new JSONObject(userInfo.getContact())));
		} catch (IOException | JSONException e) {
			return false;
		}
		return prefs.edit().putString("contact", new JSONObject(userInfo.getContact()).toString()).commit();
	}
}
