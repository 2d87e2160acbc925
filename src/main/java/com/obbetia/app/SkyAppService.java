/*
 * Builds SkyAppInfo records from the PackageManager and checks running processes through the
 * ActivityManager. The lazily created singleton keeps the application context where one exists, so
 * holding it does not keep an activity alive. getLocalAllApps and getAppInfo both go through
 * toAppInfo, which fills the fields the package provides.
 */
package com.obbetia.app;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The installed apps as SkyAppInfo, read from the PackageManager; one per process.
 */
public class SkyAppService {
	private static SkyAppService instance = null;
	private final Context context;

	private SkyAppService(Context context) {
		this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
	}

	public static synchronized SkyAppService getSkyAppService(Context context) {
		if (instance == null)
			instance = new SkyAppService(context);
		return instance;
	}

	/** Every installed app that has a launcher activity. */
	public List<SkyAppInfo> getLocalAllApps() {
		ArrayList<SkyAppInfo> apps = new ArrayList<SkyAppInfo>();
		PackageManager pm = context.getPackageManager();
		// Flag 0 asks for no extra package details; only the basic PackageInfo fields read by
		// toAppInfo are needed.
		for (PackageInfo pi : pm.getInstalledPackages(0)) {
			SkyAppInfo info = toAppInfo(pm, pi);
			if (info.mainActivity.length() > 0)
				apps.add(info);
		}
		return apps;
	}

	/** null when the package is not installed. */
	public SkyAppInfo getAppInfo(String pkg) {
		PackageManager pm = context.getPackageManager();
		try {
			return toAppInfo(pm, pm.getPackageInfo(pkg, 0));
		} catch (Exception e) {
			return null;
		}
	}

	public boolean isAppRunning(String pkg) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> procs = am == null ? null : am.getRunningAppProcesses();
		if (procs != null)
			for (ActivityManager.RunningAppProcessInfo p : procs)
				if (p.processName.equals(pkg) || p.processName.startsWith(pkg + ":"))
					return true;
		return false;
	}

	private static SkyAppInfo toAppInfo(PackageManager pm, PackageInfo pi) {
		SkyAppInfo info = new SkyAppInfo();
		ApplicationInfo ai = pi.applicationInfo;
		info.pname = pi.packageName;
		info.versionName = pi.versionName == null ? "" : pi.versionName;
		info.versionCode = pi.versionCode;
		if (ai != null) {
			CharSequence label = ai.loadLabel(pm);
			info.appName = label == null ? pi.packageName : label.toString();
			info.apkPath = ai.sourceDir == null ? "" : ai.sourceDir;
			info.minSdkVersion = ai.minSdkVersion;
			info.icon = ai.loadIcon(pm);
		}
		// The launcher class comes from the launch intent's component. A package with no launcher
		// activity leaves mainActivity untouched.
		Intent launch = pm.getLaunchIntentForPackage(pi.packageName);
		if (launch != null && launch.getComponent() != null)
			info.mainActivity = launch.getComponent().getClassName();
		return info;
	}
}
