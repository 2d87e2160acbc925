/*
 * Converts app categories, installed-app records and network-app records to and from SkyData
 * containers so they can be passed as flat keyed data. Each list encoder stores element i as a
 * nested SkyData under "item"+i and the element count under "size". Each decoder reads "size" and
 * walks item0 through item(size-1), so the key names in an encoder and its decoder must match
 * exactly. All converters are static, and a lazily created shared instance is also available
 * through getInstance.
 */
package com.obbetia.service.skydata;

import com.obbetia.app.SkyAppCateg;
import com.obbetia.app.SkyAppInfo;
import com.obbetia.app.SkyNetAppInfo;
import com.obbetia.framework.SkyData;

import java.util.ArrayList;
import java.util.List;

public class AppServiceSkyData {
	/**
	 * Stays null until the first getInstance call creates it; the same object is returned on every
	 * call after that.
	 */
	static AppServiceSkyData mDataConstructor = null;// 数据对象

	public static AppServiceSkyData getInstance() {
		if (mDataConstructor == null) {
			mDataConstructor = new AppServiceSkyData();
		}
		return mDataConstructor;
	}

	/**
	 * Writes the categories in list order, so two categories produce item0, item1 and size 2, and
	 * an empty list produces only size 0. A null list throws NullPointerException in the for-each
	 * loop.
	 */
	public static SkyData getSkyCategorieList(List<SkyAppCateg> categList) {
		SkyData mSkyData = new SkyData();
		int i = 0;
		for (SkyAppCateg categ : categList) {
			SkyData item = new SkyData();
			item.add("categid", categ.categid);
			item.add("name", categ.name);
			item.add("catecount", categ.catecount);
			mSkyData.add("item" + i, item);
			i++;
		}
		mSkyData.add("size", i);
		return mSkyData;
	}

	/**
	 * Rebuilds categories from the layout written above, reading back categid and name only. Every
	 * key from item0 to item(size-1) must be present, because each one is dereferenced without a
	 * check.
	 */
	public static List<SkyAppCateg> getSkyCategorieList(SkyData data) {
		List<SkyAppCateg> categList = new ArrayList<SkyAppCateg>();
		int n = data.getInt("size");
		for (int i = 0; i < n; ++i) {
			SkyAppCateg categ = new SkyAppCateg();
			SkyData item = data.getSkyData("item" + i);
			categ.categid = item.getString("categid");
			categ.name = item.getString("name");
			categList.add(categ);
		}
		return categList;
	}
	
	/**
	 * Uses the same item/size layout, with eight fields per installed app.
	 */
	public static  SkyData getSkyAppInfo(List<SkyAppInfo> list){
		SkyData mSkyData = new SkyData();
		int i = 0;
		for (SkyAppInfo skyAppInfo : list) {
			SkyData item = new SkyData();
			item.add("appName", skyAppInfo.appName);
			item.add("pname", skyAppInfo.pname);
			item.add("mainActivity", skyAppInfo.mainActivity);
			item.add("versionName", skyAppInfo.versionName);
			item.add("versionCode", skyAppInfo.versionCode);
			item.add("apkPath", skyAppInfo.apkPath);
			item.add("minSdkVersion", skyAppInfo.minSdkVersion);
			item.add("usedTimes", skyAppInfo.usedTimes);
			mSkyData.add("item" + i, item);
			i++;
		}
		mSkyData.add("size", i);
		return mSkyData;
	}
	
	/**
	 * Inverse of getSkyAppInfo. versionCode, minSdkVersion and usedTimes are read with getInt and
	 * the other fields with getString, so the encoder must have stored values these getters can
	 * read.
	 */
	public static List<SkyAppInfo> getSkyAppInfoList(SkyData data){
		List<SkyAppInfo> appList = new ArrayList<SkyAppInfo>();
		int n = data.getInt("size");
		for (int i = 0; i < n; i++) {
			SkyAppInfo info = new SkyAppInfo();
			SkyData item = data.getSkyData("item" + i);
			info.appName = item.getString("appName");
			info.pname = item.getString("pname");
			info.mainActivity=item.getString("mainActivity");
			info.versionName=item.getString("versionName");
			info.versionCode=item.getInt("versionCode");
			info.apkPath=item.getString("apkPath");
			info.minSdkVersion=item.getInt("minSdkVersion");
			info.usedTimes=item.getInt("usedTimes");
			
			appList.add(info);
		}
		return appList;
	}
	
	/**
	 * Two "size" keys sit at different levels: each item's "size" holds the app's own size field,
	 * and the outer "size" holds the item count. Here appid is written under "appId" and
	 * operateMode under "controller_type". categoryid is stored once at the top level, not per
	 * item.
	 */
	public static SkyData getSkyNetAppInfo(List<SkyNetAppInfo> list,String categoryid,List<String> status){
		SkyData mSkyData = new SkyData();
		int i = 0;
		for (SkyNetAppInfo skyNetAppInfo : list) {
			SkyData item = new SkyData();
			item.add("appId", skyNetAppInfo.appid);
			item.add("appName", skyNetAppInfo.appName);
			item.add("pname", skyNetAppInfo.pname);
			item.add("mainActivity", skyNetAppInfo.mainActivity);
			item.add("versionName", skyNetAppInfo.versionName);
			item.add("versionCode", skyNetAppInfo.versionCode);
			item.add("controller_type", skyNetAppInfo.operateMode);
			item.add("apkPath", skyNetAppInfo.apkPath);
			item.add("minSdkVersion", skyNetAppInfo.minSdkVersion);
			item.add("usedTimes", skyNetAppInfo.usedTimes);
			item.add("language", "中文");// 语言属性固定为中文
			item.add("downloadUrl", skyNetAppInfo.downloadUrl);
			item.add("description", skyNetAppInfo.description);
			item.add("note", skyNetAppInfo.note);
			item.add("size", skyNetAppInfo.size);
			item.add("createDate", skyNetAppInfo.createDate);
			item.add("screenShotsUrl", skyNetAppInfo.screenShotsUrl);
			item.add("iconUrl", skyNetAppInfo.iconUrl);
			item.add("score", skyNetAppInfo.score);
			item.add("downloadedTimes", skyNetAppInfo.downloadedTimes);
			item.add("updateInfo", skyNetAppInfo.updateInfo);
			// A non-null status list is matched to the apps by position, so status.get(i) belongs
			// to the i-th app and the list needs at least as many entries as list.
			if (status != null) {
				item.add("status", status.get(i));
			}
			mSkyData.add("item" + i, item);
			i++;
		}
		mSkyData.add("size", i);
		mSkyData.add("categoryID", categoryid);
		return mSkyData;
	}
	
	/**
	 * Walks item0 to item(size-1) like the other decoders. appId is read as an int, and language
	 * comes back as the value stored by the encoder.
	 */
	public static List<SkyNetAppInfo> getSkyNetAppInfoList(SkyData data){
		List<SkyNetAppInfo> appList = new ArrayList<SkyNetAppInfo>();
		int n = data.getInt("size");
		for (int i = 0; i < n; i++) {
			SkyNetAppInfo info = new SkyNetAppInfo();
			SkyData item = data.getSkyData("item" + i);
			info.appName = item.getString("appName");
			info.pname = item.getString("pname");
			info.mainActivity=item.getString("mainActivity");
			info.versionName=item.getString("versionName");
			info.versionCode=item.getInt("versionCode");
			info.apkPath=item.getString("apkPath");
			info.minSdkVersion=item.getInt("minSdkVersion");
			info.usedTimes=item.getInt("usedTimes");
			info.appid=item.getInt("appId");
			info.language=item.getString("language");
			info.downloadUrl=item.getString("downloadUrl");
			info.description=item.getString("description");
			info.note=item.getString("note");
			info.size=item.getString("size");
			info.createDate=item.getString("createDate");
			info.screenShotsUrl=item.getString("screenShotsUrl");
			info.iconUrl=item.getString("iconUrl");
			info.score=item.getString("score");
			info.downloadedTimes=item.getString("downloadedTimes");
			info.updateInfo=item.getString("updateInfo");
			appList.add(info);
		}
		return appList;
	}

}
