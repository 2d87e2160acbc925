/*
 * Filters apps out by exact package name, using a '|'-separated exclusion list, and also drops any
 * package starting with "com.obbetia". Kept entries are appended to a field list that persists
 * between calls.
 */
package com.obbetia.app;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class TvosRule_MyDataapp implements AppFilterRule {
	private String excludePackage = "com.android.settings|com.android.calendar";
	
	List<SkyAppInfo> alllists = new ArrayList<SkyAppInfo>();
	
	public void setExcludeSysPackage(String excludeSys){
		excludePackage = excludeSys;
	}

	@Override
	public List<SkyAppInfo> filter(List<SkyAppInfo> tofilter) {
		String[] dataPackages = null;
		// Null or empty means no exclusions, leaving only the com.obbetia prefix check.
		if (excludePackage != null && !excludePackage.equals("")) {
			// split takes a regex, so the pipe is escaped; "a|b" becomes ["a", "b"].
			dataPackages = excludePackage.split("\\|");
		}
		for (SkyAppInfo info : tofilter) {
			boolean exist = false;
			Log.i("AppFilter", "info.pname:" + info.pname);
			if (dataPackages != null) {
				for (String sp : dataPackages) {
					if (sp.equals(info.pname)) {
						exist = true;
						break;
					}
				}
				if (exist) {
					continue;
				}
			}
			// Only entries that are not excluded get here.
			if (!exist && !info.pname.startsWith("com.obbetia")) {
				alllists.add(info);
			}
		}
		return alllists;
	}
}
