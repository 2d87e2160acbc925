/*
 * Holds one title entry from the paged JSON results of Search.getFirstchars.
 */
package com.obbetia.api.search;

public class SearchFirstcharsList
{
	
	public String title;
}
