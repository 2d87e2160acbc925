/*
 * Config service whose methods ignore their arguments and return fixed results: 0, an empty
 * string, or null for the type.
 */
package com.obbetia.config;

public class SkyConfigService {
	public int setConfig(String configName, String configValue) {
		return 0;
	}

	public String getConfig(String configName) {
		return "";
	}

	public String getAllConfigNames() {
		return "";
	}

	public int dumpConfigs(String fileName) {
		return 0;
	}

	public int loadConfig(String fileName) {
		return 0;
	}

	public SkyConfigType getConfigType(String configName) {
		return null;
	}
}
