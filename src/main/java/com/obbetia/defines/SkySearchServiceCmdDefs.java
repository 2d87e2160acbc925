/*
 * Pairs an enum of four search commands with an enum naming five search parameters.
 */
package com.obbetia.defines;

public class SkySearchServiceCmdDefs {
	public enum  SearchCmdEnum{
		STARTSEARCH,
		GETWORDLIST,
		SEARCH,
		SEARCH_DIRECT
	}
	public enum  SearchParamsEnum{
		KEYWORD,
		SEARCHWORDLIST,
		SEARCHLETTER,
		SEARCHTYPE,
		CURRENINDEX
	}

}
