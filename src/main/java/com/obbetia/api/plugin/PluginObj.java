/*
 * Holds the version, creation time and download link from a plugin lookup.
 */
package com.obbetia.api.plugin;

public class PluginObj {
	public String version;
	public String create_time;
	public String download_url;
}
