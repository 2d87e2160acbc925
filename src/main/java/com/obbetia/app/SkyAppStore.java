/*
 * Wraps a remote app-store service so callers can take results directly or through listener
 * callbacks. getStore hands out one shared instance. Each query method first restores the listener
 * if cencel cleared it, then calls the matching Appstore request and copies the returned DataTable
 * columns into SkyNetAppInfo objects. When a listener is given at construction, the Appstore is
 * built with this object as its callback. onCallbackInThread then sends each finished call, by its
 * function name, to the matching SkyAppListener method with either data or an error text. cencel
 * silences these callbacks only until the next query call.
 */
package com.obbetia.app;

import android.content.Context;
import android.util.Log;

import com.obbetia.logger.Logger;
import com.obbetia.webservice.DataTable;
import com.obbetia.webservice.RemoteClient;
import com.obbetia.webservice.appstore.Appstore;

import java.util.ArrayList;
import java.util.List;

/**
 * obbetia app store
 *
 */
public class SkyAppStore implements RemoteClient.IAsyncCallbackListener {
	/**
	 * Shared instance created by the first getStore call. Later getStore calls return it
	 * unchanged, so the listener and session they pass are ignored.
	 */
	private static SkyAppStore _instance;
	/** the request listener */
	private SkyAppListener _listener=null;
	/**
	 * Holds the listener given at construction so that any query can copy it back into _listener
	 * after cencel has cleared it. Nothing in this class ever clears this field.
	 */
	private SkyAppListener _tempListener=null;
	/**
	 * Request proxy to the remote service. It receives this object as its callback listener only
	 * when the constructor got a non-null listener.
	 */
	private Appstore app;

	/**
	 * SkyAppStore
	 * 
	 * @param appListener
	 */
	public SkyAppStore(SkyAppListener appListener,String session) {
		// Both branches set the session in the same way when one is given. They differ only in
		// whether the Appstore gets this object as its callback and whether the two listener
		// fields are filled. With a null listener both fields stay null, so the restore check at
		// the top of every query never fires.
		if (appListener!=null) {
			app=new Appstore(this);
			_listener=appListener;
			_tempListener=appListener;
			if (session!= null) {
				// setSession is called on the RemoteClient class itself, not on this instance or
				// on the Appstore.
				RemoteClient.setSession(session);
			}
		}
		else {
			app=new Appstore();
			if (session!= null) {
				RemoteClient.setSession(session);
			}
		}

	}

	/**
	 * get all category info
	 * 
	 * @return categories' Name
	 */
	public List<String> getCategories() {
		// Restores the listener if cencel cleared it, so issuing any query re-enables callbacks.
		// Every other query method repeats this step before its request.
		if (_listener==null&&_tempListener!=null) {
			_listener=_tempListener;
		}
		DataTable dt = app.get_category();
		List<String> result = new ArrayList<String>();
		// A null table gives an empty list and a table with zero rows gives null. Otherwise the
		// list holds one name per row whose cg_name is not null: rows named A, null, B give [A,
		// B].
		if (dt!=null) {
			if (dt.getRowCount()==0) {
				return null;
			}
			// Only cg_name is read on this direct path; the get_category callback also reads the
			// id and app count.
			for (int i=0;i<dt.getRowCount();i++) {
				String appCategory = dt.getStringData(i, "cg_name");
				if (appCategory != null) {
					result.add(appCategory);
				}
			}
		}
		return result;
	}

	/**
	 * singleInstance SkyAppStore
	 * 
	 * @param appListener
	 * @param session
	 * @return singleInstance SkyAppStore
	 */
	public static SkyAppStore getStore(SkyAppListener appListener,String session) {
		// The null check is not synchronized. Whichever call first finds no instance fixes the
		// listener and session for the life of the process.
		if (null == _instance) {
			_instance = new SkyAppStore(appListener,session);

		}
		return _instance;
	}

	/**
	 * get the detail of a app
	 * 
	 * @param pname
	 *            app packageName
	 * @return all details of  app
	 */
	public SkyNetAppInfo getAppInfo(String pname) {
		// Returns null both for a null table and for an empty one. Otherwise only row 0 is read,
		// so any extra rows are ignored.
		SkyNetAppInfo applist = null;
		if (_listener==null&&_tempListener!=null) {
			_listener=_tempListener;
		}
		DataTable dt = app.get_app_info(pname);
		if (dt!=null) {
			if (dt.getRowCount()==0) {
				return null;
			}
			// operateMode is not filled here, unlike in getAppDetailByAppId, so it keeps whatever
			// default SkyNetAppInfo gives it.
			applist = new SkyNetAppInfo();
			String _ap_name = dt.getStringData(0, "ap_name");
			applist.appName = _ap_name;
			String _ap_package = dt.getStringData(0, "ap_package");
			applist.pname = _ap_package;
			String _ap_introduction = dt.getStringData(0, "ap_introduction");
			applist.description = _ap_introduction;
			String _mpIconUrl = dt.getStringData(0, "ap_icon");
			applist.iconUrl = _mpIconUrl;
			String _cover = dt.getStringData(0, "vs_cover");
			applist.screenShotsUrl = _cover;
			// Only vs_code, vs_minsdkversion and ap_id go through getIntData. Score, file size and
			// download count stay strings as the table returns them.
			int _vs_code = dt.getIntData(0, "vs_code");
			applist.versionCode = _vs_code;
			String _vs_created_date = dt.getStringData(0, "vs_created_date");
			applist.createDate = _vs_created_date;
			String _vs_name = dt.getStringData(0, "vs_name");
			applist.versionName = _vs_name;
			String _vs_res = dt.getStringData(0, "vs_res");
			applist.downloadUrl = _vs_res;
			String _vs_filesize = dt.getStringData(0, "vs_filesize");
			applist.size = _vs_filesize;
			int _vs_minsdkversion = dt.getIntData(0, "vs_minsdkversion");
			applist.minSdkVersion = _vs_minsdkversion;
			String _vs_note = dt.getStringData(0, "vs_note");
			applist.note = _vs_note;
			int _ap_id = dt.getIntData(0, "ap_id");
			applist.appid = _ap_id;
			String _ap_score = dt.getStringData(0, "ap_score");
			applist.score = _ap_score;
			String _ap_download_times = dt.getStringData(0, "ap_download_times");
			applist.downloadedTimes = _ap_download_times;

		}
		return applist;
	}

	/**
	 * Same row-0 mapping as getAppInfo, but the lookup is by numeric app id through
	 * get_app_detail, and controller_type is also copied into operateMode. It returns null for a
	 * null or empty table.
	 */
	public SkyNetAppInfo getAppDetailByAppId(int appId) {
		SkyNetAppInfo applist = null;
		if (_listener==null&&_tempListener!=null) {
			_listener=_tempListener;
		}
		DataTable dt = app.get_app_detail(appId);
		if (dt!=null) {
			if (dt.getRowCount()==0) {
				return null;
			}
			applist = new SkyNetAppInfo();
			String _ap_name = dt.getStringData(0, "ap_name");
			applist.appName = _ap_name;
			String _ap_package = dt.getStringData(0, "ap_package");
			applist.pname = _ap_package;
			String _ap_introduction = dt.getStringData(0, "ap_introduction");
			applist.description = _ap_introduction;
			String _mpIconUrl = dt.getStringData(0, "ap_icon");
			applist.iconUrl = _mpIconUrl;
			String _cover = dt.getStringData(0, "vs_cover");
			applist.screenShotsUrl = _cover;
			int _vs_code = dt.getIntData(0, "vs_code");
			applist.versionCode = _vs_code;
			// controller_type is read only here and in the get_app_detail callback branch.
			int _controller_type = dt.getIntData(0, "controller_type");
			applist.operateMode = _controller_type;
			String _vs_created_date = dt.getStringData(0, "vs_created_date");
			applist.createDate = _vs_created_date;
			String _vs_name = dt.getStringData(0, "vs_name");
			applist.versionName = _vs_name;
			String _vs_res = dt.getStringData(0, "vs_res");
			applist.downloadUrl = _vs_res;
			String _vs_filesize = dt.getStringData(0, "vs_filesize");
			applist.size = _vs_filesize;
			int _vs_minsdkversion = dt.getIntData(0, "vs_minsdkversion");
			applist.minSdkVersion = _vs_minsdkversion;
			String _vs_note = dt.getStringData(0, "vs_note");
			applist.note = _vs_note;
			int _ap_id = dt.getIntData(0, "ap_id");
			applist.appid = _ap_id;
			String _ap_score = dt.getStringData(0, "ap_score");
			applist.score = _ap_score;
			String _ap_download_times = dt.getStringData(0, "ap_download_times");
			applist.downloadedTimes = _ap_download_times;

		}
		return applist;
	}

	/**
	 * judge a app if need updating
	 * 
	 * @param pname
	 *            app packageName
	 * @param versonCode
	 *            app currentVersionCode
	 * @return the new Version Info
	 */
	public SkyNetAppInfo checkAppNeedUpdate(String pname,Integer versonCode){
		// Checks one package for an upgrade by sending single-element name and version lists. When
		// pname is null or empty, both lists are sent empty, so they always stay the same length.
		SkyNetAppInfo applist = null;
		if (_listener==null&&_tempListener!=null) {
			_listener=_tempListener;
		}
		ArrayList<String> _appNames = new ArrayList<String>();
		ArrayList<Integer> _appVersions = new ArrayList<Integer>();
		if(pname!=null&&!pname.equals("")){
			_appNames.add(pname);
			// versonCode is added as given, so a null Integer goes into the request list
			// unchanged.
			_appVersions.add(versonCode);
		}
		DataTable dt = app.check_apps_upgrade_info(_appNames, _appVersions);
		if(dt!=null){
			// Only a table with exactly one row produces a result. Zero rows return null at once.
			// Two or more rows also end in null, because no branch sets applist for them.
			if (dt.getRowCount()==0) {
				return null;
			}
			else if (dt.getRowCount()==1) {
				// The field mapping matches getAppInfo: operateMode is not set.
				applist = new SkyNetAppInfo();
				String _ap_name = dt.getStringData(0, "ap_name");
				applist.appName = _ap_name;
				String _ap_package = dt.getStringData(0, "ap_package");
				applist.pname = _ap_package;
				String _ap_introduction = dt.getStringData(0, "ap_introduction");
				applist.description = _ap_introduction;
				String _mpIconUrl = dt.getStringData(0, "ap_icon");
				applist.iconUrl = _mpIconUrl;
				String _cover = dt.getStringData(0, "vs_cover");
				applist.screenShotsUrl = _cover;
				int _vs_code = dt.getIntData(0, "vs_code");
				applist.versionCode = _vs_code;
				String _vs_created_date = dt.getStringData(0, "vs_created_date");
				applist.createDate = _vs_created_date;
				String _vs_name = dt.getStringData(0, "vs_name");
				applist.versionName = _vs_name;
				String _vs_res = dt.getStringData(0, "vs_res");
				applist.downloadUrl = _vs_res;
				String _vs_filesize = dt.getStringData(0, "vs_filesize");
				applist.size = _vs_filesize;
				int _vs_minsdkversion = dt.getIntData(0, "vs_minsdkversion");
				applist.minSdkVersion = _vs_minsdkversion;
				String _vs_note = dt.getStringData(0, "vs_note");
				applist.note = _vs_note;
				int _ap_id = dt.getIntData(0, "ap_id");
				applist.appid = _ap_id;
				String _ap_score = dt.getStringData(0, "ap_score");
				applist.score = _ap_score;
				String _ap_download_times = dt.getStringData(0, "ap_download_times");
				applist.downloadedTimes = _ap_download_times;
			}

		}	
		return applist;
	}


	/**
	 * judge the apps of current SkyCloud if need updating
	 * 
	 * @param context
	 * @return all the need update apps
	 */
	public ArrayList<SkyNetAppInfo> getNeedUpdateApps(Context context) {
		// Sends the package name and version code of every locally installed app reported by
		// SkyAppService, then keeps every returned row. It returns null for a null or empty table.
		Log.i("SkyAppStore","getNeedUpdateApps");
		if (_listener==null&&_tempListener!=null) {
			_listener=_tempListener;
		}
		ArrayList<SkyNetAppInfo> applist = null;
		SkyAppService _appService = SkyAppService.getSkyAppService(context);
		ArrayList<String> _appNames = new ArrayList<String>();
		ArrayList<Integer> _appVersions = new ArrayList<Integer>();
		// The cast requires getLocalAllApps to return an ArrayList at run time.
		ArrayList<SkyAppInfo> _localApps = (ArrayList<SkyAppInfo>) _appService.getLocalAllApps();
		// Name and version are appended at the same index, so entry k of both lists describes the
		// same local app. For example, apps (a, 3) and (b, 7) give [a, b] and [3, 7].
		for(int index = 0;index<_localApps.size();index++){
			_appNames.add(_localApps.get(index).pname);
			_appVersions.add(_localApps.get(index).versionCode);
		}
		// Same request as checkAppNeedUpdate, but here every returned row becomes one entry, in
		// table order.
		DataTable dt = app.check_apps_upgrade_info(_appNames, _appVersions);
		if (dt!=null) {
			if (dt.getRowCount() == 0) {
				return null;
			}
			applist = new ArrayList<SkyNetAppInfo>();
			for (int i = 0; i < dt.getRowCount(); i++) {
				SkyNetAppInfo _appInfo = new SkyNetAppInfo();
				String _ap_name = dt.getStringData(i, "ap_name");
				_appInfo.appName = _ap_name;
				String _ap_package = dt.getStringData(i, "ap_package");
				_appInfo.pname = _ap_package;
				String _ap_introduction = dt.getStringData(i, "ap_introduction");
				_appInfo.description = _ap_introduction;
				String _mpIconUrl = dt.getStringData(i, "ap_icon");
				_appInfo.iconUrl = _mpIconUrl;
				String _cover = dt.getStringData(i, "vs_cover");
				_appInfo.screenShotsUrl = _cover;
				int _vs_code = dt.getIntData(i, "vs_code");
				_appInfo.versionCode = _vs_code;
				String _vs_created_date = dt.getStringData(i, "vs_created_date");
				_appInfo.createDate = _vs_created_date;
				String _vs_name = dt.getStringData(i, "vs_name");
				_appInfo.versionName = _vs_name;
				String _vs_res = dt.getStringData(i, "vs_res");
				_appInfo.downloadUrl = _vs_res;
				String _vs_filesize = dt.getStringData(i, "vs_filesize");
				_appInfo.size = _vs_filesize;
				int _vs_minsdkversion = dt.getIntData(i, "vs_minsdkversion");
				_appInfo.minSdkVersion = _vs_minsdkversion;
				String _vs_note = dt.getStringData(i, "vs_note");
				_appInfo.note = _vs_note;
				int _ap_id = dt.getIntData(i, "ap_id");
				_appInfo.appid = _ap_id;
				String _ap_score = dt.getStringData(i, "ap_score");
				_appInfo.score = _ap_score;
				String _ap_download_times = dt.getStringData(i, "ap_download_times");
				_appInfo.downloadedTimes = _ap_download_times;
				applist.add(_appInfo);
			}
		}
		return applist;
	}

	/**
	 * get all apps of a category
	 * 
	 * @param app_category
	 * @param page_size
	 * @param page_index
	 * @return all the apps of a category
	 */
	public ArrayList<SkyNetAppInfo> getAppByCategory(String app_category, int page_size,int page_index) {
		Logger.d("getAppByCategory");
		Log.i("test_service", "SkyAppStore getting app by category");
		if (_listener==null&&_tempListener!=null) {
			_listener=_tempListener;
		}
		// page_size and page_index go straight to get_app. This direct path keeps every row,
		// including a first row with a blank name, which the get_app callback would treat as a
		// header.
		DataTable dt = app.get_app(app_category, page_size, page_index);
		ArrayList<SkyNetAppInfo> applists = null;
		if (dt!=null) {
			if (dt.getRowCount() == 0) {
				return null;
			}
			// Zero rows have already returned null, so a returned list here always has at least
			// one entry.
			applists = new ArrayList<SkyNetAppInfo>();
			for (int i = 0; i < dt.getRowCount(); i++) {
				SkyNetAppInfo _applist = new SkyNetAppInfo();
				String _ap_name = dt.getStringData(i, "ap_name");
				_applist.appName = _ap_name;
				String _ap_package = dt.getStringData(i, "ap_package");
				_applist.pname = _ap_package;
				String _ap_introduction = dt.getStringData(i, "ap_introduction");
				_applist.description = _ap_introduction;
				String _mpIconUrl = dt.getStringData(i, "ap_icon");
				_applist.iconUrl = _mpIconUrl;
				String _cover = dt.getStringData(i, "vs_cover");
				_applist.screenShotsUrl = _cover;
				int _vs_code = dt.getIntData(i, "vs_code");
				_applist.versionCode = _vs_code;
				String _vs_created_date = dt.getStringData(i, "vs_created_date");
				_applist.createDate = _vs_created_date;
				String _vs_name = dt.getStringData(i, "vs_name");
				_applist.versionName = _vs_name;
				String _vs_res = dt.getStringData(i, "vs_res");
				_applist.downloadUrl = _vs_res;
				String _vs_filesize = dt.getStringData(i, "vs_filesize");
				_applist.size = _vs_filesize;
				int _vs_minsdkversion = dt.getIntData(i, "vs_minsdkversion");
				_applist.minSdkVersion = _vs_minsdkversion;
				String _vs_note = dt.getStringData(i, "vs_note");
				_applist.note = _vs_note;
				int _ap_id = dt.getIntData(i, "ap_id");
				_applist.appid = _ap_id;
				String _ap_score = dt.getStringData(i, "ap_score");
				_applist.score = _ap_score;
				String _ap_download_times = dt.getStringData(i, "ap_download_times");
				_applist.downloadedTimes = _ap_download_times;
				applists.add(_applist);
			}
		}
		return applists;
	}

	/**
	 * get the quantity of apps of a category
	 * 
	 * @param app_category
	 * @return the quantity, or -1 if there is none
	 */
	public int getAppByCategoryResultLineNumber(String app_category) {
		if (_listener==null&&_tempListener!=null) {
			_listener=_tempListener;
		}
		Logger.d("getAppByCategoryResultLineNumber");
		// A count of zero or below is reported as -1, so 0 becomes -1 and 25 stays 25. The
		// get_app_line_number callback passes the raw value on instead.
		int result = app.get_app_line_number(app_category);
		if (result<=0) {
			result=-1;
		}
		return result;
	}

	/**
	 * get the hot apps of a category
	 * 
	 * @param app_category
	 *            category name
	 * @param page_size
	 *            count
	 * @return the max(count) of the Category
	 */
	public ArrayList<SkyNetAppInfo>  getHotAppByCategory(String app_category, int page_size) {
		if (_listener==null&&_tempListener!=null) {
			_listener=_tempListener;
		}
		// The direct path keeps every row. Only the get_hot_app callback skips a first row whose
		// name is blank.
		DataTable dt = app.get_hot_app(app_category, page_size);
		ArrayList<SkyNetAppInfo> applists = null;
		if (dt!=null) {
			if (dt.getRowCount()==0) {
				return null;
			}
			applists = new ArrayList<SkyNetAppInfo>();
			for (int i = 0; i < dt.getRowCount(); i++) {
				SkyNetAppInfo _applist = new SkyNetAppInfo();
				String _ap_name = dt.getStringData(i, "ap_name");
				_applist.appName = _ap_name;
				String _ap_package = dt.getStringData(i, "ap_package");
				_applist.pname = _ap_package;
				String _ap_introduction = dt.getStringData(i, "ap_introduction");
				_applist.description = _ap_introduction;
				String _mpIconUrl = dt.getStringData(i, "ap_icon");
				_applist.iconUrl = _mpIconUrl;
				String _cover = dt.getStringData(i, "vs_cover");
				_applist.screenShotsUrl = _cover;
				int _vs_code = dt.getIntData(i, "vs_code");
				_applist.versionCode = _vs_code;
				String _vs_created_date = dt.getStringData(i, "vs_created_date");
				_applist.createDate = _vs_created_date;
				String _vs_name = dt.getStringData(i, "vs_name");
				_applist.versionName = _vs_name;
				String _vs_res = dt.getStringData(i, "vs_res");
				_applist.downloadUrl = _vs_res;
				String _vs_filesize = dt.getStringData(i, "vs_filesize");
				_applist.size = _vs_filesize;
				int _vs_minsdkversion = dt.getIntData(i, "vs_minsdkversion");
				_applist.minSdkVersion = _vs_minsdkversion;
				String _vs_note = dt.getStringData(i, "vs_note");
				_applist.note = _vs_note;
				int _ap_id = dt.getIntData(i, "ap_id");
				_applist.appid = _ap_id;
				String _ap_score = dt.getStringData(i, "ap_score");
				_applist.score = _ap_score;
				String _ap_download_times = dt.getStringData(i, "ap_download_times");
				_applist.downloadedTimes = _ap_download_times;
				applists.add(_applist);
			}
		}
		return applists;
	}
	
	/**
	 * cencel,in one word,after cencel,no any callback will invoke
	 */
	public void cencel() {
		// Clears only the active listener. Any later query copies _tempListener back, so callbacks
		// resume with the next request. Results that arrive in between are dropped by the null
		// checks in onCallbackInThread.
		_listener = null;
	}

	/**
	 * implementation the IAsyncCallbackListener
	 * 
	 * @return void
	 */
	@Override
	public void onCallbackInThread(RemoteClient.CallResult _result) {
		// Routes the result by funcName through separate if blocks. The eight names tested are all
		// different, so at most one block runs per result, and a name that matches none of them is
		// ignored.
		String funcName = _result.funcName;
		Log.i("test_service","on call back in thread, funcname = " + funcName);
		//1. get app Info
		if (funcName.equals("get_app_info")) {
			// Error rule shared by every branch: an error code above zero sends null data (or -1
			// for the line count) together with the server message, or the text Error! when that
			// message is null. Each listener call is guarded, so a cancelled store stays silent.
			if(_result.getErrorCode()>0){
				System.out.println("SkyAppStore get_app_info result.getErrorMessage() is "+ _result.getErrorMessage());
				if (_result.getErrorMessage()==null) {
					if (_listener!=null) {
						_listener.onGetAppInfo(null, new String("Error!"));
					}
				}else {
					if (_listener!=null) {
						_listener.onGetAppInfo(null, _result.getErrorMessage());
					}
				}
			}else {
				// On success only row 0 is read. An empty table still notifies the listener, with
				// both the info and the error null.
				DataTable dt = _result.value.toDataTable();
				SkyNetAppInfo applist = null;
				if (dt.getRowCount()>0) {
					applist = new SkyNetAppInfo();
					String _ap_name = dt.getStringData(0, "ap_name");
					applist.appName = _ap_name;
					String _ap_package = dt.getStringData(0, "ap_package");
					applist.pname = _ap_package;
					String _ap_introduction = dt
							.getStringData(0, "ap_introduction");
					applist.description = _ap_introduction;
					String _mpIconUrl = dt.getStringData(0, "ap_icon");
					applist.iconUrl = _mpIconUrl;
					String _cover = dt.getStringData(0, "vs_cover");
					applist.screenShotsUrl = _cover;
					int _vs_code = dt.getIntData(0, "vs_code");
					applist.versionCode = _vs_code;
					String _vs_created_date = dt.getStringData(0, "vs_created_date");
					applist.createDate = _vs_created_date;
					String _vs_name = dt.getStringData(0, "vs_name");
					applist.versionName = _vs_name;
					String _vs_res = dt.getStringData(0, "vs_res");
					applist.downloadUrl = _vs_res;
					String _vs_filesize = dt.getStringData(0, "vs_filesize");
					applist.size = _vs_filesize;
					int _vs_minsdkversion = dt.getIntData(0, "vs_minsdkversion");
					applist.minSdkVersion = _vs_minsdkversion;
					String _vs_note = dt.getStringData(0, "vs_note");
					applist.note = _vs_note;
					int _ap_id = dt.getIntData(0, "ap_id");
					applist.appid = _ap_id;
					String _ap_score = dt.getStringData(0, "ap_score");
					applist.score = _ap_score;
					String _ap_download_times = dt.getStringData(0, "ap_download_times");
					applist.downloadedTimes = _ap_download_times;
				}
				if (_listener!=null) {
					_listener.onGetAppInfo(applist, null);
				}
			}
		}

		//1.1 get app detail
		if (funcName.equals("get_app_detail")) {
			// Same error handling as get_app_info, reported through onGetAppDetailByAppId.
			if(_result.getErrorCode()>0){
				System.out.println("SkyAppStore get_app_detail result.getErrorMessage() is "+ _result.getErrorMessage());
				if (_result.getErrorMessage()==null) {
					if (_listener!=null) {
						_listener.onGetAppDetailByAppId(null, new String("Error!"));
					}
				}else {
					if (_listener!=null) {
						_listener.onGetAppDetailByAppId(null, _result.getErrorMessage());
					}
				}
			}else {
				DataTable dt = _result.value.toDataTable();
				SkyNetAppInfo applist = null;
				// As in the get_app_info branch, an empty table is reported as (null, null). This
				// branch also fills operateMode from controller_type.
				if (dt.getRowCount()>0) {
					applist = new SkyNetAppInfo();
					String _ap_name = dt.getStringData(0, "ap_name");
					applist.appName = _ap_name;
					String _ap_package = dt.getStringData(0, "ap_package");
					applist.pname = _ap_package;
					String _ap_introduction = dt
							.getStringData(0, "ap_introduction");
					applist.description = _ap_introduction;
					String _mpIconUrl = dt.getStringData(0, "ap_icon");
					applist.iconUrl = _mpIconUrl;
					String _cover = dt.getStringData(0, "vs_cover");
					applist.screenShotsUrl = _cover;
					int _vs_code = dt.getIntData(0, "vs_code");
					applist.versionCode = _vs_code;
					int _controller_type = dt.getIntData(0, "controller_type");
					applist.operateMode = _controller_type;
					String _vs_created_date = dt.getStringData(0, "vs_created_date");
					applist.createDate = _vs_created_date;
					String _vs_name = dt.getStringData(0, "vs_name");
					applist.versionName = _vs_name;
					String _vs_res = dt.getStringData(0, "vs_res");
					applist.downloadUrl = _vs_res;
					String _vs_filesize = dt.getStringData(0, "vs_filesize");
					applist.size = _vs_filesize;
					int _vs_minsdkversion = dt.getIntData(0, "vs_minsdkversion");
					applist.minSdkVersion = _vs_minsdkversion;
					String _vs_note = dt.getStringData(0, "vs_note");
					applist.note = _vs_note;
					int _ap_id = dt.getIntData(0, "ap_id");
					applist.appid = _ap_id;
					String _ap_score = dt.getStringData(0, "ap_score");
					applist.score = _ap_score;
					String _ap_download_times = dt.getStringData(0, "ap_download_times");
					applist.downloadedTimes = _ap_download_times;
				}
				if (_listener!=null) {
					_listener.onGetAppDetailByAppId(applist, null);
				}
			}
		}

		//2.get Categories
		if (funcName.equals("get_category")) {
			if(_result.getErrorCode()>0){
				System.out.println("SkyAppStore get_category result.getErrorMessage() is "+ _result.getErrorMessage());
				if (_result.getErrorMessage()==null) {
					if (_listener!=null) {
						_listener.onGetCategories(null, new String("Error!"));
					}
				}else {
					if (_listener!=null) {
						_listener.onGetCategories(null, _result.getErrorMessage());
					}
				}
			}else {
				// Unlike the direct getCategories, this branch builds SkyAppCateg objects from
				// cg_id, cg_name and cg_app_count, with cg_id read as a string. Zero rows are
				// reported as a null list.
				DataTable dt = _result.value.toDataTable();
				ArrayList<SkyAppCateg> categories = null;
				if (dt.getRowCount()>0) {
					categories = new ArrayList<SkyAppCateg>();
					for (int i = 0; i < dt.getRowCount(); i++) {
						String name = dt.getStringData(i, "cg_name");
						String id = dt.getStringData(i, "cg_id");
						int appCount = dt.getIntData(i, "cg_app_count");
						SkyAppCateg category = new SkyAppCateg(id, name, appCount);
						categories.add(category);
					}
				}
				if (_listener!=null) {
					_listener.onGetCategories(categories, null);
				}
			}
		}


		//3.get all apps need updating
		if (funcName.equals("check_apps_upgrade_info")) {
			if(_result.getErrorCode()>0){
				System.out.println("SkyAppStore judge_apps_update_info result.getErrorMessage() is "+ _result.getErrorMessage());
				if (_result.getErrorMessage()==null) {
					if (_listener!=null) {
						_listener.onGetNeedUpdateApps(null, new String("Error!"));
					}
				}else {
					if (_listener!=null) {
						_listener.onGetNeedUpdateApps(null, _result.getErrorMessage());
					}
				}
			}else {		
				// Zero rows are reported as an empty list rather than null. A successful check
				// with nothing to update therefore never sends null data.
				DataTable dt = _result.value.toDataTable();
				if (dt.getRowCount()>0) {
					ArrayList<SkyNetAppInfo> applists = new ArrayList<SkyNetAppInfo>();
					for (int i = 0; i < dt.getRowCount(); i++) {
						SkyNetAppInfo _appInfo = new SkyNetAppInfo();
						String _ap_name = dt.getStringData(i, "ap_name");
						_appInfo.appName = _ap_name;
						String _ap_package = dt.getStringData(i, "ap_package");
						_appInfo.pname = _ap_package;
						String _ap_introduction = dt.getStringData(i, "ap_introduction");
						_appInfo.description = _ap_introduction;
						String _mpIconUrl = dt.getStringData(i, "ap_icon");
						_appInfo.iconUrl = _mpIconUrl;
						String _cover = dt.getStringData(i, "vs_cover");
						_appInfo.screenShotsUrl = _cover;
						int _vs_code = dt.getIntData(i, "vs_code");
						_appInfo.versionCode = _vs_code;
						String _vs_created_date = dt.getStringData(i, "vs_created_date");
						_appInfo.createDate = _vs_created_date;
						String _vs_name = dt.getStringData(i, "vs_name");
						_appInfo.versionName = _vs_name;
						String _vs_res = dt.getStringData(i, "vs_res");
						_appInfo.downloadUrl = _vs_res;
						String _vs_filesize = dt.getStringData(i, "vs_filesize");
						_appInfo.size = _vs_filesize;
						int _vs_minsdkversion = dt.getIntData(i, "vs_minsdkversion");
						_appInfo.minSdkVersion = _vs_minsdkversion;
						String _vs_note = dt.getStringData(i, "vs_note");
						_appInfo.note = _vs_note;
						int _ap_id = dt.getIntData(i, "ap_id");
						_appInfo.appid = _ap_id;
						String _ap_score = dt.getStringData(i, "ap_score");
						_appInfo.score = _ap_score;
						String _ap_download_times = dt.getStringData(i, "ap_download_times");
						_appInfo.downloadedTimes = _ap_download_times;
						applists.add(_appInfo);
						// Logs each app name as it is added.
						Log.i("SkyAppStore",_appInfo.appName);
					}
					if (_listener!=null) {
						_listener.onGetNeedUpdateApps(applists, null);
					}
				}
				else {
					if (_listener!=null) {
						ArrayList<SkyNetAppInfo> applists =new ArrayList<SkyNetAppInfo>();
						_listener.onGetNeedUpdateApps(applists,null);
					}
				}
			}
		}

		//4. get app by category
		if (funcName.equals("get_app")) {
			// The table and tag are read before the error code is checked, so error reports also
			// carry the tag computed here.
			DataTable dt = _result.value.toDataTable();
			Log.i("test_appcategory","app datatable size = " + dt.getRowCount());
			// A first row whose ap_name is blank after trimming is taken as a header, and its
			// ap_id becomes the category tag. Otherwise tag stays 0. For example, rows ('', 12)
			// and ('Chess', 301) give tag 12.
			int tag = 0;
			if (dt.getRowCount()>0) {
				String _appName = dt.getStringData(0, "ap_name");
				if (_appName.trim().length() == 0) {
					tag = dt.getIntData(0, "ap_id");
				}
				Log.i("test_app","******************getting app, category id = " + tag + ", appName = " + _appName);
			}
			if(_result.getErrorCode()>0){
				System.out.println("SkyAppStore get_app_2 result.getErrorMessage() is "+ _result.getErrorMessage());
				if (_result.getErrorMessage()==null) {
					if (_listener!=null) {
						_listener.onGetAppByCategory(null, tag, new String("Error!"));
					}
				}else {
					if (_listener!=null) {
						_listener.onGetAppByCategory(null, tag, _result.getErrorMessage());
					}
				}
			}else {
				// Zero rows are reported as a null list, with the tag still passed along.
				ArrayList<SkyNetAppInfo> applists = null;
				if (dt.getRowCount()>0) {
					applists = new ArrayList<SkyNetAppInfo>();
					
					// Skipping depends on tag, not on the blank name, so a blank header whose
					// ap_id is 0 is kept as an app entry. With rows ('', 12) and ('Chess', 301),
					// the list holds only Chess and the listener gets tag 12.
					int i = 0;
					if (tag != 0) {// first row is the category header, skip it
						i = 1;
					}
					
					for (; i < dt.getRowCount(); i++) {
						SkyNetAppInfo _applist = new SkyNetAppInfo();
						String _ap_name = dt.getStringData(i, "ap_name");
						_applist.appName = _ap_name;
						String _ap_package = dt.getStringData(i, "ap_package");
						_applist.pname = _ap_package;
						String _ap_introduction = dt.getStringData(i, "ap_introduction");
						_applist.description = _ap_introduction;
						String _mpIconUrl = dt.getStringData(i, "ap_icon");
						_applist.iconUrl = _mpIconUrl;
						String _cover = dt.getStringData(i, "vs_cover");
						_applist.screenShotsUrl = _cover;
						int _vs_code = dt.getIntData(i, "vs_code");
						_applist.versionCode = _vs_code;
						
						Log.i("test_app","category id = " + tag + ", app name = " + _applist.appName);
						String _vs_created_date = dt.getStringData(i, "vs_created_date");
						_applist.createDate = _vs_created_date;
						String _vs_name = dt.getStringData(i, "vs_name");
						_applist.versionName = _vs_name;
						String _vs_res = dt.getStringData(i, "vs_res");
						_applist.downloadUrl = _vs_res;
						String _vs_filesize = dt.getStringData(i, "vs_filesize");
						_applist.size = _vs_filesize;
						int _vs_minsdkversion = dt.getIntData(i, "vs_minsdkversion");
						_applist.minSdkVersion = _vs_minsdkversion;
						String _vs_note = dt.getStringData(i, "vs_note");
						_applist.note = _vs_note;
						int _ap_id = dt.getIntData(i, "ap_id");
						_applist.appid = _ap_id;
						String _ap_score = dt.getStringData(i, "ap_score");
						_applist.score = _ap_score;
						String _ap_download_times = dt.getStringData(i, "ap_download_times");
						_applist.downloadedTimes = _ap_download_times;
						
						Log.i("test_app","i = " + i + ", appid = " + _applist.appid + ", score = " + _applist.score);
						
						applists.add(_applist);
						Log.i("SkyAppStore",_applist.appName);
					}
				}
				if (_listener!=null) {
					_listener.onGetAppByCategory(applists, tag, null);
				}
			}
		}

		// 5.get the number of apps to get by category
		if (funcName.equals("get_app_line_number") ) {
			// Same error rule as the other branches, but the count argument is -1 instead of null.
			if(_result.getErrorCode()>0){
				System.out.println("SkyAppStore get_app_line_number_2 result.getErrorMessage() is "+ _result.getErrorMessage());
				if (_result.getErrorMessage()==null) {
					if (_listener!=null) {
						_listener.onGetAppByCategoryResultLineNumber(-1, new String("Error!"));
					}
				}else {
					if (_listener!=null) {
						_listener.onGetAppByCategoryResultLineNumber(-1, _result.getErrorMessage());
					}
				}
			}else {
				// The raw integer is passed on, including zero or negative values.
				// getAppByCategoryResultLineNumber turns those into -1 instead.
				int dt = _result.value.toInt();
				if (_listener!=null) {
					_listener.onGetAppByCategoryResultLineNumber(dt, null);
				}
			}
		}

		// 6. get hot app by category 
		if (funcName.equals("get_hot_app")) {
			if(_result.getErrorCode()>0){
				System.out.println("SkyAppStore get_hot_app result.getErrorMessage() is "+ _result.getErrorMessage());
				if (_result.getErrorMessage()==null) {
					if (_listener!=null) {
						_listener.onGetHotAppByCategory(null, new String("Error!"));
					}
				}else {
					if (_listener!=null) {
						_listener.onGetHotAppByCategory(null, _result.getErrorMessage());
					}
				}
			}else {
				DataTable dt = _result.value.toDataTable();
				ArrayList<SkyNetAppInfo> applists = null;
				if (dt.getRowCount()>0) {
					// Here the header skip depends only on a blank first ap_name; no tag is kept.
					// Rows ('', 0) and ('Go', 8) yield just Go, and a one-row table whose only row
					// is blank yields an empty list.
					int i = 0;
					String _appName = dt.getStringData(0, "ap_name");
					if (_appName.trim().equals("")) {
						i = 1;
					}

					applists = new ArrayList<SkyNetAppInfo>();
					for (; i < dt.getRowCount(); i++) {
						SkyNetAppInfo _applist = new SkyNetAppInfo();
						String _ap_name = dt.getStringData(i, "ap_name");
						_applist.appName = _ap_name;
						String _ap_package = dt.getStringData(i, "ap_package");
						_applist.pname = _ap_package;
						String _ap_introduction = dt
								.getStringData(i, "ap_introduction");
						_applist.description = _ap_introduction;
						String _mpIconUrl = dt.getStringData(i, "ap_icon");
						_applist.iconUrl = _mpIconUrl;
						String _cover = dt.getStringData(i, "vs_cover");
						_applist.screenShotsUrl = _cover;
						int _vs_code = dt.getIntData(i, "vs_code");
						_applist.versionCode = _vs_code;
						String _vs_created_date = dt.getStringData(i, "vs_created_date");
						_applist.createDate = _vs_created_date;
						String _vs_name = dt.getStringData(i, "vs_name");
						_applist.versionName = _vs_name;
						String _vs_res = dt.getStringData(i, "vs_res");
						_applist.downloadUrl = _vs_res;
						String _vs_filesize = dt.getStringData(i, "vs_filesize");
						_applist.size = _vs_filesize;
						int _vs_minsdkversion = dt.getIntData(i, "vs_minsdkversion");
						_applist.minSdkVersion = _vs_minsdkversion;
						String _vs_note = dt.getStringData(i, "vs_note");
						_applist.note = _vs_note;
						
						int _ap_id = dt.getIntData(i, "ap_id");
						_applist.appid = _ap_id;
						String _ap_score = dt.getStringData(i, "ap_score");
						_applist.score = _ap_score;
						String _ap_download_times = dt.getStringData(i, "ap_download_times");
						_applist.downloadedTimes = _ap_download_times;
						applists.add(_applist);
					}
				}
				if (_listener!=null) {
					_listener.onGetHotAppByCategory(applists, null);
				}
			}
		}
		// Result branch for the searchApp request issued by the public searchApp method.
		if (funcName.equals("searchApp")) {
			if(_result.getErrorCode()>0){
				System.out.println("SkyAppStore searchApp result.getErrorMessage() is "+ _result.getErrorMessage());
				if (_result.getErrorMessage()==null) {
					if (_listener!=null) {
						_listener.onSearchApp(null, new String("Error!"));
					}
				}else {
					if (_listener!=null) {
						_listener.onSearchApp(null, _result.getErrorMessage());
					}
				}
			}else {		
				DataTable dt = _result.value.toDataTable();
				// Zero rows are reported as (null, null). The check_apps_upgrade_info branch sends
				// an empty list in that case.
				if (dt.getRowCount()>0) {
					ArrayList<SkyNetAppInfo> applists = new ArrayList<SkyNetAppInfo>();
					for (int i = 0; i < dt.getRowCount(); i++) {
						SkyNetAppInfo _appInfo = new SkyNetAppInfo();
						String _ap_name = dt.getStringData(i, "ap_name");
						_appInfo.appName = _ap_name;
						String _ap_package = dt.getStringData(i, "ap_package");
						_appInfo.pname = _ap_package;
						String _ap_introduction = dt
								.getStringData(i, "ap_introduction");
						_appInfo.description = _ap_introduction;
						String _mpIconUrl = dt.getStringData(i, "ap_icon");
						_appInfo.iconUrl = _mpIconUrl;
						String _cover = dt.getStringData(i, "vs_cover");
						_appInfo.screenShotsUrl = _cover;
						int _vs_code = dt.getIntData(i, "vs_code");
						_appInfo.versionCode = _vs_code;
						String _vs_created_date = dt
								.getStringData(i, "vs_created_date");
						_appInfo.createDate = _vs_created_date;
						String _vs_name = dt.getStringData(i, "vs_name");
						_appInfo.versionName = _vs_name;
						String _vs_res = dt.getStringData(i, "vs_res");
						_appInfo.downloadUrl = _vs_res;
						String _vs_filesize = dt.getStringData(i, "vs_filesize");
						_appInfo.size = _vs_filesize;
						int _vs_minsdkversion = dt.getIntData(i, "vs_minsdkversion");
						_appInfo.minSdkVersion = _vs_minsdkversion;
						String _vs_note = dt.getStringData(i, "vs_note");
						_appInfo.note = _vs_note;
						int _ap_id = dt.getIntData(i, "ap_id");
						_appInfo.appid = _ap_id;
						String _ap_score = dt.getStringData(i, "ap_score");
						_appInfo.score = _ap_score;
						String _ap_download_times = dt.getStringData(i, "ap_download_times");
						_appInfo.downloadedTimes = _ap_download_times;
						applists.add(_appInfo);
						Log.i("SkyAppStore", _appInfo.appName);
					}
					if (_listener!=null) {
						_listener.onSearchApp(applists, null);
					}
				}
				else {
					if (_listener!=null) {
						_listener.onSearchApp(null, null);
					}
				}
			}
		}
	}

	/**
	 * implementation the IAsyncCallbackListener
	 * 
	 * @return void
	 */
	@Override
	public void onCallbackMainThread(RemoteClient.CallResult _result) {
		// Only logs. All result handling happens in onCallbackInThread.
		Log.i("SkyAppStore", "onCallbackMainThread");
	}

	/**
	 * Searches by app name and returns null for either a null table or zero rows. Otherwise it
	 * gives one SkyNetAppInfo per row, with the same field mapping as the other list queries.
	 */
	public ArrayList<SkyNetAppInfo> searchApp(String appName) {
		Logger.d("searchApp");
		if (_listener==null&&_tempListener!=null) {
			_listener=_tempListener;
		}
		DataTable dt = app.searchApp(appName);
		ArrayList<SkyNetAppInfo> applists = null;
		if (dt!=null) {
			if (dt.getRowCount()==0) {
				return null;
			}
			applists = new ArrayList<SkyNetAppInfo>();
			for (int i = 0; i < dt.getRowCount(); i++) {
				SkyNetAppInfo _applist = new SkyNetAppInfo();
				String _ap_name = dt.getStringData(i, "ap_name");
				_applist.appName = _ap_name;
				String _ap_package = dt.getStringData(i, "ap_package");
				_applist.pname = _ap_package;
				String _ap_introduction = dt.getStringData(i, "ap_introduction");
				_applist.description = _ap_introduction;
				String _mpIconUrl = dt.getStringData(i, "ap_icon");
				_applist.iconUrl = _mpIconUrl;
				String _cover = dt.getStringData(i, "vs_cover");
				_applist.screenShotsUrl = _cover;
				int _vs_code = dt.getIntData(i, "vs_code");
				_applist.versionCode = _vs_code;
				String _vs_created_date = dt.getStringData(i, "vs_created_date");
				_applist.createDate = _vs_created_date;
				String _vs_name = dt.getStringData(i, "vs_name");
				_applist.versionName = _vs_name;
				String _vs_res = dt.getStringData(i, "vs_res");
				_applist.downloadUrl = _vs_res;
				String _vs_filesize = dt.getStringData(i, "vs_filesize");
				_applist.size = _vs_filesize;
				int _vs_minsdkversion = dt.getIntData(i, "vs_minsdkversion");
				_applist.minSdkVersion = _vs_minsdkversion;
				String _vs_note = dt.getStringData(i, "vs_note");
				_applist.note = _vs_note;
				int _ap_id = dt.getIntData(i, "ap_id");
				_applist.appid = _ap_id;
				String _ap_score = dt.getStringData(i, "ap_score");
				_applist.score = _ap_score;
				String _ap_download_times = dt.getStringData(i, "ap_download_times");
				_applist.downloadedTimes = _ap_download_times;
				applists.add(_applist);
			}
		}
		return applists;
	}
	
	/** the listener of the SkyAppStore */
	public interface SkyAppListener {
		/** judge result caused */
		void onGetNeedUpdateApps(List<SkyNetAppInfo> needUpdates,
				String error);

		/** get category callbaack */
		void onGetCategories(List<SkyAppCateg> categories, String error);

		/** get Line Number callback */
		void onGetAppByCategoryResultLineNumber(int number, String error);

		/** get App by Category caused */
		void onGetAppByCategory(List<SkyNetAppInfo> applists, int cgyId, String error);
		
		/** get Hot App by Category caused */
		void onGetHotAppByCategory(List<SkyNetAppInfo> applists, String error);

		/** get appInfo caused */
		void onGetAppInfo(SkyNetAppInfo appInfo, String error);
		
		/** get appInfo by appId caused */
		void onGetAppDetailByAppId(SkyNetAppInfo appInfo, String error);

		/**
		 * Search callback. On success with no matching rows, both arguments are null.
		 */
		void onSearchApp(List<SkyNetAppInfo> applists, String error);
	}
	/**
	 * test main method
	 */

	public static void main(String [] argvs){
		// Runs the store from a plain Java entry point. An anonymous listener prints sizes or
		// fields, two queries run, cencel clears the listener, and the thread sleeps. Callbacks
		// that arrive after cencel find _listener null and are dropped.
		SkyAppStore skyappstore = SkyAppStore.getStore(new SkyAppListener() {
			@Override
			public void onGetNeedUpdateApps(List<SkyNetAppInfo> needUpdates,
					String error) {
				System.out.println("GetNeedUpdateApps size is " + needUpdates.size());
			}
			@Override
			public void onGetCategories(List<SkyAppCateg> categories, String error) {
			System.out.println("GetCategories size is " + categories.size());
			}
			@Override
			public void onGetAppByCategoryResultLineNumber(int number, String error) {
				System.out.println("GetAppByCategoryResultLineNumber  is " + number);	
			}
			@Override
			public void onGetAppInfo(SkyNetAppInfo appInfo, String error) {
				System.out.println("SkyAppinfo is " + appInfo.versionName);
			}
			@Override
			public void onGetAppByCategory(List<SkyNetAppInfo> applists, int cgyId, String error) {
			System.out.println("getAppByCategory size is "+ applists.size());
			}
			@Override
			public void onGetHotAppByCategory(List<SkyNetAppInfo> applists, String error) {
				System.out.println("HotApp size is "+ applists.size());
			}
			@Override
			public void onGetAppDetailByAppId(SkyNetAppInfo appInfo,
					String error) {
				System.out.println("appInfo's decription is " + appInfo.description);
			}

			@Override
			public void onSearchApp(List<SkyNetAppInfo> applists, String error) {
				System.out.println("onSearchApp size is "+ applists.size());
			}

		},"YOUR_SESSION_ID");
		// Each call restores the listener before sending its request, and its direct return value
		// is discarded here.
		skyappstore.getCategories();
		// Looks up app id 4405 through get_app_detail.
		skyappstore.getAppDetailByAppId(4405);
		// Clears the listener straight after the requests, so only callbacks delivered before this
		// point reach the printing handlers.
		skyappstore.cencel();
		try {
			// Keeps the main thread alive for 9000 ms after the requests before main returns.
			Thread.sleep(9000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}	
	}
}
