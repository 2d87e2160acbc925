/*
 * Keeps an in-memory map of named string values and sets the device clock from a server-supplied
 * time. The constructor copies SkyContext.context, so that field must be set before an instance is
 * made, because setSysTime reads settings and AlarmManager through it.
 */
package com.obbetia.system;

import android.app.AlarmManager;
import android.content.Context;
import android.provider.Settings;

import com.obbetia.logger.Logger;
import com.obbetia.ui.SkyContext;
import com.obbetia.webservice.ServerDate;

import java.io.FileWriter;
import java.io.IOException;
import java.util.Date;
import java.util.HashMap;

public class SkySystemServiceImpl{	
	
	private Context sysContext;
	private HashMap<String, String> envValues = new HashMap<String, String>();
	
	public SkySystemServiceImpl(){
		sysContext = SkyContext.context;
	}
	
	/**
	 * 设置自定义的环境变量
	 */
	public boolean setEnv(String envName, String envValue){
		//判断是否需要修改环境变量，true: 代表该环境变量值改变
		String oldValue = envValues.get(envName);
		// Returns true when the name is new or its value changes, and false only when a non-null
		// stored value equals the new one; for example setEnv("a","1") gives true, and a repeat
		// gives false. Storing null always reports true.
		boolean flag = true;
		if(oldValue != null && oldValue.equals(envValue)){
			flag = false;
		}else{
			envValues.put(envName, envValue);
		}
		
		return flag;
	}

	/**
	 * 获取自定义的环境变量
	 */
	public String getEnv(String envName){
		return envValues.get(envName);
	}
	
	/**
	 * 从服务器获取系统时间并设置
	 */
	public boolean setSysTime(){
		// Stays false unless the server date is non-null and every step through setTime completes;
		// writeTimeFile catches its own IOException, so a failed file write does not change the
		// result.
		boolean flag = false;
		Date sysTime = null;
		try {
			//获取服务器时间
			ServerDate sd = new ServerDate();
			sysTime = sd.get_date();
			if(sysTime == null){
				Logger.e("=== update system time error ===");
			}else{
				Logger.info("=======Setting system time: " + sysTime.toString());
				//保存将要设置的时间到本地文件
				writeTimeFile(sysTime.toString());
				//关闭自动同步时间功能
				Settings.System.putInt(sysContext.getContentResolver(), Settings.System.AUTO_TIME, 0);
				//关闭自动校正时区功能
				Settings.System.putInt(sysContext.getContentResolver(), Settings.System.AUTO_TIME_ZONE, 0);
				//设置时间格式为24制
				Settings.System.putString(sysContext.getContentResolver(), Settings.System.TIME_12_24, "24");
				//设置时区
				AlarmManager alarm = (AlarmManager) sysContext.getSystemService(Context.ALARM_SERVICE);
				// The zone is fixed whatever the server sends; setTime takes epoch milliseconds,
				// so the zone changes only how the instant is displayed.
				alarm.setTimeZone("Asia/Shanghai");
				//设置系统时间
				alarm.setTime(sysTime.getTime());
				
				//再次读取系统时间，查看是否与上边设置的时间一致
				Logger.info("=======Getting system time: " + (new Date()).toString());
				flag = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return flag;
	}

    public void setSysLang(String lang) {
    }
	
	/**
	 * 将时间保存到本地
	 */
	private void writeTimeFile(String stSysTime){
		try {
			// Opening with append false replaces the file on each call, so it holds only the
			// latest time text.
			FileWriter fileWriter = new FileWriter("/skydir/time.txt", false);
			fileWriter.write(stSysTime, 0, stSysTime.length());
			fileWriter.flush();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
