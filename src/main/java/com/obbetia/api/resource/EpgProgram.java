/*
 * Program data model where the ch_ fields, begintime and endtime carry @ContidionField, while the
 * descriptive fields below do not. GetTypeID returns "00062".
 */
package com.obbetia.api.resource;

import com.obbetia.api.BaseModel;
import com.obbetia.api.ContidionField;

public class EpgProgram extends BaseModel{
	@ContidionField
	public String ch_id;
	@ContidionField
	public String ch_name;
	@ContidionField
	public String ch_url;
	@ContidionField
	public String ch_img;
	@ContidionField
	public String begintime; 
	/**
	 * pg_id and pg_name are left unmarked, unlike the channel fields around them.
	 */
	public String pg_id;
	public String pg_name;
	@ContidionField
	public String endtime;
	public String description;
	public String actor;
	public String director;
	public String type;
	public String subtype;
	public String year;
	public String area;
	public String timelong;
	public String img;
	public String lang;

    public static String GetTypeID()
    {
        return "00062";
    }
}
