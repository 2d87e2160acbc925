/*
 * Stand-in for the umeng feedback SDK's com.umeng.fb.model.Reply: one message of a feedback
 * conversation (the user's or the developer's), with its time and whether it has been sent.
 */
package com.umeng.fb.model;

public class Reply {
	public static final String TYPE_USER_REPLY = "user_reply";
	public static final String TYPE_DEV_REPLY = "dev_reply";

	public final String content;
	public final String type;
	public final long created_at;
	boolean sent;

	Reply(String content, String type, long createdAt, boolean sent) {
		this.content = content;
		this.type = type;
		this.created_at = createdAt;
		this.sent = sent;
	}
}
