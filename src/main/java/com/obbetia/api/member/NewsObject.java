/*
 * Plain data holder for one news item: title, logo, link, date.
 */
package com.obbetia.api.member;

public class NewsObject {
	public String title;
	public String logo;
	public String brief;
	public String from;
	public String link;
	public String create_date;

}
