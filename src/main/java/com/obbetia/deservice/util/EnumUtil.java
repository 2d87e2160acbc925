/*
 * Maps strings to enum constants by exact constant name using Enum.valueOf. An unknown or wrongly
 * cased name throws IllegalArgumentException and a null name throws NullPointerException; both are
 * caught and logged at info level, and null is returned. Callers must therefore check for null
 * instead of catching exceptions.
 */
package com.obbetia.deservice.util;

import com.obbetia.defines.SkyModuleDefs;
import com.obbetia.deservice.SkyDEServiceDefs;
import com.obbetia.logger.Logger;
import com.obbetia.system.ObbetiaKeyMap;

public class EnumUtil {

	/**
	 * Example: a string naming no SkyDEServiceCommandEnum constant logs the exception message and
	 * yields null.
	 */
	public static SkyDEServiceDefs.SkyDEServiceCommandEnum getCommandEnum(String cmdString) {
		SkyDEServiceDefs.SkyDEServiceCommandEnum cmd = null;
		try {
			cmd = Enum.valueOf(SkyDEServiceDefs.SkyDEServiceCommandEnum.class, cmdString);
		} catch (Exception e) {
			Logger.i("dbg, " + e.getMessage());
		}
		return cmd;
	}

	public static SkyDEServiceDefs.SkyDEServiceInfoEnum getInfoEnum(String infoString) {
		SkyDEServiceDefs.SkyDEServiceInfoEnum infoEnum = null;
		try {
			infoEnum = Enum.valueOf(SkyDEServiceDefs.SkyDEServiceInfoEnum.class, infoString);
		} catch (Exception e) {
			Logger.i("dbg, " + e.getMessage());
		}
		return infoEnum;
	}

	public static SkyDEServiceDefs.SkyDEServiceInputEnum getInputEnum(String trackString) {
		SkyDEServiceDefs.SkyDEServiceInputEnum trackEnum = null;
		try {
			trackEnum = Enum.valueOf(SkyDEServiceDefs.SkyDEServiceInputEnum.class, trackString);
		} catch (Exception e) {
			Logger.i("dbg, " + e.getMessage());
		}
		return trackEnum;
	}

	public static SkyDEServiceDefs.SkyDEServiceSensorsEnum getSensorEnum(String sensorString) {
		SkyDEServiceDefs.SkyDEServiceSensorsEnum sensorEnum = null;
		try {
			sensorEnum = Enum.valueOf(SkyDEServiceDefs.SkyDEServiceSensorsEnum.class, sensorString);
		} catch (Exception e) {
			Logger.i("dbg, " + e.getMessage());
		}
		return sensorEnum;
	}

	public static ObbetiaKeyMap.ObbetiaKey getObbetiaKey(String keyString) {
		ObbetiaKeyMap.ObbetiaKey key = null;
		try {
			key = Enum.valueOf(ObbetiaKeyMap.ObbetiaKey.class, keyString);
		} catch (Exception e) {
			Logger.i("dbg, " + e.getMessage());
		}
		return key;
	}

	/**
	 * Gives the SKY_SERVICE constant named by serviceString, or null if no constant has that exact
	 * name.
	 */
	public static SkyModuleDefs.SKY_SERVICE getSkyServiceEnum(String serviceString) {
		SkyModuleDefs.SKY_SERVICE target = null;
		try {
			target = Enum.valueOf(SkyModuleDefs.SKY_SERVICE.class, serviceString);
		} catch (Exception e) {
			Logger.i("dbg, " + e.getMessage());
		}
		return target;
	}
}
