/*
 * Plain data model extending BaseModel, with fields in two groups prefixed ap_ and vs_. Every
 * field, numeric ones included, is held as a string.
 */
package com.obbetia.api.resource;

import com.obbetia.api.BaseModel;

public class Appstore extends BaseModel {
	public String ap_id;
	public String ap_icon;
	public String ap_package;
	public String ap_developer;
	public String ap_score;
	public String ap_introduction;
	public String vs_name;
	public String vs_filesize;
	public String vs_created_date;
	public String vs_minsdkversion;
	public String vs_note;
	public String vs_res;
	public String vs_cover;
    public String ap_name;
	public String ap_download_times;
    public String vs_code;
    public String controller_type;

    /**
     * Static, so callers get the type code "0004" without creating an instance.
     */
    public static String GetTypeID()
    {
        return "0004";
    }
}
