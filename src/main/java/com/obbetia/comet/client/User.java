/*
 * Builds the registration line as key-value pairs joined by '#': add(1, 10058) then add(2, "x")
 * gives "110058#2x".
 */
package com.obbetia.comet.client;

public class User {
	private String value = "";
	
	public void add(int key,Object value)
	{
		if(this.value == "")
			this.value = key + String.valueOf(value);
		else
			this.value = this.value+UserInfo.SPLIDFLAG+key+String.valueOf(value);
	}
	
	public String getVaule()
	{
		return value;
	}
}
