/*
 * Packs a list of strings into one Base64 string by zipping its toString form, and unpacks such a
 * string back into an array.
 */
package com.obbetia.utils;

import com.obbetia.framework.SkyZipper;

import java.util.ArrayList;
import java.util.List;

public class SkyStringUtil {
	public static String encodeStringList(List<String> strList){
		String result = strList.toString();
		return Base64.encodeToString(SkyZipper.zip(result.getBytes()));
	}
	
	/**
	 * Splits on ", ", so an element containing ", " comes back as several. An empty list comes
	 * back as one empty string, and text without brackets returns null.
	 */
	public static String[] decodeStringList(String str){
		byte [] byteData = Base64.decode(str);
		String resultString = new String(SkyZipper.unzip(byteData));
		if( resultString.startsWith("[") && resultString.endsWith("]") ){
			resultString = resultString.substring(1, resultString.length()-1);
			String [] strarrs = resultString.split(", ");
			return strarrs;
		}else{
			return null;
		}
	}
	

	public static void main(String[] args){
		ArrayList<String> tests = new ArrayList<String>();
			for( int i=0; i<12550; i++ ){
				tests.add("string"+i);
			}

		String str = SkyStringUtil.encodeStringList(tests);
		System.out.println(str.length());
		String []strs = SkyStringUtil.decodeStringList(str);
		for ( String test :strs ) {
			System.out.println(test);
		}
	}
}
