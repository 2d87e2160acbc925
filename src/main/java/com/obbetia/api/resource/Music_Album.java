/*
 * Album data model where only singer carries @ContidionField. Every field is a string, and
 * GetTypeID returns "00021".
 */
package com.obbetia.api.resource;

import com.obbetia.api.BaseModel;
import com.obbetia.api.ContidionField;

public class Music_Album extends BaseModel {
	public String id;
	public String title;
	@ContidionField
	public String singer;
	public String desc;
	public String url;
	public String thumb;
	public String publishDate;
	public String songsNum;
	public String subtype;

    public static String GetTypeID()
    {
        return "00021";
    }
}
