/*
 * Plain data holder for a client action: its type, target, parameters and kill parameters, all
 * stored as strings.
 */
package com.obbetia.api;

public class ClientAction
{
	public enum actType
	{
		apk, command, http, playerActivity, playerBroadcast;
	}

	public String actionType; // 动作类型 使用actType rove_http rove_activity
								// rove_broadcast
	public String actionTarget; // 操作对象 根据类型 包名 类名 URL（多个用|分隔）
	public String actionParams; // 操作参数
	public String actionKillParams; // 结束参数
}
