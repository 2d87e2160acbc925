/*
 * Base class for config plug-ins. setListener stores the listener and context before calling init
 * with empty arguments, so subclasses can use both fields inside init.
 */
package com.obbetia.config;

import android.content.Context;

import com.obbetia.framework.SkyData;
import com.obbetia.utils.SkyPlugIn;

import java.util.List;

public abstract class SkyConfigPlugIn implements SkyPlugIn {
	protected SkyConfigListener configListener;
	protected Context mContext;

	public SkyConfigPlugIn() {
	}
	
	public void setListener(SkyConfigListener listener,Context context) {
		configListener = listener;
		this.mContext = context;
		init("","");
	}

	/**
	 * This is the same category string that SkyConfigServiceImpl asks SkyPlugInManager for.
	 */
	public String getCategorie() {
		return "SKY_PLUGIN_CONFIG";
	}
	
	protected abstract void init(String plugInPath,String pName);

	public abstract boolean hasConfig(String configName);

	public abstract String getConfig(String configName);

	public abstract int setConfig(String configName, SkyData configValue);

	public abstract List<String> getConfigNames(String configSet);
}
