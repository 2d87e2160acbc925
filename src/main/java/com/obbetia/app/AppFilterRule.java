/*
 * Contract for rules that narrow a list of SkyAppInfo entries.
 */
package com.obbetia.app;

import java.util.List;

public interface AppFilterRule {
	public List<SkyAppInfo> filter(List<SkyAppInfo> in);
}
