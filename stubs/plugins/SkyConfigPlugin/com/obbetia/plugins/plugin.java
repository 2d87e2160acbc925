/*
 * Stand-in for the platform's config plugin (SkyConfigPlugin.jar in PLUGIN_DIR, whose
 * com.obbetia.plugins.plugin SkyPlugInManager.init loads; category SKY_PLUGIN_CONFIG): keeps every
 * config item, its value in SkyData's text form, in <skydir>/skyconfig.properties.
 */
package com.obbetia.plugins;

import com.obbetia.config.SkyConfigPlugIn;
import com.obbetia.config.SkyGeneralConfig;
import com.obbetia.framework.SkyData;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

public class plugin extends SkyConfigPlugIn {
	private final File file = new File(SkyGeneralConfig.SKY_DIR, "skyconfig.properties");
	private final Properties items = new Properties();

	public String getName() {
		return "SkyConfigPlugin";
	}

	public int getVersion() {
		return 1;
	}

	public String getProducer() {
		return "stand-in";
	}

	public String getCompatible() {
		return "all";
	}

	public boolean isCompatible(String model) {
		return true;
	}

	protected void init(String plugInPath, String pName) {
		try (InputStream in = new FileInputStream(file)) {
			items.load(in);
		} catch (IOException e) {
			// nothing kept yet
		}
	}

	/** It keeps any item; one never set reads as "". */
	public boolean hasConfig(String configName) {
		return true;
	}

	public String getConfig(String configName) {
		return items.getProperty(configName, "");
	}

	public int setConfig(String configName, SkyData configValue) {
		items.setProperty(configName, configValue.toString());
		try (OutputStream out = new FileOutputStream(file)) {
			items.store(out, null);
		} catch (IOException e) {
			return -1;
		}
		if (configListener != null)
			configListener.onConfigFinished(configName, configValue.toString());
		return 1;
	}

	public List<String> getConfigNames(String configSet) {
		return new ArrayList<String>(items.stringPropertyNames());
	}
}
