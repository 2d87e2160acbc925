/*
 * Calls the remote addActionCollect function with a module name and some content, and turns the
 * reply into a boolean. The three constructors choose the default service, an async callback
 * listener, or an explicit entry point.
 */
package com.obbetia.api.collect;

import com.alibaba.fastjson.JSON;
import com.obbetia.webservice.RemoteClient;

public class ActionCollect extends RemoteClient {

	public ActionCollect() {
		super("http://obbetia.com/collection/action_collect", null);
	}

	public ActionCollect(IAsyncCallbackListener callbacks) {
		super("http://obbetia.com/collection/action_collect", callbacks);
	}

	public ActionCollect(String entryPoint) {
		super(entryPoint, "http://obbetia.com/collection/action_collect", false);
	}

	/*
	 * @func : 添加和设置用户行为收集记录
	 * 
	 * @param : strModel:模块名称 strContent:内容
	 * 
	 * @return 是否已经添加成功
	 */
	public boolean addActionCollect(String strModel,String strContent) {
		boolean result = false;
		String strResult = callFunc("addActionCollect", strModel,strContent).toString();
		// False is returned for a null or empty reply and for a reply fastjson cannot read as a
		// boolean, so false covers both a refusal and an unusable answer.
		if(null != strResult && !strResult.equals("")) {
			try{
				result = JSON.parseObject(strResult, boolean.class);
			}catch(Exception e){
				
			}
		}
		return result;
	}
	
	public static void main(String[] args) {
		ActionCollect api = new ActionCollect();
		boolean flag = api.addActionCollect("KaDun","content");
		System.out.println(flag);
	}
}
