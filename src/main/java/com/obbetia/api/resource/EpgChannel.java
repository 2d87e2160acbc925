/*
 * Channel data model in which category_id is the only field marked @ContidionField. GetTypeID
 * returns the code "00061".
 */
package com.obbetia.api.resource;

import com.obbetia.api.BaseModel;
import com.obbetia.api.ContidionField;

public class EpgChannel extends BaseModel {
	public String ch_id;
	public String ch_name;
	public String ch_url;
	public String ch_img;
	@ContidionField
	public String category_id;
	public String begintime;
	public String pg_id;
	public String pg_name;

    public static String GetTypeID()
    {
        return "00061";
    }
}
