/*
 * One follow record from getAttentionList: the follower's details, the date, and the followed
 * resource's ID, type, title, text and picture.
 */
package com.obbetia.api.member;

public class AttentionObject {
    public int att_id;
    public int u_id;
    public String u_name;
    public String u_nickname;
    public String u_icon;
    public String att_date;
    public int res_id;
    public String res_type;
    public String att_title;
    public String att_description;
    public String att_pic;
}
