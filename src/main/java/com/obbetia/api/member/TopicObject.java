/*
 * Plain data holder for one topic with its user's name, nickname and icon, plus counters and
 * source-resource fields.
 */
package com.obbetia.api.member;

public class TopicObject {
	public String topic_title;
	public String topic_pic;
	public String topic_content;
	public String creat_date;
	public int u_id;
	public String u_name;//手机号码，或第三方登录ID
	public String u_nickname;//昵称
	public String u_icon;//头像
	public int topicId;
	public int official;
	public int from_res_id;
	public String from_res_type;
	public int newCount;
	public int max_user_count;
}
