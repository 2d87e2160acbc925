/*
 * Flat row type shared by the sns controllers, with columns for news, comments, users, resources,
 * follows, groups, user statistics, delivery news, orders and bulletins in one class. Controllers
 * import result data into lists of this type, and any column a result does not fill keeps its
 * initial value. When the class loads, its static block registers it with DataTable by its fully
 * qualified name and builds the empty template instance that controllers pass to ListUIData.
 */
package com.obbetia.mobileui.sns;

import com.obbetia.mobileui.ItemUIData;
import com.obbetia.webservice.DataTable;

import java.util.Date;

public final class ItemSNSUIData extends ItemUIData {
		/**
		 * Template instance built in the static block and passed to ListUIData as the item
		 * prototype. It is public and not final, so any code can reassign it.
		 */
		public static ItemSNSUIData EmtpyItemToClone;
		
		//news
		public int nw_id = 0;
		public String nw_content = "";
		public String nw_res_type = "";
		public String nw_res = "";
		public int nw_forwarded_count = 0;
		public int nw_collected_count = 0;
		public int nw_commented_count = 0;
		public int original_nw_id = 0;
		public int original_nw_forwarded_count = 0;
		/**
		 * Date columns start as null rather than a placeholder date.
		 */
		public Date nw_created_date = null;
		public int nw_exist_thumbnail = 0;
		public int already_collect = 0;
		public int nw_hide = 0;
		
		//comments
		public int cm_id = 0;
		public String cm_content = "";
		public Date cm_created_date = null;
		public int cm_is_new = 0;
		
		//all the users
		public String u_name;
		public String u_nickname;
		public String u_realname;
		public String u_icon;
		public String u_birthday;
		public int u_sex;
		public String u_created_date;
		public String last_modify;
		public String session;
		public String last_login_session;
		public int u_auto_login;
		public int f_id;
		
		//users of comments
		public int cm_u_id = 0;
		public String cm_u_nickname = "";
		public String cm_u_icon = "";
		
		//res_address
		public int rs_id = 0;
		public String rs_origin = "";
		public String rs_large = "";
		public String rs_middle = "";
		public String rs_small = "";
		
		//family_follow
		public String ff_group = "";
		public int already_follow = 0;

		//group
		public int gr_id = 0;
		public String gr_name = "";
		public Date gr_created_date = null;
		public int permission = 0;
		
		//users_stat
		public int sf_follow_count = 0;
		public int sf_followed_count = 0;
		public int su_publish_count = 0;
		public int su_comment_count = 0;
		public int su_commented_count = 0;
		public int su_forward_count = 0;
		public int su_forwarded_count = 0;
		public int su_collect_count = 0;
		public int su_collected_count = 0;
		public int su_total_news_count = 0;
		public int su_total_family_news_count = 0;
		
		//delivery news
		public int dn_id = 0;
		public String dn_content = "";
		public String dn_res_type = "";
		public String dn_res = "";
		public int delivery_u_id = 0;
		public String delivery_u_nickname = "";
		public String delivery_u_icon = "";
		public Date dn_created_date = null;
		public int dn_exist_thumbnail = 0;
		public Date dn_expired_date = null;
		public String delivery_f_nickname = "";
		public int direct_play = 0;
		public String dn_type = "";
		
		//user order
		public int od_id = 0;
		public String od_command = "";
		public String od_url = "";
		public String od_info = "";
		public String od_time = "";
		public Date od_created_date = null;
		public String target_u_nickname = "";
		public String target_u_icon = "";
		public String target_f_nickname = "";
		
		//bulletin delivery news
		public int bdn_id = 0;
		public int bdn_commented_count = 0;
		
		//bulletin
		public int bc_id = 0;
		public String bc_content = "";
		public Date bc_created_date = null;

		
		static{
			// Registration uses the class name as a string literal, so renaming or moving this
			// class requires changing it to match.
			DataTable.addClassFields("com.obbetia.mobileui.sns.ItemSNSUIData");
			// Created once, when the class is first loaded.
			EmtpyItemToClone = new ItemSNSUIData();
		}
}
