/*
 * Stand-in for the umeng feedback SDK's com.umeng.fb.model.UserInfo: the user's contact map
 * (e.g. "email") kept with the feedback.
 */
package com.umeng.fb.model;

import java.util.Map;

public class UserInfo {
	private Map<String, String> contact;

	public Map<String, String> getContact() {
		return contact;
	}

	public void setContact(Map<String, String> contact) {
		this.contact = contact;
	}
}
