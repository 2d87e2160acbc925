/*
 * Client for a remote weather service. The constructors hand the weather API URL, and where given
 * an entry point, to RemoteClient. GetWeather calls the remote "GetWeather" function with a city
 * and parses the JSON reply into a WeatherInfo. main runs one lookup and prints the first day.
 */
package com.obbetia.api.weather;

import com.obbetia.utils.SkyJSONUtil;
import com.obbetia.webservice.RemoteClient;

/**
 * 关于天气的相关函数
 *
 */
public class Weather extends RemoteClient {
	public Weather() {
		super("http://obbetia.com/weather/api",null);
	}

	public Weather(IAsyncCallbackListener callback,String entryPoint) throws ClassNotFoundException {
		super(entryPoint, "http://obbetia.com/weather/api", callback);
	}
	
	/**
	 * 通用构造函数
	 * @param entryPoint 入口点URL
	 * @throws ClassNotFoundException
	 */
	public Weather(String entryPoint) throws ClassNotFoundException{
		super(entryPoint,"http://obbetia.com/weather/api",false);
	}
	
	/**
	 * 获取天气信息
	 * @param city 查询的城市
	 * @return 返回天气信息
	 * @throws Exception
	 */
	public WeatherInfo GetWeather(String city) throws Exception{		
		// The reply is turned to JSON text with toString, so a null reply throws here.
		String json = callFunc("GetWeather", city).toString();			
		WeatherInfo list = SkyJSONUtil.getInstance().parseObject(json, WeatherInfo.class);
		return list;
	}
	
	
	public static void main(String[] args) throws Exception {
		
		String entryPoint="http://203.0.113.10/webservices/webservice_ep.php";
		Weather w=new Weather(entryPoint);
		WeatherInfo info=w.GetWeather("深圳市");
		// Reads the first day with get(0), so an empty days list throws.
		System.out.println(info.baseinfo.city+"   "+info.days.get(0).WEnum+"   "+info.days.get(0).MaxDegree+"   "+info.days.get(0).MinDegree);
	}
}
