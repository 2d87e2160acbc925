/*
 * Holds one row of the ResultList parsed by the typed Search.ListObject overload.
 */
package com.obbetia.api.search;

public class SearchObject
{
	public String id;

	public String title;

	public String type;
	
	public String logo;
}
