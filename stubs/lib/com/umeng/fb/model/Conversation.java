/*
 * Stand-in for the umeng feedback SDK's com.umeng.fb.model.Conversation, talking to the backend
 * stand-in's feedback service (backend.Feedback) in place of umeng's servers. The conversation is
 * kept in the app's own preferences ("umeng_fb_conversation", with its id): addUserReply queues a
 * reply; sync, on its own thread, POSTs http://feedback.example:8080/feedback/<id> with
 * {"replies":[queued user replies], "since": time of the last developer reply held} and, on a 200
 * answer {"replies":[developer replies]}, marks the queued replies sent and keeps the developer
 * replies. The listener is told on the main thread: onSendUserReply with the replies sent (when
 * any) and onReceiveDevReply with the new developer replies; a failed post leaves the replies
 * queued, sends none and gives onReceiveDevReply null.
 */
package com.umeng.fb.model;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.umeng.fb.SyncListener;

public class Conversation {
	private static final String PREFS = "umeng_fb_conversation";
	private static final String KEY = "replies";
	private static final String SERVICE = "http://feedback.example:8080/feedback/";

	private final SharedPreferences prefs;
	private final String id;
	private final List<Reply> replies = new ArrayList<Reply>();
	private final Object syncing = new Object();

	public Conversation(Context context) {
		prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		if (!prefs.contains("id")) {
			prefs.edit().putString("id", UUID.randomUUID().toString()).commit();
		}
		id = prefs.getString("id", null);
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
		new Thread(new Runnable() {
			@Override
			public void run() {
				final List<Reply> sent = new ArrayList<Reply>();
				List<Reply> dev;
				synchronized (syncing) {
					dev = send(sent);
				}
				final List<Reply> got = dev;
				if (listener == null) {
					return;
				}
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						if (!sent.isEmpty()) {
							listener.onSendUserReply(sent);
						}
						listener.onReceiveDevReply(got);
					}
				});
			}
		}, "feedback sync").start();
	}

	/** Posts the queued replies; on success fills sent and gives the new developer replies, else null. */
	private List<Reply> send(List<Reply> sent) {
		JSONObject body = new JSONObject();
		JSONArray out = new JSONArray();
		long since = 0;
		try {
			synchronized (this) {
				for (Reply r : replies) {
					if (!r.sent && Reply.TYPE_USER_REPLY.equals(r.type)) {
						sent.add(r);
						out.put(new JSONObject().put("content", r.content).put("type", r.type)
								.put("created_at", r.created_at));
					} else if (Reply.TYPE_DEV_REPLY.equals(r.type)) {
						since = Math.max(since, r.created_at);
					}
				}
			}
			JSONArray in = post(body.put("replies", out).put("since", since)).getJSONArray("replies");
			List<Reply> dev = new ArrayList<Reply>();
			for (int i = 0; i < in.length(); i++) {
				JSONObject o = in.getJSONObject(i);
				dev.add(new Reply(o.getString("content"), Reply.TYPE_DEV_REPLY, o.getLong("created_at"), true));
			}
			synchronized (this) {
				for (Reply r : sent) {
					r.sent = true;
				}
				replies.addAll(dev);
				save();
			}
			return dev;
		} catch (IOException | JSONException e) {
			Log.w("Conversation", "feedback sync failed: " + e);
			sent.clear();
			return null;
		}
	}

	/** POSTs a JSON body to this conversation at the feedback service; its JSON answer (HTTP 200 only). */
	public JSONObject post(JSONObject body) throws IOException, JSONException {
		HttpURLConnection c = (HttpURLConnection) new URL(SERVICE + id).openConnection();
		try {
			c.setConnectTimeout(10000);
			c.setReadTimeout(10000);
			c.setDoOutput(true);
			c.setRequestProperty("Content-Type", "application/json; charset=utf-8");
			OutputStream os = c.getOutputStream();
			os.write(body.toString().getBytes("UTF-8"));
			os.close();
			if (c.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new IOException("feedback service: HTTP " + c.getResponseCode());
			}
			InputStream in = c.getInputStream();
			ByteArrayOutputStream text = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			for (int n; (n = in.read(buf)) > 0;) {
				text.write(buf, 0, n);
			}
			return new JSONObject(text.toString("UTF-8"));
		} finally {
			c.disconnect();
		}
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
