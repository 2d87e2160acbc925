/*
 * Stand-in for the umeng feedback SDK's com.umeng.fb.model.Conversation. The SDK sends queued
 * user replies to umeng's servers; this stand-in keeps the conversation in the app's own
 * preferences ("umeng_fb_conversation"): addUserReply queues a reply, sync marks the queued replies
 * sent and reports them to the listener on the main thread.
 */
package com.umeng.fb.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.umeng.fb.SyncListener;

public class Conversation {
	private static final String PREFS = "umeng_fb_conversation";
	private static final String KEY = "replies";

	private final SharedPreferences prefs;
	private final List<Reply> replies = new ArrayList<Reply>();

	public Conversation(Context context) {
		prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		try {
			JSONArray a = new JSONArray(prefs.getString(KEY, "[]"));
			for (int i = 0; i < a.length(); i++) {
				JSONObject o = a.getJSONObject(i);
				replies.add(new Reply(o.getString("content"), o.getString("type"), o.getLong("created_at"),
						o.getBoolean("sent")));
			}
		} catch (JSONException e) {
			replies.clear();
		}
	}

	public synchronized List<Reply> getReplyList() {
		return new ArrayList<Reply>(replies);
	}

	public synchronized void addUserReply(String content) {
		replies.add(new Reply(content, Reply.TYPE_USER_REPLY, System.currentTimeMillis(), false));
		save();
	}

	public void sync(final SyncListener listener) {
		final List<Reply> sent = new ArrayList<Reply>();
		synchronized (this) {
			for (Reply r : replies) {
				if (!r.sent && Reply.TYPE_USER_REPLY.equals(r.type)) {
					r.sent = true;
					sent.add(r);
				}
			}
			save();
		}
		if (listener == null) {
			return;
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (!sent.isEmpty()) {
					listener.onSendUserReply(sent);
				}
				listener.onReceiveDevReply(new ArrayList<Reply>());
			}
		});
	}

	private void save() {
		JSONArray a = new JSONArray();
		try {
			for (Reply r : replies) {
				a.put(new JSONObject().put("content", r.content).put("type", r.type)
						.put("created_at", r.created_at).put("sent", r.sent));
			}
		} catch (JSONException e) {
			return;
		}
		prefs.edit().putString(KEY, a.toString()).commit();
	}
}
