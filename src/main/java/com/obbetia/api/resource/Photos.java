/*
 * Photo data holder whose GetTypeID returns the fixed code "0003".
 */
package com.obbetia.api.resource;

public class Photos {

	public String ID;
	public String Title;
	public String Thumb;
	public String Url;
	public String Created_Date;

	public static String GetTypeID() {
		return "0003";
	}
}
