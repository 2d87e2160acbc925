/*
 * Business categories used to tag logs. The demo passes a constant's name as the packet's module
 * name.
 */
package com.obbetia.log;

public class LogPackConstants {

	/**业务类型**/
	public static enum BusinessEnum {
		UserActivity,
		AppAction,		
		TVSetUp,
		PopFeedback,
		ActivityPath,
		ResourceDetail,
		BugList,
		TVInfo,
		UserSession,		
		AccessStat,
		PHPFunction,
		
		UserCollection,
		UserOnline,
		AccountRegister,
		Search,
		SystemUpgrade,
	}
	
}
