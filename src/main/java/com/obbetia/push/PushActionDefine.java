/*
 * Defines the string constants for push messaging. They cover the broadcast actions for
 * registering, unregistering, their results and received messages, and the extra keys for the
 * registration id, message content and package name. An action and category pair is also kept for
 * older receivers. Senders and receivers must use these same strings for their intents to match.
 */
package com.obbetia.push;

public class PushActionDefine {
	/**
	 * 接收注册结果广播
	 */
	public static final String REGISTER_RESULT = "com.obbetia.cloud.intent.rigester_result";
	/**
	 * 注册广播
	 */
	public static final String REGISTER = "com.obbetia.cloud.intent.rigester";
	/**
	 * 接收消息广播
	 */
	public static final String RECEIVE_MSG = "com.obbetia.cloud.intent.receive_msg";
	/**
	 * 反注册
	 */
	public static final String UNREGISTER = "com.obbetia.cloud.intent.unrigester";
	/**
	 * 反注册结果
	 */
	public static final String UNREGISTER_RESULT = "com.obbetia.cloud.intent.unrigester_result";
	
	/**
	 * r_id
	 */
	public static final String KEY_RID = "r_id";
	/**
	 * 消息内容
	 */
	public static final String KEY_MSG = "message_content";
	/**
	 * 包名
	 */
	public static final String KEY_PKG_NAME = "package_name";
	
	//////////////////////////////////////////////////////receive////////////////////////////
	/**
	 * 旧工程接收需要设置的广播
	 * com.obbetia.cloud.intent.REGISTRATION
	 */
	public final static String receiveRig_action = "com.obbetia.cloud.intent.REGISTRATION";
	/**
	 * 旧工程接收需要设置的 categotry
	 * com.obbetia.cloud.push
	 */
	public final static String receive_category = "com.obbetia.cloud.push";
}
