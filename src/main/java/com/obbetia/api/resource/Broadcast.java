/*
 * Plain data holder whose static GetTypeID returns the fixed code "0009".
 */
package com.obbetia.api.resource;

public class Broadcast {
	public String ID;
	public String Title;
	public String Category_ID;
	public String Url;
	public String Thumb;

    public static String GetTypeID()
    {
        return "0009";
    }
}
