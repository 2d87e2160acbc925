/*
 * Holds one thesaurus entry that Thesaurus parses from JSON replies.
 */
package com.obbetia.api.search;

public class Dictionary
{
	public String key;
	public String first_chars;
	public String source_title;
}
