/*
 * Routes config reads and writes to the plug-in that SkyPlugInManager returns for the config
 * category, and registers itself as that plug-in's listener when one exists. Names the plug-in
 * confirms with hasConfig are remembered in a map for later calls.
 */
package com.obbetia.config;

import android.content.Context;

import com.obbetia.framework.SkyData;
import com.obbetia.logger.Logger;
import com.obbetia.ui.SkyContext;
import com.obbetia.utils.SkyPlugIn;
import com.obbetia.utils.SkyPlugInManager;

import java.util.HashMap;
import java.util.List;

public class SkyConfigServiceImpl implements SkyConfigListener {

	private SkyPlugIn plugin = null;
	/**
	 * Field initializers run before the constructor body, so this context is already set when
	 * setListener passes it on.
	 */
	private Context configContext = SkyContext.context;
	private HashMap<String, SkyConfigPlugIn> ordedPlugIns;

	public SkyConfigServiceImpl() {
		plugin = SkyPlugInManager.getManager().getPlugIn("SKY_PLUGIN_CONFIG");
		if (plugin == null)
			Logger.warning("no config plugin found");
		else 
			((SkyConfigPlugIn)plugin).setListener(this,configContext);
		Logger.info("getPlugIn: " + plugin);
		ordedPlugIns = new HashMap<String, SkyConfigPlugIn>();
	}

	@Override
	public void onConfigFinished(String configName, String value) {
		
	}

	/**
	 * Returns 0 when no plug-in holds configName; otherwise returns the plug-in's result.
	 */
	public int setConfig(String configName, SkyData configValue) {
		int result = 0;

		SkyConfigPlugIn configPlugIn = getPlugIn(configName);
		Logger.info("getSkyConfigPlugIn: " + configPlugIn);
		if (configPlugIn != null) {
			result = configPlugIn.setConfig(configName, configValue);
		}

		return result;
	}

	/**
	 * Returns an empty string, not null, when no plug-in holds configName.
	 */
	public String getConfig(String configName) {
		String result = "";

		SkyConfigPlugIn configPlugIn = getPlugIn(configName);
		Logger.info("getSkyConfigPlugIn: " + configPlugIn);
		if (configPlugIn != null) {
			result = configPlugIn.getConfig(configName);
		}

		return result;
	}

	/**
	 * Asks the plug-in directly, without the hasConfig check. The result is null when there is no
	 * plug-in.
	 */
	public List<String> getConfigNames(String configSet) {
		List<String> result = null;
		if(plugin!=null) {
			SkyConfigPlugIn plugIn = (SkyConfigPlugIn) plugin;
			result = plugIn.getConfigNames(configSet);
		}
		return result;
	}
	
	private SkyConfigPlugIn getPlugIn(String configItem) {
		SkyConfigPlugIn result = ordedPlugIns.get(configItem);
		// Only hits are stored, so an unknown name asks hasConfig again on every call.
		if(result==null) {
			SkyPlugIn plugin = this.plugin;
			if (plugin != null) {
				SkyConfigPlugIn tempPlugIn = (SkyConfigPlugIn) plugin;
				if (tempPlugIn != null && tempPlugIn.hasConfig(configItem)) {
					ordedPlugIns.put(configItem, tempPlugIn);
					result = tempPlugIn;
				}
			}
		}
		return result;
	}
}
