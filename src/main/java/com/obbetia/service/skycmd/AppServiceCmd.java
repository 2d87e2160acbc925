/*
 * Builds SkyCmd objects for an app service: querying store categories, store lists and locally
 * installed apps, and installing, uninstalling and launching packages. Every factory is static,
 * uses MID priority and creates a fresh SkyData payload, so the commands share no state. The query
 * commands pass true as the last SkyCmd argument, while install, uninstall and launch pass false.
 * Callers get back an unsent command and send it themselves.
 */
package com.obbetia.service.skycmd;

import com.obbetia.defines.SkyAppServiceCmdDefs;
import com.obbetia.framework.SkyCmd;
import com.obbetia.framework.SkyData;
import com.obbetia.service.skydata.CommonSkyData;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class AppServiceCmd {
	/**
	 * Holds the lazily created instance returned by getInstance; it stays null until the first
	 * call, and later calls return the same object.
	 */
	static AppServiceCmd mDataConstructor = null;
	public static AppServiceCmd getInstance(){
		if(mDataConstructor == null ){
			mDataConstructor = new AppServiceCmd();
		}
		return mDataConstructor ;
	}
	
	/**
	 * Query commands carry an empty payload, so the command name alone selects the operation.
	 */
	public static SkyCmd getAppStoreCateg(){
		final SkyData mSkyData = new SkyData() ;
		SkyCmd  mSkyCmd = new SkyCmd(SkyCmd.Priority.MID,
				SkyAppServiceCmdDefs.SkyAppServiceCmdEnum.APPSERVICE_CMD_GET_APPSTORE_CATEG.toString(), mSkyData,true);
		return mSkyCmd ;
	}
	
	public static SkyCmd getAppStoreListByCateg(){
		final SkyData mSkyData = new SkyData() ;
		SkyCmd  mSkyCmd = new SkyCmd(SkyCmd.Priority.MID,
				SkyAppServiceCmdDefs.SkyAppServiceCmdEnum.APPSERVICE_CMD_GET_APPSTORE_LIST_BY_CATEG.toString(), mSkyData,true);
		return mSkyCmd ;
	}
	
	public static SkyCmd getLocalAppList(){
		final SkyData mSkyData = new SkyData() ;
		SkyCmd  mSkyCmd = new SkyCmd(SkyCmd.Priority.MID,
				SkyAppServiceCmdDefs.SkyAppServiceCmdEnum.APPSERVICE_CMD_GET_LOCAL_APP_LIST.toString(), mSkyData,true);
		return mSkyCmd ;
	}
	/**
	 * The url becomes the whole payload through CommonSkyData.stringToData.
	 */
	public static SkyCmd installApp(String url){
		final SkyData mSkyData = CommonSkyData.stringToData(url) ;
		SkyCmd  mSkyCmd = new SkyCmd(SkyCmd.Priority.MID,
				SkyAppServiceCmdDefs.SkyAppServiceCmdEnum.APPSERVICE_CMD_INSTALL_APP.toString(), mSkyData,false);
		return mSkyCmd ;
	}
	public static SkyCmd uninstallApp(String packageName){
		final SkyData mSkyData = CommonSkyData.stringToData(packageName) ;
		SkyCmd  mSkyCmd = new SkyCmd(SkyCmd.Priority.MID,
				SkyAppServiceCmdDefs.SkyAppServiceCmdEnum.APPSERVICE_CMD_UNINSTALL_APP.toString(), mSkyData,false);
		return mSkyCmd ;
	}
	public static SkyCmd lunchApp(String packageName){
		final SkyData mSkyData = CommonSkyData.stringToData(packageName) ;
		SkyCmd  mSkyCmd = new SkyCmd(SkyCmd.Priority.MID,
				SkyAppServiceCmdDefs.SkyAppServiceCmdEnum.APPSERVICE_CMD_LAUCH_APP.toString(), mSkyData,false);
		return mSkyCmd ;
	}
	/**
	 * Sends the same launch command as the single-argument form, with the given SkyData nested
	 * under intentExtraSkyData on top of the wrapped package name.
	 */
	public static SkyCmd lunchApp(String packageName , SkyData intentExtra){
		final SkyData mSkyData = CommonSkyData.stringToData(packageName) ;
		mSkyData.add("intentExtraSkyData", intentExtra);
		SkyCmd  mSkyCmd = new SkyCmd(SkyCmd.Priority.MID,
				SkyAppServiceCmdDefs.SkyAppServiceCmdEnum.APPSERVICE_CMD_LAUCH_APP.toString(), mSkyData,false);
		return mSkyCmd ;
	}
	/**
	 * Flattens the map into two parallel lists filled in the same loop pass, so index i of
	 * intentExtraName pairs with index i of intentExtraValue. For an insertion-ordered map {a=1,
	 * b=2} that gives [a, b] and [1, 2]. List order follows the map's iteration order, an empty
	 * map yields two empty lists, and a null map throws NullPointerException at entrySet.
	 */
	public static SkyCmd lunchApp(String packageName , Map<String , String> intentExtra){
		final SkyData mSkyData = CommonSkyData.stringToData(packageName) ;
		Set<Map.Entry<String, String>> set = intentExtra.entrySet(); 
		List<String> intentExtraName = new ArrayList<String>() ;
		List<String> intentExtraValue = new ArrayList<String>() ;
		for(Iterator<Map.Entry<String, String>> it = set.iterator(); it.hasNext(); ){   
			Map.Entry<String, String> entry = it.next();   
			intentExtraName.add(entry.getKey()) ;
			intentExtraValue.add(entry.getValue()) ;
		}   
		mSkyData.add("intentExtraName", intentExtraName);
		mSkyData.add("intentExtraValue", intentExtraValue);
		SkyCmd  mSkyCmd = new SkyCmd(SkyCmd.Priority.MID,
				SkyAppServiceCmdDefs.SkyAppServiceCmdEnum.APPSERVICE_CMD_LAUCH_APP.toString(), mSkyData,false);
		return mSkyCmd ;
	}
}
