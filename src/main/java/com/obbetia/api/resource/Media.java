/*
 * Video data model that MediaDB.SetItemData fills from local database rows, setting only some of
 * its fields. Five fields carry @ContidionField, one of them renamed to categoryid. Created_Date
 * is a java.util.Date, and the numeric counters default to 0.
 */
package com.obbetia.api.resource;

import com.obbetia.api.BaseModel;
import com.obbetia.api.ContidionField;

import java.util.Date;

public class Media extends BaseModel {
	public String ID;
	public String Category;
    @ContidionField(name = "categoryid")
    public String Category_ID;
	public Date Created_Date;
	@ContidionField
	public String Title;
	public String Description;
	public String Details;
	public String Level;
	public String List_title;
	public String Url;
	public String HDUrl;
	public String SDUrl;
	public String From;
	public int Segment = 0;
	public int Index = 0;
	public int Size = 0;
	@ContidionField
	public String SubType;
	public String Price;
	@ContidionField
	public String Actor;
	@ContidionField
	public String Director;
	public String Year;
	public String TimeLong;
	public String Thumb;
    public String PlayUrl;
    public String startPlayTime;
    public String endPlayTime;
    public String maxSegment;
    public String endSegment;
	public String score;
	public String source;
	public String play_action;

    /**
     * Returns "0001", the same string MediaDB keeps in its typeId field.
     */
    public static String GetTypeID() {
        return "0001";
    }
	/**
	 * A second fixed label string, separate from the numeric type code.
	 */
	public static String GetQIYIType() {
		return "iqiyi";
	}
}
