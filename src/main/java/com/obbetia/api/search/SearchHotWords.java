/*
 * Holds one hot-word entry that Search.getHotWords parses from JSON.
 */
package com.obbetia.api.search;

public class SearchHotWords
{
	public int type;
	public String key;
}
