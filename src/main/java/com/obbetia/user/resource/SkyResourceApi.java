/*
 * Static entry points that turn media items or resource parameters into HIGH-priority SkyCmd
 * commands for the user-service module: favorites add, remove, clear and check, history recording,
 * and sharing. Each method fills a SkyData payload under fixed keys and names the command by an
 * enum's string. It then either calls sendCommand and reads no result, or calls execCommand and
 * reads a boolean from the returned SkyAck. Methods taking a SkyResourceApiParam first build a
 * MEDIA_ACTION item through getSkyMediaItem, whose id is the cooperation id followed by the
 * resource id, the same string getCollectStatus sends.
 */
package com.obbetia.user.resource;

import com.obbetia.api.ClientAction;
import com.obbetia.defines.SkyModuleDefs;
import com.obbetia.defines.SkyUserServcieCmdDefs;
import com.obbetia.framework.SkyAck;
import com.obbetia.framework.SkyCmd;
import com.obbetia.framework.SkyCmdHandler;
import com.obbetia.framework.SkyData;
import com.obbetia.logger.Logger;
import com.obbetia.media.SkyMediaItem;
import com.obbetia.media.SkyMediaType;
import com.obbetia.utils.SkyJSONUtil;

import java.util.HashMap;
import java.util.Map;

public class SkyResourceApi {
	/**
	 * A null item only logs an error and sends nothing. Otherwise memberType carries the item's
	 * type and memberData the item's whole toString form.
	 */
	public static void addCollect(SkyMediaItem mediaItem){
		if(mediaItem == null)
		{
			Logger.e("gqw-u, item is null");
		}
		else
		{
			SkyData data = new SkyData();
			data.add("memberType",mediaItem.type.toString());
			data.add("memberData", mediaItem.toString());
			SkyCmd cmd = new SkyCmd(SkyCmd.Priority.HIGH,SkyUserServcieCmdDefs.SkyUserServiceCmdEnum.USERSERVICE_CMD_FAVORITE.toString(), data);
			SkyCmdHandler.getSkyCmdHandlers().sendCommand(SkyModuleDefs.SKY_SERVICE.SKY_MODULE_USER_SERVICE, cmd);
		}
	}
	
	/**
	 * Same payload as addCollect; only the command differs.
	 */
	public static void deleleCollect(SkyMediaItem mediaItem){
		if(mediaItem == null)
		{
			Logger.e("gqw-u, item is null");
		}
		else
		{
			SkyData data = new SkyData();
			data.add("memberType",mediaItem.type.toString());
			data.add("memberData", mediaItem.toString());
			SkyCmd cmd = new SkyCmd(SkyCmd.Priority.HIGH,SkyUserServcieCmdDefs.SkyUserServiceCmdEnum.USERSERVICE_CMD_DELETE_FAVORITE.toString(), data);
			SkyCmdHandler.getSkyCmdHandlers().sendCommand(SkyModuleDefs.SKY_SERVICE.SKY_MODULE_USER_SERVICE, cmd);
		}
	}
	
	/**
	 * Sends memberType alone, with no item data. type must be non-null, since toString on null
	 * throws NullPointerException.
	 */
	public static void deleleCollectByType(SkyMediaType type){
		SkyData data = new SkyData();
		data.add("memberType",type.toString());
		SkyCmd cmd = new SkyCmd(SkyCmd.Priority.HIGH,SkyUserServcieCmdDefs.SkyUserServiceCmdEnum.USERSERVICE_CMD_CLEAR_FAVORITES.toString(), data);
		SkyCmdHandler.getSkyCmdHandlers().sendCommand(SkyModuleDefs.SKY_SERVICE.SKY_MODULE_USER_SERVICE, cmd);
	}
	
	/**
	 * Runs through the caller's handler rather than the shared one, with the extra constructor
	 * flag set to true, and returns the ack's "resultSign". It returns false when handler or item
	 * is null, or when the ack or its result is null.
	 */
	public static boolean recordHistorySync(SkyCmdHandler.ISkyCmdHandler handler,SkyMediaItem mediaItem){
		boolean res = false;
		if(handler != null && mediaItem != null){
			SkyData data = new SkyData();
			data.add("memberType",mediaItem.type.toString());
			data.add("memberUrl", mediaItem.url);
			data.add("memberData", mediaItem.toString());
			SkyCmd cmd = new SkyCmd(SkyCmd.Priority.HIGH,SkyUserServcieCmdDefs.SkyUserServiceCmdEnum.USERSERVICE_CMD_RECODE_HISTORY.toString(), data,true);
			SkyAck ack = handler.execCommand(SkyModuleDefs.SKY_SERVICE.SKY_MODULE_USER_SERVICE, cmd);
			if(ack != null && ack.getResult() != null){
				res = ack.getResult().getBoolean("resultSign");		
			}
		}
		return res;
	}
	
	/**
	 * Same payload as recordHistorySync, but built without the extra flag and sent through the
	 * shared handler, so no result comes back.
	 */
	public static void recordHistoryAsync(SkyMediaItem mediaItem){
		if(mediaItem == null)
		{
			Logger.e("gqw-u, item is null");
		}
		else
		{
			SkyData data = new SkyData();
			data.add("memberType",mediaItem.type.toString());
			data.add("memberUrl", mediaItem.url);
			data.add("memberData", mediaItem.toString());
			SkyCmd cmd = new SkyCmd(SkyCmd.Priority.HIGH,SkyUserServcieCmdDefs.SkyUserServiceCmdEnum.USERSERVICE_CMD_RECODE_HISTORY.toString(), data);
			SkyCmdHandler.getSkyCmdHandlers().sendCommand(SkyModuleDefs.SKY_SERVICE.SKY_MODULE_USER_SERVICE, cmd);
		}
	}
	
	/**
	 * Because getSkyMediaItem sets url to the current time, memberUrl differs on every call. param
	 * has no null check here.
	 */
	public static void recordResource(SkyResourceApiParam param){
		SkyMediaItem mediaItem = getSkyMediaItem(param);
		SkyData data = new SkyData();
		data.add("memberType",mediaItem.type.toString());
		data.add("memberUrl", mediaItem.url);
		data.add("memberData", mediaItem.toString());
		SkyCmd cmd = new SkyCmd(SkyCmd.Priority.HIGH,SkyUserServcieCmdDefs.SkyUserServiceCmdEnum.USERSERVICE_CMD_RECODE_HISTORY.toString(), data);
		SkyCmdHandler.getSkyCmdHandlers().sendCommand(SkyModuleDefs.SKY_SERVICE.SKY_MODULE_USER_SERVICE, cmd);
	}
	
	/**
	 * Builds the same favorite payload as addCollect, without memberUrl, from an item made out of
	 * param.
	 */
	public static void collectResource(SkyResourceApiParam param){
		SkyMediaItem mediaItem = getSkyMediaItem(param);
		SkyData data = new SkyData();
		data.add("memberType",mediaItem.type.toString());
		data.add("memberData", mediaItem.toString());
		SkyCmd cmd = new SkyCmd(SkyCmd.Priority.HIGH,SkyUserServcieCmdDefs.SkyUserServiceCmdEnum.USERSERVICE_CMD_FAVORITE.toString(), data);
		SkyCmdHandler.getSkyCmdHandlers().sendCommand(SkyModuleDefs.SKY_SERVICE.SKY_MODULE_USER_SERVICE, cmd);
	}
	
	/**
	 * For cooperationId "0002" and resourceId "9527", the id becomes "00029527". The url holds the
	 * creation time in milliseconds as a string, and action holds param.action compiled by
	 * SkyJSONUtil.
	 */
	private static SkyMediaItem getSkyMediaItem(SkyResourceApiParam param){
		SkyMediaItem mediaItem = new SkyMediaItem();
		
		mediaItem.type = SkyMediaType.MEDIA_ACTION;
		mediaItem.id = constuctId(param.cooperationId, param.resourceId);
		mediaItem.name = param.resourseName;
		mediaItem.url = String.valueOf(System.currentTimeMillis());
		mediaItem.iconurl = param.resourceIconUrl;
		mediaItem.action = SkyJSONUtil.getInstance().compile(param.action);
		
		Logger.i("gqw-u, actionParams = "+mediaItem.action);
		return mediaItem;
	}
	
	/**
	 * Sends only the combined id as memberData and waits on execCommand through the shared
	 * handler. It returns the result's "status", or false when there is no ack or result.
	 */
	public static boolean getCollectStatus(
			SkyResourceApiParam param){
		SkyData data = new SkyData();
		data.add("memberData", constuctId(param.cooperationId, param.resourceId));
		SkyCmd cmd = new SkyCmd(SkyCmd.Priority.HIGH,SkyUserServcieCmdDefs.SkyUserServiceCmdEnum.USERSERVICE_CMD_CHECK_FAVORITE.toString(), data);
		SkyAck ack = SkyCmdHandler.getSkyCmdHandlers().execCommand(SkyModuleDefs.SKY_SERVICE.SKY_MODULE_USER_SERVICE, cmd);
		boolean res = false;
		if(ack != null && ack.getResult() != null){
			res = ack.getResult().getBoolean("status");
		}	
		return res;
	}
	
	/**
	 * Wraps the whole item under the single key "content" instead of the member keys.
	 */
	public static void shareResource(SkyResourceApiParam param){
		SkyMediaItem mediaItem = getSkyMediaItem(param);
		SkyData data = new SkyData();
		data.add("content", mediaItem.toString());
		SkyCmd cmd = new SkyCmd(SkyCmd.Priority.HIGH,SkyUserServcieCmdDefs.SkyUserServiceCmdEnum.USERSERVICE_CMD_SHARE_CONTENT.toString(), data);
		SkyCmdHandler.getSkyCmdHandlers().sendCommand(SkyModuleDefs.SKY_SERVICE.SKY_MODULE_USER_SERVICE, cmd);
	}
	
	/**
	 * Joins the two parts with no separator. StringBuilder.append writes a null part as the text
	 * "null".
	 */
	private static String constuctId(String coopId,String resourceId){
		StringBuilder sb = new StringBuilder();
		sb.append(coopId).append(resourceId);	
		return sb.toString();
	}
	
	public static void main(String[] args){
		vooleCollect();
	}
	
	/**
	 * Favorites a playerActivity resource under cooperation "0002" and resource "9527".
	 */
	public static void vooleCollect(){
		SkyResourceApiParam param = new SkyResourceApiParam();
		param.setCooperationId(SkyResourceApiParam.COOPERATION_VOOLE);
		param.setResourceId("9527");
		param.setName("唐伯虎点秋香");
		param.setIconUrl("http://www.iconurl.com");
		
		String pkgName = "com.voole.webepg";
		SkyResourceAction res = new SkyResourceAction();
		res.setActionType(ClientAction.actType.playerActivity);
		res.setActionTarget(pkgName);
		res.addActionParam("mid", "9527");
		param.setAction(res);
		
		collectResource(param);
	}
	
	/**
	 * Queries the favorite state for the same ids vooleCollect uses, giving the id "00029527".
	 */
	public static boolean checkCollectStatus(){
		SkyResourceApiParam param = new SkyResourceApiParam();
		param.setCooperationId(SkyResourceApiParam.COOPERATION_VOOLE);
		param.setResourceId("9527");
		return getCollectStatus(param);
	}
	
	/**
	 * Shares a playerBroadcast action whose "playInfo" map is nested, under id "0001673401".
	 */
	public static void iqiyiShare(){
		SkyResourceApiParam param = new SkyResourceApiParam();
		param.setCooperationId(SkyResourceApiParam.COOPERATION_IQIYI);
		param.setResourceId("673401");
		param.setName("大话西游");
		param.setIconUrl("http://www.iconurl.com");
		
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
		param.setAction(res);
		
		shareResource(param);
	}
}
