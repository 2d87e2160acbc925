/*
 * Holds one row of the ResultList that Search.listSearchObject parses.
 */
package com.obbetia.api.search;

public class SearchObject1
{
	public String result;
	public String type;
}
