/*
 * Abstract per-user key/value configuration store with network connect and disconnect hooks.
 * Subclasses implement get, set, delete and list, and can report changes through the single
 * listener set with setConfigChange and track state in hasChange.
 */
package com.obbetia.user;

import java.util.List;

public abstract class SkyUserConfig {

	/**
	 * Null until setConfigChange is called; each call replaces the previous listener.
	 */
	protected SkyUserCofigChangeListener configChangeListener = null;

	public void setConfigChange(SkyUserCofigChangeListener cl) {
		configChangeListener = cl;
	}

	protected boolean hasChange = false;

	public interface SkyUserCofigChangeListener {
		boolean onConfigChanged(String key, String value);
	}

	public abstract String getUserConfig(String key);

	public abstract boolean setUserConfig(String key, String value);

	public abstract boolean deleteUserConfig(String key);

	public abstract List<String> getAllUserConfigs();

	public abstract void connectNet();

	public abstract void disConnectNet();

}
