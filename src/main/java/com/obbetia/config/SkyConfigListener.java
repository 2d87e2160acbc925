/*
 * Callback interface; implementers receive the config name together with its new value.
 */
package com.obbetia.config;

/** Told by a config plugin when a config value has been set. */
public interface SkyConfigListener {
	void onConfigFinished(String configName, String value);
}
