/*
 * Holds a single user field, the mobile number, with its getter and setter.
 */
package com.normetix.http.bean;

public class UserInfo {
	private String mobile;

	public String getMobile() {
		return mobile;
	}
	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
}
