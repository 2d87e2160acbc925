package com.obbetia.utils;

/**
 * A plugin loaded from a jar; SkyPlugInManager keys it by getCategorie().
 */
public interface SkyPlugIn {
	String getName();

	String getCategorie();

	int getVersion();

	String getProducer();

	String getCompatible();

	boolean isCompatible(String model);
}
