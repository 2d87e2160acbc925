/*
 * Holds the basic fields of one installed or listed application. Two instances are equal when
 * their package names (pname) are equal, whatever their other fields hold.
 */
package com.obbetia.app;

import android.graphics.drawable.Drawable;

public class SkyAppInfo {

	public String appName = "";
	public String pname = "";
	public String mainActivity = "";
	public String versionName = "";
	public int versionCode = 0;
	public String apkPath = "";
	
	public Drawable icon;
	
	public int minSdkVersion = 0 ;
	
	public int usedTimes = 0;
	
	@Override
	public String toString() {
		return "SkyAppInfo: " + appName;
	}
	
	@Override
	public boolean equals(Object b) {
		return this.pname.equals(((SkyAppInfo)b).pname);
	}

}
