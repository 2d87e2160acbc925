/*
 * match returns false for every input and ignores both arguments.
 */
package com.obbetia.search;

public class MatchAlgo {
	public static boolean match(String src, String keyword) {
		boolean ret = false;
		return ret;
	}
	
}
