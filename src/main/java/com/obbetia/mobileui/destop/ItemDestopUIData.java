/*
 * Holds one desktop entry as public fields for app details, connection data and review or comment
 * data. DesktopController builds lists of it from remote results, passing EmtpyItemToClone as the
 * template item.
 */
package com.obbetia.mobileui.destop;

import android.graphics.drawable.Drawable;

import com.obbetia.mobileui.ItemUIData;
import com.obbetia.webservice.DataTable;

import java.util.Date;

public class ItemDestopUIData extends ItemUIData {
	public static ItemDestopUIData EmtpyItemToClone;
	static {
		// Registration happens before the template instance is built, and the string must match
		// this class's fully qualified name.
		DataTable.addClassFields("com.obbetia.mobileui.destop.ItemDestopUIData");
		EmtpyItemToClone= new ItemDestopUIData();
	}
	//properties for app
	public String ap_name="";
	public String ap_icon="";
	public String ap_package="";
	public int ap_id=0;
	public int dt_use_times=0;
	public Date dt_created_date=null;
	public String ap_introduction="";
	public String ap_mainactclass = "";
	public String ap_open_para = "";
	public String vs_note = "";
	public Drawable icon = null;
	/**
	 * Starts at -1 rather than 0, unlike the other int fields above.
	 */
	public int vs_code = -1;
	public String vs_res = "";
	//properties for connection
	public int cg_id=0;
	public int dt_bg_res = 0;
	/**
	 * Fields from here down have no initializer, so numbers start at 0 and strings at null, unlike
	 * the empty-string defaults above.
	 */
	public int cg_num;
	

	
		public String 	name;
		public String 	url;
		public String 	introduction;
		public String 	cg_url;
		public String 	type;
		public String 	cg_time;
		public int 	c_id;
		public String 	content;
		public String 	cr_content;
		public String 	cr_date;
		public String 	u_nickname;
		public int cr_id;
		
		public int 	pro_id;
		public String 	avg_star;
		public String 	tp_name;
		public String 	tp_url;
		public String 	tp_type;
		public int 	tp_set;
		public int 	tp_id;
		public String 	fr_comment;
		public int 	fr_id;
		public int 	fr_date;
		public int 	fr_star;
		public int 	fr_is_audit;
		public int 	fr_kill_count;
		public int 	fr_recommend_count;
		public int 	fr_reply_count;
		public String 	frr_comment;
		public int 	frr_date;
		public int comment_count;

		public String 	date;
		public String 	time;
		public int 	star;
		public int 	reply_count;
		

}
