/*
 * Plain public fields with no checks, filled and read by other code.
 */
package com.obbetia.app;

/** One system package the server lists for upgrade. */
public class SkySystemAppInfo {
	public String name;
	public String pname;
	public String lastVer;
	public String md5;
	public String url;
	public int ftype;
	public int level;
}
