/*
 * Keeps one shared manager that loads plug-in jars from the configured plug-in directory and
 * indexes each loaded instance by the category it reports. Construction prepares a scratch
 * directory that is handed to SkyPlugInLoader on every load. Callers should set the parent class
 * loader before calling init, because loadPlugIn passes it to the loader; getPlugIn then answers
 * by category from the map that loads fill.
 */
package com.obbetia.utils;

import com.obbetia.config.SkyGeneralConfig;
import com.obbetia.logger.Logger;

import java.io.File;
import java.util.HashMap;

public class SkyPlugInManager {

	private ClassLoader parentClassLoader = null;
	private String outputDir = null;

	/**
	 * Category to plug-in; an entry is never replaced once set, so a later jar reporting the same
	 * category is loaded but ignored.
	 */
	private HashMap<String, SkyPlugIn> skyPlugin = new HashMap<String, SkyPlugIn>();
	public static SkyPlugInManager pluginManager = null;

	private SkyPlugInManager() {
		// When TEMP_DIR is unset the scratch directory falls back to /skydir/Temp; it is created
		// and given mode 755 only if it did not already exist.
		outputDir = SkyGeneralConfig.getConfig("TEMP_DIR");
		if (outputDir == null)
			outputDir = "/skydir" + File.separator + "Temp";
		File file = new File(outputDir);
		if (!file.exists()) {
			file.mkdirs();
			SkySystemUtil.execCmd(SkySystemUtil.LINUX_CMD.LINUX_CMD_CHMOD, " 755 " + outputDir);
		}
		// The second existence check is the only report of a failed mkdirs; no exception is thrown
		// and the manager is still built.
		if (!file.exists()) {
			Logger.error("Create folder" + file + "failed");
		}
	}

	public void setParentClassLoader(ClassLoader parent) {
		parentClassLoader = parent;
	}

	public void init(String plugIn) {
		String dir = SkyGeneralConfig.getConfig("PLUGIN_DIR");
		File file = new File(dir);
		if (!file.exists() || !file.isDirectory()) {
			Logger.error("plugin dir " + dir + "does not exist or not a directory.");
		} else {
			// For example init("abc") with PLUGIN_DIR set to /p loads /p/abc.jar.
			loadPlugIn(new StringBuilder(dir).append(File.separator).append(plugIn).append(".jar").toString());
		}
	}

	public void cleanup() {
	}

	public static SkyPlugInManager getManager() {
		if (pluginManager == null)
			pluginManager = new SkyPlugInManager();
		return pluginManager;
	}

	public SkyPlugIn getPlugIn(String categorie) {
		return skyPlugin.get(categorie);
	}

	private void loadPlugIn(String plugin_File) {
		String filePath = plugin_File;
		Logger.info("plugin_filePath: " + filePath);
		File pFile = new File(filePath);

		if (!filePath.endsWith(".jar")) {
			return;
		}
		try {
			// Any failure while loading, casting or reading the category is caught and printed,
			// leaving the category map unchanged.
			SkyPlugIn plugin = (SkyPlugIn) SkyPlugInLoader.load(outputDir, parentClassLoader, pFile, "com.obbetia.plugins.plugin");
			Logger.info("load plugin: " + plugin);
			String categorie = plugin.getCategorie();
			Logger.info("plugin.getName(): " + plugin.getName());
			// the first plugin loaded for a category wins
			SkyPlugIn cat_plugin = skyPlugin.get(categorie);
			if (cat_plugin == null) {
				skyPlugin.put(categorie, plugin);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void main(String[] args) {
		getManager().getPlugIn("SKY_CONFIG");
	}
}
