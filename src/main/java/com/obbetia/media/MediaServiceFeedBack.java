/*
 * Sends user-activity records to a log pack. Each send method builds a LogPackImpl for one
 * business category, limits it to one entry and builds a string array of user id, device MAC, its
 * own fields and the current time in milliseconds. It writes each field to the Android log, then
 * submits the array. A lazily created singleton holds the MAC, system version and user id; init
 * fills the MAC and version, which stay empty until then.
 */
package com.obbetia.media;

import android.util.Log;

import com.obbetia.log.LogPackConstants;
import com.obbetia.log.LogPackImpl;
import com.obbetia.media.SkyMediaOperatePathDefs.SkyMediaOperatePathEnum;
import com.obbetia.media.SkyMediaOperatePathDefs.SkyOperateModuleEnum;
import com.obbetia.service.SkyServiceCommon;
import com.obbetia.user.SkyUserServiceAPI;

public class MediaServiceFeedBack {
	private static final String TAG= "MediaSStartPlayerFeedBack";
	private static MediaServiceFeedBack instance = null;
	private String macAddr = "";
	private int u_id = -1;
	String sys_version = "";
	/**
	 * Created on the first call; later calls return the same object.
	 */
	public static MediaServiceFeedBack getInstance(){
		if(instance == null){
			instance = new MediaServiceFeedBack();
		}
		return instance;
	}
	
	public void init(){
		macAddr = SkyServiceCommon.getEnv("MAC");
		sys_version = SkyServiceCommon.getEnv("VER");
		// A null version is only logged. It is still placed as is into the operate records.
		if(sys_version == null){
			Log.e(TAG, "sys_version is null.");
		}
	}
	
	public void getUid(){
		u_id = SkyUserServiceAPI.getUid();
	}
	
	/**
	 * Only an APP module whose rs_url is "com.obbetia.appstore" is suppressed. A null module, WEB
	 * and every other module are sent.
	 */
	private boolean needSend(SkyOperateModuleEnum operate_module,String rs_url){
		if(operate_module == null){
			return true;
		}
		if(!operate_module.equals(SkyOperateModuleEnum.WEB)){
			if(operate_module.equals(SkyOperateModuleEnum.APP)){
				if(rs_url != null){
					if(rs_url .equals("com.obbetia.appstore")){
						return false;
					}
				}
			}
		}
		
		return true;
	}
	
	public void sendUserBehavior(SkyOperateModuleEnum operate_module,SkyMediaType mediaType, String rs_id, String rs_name, String rs_url) {
		if(!needSend(operate_module,rs_url)){
			return ;
		}
		LogPackImpl logPack = new LogPackImpl(LogPackConstants.BusinessEnum.UserActivity.toString());
		logPack.setLogLimit(1);
		// u_id starts at -1, so the first send fetches it. It is fetched again on each later send
		// while it stays negative.
		if(u_id < 0) getUid();
		// Field order: user id, MAC, media type, resource id, name, URL, timestamp.
		String[] logs = {String.valueOf(u_id),macAddr, mediaType.toString(), rs_id, rs_name, rs_url, String.valueOf(System.currentTimeMillis())};
		for(int ii = 0 ; ii < logs.length;ii++){
			Log.i(TAG, "sendUserBehaviorFeedBack logs["+ii+"]:"+logs[ii]);
		}
		logPack.log(logs);
	}
	
	public void sendUserOperate(SkyMediaOperatePathEnum operate_path,SkyOperateModuleEnum operate_module, String operate_target_type, String operate_target_name,String rs_url) {
		if(!needSend(operate_module,rs_url)){
			return ;
		}
		LogPackImpl logPack = new LogPackImpl(LogPackConstants.BusinessEnum.ActivityPath.toString());
		logPack.setLogLimit(1);
		if(u_id < 0) getUid();
		// String.valueOf turns a null module, which needSend lets through, into the text "null".
		String[] logs = {String.valueOf(u_id),macAddr, sys_version, operate_path.toString(), String.valueOf(operate_module), operate_target_type, operate_target_name, String.valueOf(System.currentTimeMillis()) };
		for(int ii = 0 ; ii < logs.length;ii++){
			Log.i(TAG, "sendUserBehaviorOperate logs["+ii+"]:"+logs[ii]);
		}
		logPack.log(logs);
	}

	public void sendDetailView(String rs_id, String rs_name, String rs_url) {
		LogPackImpl logPack = new LogPackImpl(LogPackConstants.BusinessEnum.ResourceDetail.toString());
		logPack.setLogLimit(1);
		// Refetches the id on every call, which also updates the id cached for the other two
		// senders.
		u_id = SkyUserServiceAPI.getUid();
		String[] logs = {String.valueOf(u_id),macAddr, rs_id, rs_name, rs_url, String.valueOf(System.currentTimeMillis())};
		for(int ii = 0 ; ii < logs.length;ii++){
			Log.i(TAG, "sendDetailViewFeedBack logs["+ii+"]:"+logs[ii]);
		}
		logPack.log(logs);
	}
	
}
