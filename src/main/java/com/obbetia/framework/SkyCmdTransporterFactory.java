/*
 * Always returns the one shared IPC transporter, setting its id to tid.
 */
package com.obbetia.framework;

public class SkyCmdTransporterFactory {

	static public SkyCmdTransporter createTransporter(int tid) {		
		
		SkyCmdTransporter t = SkyCmdTransporterIPC.getInstance();
		t.setTransporterID(tid);
		
		return t;
	}
	
}
