/*
 * Keeps only apps whose package name exactly matches an entry in a '|'-separated include list,
 * appending them to a field list kept between calls.
 */
package com.obbetia.app;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class TvosRule_MySysapp implements AppFilterRule {
	private String includeSysPackage = "com.android.browser|com.obbetia.onlinemovie.voole.webapp";
	
	
	List<SkyAppInfo> alllists = new ArrayList<SkyAppInfo>();
	
	public void setIncludeSysPackage(String includeSys){
		includeSysPackage = includeSys;
	}

	@Override
	public List<SkyAppInfo> filter(List<SkyAppInfo> tofilter) {
		// Null or empty adds nothing and returns the list as it already stands.
		if (includeSysPackage != null && !includeSysPackage.equals("")) {
			// The pipe is escaped for regex split.
			String[] sysPackages = includeSysPackage.split("\\|");
			for (SkyAppInfo info : tofilter) {
				Log.i("AppFilter", "info.pname:" + info.pname);
				boolean exist = false;
				for (String sp : sysPackages) {
					if (sp.equals(info.pname)) {
						exist = true;
						break;
					}
				}
				if (exist) {
					alllists.add(info);
				}
			}
		}

		return alllists;
	}
}
