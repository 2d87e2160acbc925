/*
 * Full weather reply: a BaseInfo header plus per-day forecasts.
 */
package com.obbetia.api.weather;

import java.util.List;

public class WeatherInfo {
	public BaseInfo baseinfo;
	public List<DayWeather> days;
}
