/*
 * Result object that EPGWS.getFile fills from the remote getFile reply.
 */
package com.obbetia.api.resource;

public class EPGDBFile {
	public int beginDate;
	public int endDate;
	public String downloadUrl;
	public int nextUpdateTime;
	public String version;
	public int isZip;
}
