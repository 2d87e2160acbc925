/*
 * Data holder for one advertisement parsed from JSON; start and end times use java.sql.Date.
 */
package com.obbetia.api.adver;

import java.sql.Date;

public class AdverInfo {
	// id
	public String id;
	// 所属应用
	public String scene;
	// 类型
	public String type;
	// 名称
	public String name;
	// 广告地址
	public String url;
	// 位置
	public int position;
	// 开始时间
	public Date start_time;
	// 结束时间
	public Date end_time;
}
