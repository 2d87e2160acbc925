/*
 * Info data model with three fields marked @ContidionField, each with an explicit name that
 * differs from the Java field name, e.g. Category_ID appears as categoryid.
 */
package com.obbetia.api.resource;

import com.obbetia.api.BaseModel;
import com.obbetia.api.ContidionField;

public class Info extends BaseModel {
	public String ID;
    @ContidionField(name="category")
	public String Category;
    @ContidionField(name="categoryid")
    public String Category_ID;
	public String Title;
	public String Brief;
	public String Detail;
	public String Link;
	public String Level;
	public String Thumb;
	public String Logo;
	/**
	 * Createtime is an int defaulting to 0, separate from the string Created_Date.
	 */
	public int Createtime = 0;
	@ContidionField(name="createdate")
	public String Created_Date;
	public String Url;

	public static String GetTypeID()
	{
		return "0005";
	}
}
