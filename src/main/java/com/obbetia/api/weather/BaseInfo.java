/*
 * Location and date header shared by a weather report.
 */
package com.obbetia.api.weather;

public class BaseInfo  {
	public String city;
	public String date;
	public String weekDay;
}
