package com.obbetia.app;

import java.util.ArrayList;
import java.util.List;

public class TvosRule implements AppFilterRule {
	List<SkyAppInfo> alllists = new ArrayList<SkyAppInfo>();

	@Override
	public List<SkyAppInfo> filter(List<SkyAppInfo> tofilter) {
		// Keeps packages outside com.obbetia.tvos. alllists is never cleared, so repeated calls
		// accumulate.
		for (SkyAppInfo info : tofilter) {
			if (!info.pname.startsWith("com.obbetia.tvos")) {
				alllists.add(info);
			}
		}
		return alllists;
	}
}
