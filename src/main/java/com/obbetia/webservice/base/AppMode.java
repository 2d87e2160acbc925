/*
 * Holds the process-wide run mode, set once when the class loads: release by default, replaced by
 * the General/RunMode value from the external-storage config file when that key exists.
 */
package com.obbetia.webservice.base;

import java.io.IOException;

public class AppMode {
	public final static int DEBUG_MODE = 0;
	public final static int RELEASE_MODE = 2;
	public final static int TEST_MODE = 4;
	
	static public int currentMode;
	
	static {
		currentMode = RELEASE_MODE;
		
		IniParser configParser = new IniParser();
		
		try {
			configParser.load("/sdcard/srtconfig.dat");
			
			String runMode = configParser.getProperty("General","RunMode");
			if (runMode != null) {
				currentMode = Integer.parseInt(runMode);
			}
		} catch (IOException e) {
			System.out.println("no configuration file found, using default");
		}
	}
}
