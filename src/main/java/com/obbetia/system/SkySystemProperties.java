/*
 * Static wrappers that forward writes and reads of properties by key straight to
 * android.os.SystemProperties.
 */
package com.obbetia.system;

import android.os.SystemProperties;

public class SkySystemProperties {	
	
	public static void setSystemProperties(String key, String val){
		SystemProperties.set(key, val);
	}
	
	public static String getSystemProperties(String key){
		return SystemProperties.get(key);
	}

}
