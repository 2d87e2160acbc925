/*
 * Checks a server for a newer video plugin package, compares it with the installed plugin, offers
 * a download, writes the APK to storage and passes it to the system installer. checkUpdateInfo
 * picks the storage location and clears old APKs, then starts a thread that fetches the version
 * JSON into verContent and posts GET_VERSION_OK to updateHandler. The handler runs handleJson,
 * which may open the notice dialog. Its OK button opens the download dialog and starts a second
 * thread. That thread streams the file and reports progress or completion back through the same
 * handler, which finally calls installApk. isSDCardAvailable, verContent, newVersionInfo, progress
 * and interceptFlag are the state shared between these threads and the handler.
 */
package com.normetix.ui.phone.utils;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.PackageManager.NameNotFoundException;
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
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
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

public class UpdateVideoPluginManager {

	private static UpdateVideoPluginManager INSTANCE = null;

	/**
	 * Preferences key under which checkUpdateInfo stores the millisecond time of each check;
	 * lastCheck reads it back.
	 */
	public static final String LAST_VIDEO_CHECK_DATE = "last_video_plugin_check_date";

	/**
	 * Sentinel meaning "no usable version"; AppInfo starts with it, and handleJson skips the
	 * version comparison when either side still holds it.
	 */
	private static final int INVALID_VERSION_CODE = -1;

	/**
	 * Used by deletePreviousApkFiles, so every file ending in .apk in the save directory is
	 * removed, not only saveFileName.
	 */
	private static final String APK_SUFFIX = ".apk";
	/**
	 * Version endpoint that checkUpdateInfo fetches; handleJson expects its body to be a JSON
	 * object with the plugin* keys.
	 */
	private static String versionUrl = "http://update.example:8080/voip/phone/apk/version";
	/**
	 * Fixed name of the downloaded file in either directory, so each download overwrites the
	 * previous one.
	 */
	private static final String saveFileName = "SkyTVChatVideoPlugin.apk";
	private static final String TAG = "UpdateVideoPluginManager";

	/**
	 * Codes the worker threads post to updateHandler so that progress, dialogs and toasts are
	 * handled on the handler's thread.
	 */
	private static final int DOWN_UPDATE = 1;
	private static final int DOWN_OVER = 2;
	private static final int DOWN_ERROR = 3;
	private static final int GET_VERSION_OK = 4;
	private static final int GET_VERSION_ERROR = 5;
	/**
	 * updateMsg fills the update dialog when the server gives no description; InstallMsg is the
	 * body when the plugin is not installed at all.
	 */
	private static final String updateMsg = "有最新的视频插件包，快下载吧~";
	private static final String InstallMsg = "请下载安装视频插件包~";

	private Context mContext;
	private Dialog noticeDialog;
	private Dialog downloadDialog;

	private SharedPreferences prefs;

	private ProgressBar mProgress;
	/**
	 * Percentage set by the download thread just before each DOWN_UPDATE and read by the handler
	 * to move mProgress.
	 */
	private int progress;

	private Thread downLoadThread = null;
	private Thread getServerAppInfoThread = null;
	/**
	 * Set by the download dialog's cancel button and checked by the download loop after each
	 * written chunk; the notice dialog's OK button resets it to false.
	 */
	private boolean interceptFlag = false;

	/**
	 * Refreshed on each checkUpdateInfo and read again when deleting, downloading and installing,
	 * so all three use the same directory only while it keeps its value.
	 */
	private boolean isSDCardAvailable = false;
	/**
	 * When true, the "network down" and "already latest" cases show a toast; automatic checks stay
	 * silent.
	 */
	private boolean isManualUpdate = false;
	/**
	 * When true, the "already latest" toast is suppressed even for a manual check.
	 */
	private boolean isLogin = false;

	/**
	 * Replaced by the fetch thread with the response body before it posts GET_VERSION_OK, and
	 * parsed by the handler.
	 */
	StringBuilder verContent = new StringBuilder();
	/**
	 * Set by downloadApk before the download thread starts; the thread reads its apkurl.
	 */
	private AppInfo newVersionInfo = new AppInfo();

	private enum Dir {
		inner(1), external(2);

		private final int val;

		private Dir(int value) {
			val = value;
		}

		public int getValue() {
			return val;
		}
	};

	/**
	 * The context is used for preferences, dialogs, toasts, package lookups and starting the
	 * installer; login only affects the "already latest" toast in handleJson.
	 */
	public UpdateVideoPluginManager(Context context, boolean login) {
		mContext = context;
		isLogin = login;
		prefs = PreferenceManager.getDefaultSharedPreferences(mContext);
	}

	/**
	 * Returns 0 when no check has been recorded yet.
	 */
	public long lastCheck() {
		return prefs.getLong(LAST_VIDEO_CHECK_DATE, 0);
	}

	/**
	 * Holds version data for either the server's plugin or the installed one; fields keep their
	 * defaults (INVALID_VERSION_CODE, empty strings) when parsing or lookup fails.
	 */
	public static class AppInfo {
		public int vercode = INVALID_VERSION_CODE;
		public String vername = "";
		public String appname = "";
		public String apkname = "";
		public String description = "";
		public String apkurl = "";
	}

	/**
	 * Built during construction without a Looper argument, so it binds to the constructing
	 * thread's Looper; all UI work requested by the worker threads runs there.
	 */
	private Handler updateHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case DOWN_UPDATE:
				mProgress.setProgress(progress);
				break;
			// Completion closes the progress dialog first, then hands the file to installApk.
			case DOWN_OVER:
				if (downloadDialog != null && downloadDialog.isShowing())
					downloadDialog.dismiss();
				installApk();
				break;
			case DOWN_ERROR:
				showToast("下载新版本失败");
				if (downloadDialog != null && downloadDialog.isShowing())
					downloadDialog.dismiss();
				break;
			// The body may be empty if reading the entity failed; parsing then throws inside
			// handleJson and the server info keeps its defaults.
			case GET_VERSION_OK:
				handleJson(verContent);
				break;
			case GET_VERSION_ERROR:
				showToast("获取版本信息失败");
				break;
			}
			super.handleMessage(msg);
		}
	};

	private void showToast(CharSequence message) {
		Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Lists the directory chosen by isSDCardAvailable; list returns null when the directory does
	 * not exist, and then nothing is deleted.
	 */
	private void deletePreviousApkFiles(Context ctx) {
		File filesDir;
		if (isSDCardAvailable)
			filesDir = new File(getExternalApkSavePath());
		else
			filesDir = new File(getApkSavePath());
		FilenameFilter filter = new FilenameFilter() {
			public boolean accept(File dir, String name) {
				return name.endsWith(APK_SUFFIX);
			}
		};

		String[] crFiles = filesDir.list(filter);
		if (crFiles != null && crFiles.length > 0) {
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
	 * Parses the server JSON and compares it with the installed plugin. For example, server code
	 * 12 against installed 10 opens the update dialog; 10 against 10 shows a toast only for a
	 * manual check while not logged in. When the plugin is not installed, the install dialog opens
	 * whatever the parse produced.
	 */
	private void handleJson(StringBuilder jsonversion) {
		AppInfo serverVideoAppInfo = new AppInfo();
		try {
			JSONObject obj = new JSONObject(jsonversion.toString());
			if (obj != null) {
				// Each getter throws JSONException on a missing key, so fields read before that
				// key keep the parsed values and later ones keep defaults; a missing pluginapkurl
				// leaves vername and vercode set but apkurl empty.
				serverVideoAppInfo.vername = obj.getString("pluginvername");
				serverVideoAppInfo.vercode = obj.getInt("pluginvercode");
				serverVideoAppInfo.apkurl = obj.getString("pluginapkurl");
				serverVideoAppInfo.description = obj.getString("plugindescription");
				serverVideoAppInfo.apkname = obj.getString("pluginapkname");
				serverVideoAppInfo.appname = obj.getString("pluginappname");

				Log.d(TAG, "pluginvername = " + serverVideoAppInfo.vername + "\n" + "pluginvercode = "
						+ serverVideoAppInfo.vercode + "\n" + "pluginapkurl = " + serverVideoAppInfo.apkurl + "\n"
						+ "plugindescription = " + serverVideoAppInfo.description + "\n" + "pluginapkname = "
						+ serverVideoAppInfo.apkname + "\n" + "pluginappname = " + serverVideoAppInfo.appname);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		AppInfo currentAppInfo = getCurrentAppInfo(mContext);
		// null here means the plugin package was not found on the device.
		if (currentAppInfo == null) {
			Log.d(TAG, "视频插件没有安装！");
			showNoticeDialog(serverVideoAppInfo, false);
		}

		// The comparison runs only when both codes are valid, so a failed parse or lookup neither
		// offers an update nor reports being current.
		if (serverVideoAppInfo != null && currentAppInfo != null && serverVideoAppInfo.vercode != INVALID_VERSION_CODE
				&& currentAppInfo.vercode != INVALID_VERSION_CODE) {
			if (serverVideoAppInfo.vercode > currentAppInfo.vercode) {
				showNoticeDialog(serverVideoAppInfo, true);
			} else if (isManualUpdate && !isLogin) {
				showToast("已经是最新版本");
			}
		}
	}

	/**
	 * Any connected active network counts, whatever its type.
	 */
	private boolean isNetworkAvailable(Context ctx) {
		ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();

		return (info != null && info.isConnected());
	}

	/**
	 * Only MEDIA_MOUNTED counts; storage mounted read-only returns false.
	 */
	private boolean isSDCardExistAndReadable() {
		return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
	}

	/**
	 * Fixed subfolder under the external storage root; it is created by the download thread if
	 * missing.
	 */
	private String getExternalApkSavePath() {
		File sdCardDir = Environment.getExternalStorageDirectory();
		String sdcardPath = sdCardDir.getAbsolutePath();
		return sdcardPath + "/obbetia/voip";
	}

	private String getExternalApkSaveFilename() {
		String apkExternalPath = getExternalApkSavePath() + "/" + saveFileName;
		return apkExternalPath;
	}

	/**
	 * App-private files directory, used when external storage is not mounted.
	 */
	private String getApkSavePath() {
		String apkSavePath = mContext.getFilesDir().toString();
		return apkSavePath;
	}

	private String getApkSaveFilename() {
		String apkPath = getApkSavePath() + "/" + saveFileName;
		return apkPath;
	}

	/**
	 * A fetch thread that has not finished is interrupted, then a fresh thread runs
	 * GetVersionContentRunnable for the given url.
	 */
	private void getServerAppInfo(String versionUrl) {
		if (getServerAppInfoThread != null && getServerAppInfoThread.getState() != Thread.State.TERMINATED) {
			getServerAppInfoThread.interrupt();
		}
		getServerAppInfoThread = null;
		if (getServerAppInfoThread == null) {
			getServerAppInfoThread = new Thread(new GetVersionContentRunnable(versionUrl));
			getServerAppInfoThread.start();
		}
	}

	/**
	 * Performs the same fetch as GetVersionContentRunnable.run, but on the caller's thread.
	 */
	private void GetVersionContent(String path) {
		StringBuilder sb = new StringBuilder();
		HttpClient client = new DefaultHttpClient();
		HttpParams httpParams = client.getParams();
		// 3 s to connect, 5 s of inactivity allowed while reading.
		HttpConnectionParams.setConnectionTimeout(httpParams, 3000);
		HttpConnectionParams.setSoTimeout(httpParams, 5000);
		HttpResponse response = null;
		try {
			response = client.execute(new HttpGet(path));
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// response stays null when execute threw; the error is posted and verContent is left
		// unchanged.
		if (response == null) {
			updateHandler.sendEmptyMessage(GET_VERSION_ERROR);
			return;
		}
		HttpEntity entity = response.getEntity();
		if (entity != null) {
			try {
				InputStream is = entity.getContent();
				// Decodes the body as GB2312 with an 8192-char buffer and appends "\n" after every
				// line.
				BufferedReader reader = new BufferedReader(new InputStreamReader(is, "GB2312"), 8192);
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
		// A failure while reading still reaches here, so GET_VERSION_OK is posted with a partial
		// or empty body.
		verContent = sb;
		updateHandler.sendEmptyMessage(GET_VERSION_OK);
	}

	/**
	 * Returns null when createPackageContext cannot find the plugin package; otherwise it fills
	 * vercode and vername from PackageManager. vercode stays INVALID_VERSION_CODE and vername
	 * becomes "" when those lookups fail.
	 */
	private AppInfo getCurrentAppInfo(Context context) {
		AppInfo currentVideoPluginInfo = new AppInfo();
		// Sky TV Plugin Info
		Context videoPluginContext;
		try {
			videoPluginContext = context.createPackageContext("com.obbetia.voip.plugins.video",
					Context.CONTEXT_IGNORE_SECURITY);
		} catch (NameNotFoundException e1) {
			currentVideoPluginInfo.vercode = INVALID_VERSION_CODE;
			e1.printStackTrace();
			return null;
		}

		try {
			currentVideoPluginInfo.vercode = videoPluginContext.getPackageManager()
					.getPackageInfo(videoPluginContext.getPackageName(), 0).versionCode;
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}

		try {
			currentVideoPluginInfo.vername = videoPluginContext.getPackageManager()
					.getPackageInfo(videoPluginContext.getPackageName(), 0).versionName;
		} catch (NameNotFoundException e) {
			currentVideoPluginInfo.vername = "";
			e.printStackTrace();
		}

		return currentVideoPluginInfo;
	}

	/**
	 * Public entry point: records storage state, deletes old APKs, then starts the asynchronous
	 * fetch only when a network is connected.
	 */
	public void checkUpdateInfo(boolean isManual) {
		isManualUpdate = isManual;
		if (isSDCardExistAndReadable())
			isSDCardAvailable = true;
		else
			isSDCardAvailable = false;

		Editor edt = prefs.edit();

		deletePreviousApkFiles(mContext);

		if (isNetworkAvailable(mContext)) {
			getServerAppInfo(versionUrl);
		} else {
			if (isManualUpdate) {
				showToast("网络异常");
				Log.d(TAG, "network unavailable!");
			}
		}
		// Written before the fetch thread completes and whether or not a fetch was started, so
		// lastCheck reports the attempt, not a success.
		edt.putLong(LAST_VIDEO_CHECK_DATE, System.currentTimeMillis());
		edt.commit();
	}

	/**
	 * Starts chmod as a separate process; exec returns without waiting for it, and only a failure
	 * to start is caught.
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
	 * One dialog instance is reused, and a call while it is showing returns early so repeated
	 * results don't stack; isUpdate picks the title and body.
	 */
	private void showNoticeDialog(final AppInfo newAppInfo, boolean isUpdate) {
		if (noticeDialog == null) {
			noticeDialog = new Dialog(mContext, android.R.style.Theme_Holo_Light_Dialog);
		}
		if (noticeDialog.isShowing()) {
			return;
		}
		if (isUpdate)
			noticeDialog.setTitle("视频插件版本更新");
		else
			noticeDialog.setTitle("视频插件版本安装");

		View view = ((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
				.inflate(R.layout.update_dialog, null);

		TextView msg = (TextView) view.findViewById(R.id.dialog_msg);
		if (isUpdate) {
			// A non-empty description is shown below the version name; otherwise the generic
			// updateMsg is.
			if (newAppInfo.description != null && !TextUtils.isEmpty(newAppInfo.description))
				msg.setText("新版本号:" + newAppInfo.vername + "\n" + "新特性:" + newAppInfo.description);
			else
				msg.setText("新版本号:" + newAppInfo.vername + "\n" + updateMsg);
		} else
			msg.setText(InstallMsg);

		Button okBtn = (Button) view.findViewById(R.id.dialog_ok);
		okBtn.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				// Clearing the flag first lets a download run again after an earlier cancel.
				interceptFlag = false;
				showDownloadDialog(newAppInfo);
				noticeDialog.dismiss();
			}
		});
		Button cancelBtn = (Button) view.findViewById(R.id.dialog_cancel);
		cancelBtn.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				noticeDialog.dismiss();
			}
		});

		showDialog(noticeDialog, view, LayoutParams.MATCH_PARENT);
	}

	public void showDialog(Dialog dialog, View view, int h) {
		// Centers the dialog window before showing it.
		dialog.setContentView(view);
		dialog.getWindow().getAttributes().gravity = Gravity.CENTER;
		dialog.show();
	}

	/**
	 * Builds a new progress dialog each time and rebinds mProgress, so DOWN_UPDATE moves the bar
	 * that is currently shown; the download starts right after the dialog appears.
	 */
	private void showDownloadDialog(final AppInfo newAppInfo) {

		downloadDialog = new Dialog(mContext, android.R.style.Theme_Holo_Light_Dialog);
		downloadDialog.setTitle("新版本下载");

		View view = ((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
				.inflate(R.layout.update_progress, null);
		mProgress = (ProgressBar) view.findViewById(R.id.progress);

		Button cancelBtn = (Button) view.findViewById(R.id.dialog_cancel);
		cancelBtn.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				downloadDialog.dismiss();
				// Stops the download loop after its current chunk; the loop then exits without
				// posting DOWN_OVER, so nothing is installed.
				interceptFlag = true;
			}
		});

		showDialog(downloadDialog, view, LayoutParams.MATCH_PARENT);

		downloadApk(newAppInfo);
	}

	/**
	 * Stores the target for mdownApkRunnable, then interrupts any unfinished download thread and
	 * starts a new one.
	 */
	private void downloadApk(AppInfo newAppInfo) {
		newVersionInfo = newAppInfo;
		if (downLoadThread != null && downLoadThread.getState() != Thread.State.TERMINATED) {
			downLoadThread.interrupt();
		}
		downLoadThread = null;
		if (downLoadThread == null) {
			downLoadThread = new Thread(mdownApkRunnable);
			downLoadThread.start();
		}
	}

	/**
	 * Synchronous fetch that lets exceptions reach the caller and returns the body as a string,
	 * instead of posting handler messages.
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
			BufferedReader reader = new BufferedReader(new InputStreamReader(is, "GB2312"), 8192);
			String line = null;
			while ((line = reader.readLine()) != null) {
				sb.append(line + "\n");
			}
			reader.close();
		}
		return sb.toString();
	}

	/**
	 * Streams apkurl into the save file. For example, with a length of 2,048,000 bytes, progress
	 * reaches 50 after 1,024,000 bytes have been read.
	 */
	private Runnable mdownApkRunnable = new Runnable() {
		public void run() {
			try {
				URL url = new URL(newVersionInfo.apkurl);
				HttpURLConnection conn = (HttpURLConnection) url.openConnection();
				// Asks for an uncompressed body so getContentLength matches the bytes actually
				// read for the percentage.
				conn.setRequestProperty("Accept-Encoding", "identity");
				conn.connect();
				int length = conn.getContentLength();
				InputStream is = conn.getInputStream();

				File file;
				// The directory follows isSDCardAvailable and is created if missing; the file
				// inside is overwritten.
				if (isSDCardAvailable)
					file = new File(getExternalApkSavePath());
				else
					file = new File(getApkSavePath());
				if (!file.exists()) {
					file.mkdirs();
				}
				String apkFile = new String();
				if (isSDCardAvailable)
					apkFile = getExternalApkSaveFilename();
				else
					apkFile = getApkSaveFilename();
				File ApkFile = new File(apkFile);
				FileOutputStream fos = new FileOutputStream(ApkFile);
				int count = 0;
				byte buf[] = new byte[1024];

				// read returns -1 at end of stream, which posts DOWN_OVER and leaves the loop;
				// setting interceptFlag ends it early instead.
				do {
					int numread = is.read(buf);
					count += numread;
					progress = (int) (((float) count / length) * 100);
					updateHandler.sendEmptyMessage(DOWN_UPDATE);
					if (numread <= 0) {
						updateHandler.sendEmptyMessage(DOWN_OVER);
						break;
					}
					fos.write(buf, 0, numread);
				} while (!interceptFlag);

				fos.close();
				is.close();
			} catch (MalformedURLException e) {
				updateHandler.sendEmptyMessage(DOWN_ERROR);
				e.printStackTrace();
			} catch (IOException e) {
				updateHandler.sendEmptyMessage(DOWN_ERROR);
				e.printStackTrace();
			}

		}
	};

	/**
	 * Makes the file readable with mode 644, checks that it exists and passes the signature check,
	 * then opens it with the package-archive MIME type.
	 */
	private void installApk() {
		File apkfile;
		if (isSDCardAvailable) {
			chmod("644", getExternalApkSaveFilename());
			apkfile = new File(getExternalApkSaveFilename());
		} else {
			chmod("644", getApkSaveFilename());
			apkfile = new File(getApkSaveFilename());
		}
		if (!apkfile.exists()) {
			Log.e(TAG, "没有发现正确的安装包!");
			Toast.makeText(mContext, "没有发现正确的安装包!", Toast.LENGTH_LONG).show();
			return;
		}
		// Only the video plugin, signed like this app, goes to the installer; another archive is
		// deleted.
		if (!UpdateManager.isSignedLikeCurrentApp(mContext, apkfile.getAbsolutePath(), "com.obbetia.voip.plugins.video")) {
			Log.e(TAG, "没有发现正确的安装包!");
			Toast.makeText(mContext, "没有发现正确的安装包!", Toast.LENGTH_LONG).show();
			apkfile.delete();
			return;
		}
		Intent i = new Intent(Intent.ACTION_VIEW);
		// NEW_TASK lets the installer start from a context that is not an Activity.
		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		i.setDataAndType(Uri.parse("file://" + apkfile.toString()), "application/vnd.android.package-archive");
		mContext.startActivity(i);
	}

	/**
	 * Background fetch of the version JSON: posts GET_VERSION_ERROR when the request throws,
	 * otherwise stores the body and posts GET_VERSION_OK.
	 */
	private class GetVersionContentRunnable implements Runnable {
		private String filePath;

		public GetVersionContentRunnable(String path) {
			Log.d(TAG, "new GetVersionContentRunnable");
			filePath = path;
		}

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
			if (response == null) {
				updateHandler.sendEmptyMessage(GET_VERSION_ERROR);
				return;
			}
			HttpEntity entity = response.getEntity();
			if (entity != null) {
				try {
					InputStream is = entity.getContent();
					BufferedReader reader = new BufferedReader(new InputStreamReader(is, "GB2312"), 8192);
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
			// The body is stored before the message is sent, so the handler parses this fetch's
			// result.
			verContent = sb;
			updateHandler.sendEmptyMessage(GET_VERSION_OK);
		}
	}

	private class ReplaceBroadcastReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context cxt, Intent intent) {
			// Acts only on the package-added broadcast action.
			if (intent.getAction().equals("android.intent.action.PACKAGE_ADDED")) {
				intent.getDataString();
			}
		}
	}
}
