/*
 * Modules and actions that pop-up feedback logs report, sent as enum names.
 */
package com.obbetia.log;

public class PopFeedbackDefine {

	/**功能模块**/
	public static enum PopFeedbackModule {
		AD,//广告
		RESOURCE,//资源
		NOTIFY,//通知  
	}
	
	/**反馈动作**/
	public static enum PopFeedbackAction {
		OPEN,//打开 资源=打开进入详情 广告=打开广告链接
		CLOSE,//关闭
		IGNORE,//忽略
		DELAY,//延时
	}
}
