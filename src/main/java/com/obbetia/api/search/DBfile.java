/*
 * Holds one database-file record that Thesaurus.getDBfile parses from JSON.
 */
package com.obbetia.api.search;

public class DBfile
{
	public String version;
	public String downloadUrl;
	public int isZip;
	
}
