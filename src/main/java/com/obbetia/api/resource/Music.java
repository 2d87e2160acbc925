/*
 * Music track model with four fields marked @ContidionField, two of them under explicit names,
 * such as singer for Artist. ListTypeEnum declares the constants SYSTEM, FM and CUSTOM.
 */
package com.obbetia.api.resource;

import com.obbetia.api.BaseModel;
import com.obbetia.api.ContidionField;

public class Music extends BaseModel {
    public String ID;
    public String Title;
    @ContidionField(name = "singer")
    public String Artist;
    @ContidionField(name = "categoryid")
    public String Category_ID;
    public String Thumb;
    public String Url;
    public String Lyric_Url;
    public String Artist_Pic;
    @ContidionField
    public String Album; // 专辑名称
    public String From;
    public String Level;
    @ContidionField
    public String ListType;
    /**
     * Returns "0002", the same string MusicDB holds in typeId.
     */
    public static String GetTypeID() {
        return "0002";
    }

    public enum ListTypeEnum{
        SYSTEM,FM,CUSTOM
    }
}
