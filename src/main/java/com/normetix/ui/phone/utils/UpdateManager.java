/*
 * Checks a version endpoint over HTTP and compares the server's version code with the installed
 * app's. When the server is newer, it offers an update, streams the package into a local file and
 * hands it to the system installer, but only if the archive's package name and signature set match
 * the installed app. Control flows from checkUpdateInfo to a fetch thread, which stores the body
 * in verContent and posts GET_VERSION_OK to updateHandler. handleJson then runs there and may open
 * the notice dialog, whose OK button starts the download thread; that thread posts DOWN_UPDATE,
 * DOWN_OVER or DOWN_ERROR. setContext must run before checkUpdateInfo, because the context,
 * preferences, plugin manager and screen size all come from it.
 */
package com.normetix.ui.phone.utils;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.R;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Arrays;
import java.util.HashSet;
import java.util.TreeSet;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONException;
import org.json.JSONObject;

public class UpdateManager {

	/* 客户端到服务器 获取版本信息，版本号，更新类型等 */
	private static String versionUrl = "http://updates.example:8080/skyvoip/phone/apk/version";
    /**
     * Shown in the notice dialog in place of the feature list when the server sends an empty
     * description.
     */
    private static final String updateMsg = "有最新的软件包，快下载吧~";
    private static final String TAG = "UpdateManager";
    /**
     * Every download writes to this same name, and deletePreviousApkFiles clears any leftover .apk
     * before each check.
     */
    private static final String saveFileName = "SkyTVChat.apk";
    private static final String APK_SUFFIX = ".apk";
    /**
     * Preference key holding the epoch millis of the last automatic check; 0, the default, counts
     * as never checked.
     */
    public static final String LAST_CHECK_DATE = "last_check_date";
    /**
     * Message codes for updateHandler. Workers send them as empty messages, so any data travels
     * through fields such as progress and verContent.
     */
    private static final int DOWN_UPDATE = 1;

    private static final int DOWN_OVER = 2;

    private static final int DOWN_ERROR = 3;

    private static final int GET_VERSION_OK = 4;

    private static final int GET_VERSION_ERROR = 5;

    /**
     * Marks an AppInfo whose version code was never filled in or could not be read; handleJson
     * shows nothing when either side carries it.
     */
    private static final int INVALID_VERSION_CODE = -1;

    private ProgressBar mProgress;
    private TextView mTextProgress;
 
    /**
     * Percent complete, written by the download thread and read by the handler when it handles
     * DOWN_UPDATE.
     */
    private int progress = 0;
    private Thread downLoadThread = null;
    private Thread getServerAppInfoThread = null;
    /**
     * Set by the download dialog's cancel button and tested by the download loop after each chunk.
     * The notice dialog's OK button clears it before a new download starts.
     */
    private boolean interceptFlag = false;
    /**
     * Chooses between the external and the private directory in deletePreviousApkFiles, the
     * download runnable and installApk, so all three always agree on the path.
     */
    private boolean isSDCardAvailable = false;
    /**
     * A manual check shows the progress dialog, error toasts and the up-to-date toast, and skips
     * the 12-hour throttle. An automatic check stays silent and is throttled.
     */
    private boolean isManualUpdate = false;
 
    private SharedPreferences prefs = null;
    /**
     * Replaced by the fetch thread with the response body just before GET_VERSION_OK is posted,
     * then parsed by handleJson.
     */
    StringBuilder verContent = new StringBuilder();
    private UpdateVideoPluginManager updateVideoPluginManager = null;
    /**
     * The download runnable reads apkurl from here, so downloadApk assigns it before starting the
     * thread.
     */
    private AppInfo newVersionInfo = new AppInfo();
    
	private Context mContext;
    private Dialog noticeDialog;
    private Dialog downloadDialog;
    
    /**
     * Loading dialog shown only during manual checks and hidden by the handler once the fetch
     * succeeds or fails.
     */
    private Dialog mCheckProgressDlg;
    /**
     * Used to size dialogs: half the screen width for the loading dialog and 80% for the notice
     * and download dialogs.
     */
    private int mScreenWidth, mScreenHeight;
    
    private boolean isLogin = false;

	private static UpdateManager INSTANCE;
	
	/**
	 * create a new UpdateManager and keep it as the current instance
	 * @return
	 */
	public static UpdateManager getInstance() {
		// updateHandler is created as the new object is built, and a Handler built with no
		// arguments binds to the calling thread's Looper. Call this on a thread that has one,
		// normally the main thread.
		INSTANCE = new UpdateManager();
		return INSTANCE;
	}
	
	@SuppressWarnings("deprecation")
    public void setContext(Context context, boolean isLogin, int screenWidth, int screenHeight) {
		this.mContext = context;
		this.isLogin = isLogin;
		prefs = PreferenceManager.getDefaultSharedPreferences(mContext);
		updateVideoPluginManager = new UpdateVideoPluginManager(mContext, isLogin);
		mScreenWidth = screenWidth;
		mScreenHeight = screenHeight;
	}
	
	/**
	 * 获取上次检查时间
	 * @return
	 */
	public long lastCheck() {
		// Returns 0 before the first automatic check has been recorded, so that check always
		// passes the 12-hour test.
		return prefs.getLong(LAST_CHECK_DATE, 0);
	}

	/**
	 * A request to show always builds a fresh dialog with the given tip, dropping any earlier
	 * reference. A request to hide cancels whichever dialog was built last.
	 */
	private void displayProgressDlg(final boolean isDisplay, final String tip){
	    if(isDisplay && mCheckProgressDlg != null){
	      mCheckProgressDlg = null;
	    }
	        
	    if(mCheckProgressDlg == null){
	        //progress
	        LayoutInflater inflater = LayoutInflater.from(mContext);
	        View v = inflater.inflate(R.layout.custom_loading_dialog, null);
	        LinearLayout layout = (LinearLayout) v
	                .findViewById(R.id.dialog_view);
	        ImageView spaceshipImage = (ImageView) v.findViewById(R.id.imgrotate);
	        TextView tipTextView = (TextView) v.findViewById(R.id.txtip);

	        // 加载动画
	        Animation hyperspaceJumpAnimation = AnimationUtils.loadAnimation(
	                mContext, R.anim.custom_loading_animation);

	        // 使用ImageView显示动画
	        spaceshipImage.startAnimation(hyperspaceJumpAnimation);
	        tipTextView.setText(tip);
	        
	        mCheckProgressDlg = new Dialog(mContext, R.style.custom_loading_dialog);
	        mCheckProgressDlg.setCancelable(false);
	        mCheckProgressDlg.setContentView(layout);
	 
	        Window dialogWindow = mCheckProgressDlg.getWindow();
	          WindowManager.LayoutParams lp = dialogWindow.getAttributes();
	          // Half the screen width, for example 540 px on a screen 1080 px wide.
	          lp.width = (int)(mScreenWidth * 0.5); 
	          lp.gravity = Gravity.CENTER;
	          dialogWindow.setAttributes(lp);
	          mCheckProgressDlg.setContentView(v);
	    }
	    
	    if(isDisplay){
	     mCheckProgressDlg.show();
	     mCheckProgressDlg.getWindow().setGravity(Gravity.CENTER);
	    }else{
	         mCheckProgressDlg.cancel();
	    }
	}
	
	/**
	 * 重置最后一次检查更新时间
	 */
	private void restoreLastCheckDate() {
		// prefs is null until setContext runs, so the reset is only logged in that case.
		if(prefs != null) {
			SharedPreferences.Editor edt = prefs.edit();
			edt.putLong(LAST_CHECK_DATE, 0);
			edt.commit();
		}
		else {
			Log.w(TAG, "restore last check date failed because of prefs == null!");
		}
	}
	
	private void showToast(CharSequence message) {
		Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Deletes every file ending in .apk in the current save directory, not only saveFileName. list
	 * returns null when the directory does not exist, and then nothing happens.
	 */
	private void deletePreviousApkFiles(Context ctx) {
		File filesDir;
		
		if(isSDCardAvailable) {
			filesDir = new File(getExternalApkSavePath());
		}
		else {
			filesDir = new File(getApkSavePath());
		}
		
		// List all apk files in the save directory
		FilenameFilter filter = new FilenameFilter() {
			public boolean accept(File dir, String name) {
				return name.endsWith(APK_SUFFIX);
			}
		};
		
		// get array based on the filter
		String[] crFiles = filesDir.list(filter);
		if (crFiles != null && crFiles.length > 0) {
			// sort ascending order
			TreeSet<String> sortedFiles = new TreeSet<String>();
			sortedFiles.addAll(Arrays.asList(crFiles));
			
			for (String fileName : sortedFiles) {
				File cr = new File(filesDir, fileName);
				if (cr != null && cr.exists()) {
					cr.delete();
				}
			}
		}
	}
	
	/**
	 * Parses the version JSON on the handler's thread. A missing key throws JSONException and
	 * aborts, and only manual checks report it. A manual check compares versions at once without
	 * touching the stored date. An automatic check proceeds only when more than 12 hours have
	 * passed, and then it records the current time before comparing.
	 */
	private void handleJson(StringBuilder jsonversion) {
		AppInfo serverAppInfo = new AppInfo();
		
		try {
			JSONObject obj = new JSONObject(jsonversion.toString());
			if(obj != null) {
				serverAppInfo.vername = obj.getString("vername");
				serverAppInfo.vercode = obj.getInt("vercode");
				serverAppInfo.apkurl = obj.getString("apkurl");
				serverAppInfo.description = obj.getString("description");
				serverAppInfo.apkname = obj.getString("apkname");
				serverAppInfo.appname = obj.getString("appname");
				
				 Log.d(TAG, "vername = " + serverAppInfo.vername + "\n"
						 + "vercode = " + serverAppInfo.vercode + "\n"
						 + "apkurl = " + serverAppInfo.apkurl + "\n"
						 + "description = " + serverAppInfo.description + "\n"
						 + "apkname = " + serverAppInfo.apkname + "\n"
						 + "appname = " + serverAppInfo.appname);
			}	
			
		} catch (JSONException e) {
			
			if(isManualUpdate) {
				updateHandler.sendEmptyMessage(GET_VERSION_ERROR);
			}
			e.printStackTrace();
			return;
		}
		
		long lastCheckDate = lastCheck();
		long current = System.currentTimeMillis();
		// 43,200,000 ms. With the last check at 08:00, a check at 19:00 falls inside the window
		// and does nothing; one at 20:01 proceeds.
		long checkInterval = 12 * 60 * 60 * 1000;
		AppInfo currentAppInfo = getCurrentAppInfo(mContext);
		
		// If either version code is invalid, for example because the server JSON had no vercode,
		// no dialog or toast appears at all.
		if(serverAppInfo == null || currentAppInfo == null 
				|| serverAppInfo.vercode == INVALID_VERSION_CODE
				|| currentAppInfo.vercode == INVALID_VERSION_CODE) {
			// fatal wrong, do not pop up some info
		}
		else if(isManualUpdate) {
			if(serverAppInfo.vercode > currentAppInfo.vercode) {
				showNoticeDialog(serverAppInfo);
			}
			else {
				showToast("已经是最新版本");
			}
		}
		else if(current - checkInterval > lastCheckDate) {
			// 记录上次检测app软件包的时间
			SharedPreferences.Editor edt = prefs.edit();
			edt.putLong(LAST_CHECK_DATE, System.currentTimeMillis());
			edt.commit();
			
			if(serverAppInfo.vercode > currentAppInfo.vercode) {
				showNoticeDialog(serverAppInfo);
			}
			else if(isManualUpdate){
				showToast("已经是最新版本");
			}
		}
	}
	
	private void checkVideoPlugin() {
		updateVideoPluginManager.checkUpdateInfo(isManualUpdate);
	}
	
	/**
	 * Returns false when there is no active network or it is not yet connected.
	 */
	private boolean isNetworkAvailable(Context ctx){
        ConnectivityManager cm = (ConnectivityManager)ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();    
        return (info!=null && info.isConnected());   
   }
	
	/**
	 * MEDIA_MOUNTED means the external storage is mounted with read and write access.
	 */
	private boolean isSDCardExistAndReadable() {
		if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
		  return true;
		 }else{
		  return false;
		 }
	}
	
	private String getExternalApkSavePath() {
		File sdCardDir = Environment.getExternalStorageDirectory();// 获取SDCard目录
		String sdcardPath = sdCardDir.getAbsolutePath();
		// Directory under the external storage root, used only when isSDCardAvailable is true.
		return sdcardPath + "/obbetia/voip";
	}
	
	private String getExternalApkSaveFilename() {
		String apkExternalPath = getExternalApkSavePath() + "/" + saveFileName;		
		return apkExternalPath;
	}
	
	private String getApkSavePath() {
		// The app-private files directory that Context.getFilesDir returns.
		String apkSavePath =  mContext.getFilesDir().toString();
		return apkSavePath;
	}
	
	private String getApkSaveFilename() {
		String apkPath = getApkSavePath() + "/" + saveFileName;
		return apkPath;
	}
	
	/**
	 * Interrupts an earlier fetch thread that has not terminated, then always starts a new thread
	 * for this URL.
	 */
	private void getServerAppInfo(String versionUrl) {
		if(getServerAppInfoThread != null && getServerAppInfoThread.getState() != Thread.State.TERMINATED) {
			getServerAppInfoThread.interrupt();
		}
		
		getServerAppInfoThread = null;
		if (getServerAppInfoThread == null) {
			getServerAppInfoThread = new Thread(new GetVersionContentRunnable(versionUrl));
			getServerAppInfoThread.start();	
		}
	}
	
	/**
	 * Reads versionCode and versionName of this app's own package in two separate lookups. Each
	 * one falls back on its own: -1 for the code and an empty string for the name.
	 */
	private AppInfo getCurrentAppInfo(Context context) {
		AppInfo currentAppInfo = new AppInfo();
		
		try {
			currentAppInfo.vercode = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0).versionCode;
		}
		catch (PackageManager.NameNotFoundException e) {
			currentAppInfo.vercode = INVALID_VERSION_CODE;
			e.printStackTrace();
		}
		try {
			currentAppInfo.vername = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0).versionName;
		}
		catch (PackageManager.NameNotFoundException e) {
			currentAppInfo.vername = "";
			e.printStackTrace();
		}
		
		return currentAppInfo;
	}
	
	/**
	 * Steps run in order: record the mode, pick the save directory, remove old packages, then test
	 * the network. Old packages are removed even when the network is down. The "checking" dialog
	 * shown here is hidden by the handler on GET_VERSION_OK or GET_VERSION_ERROR.
	 */
	public void checkUpdateInfo(boolean isManual) {
		this.isManualUpdate = isManual;
		
		if(isSDCardExistAndReadable()) {
			// The package is always kept in this app's private files directory.
			isSDCardAvailable = false;
		}
		else {
			isSDCardAvailable = false;
		}
		
		deletePreviousApkFiles(mContext);
		
		if (isNetworkAvailable(mContext)) {
		    if(isManualUpdate){
		        displayProgressDlg(true,"正在检测...");
		    }
			getServerAppInfo(versionUrl);
		}
		else if(isManualUpdate) {
			showToast("网络异常");
			Log.d(TAG, "network unavailable!");
		}
	}
	
	/**
	 * Runs the chmod command in a separate process. Runtime.exec returns without waiting for it to
	 * finish, and its exit status is ignored. Mode 644 gives the owner read-write access and
	 * everyone else read access, so the installer process can open a file kept in private storage.
	 */
	private static void chmod(String permission, String path) {
	    try {
	        String command = "chmod " + permission + " " + path;
	        Runtime runtime = Runtime.getRuntime();
	        runtime.exec(command);
	    } catch (IOException e) {
	        e.printStackTrace();
	    }
	}

	/**
	 * Reuses one dialog object and does nothing while it is already showing, so repeated checks do
	 * not stack notices.
	 */
	private void showNoticeDialog(final AppInfo newAppInfo) {
		
		if(noticeDialog == null) {
			noticeDialog = new Dialog(mContext, R.style.contact_custom_dialog);
		}
		
		if(!noticeDialog.isShowing()) {
			
			LayoutInflater inflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View view = inflater.inflate(R.layout.update_dialog, null);
			
			TextView msg = (TextView)view.findViewById(R.id.dialog_msg);
			// A null or empty description falls back to the generic updateMsg line.
			if(newAppInfo.description == null || TextUtils.isEmpty(newAppInfo.description)) {
			    msg.setText("新版本号:" + newAppInfo.vername + "\n" + updateMsg);
			}
			else {
			    msg.setText("新版本号:" + newAppInfo.vername + "\n新特性:" + newAppInfo.description);
			}
			
			Button okBtn = (Button)view.findViewById(R.id.dialog_ok);
			okBtn.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					interceptFlag = false;
					// Opening the download dialog also starts the download thread, so
					// interceptFlag must be cleared before this call.
					showDownloadDialog(newAppInfo);
					noticeDialog.dismiss();
				}
			});
			
			Button cancelBtn = (Button)view.findViewById(R.id.dialog_cancel);
			cancelBtn.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					noticeDialog.dismiss();
				}
			});
	
			noticeDialog.setCancelable(false);
		    showDialog(noticeDialog, view, -1);
		}
	}
	
	/**
	 * Sets the content, centres the window, sets its width to 80% of the screen and alpha to 0.95,
	 * then shows the dialog.
	 */
	public void showDialog(Dialog dialog, View view, int h) {
		dialog.setContentView(view);
		Window dialogWindow = dialog.getWindow();
		dialogWindow.setGravity(Gravity.CENTER);
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		lp.width = (int)(mScreenWidth * 0.8);
		lp.alpha = 0.95f;
		dialogWindow.setAttributes(lp);
		
		dialog.show();
	}
	
	/**
	 * Builds a new dialog on each call and binds mProgress and mTextProgress, which DOWN_UPDATE
	 * writes to. They are assigned before downloadApk starts the thread that posts those messages.
	 */
	private void showDownloadDialog(final AppInfo newAppInfo) {
		downloadDialog = new Dialog(mContext, R.style.contact_custom_dialog);
		
		LayoutInflater inflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.update_progress, null);
		
		mProgress = (ProgressBar)view.findViewById(R.id.progress);
		mTextProgress = (TextView)view.findViewById(R.id.dialog_msg);
	
	    Button cancelBtn = (Button)view.findViewById(R.id.dialog_cancel);
	    cancelBtn.setOnClickListener(new View.OnClickListener() {
		    @Override
		    public void onClick(View v) {
			    downloadDialog.dismiss();
			    // After a cancel, the loop exits at its next test without posting DOWN_OVER, so
			    // the partial file is never installed. It is deleted by the next check.
			    interceptFlag = true;
		    }
	    });
	    
	    downloadDialog.setCancelable(false);
	    showDialog(downloadDialog, view, -1);
 
	    downloadApk(newAppInfo);
	}
       
	private void downloadApk(AppInfo newAppInfo) {
		
	    newVersionInfo = newAppInfo;
	    
	    // Interrupts a download thread that is still running, then starts a new one for
	    // newAppInfo.
	    if(downLoadThread != null && downLoadThread.getState() != Thread.State.TERMINATED) {
	    	downLoadThread.interrupt();
	    }
		
		downLoadThread = null;
	    if (downLoadThread == null) {
	    	downLoadThread = new Thread(mdownApkRunnable);
	    	downLoadThread.start();	
	    }
	}
    
    /**
     * Messages are handled on the thread whose Looper the handler is bound to, so all dialog and
     * view updates happen there and not on the worker threads.
     */
    private Handler updateHandler = new Handler(){
    	@Override
		public void handleMessage(Message msg) {
    		switch (msg.what) {
				// 下载消息
				case DOWN_UPDATE:
					// Reads the shared field when the message is handled, so the value may be
					// newer than it was when the message was posted.
					mProgress.setProgress(progress);
					mTextProgress.setText("已下载" + progress + "%");
					break;
				case DOWN_OVER:
					if (downloadDialog != null && downloadDialog.isShowing()) {
						downloadDialog.dismiss();
					}
					// Resetting the stored date to 0 makes current - checkInterval > 0 true, so the
					// next automatic check runs at once.
					restoreLastCheckDate();
					installApk();
					break;
				case DOWN_ERROR:
					showToast("下载新版本失败");
					if (downloadDialog != null && downloadDialog.isShowing()) {
						downloadDialog.dismiss();
					}
					break;
				case GET_VERSION_OK:
				    handleJson(verContent);
				    if(isManualUpdate){
				        displayProgressDlg(false,"");
				    }
					break;
					
				case GET_VERSION_ERROR:
					if(isManualUpdate) {
						showToast("获取版本信息失败");
	            		displayProgressDlg(false,"");
					}
					break;
					
				default:
					break;
			}
    		super.handleMessage(msg);
    	}
    };
    
    /**
     * Streams the package in 1024-byte chunks. Progress is count divided by the Content-Length,
     * times 100; for example 1,024,000 of 2,048,000 bytes gives 50.
     */
    private Runnable mdownApkRunnable = new Runnable() {
    	@Override
		public void run() {
    		try {
    			URL url = new URL(newVersionInfo.apkurl);
    		    				
    			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
				// Asking for the identity encoding keeps the body uncompressed, so the bytes
				// counted match the reported content length.
				conn.setRequestProperty("Accept-Encoding", "identity");
    			conn.connect();
    			int length = conn.getContentLength();
    			InputStream is = conn.getInputStream();
    			
    			File file;
    			if(isSDCardAvailable) {
    				file = new File(getExternalApkSavePath());
    			}
    			else {
    				file = new File(getApkSavePath());
    			}
    				
    			if (!file.exists()) {
    				file.mkdirs();
    			}
    		    
    			String apkFile = new String();
    			if(isSDCardAvailable) {
    				apkFile = getExternalApkSaveFilename();
    			}
    			else {
    				apkFile = getApkSaveFilename();
    			}
    			
    			File ApkFile = new File(apkFile);
    			FileOutputStream fos = new FileOutputStream(ApkFile);
    			int count = 0;
    			byte buf[] = new byte[1024];
    			
    			do {   		   	
    				int numread = is.read(buf);
    				count += numread;
    				progress =(int)(((float)count / length) * 100);
    				// 更新进度
 					updateHandler.sendEmptyMessage(DOWN_UPDATE);
					
    				// read returns -1 at end of stream. DOWN_UPDATE has already been posted for
    				// that pass, and then DOWN_OVER triggers the install.
    				if (numread <= 0) {	
    					// 下载完成 通知安装
    					updateHandler.sendEmptyMessage(DOWN_OVER);
    					break;
    				}
    				    				
    				fos.write(buf,0,numread);
    			} while (!interceptFlag);// 点击取消就停止下载
    	
    			fos.close();
    			is.close();
			} catch (MalformedURLException e) {
				updateHandler.sendEmptyMessage(DOWN_ERROR);
				e.printStackTrace();
			} catch(IOException e) {
				updateHandler.sendEmptyMessage(DOWN_ERROR);
				e.printStackTrace();
			}	
		}
    };

    /**
     * Blocking fetch that throws its failures to the caller, so it must run off the main thread.
     * It uses a 3 s connect timeout and a 5 s read timeout, decodes the body as GB2312 and appends
     * a newline after every line.
     */
    public String getVerContent(String url) throws Exception {

    	StringBuilder sb = new StringBuilder();
    	  		  
		HttpClient client = new DefaultHttpClient();

		HttpParams httpParams = client.getParams();
		HttpConnectionParams.setConnectionTimeout(httpParams, 3000);
		HttpConnectionParams.setSoTimeout(httpParams, 5000);

		HttpResponse response = client.execute(new HttpGet(url));
		HttpEntity entity = response.getEntity();
		if (entity != null) {
			InputStream is = entity.getContent();
			BufferedReader reader = new BufferedReader(
					 new InputStreamReader(is, "GB2312"), 8192);

			String line = null;
			while ((line = reader.readLine()) != null) {
				sb.append(line + "\n");
			}

			reader.close();
			
		}
	
        return sb.toString();
    }
    
    /**
     * Makes the file readable, checks that it exists and checks its signature. A file that fails
     * the signature check is deleted. Only then does it launch the system installer.
     */
    private void installApk() {
        File apkfile;
        if(isSDCardAvailable) {
        	chmod("644", getExternalApkSaveFilename());
        	apkfile = new File(getExternalApkSaveFilename());
        }
        else {
        	chmod("644", getApkSaveFilename());
        	apkfile = new File(getApkSaveFilename());
        }
        
        if (!apkfile.exists()) {
        	Log.e(TAG, "没有发现正确的安装包!");
        	Toast.makeText(mContext, "没有发现正确的安装包!", Toast.LENGTH_LONG).show();
            return;
        }
        
        if (!isSignedLikeCurrentApp(mContext, apkfile.getAbsolutePath(), mContext.getPackageName())) {
        	Log.e(TAG, "没有发现正确的安装包!");
        	Toast.makeText(mContext, "没有发现正确的安装包!", Toast.LENGTH_LONG).show();
        	apkfile.delete();
            return;
        }
        
        Intent i = new Intent(Intent.ACTION_VIEW);
        // Required when starting an activity from a Context that may not be an Activity.
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        i.setDataAndType(Uri.parse("file://" + apkfile.toString()), "application/vnd.android.package-archive");
        mContext.startActivity(i);
    }
    
    /**
     * Also used by UpdateVideoPluginManager for the plugin, which carries its own package name.
     */
    static boolean isSignedLikeCurrentApp(Context context, String archivePath, String packageName) {
        // Returns false for a file that cannot be parsed as a package, a package name other than
        // packageName, or any exception. The signatures it compares against always belong to the
        // calling app's own package.
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo archive = pm.getPackageArchiveInfo(archivePath, PackageManager.GET_SIGNATURES);
            if (archive == null || archive.signatures == null || archive.signatures.length == 0
                    || !packageName.equals(archive.packageName)) {
                return false;
            }
            PackageInfo current = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            if (current.signatures == null || current.signatures.length == 0) {
                return false;
            }
            // Signatures are compared as sets, so their order does not matter and duplicates
            // collapse. The archive must have at least one signature, carry the expected package
            // name and match the installed app's signature set exactly.
            return new HashSet<Signature>(Arrays.asList(archive.signatures))
                    .equals(new HashSet<Signature>(Arrays.asList(current.signatures)));
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
    
    /**
     * Fetches the version body in the background. With no response, only a manual check reports an
     * error. A body read that fails is logged, and whatever was read, possibly nothing, is still
     * posted as GET_VERSION_OK; handleJson then fails to parse an empty body.
     */
    private class GetVersionContentRunnable implements Runnable {
    	
    	private String filePath = null;

    	public GetVersionContentRunnable(String path) {
    		Log.d(TAG, "new GetVersionContentRunnable");
    		filePath = path;
    	}
    	
		@Override
		public void run() {
		
			Log.d(TAG, "GetVersionContentRunnable run");
			
			StringBuilder sb = new StringBuilder();
		    
			HttpClient client = new DefaultHttpClient();

			HttpParams httpParams = client.getParams();
			HttpConnectionParams.setConnectionTimeout(httpParams, 3000);
			HttpConnectionParams.setSoTimeout(httpParams, 5000);

			HttpResponse response = null;
			try {
				response = client.execute(new HttpGet(filePath));
			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			
			if(response == null) {
				if(isManualUpdate) {
					updateHandler.sendEmptyMessage(GET_VERSION_ERROR);
				}
			}
			else {
				HttpEntity entity = response.getEntity();

				if (entity != null) {
					try {
						InputStream is = entity.getContent();
						BufferedReader reader = new BufferedReader(
								 new InputStreamReader(is, "GB2312"), 8192);

						String line = null;
						while ((line = reader.readLine()) != null) {
							sb.append(line + "\n");
						}

						reader.close();
					} catch (Exception e) {
						e.printStackTrace();
						Log.e(TAG, "error");
					}
				}
				
				// Assigned before the message is sent, so the handler parses this response and not
				// the previous one.
				verContent = sb;
				updateHandler.sendEmptyMessage(GET_VERSION_OK);
			}   
		}
    }
    
    private class ReplaceBroadcastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// receive package added broadcast
			String action = intent.getAction();
			if(action.equals("android.intent.action.PACKAGE_ADDED")) {
				String packageName = intent.getDataString();
			}
		}
	}
    
    private enum Dir {
		inner (1), external (2);
		
		private final int val;
		
		Dir(int value) {
			val = value;
		}
		
		public int getValue() {
			return this.val;
		}
	};
	
    /**
     * Version data, either from the server JSON or from the installed package.
     */
    public static class AppInfo {
		public int vercode;
		public String vername;
		public String appname;
		public String apkname;
		public String description;
		public String apkurl;
		
		public AppInfo() {
			// Starts invalid, so an AppInfo that was never filled in is treated as unusable by
			// handleJson.
			vercode = INVALID_VERSION_CODE;
			vername = "";
			appname = "";
			apkname = "";
			description = "";
			apkurl = "";
		}
    }
}
