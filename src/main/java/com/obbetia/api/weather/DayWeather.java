/*
 * One day's forecast: temperature range, a StatusbarData weather enum beside the text, and
 * advisory strings.
 */
package com.obbetia.api.weather;

import com.obbetia.ui.skydata.StatusbarData;

public class DayWeather {	 
	public String MaxDegree;
	public String MinDegree;
	public StatusbarData.WeatherEnum WEnum;
	public String Weather;
	public String Wind;
	public String Flow;
	public String WashCar;
	public String Allergy;
	public String ClotheAbstract;
	public String ClotheDetail;
	public String Ultravoilet;
}
