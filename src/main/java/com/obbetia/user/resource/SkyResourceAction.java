/*
 * Describes a client action as an action type, a target string and a parameter map, which
 * SkyJSONUtil compiles into the string that SkyResourceApi stores on a media item. Callers fill it
 * through the setters and addActionParam; main builds two sample actions and prints each raw map
 * and its compiled form.
 */
package com.obbetia.user.resource;

import com.obbetia.api.ClientAction;
import com.obbetia.utils.SkyJSONUtil;

import java.util.HashMap;
import java.util.Map;

public class SkyResourceAction {
	/**
	 * Stays playerActivity unless setActionType is called.
	 */
	private ClientAction.actType actionType = ClientAction.actType.playerActivity;
	private String actionTarget;
	/**
	 * Created up front so addActionParam works without setActionParams; setActionParams swaps in
	 * the caller's own map, and getActionParams hands back the live map, so edits through either
	 * change this action.
	 */
	private Map<String,Object> actionParams = new HashMap<String, Object>();
	
	public ClientAction.actType getActionType() {
		return actionType;
	}
	public void setActionType(ClientAction.actType actType) {
		this.actionType = actType;
	}
	public String getActionTarget() {
		return actionTarget;
	}
	public void setActionTarget(String actionTarget) {
		this.actionTarget = actionTarget;
	}
	public Map<String, Object> getActionParams() {
		return actionParams;
	}
	public void setActionParams(Map<String, Object> actionParams) {
		this.actionParams = actionParams;
	}
	public void addActionParam(String key,Object value){
		actionParams.put(key, value);
	}
	
	public static void main(String[] args){	
		yupeng();
		qiyi();
	}
	
	/**
	 * Builds a playerBroadcast action whose single parameter, "playInfo", is itself a map of
	 * strings, so the compiled output nests one level.
	 */
	private static void qiyi(){
		SkyResourceAction res = new SkyResourceAction();
		Map<String,String> playInfo =new HashMap<String, String>();
		playInfo.put("version", "v1.0");
		playInfo.put("playType", "recommendation");
		playInfo.put("vrsAlbumId", "541615");
		playInfo.put("vrsTvId", "673401");
		playInfo.put("customer", "obbetia");
		playInfo.put("device", "TV");
		
		res.setActionTarget("com.obbetia.iqiyi.player");
		res.setActionType(ClientAction.actType.playerBroadcast);
		res.addActionParam("playInfo", playInfo);
		
		System.out.println(res.getActionParams());
		System.out.println(SkyJSONUtil.getInstance().compile(res));
		
		
	}
	
	
	/**
	 * Builds a playerActivity action with one flat string parameter.
	 */
	private static void yupeng(){
		String pkgName = "com.voole.webepg";
		SkyResourceAction res = new SkyResourceAction();
		res.setActionType(ClientAction.actType.playerActivity);
		res.setActionTarget(pkgName);
		res.addActionParam("mid", "9527");
		
		System.out.println(res.getActionParams());
		System.out.println(SkyJSONUtil.getInstance().compile(res));
	}
}
