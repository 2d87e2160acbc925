/*
 * Delegates Ethernet setup to a platform class loaded by name through reflection. If loading
 * fails, ethNetManager stays null and the failure is only logged. getCurrentIpInfo returns null
 * without delegating.
 */
package com.obbetia.net;

import com.obbetia.logger.Logger;

public class SkyEthernetManager extends SkyNetManager{
	
	SkyNetManager ethNetManager= null;
	
	public SkyEthernetManager(){
		  try{
		    // newInstance needs a public no-argument constructor, and the loaded class must extend
		    // SkyNetManager for the cast to succeed.
		    Class<?> ExClass = Class.forName("com.obbetia.tvos.netservice.platform.SkyPlatformEthernetManager");
		    ethNetManager= (SkyNetManager)ExClass.newInstance();
		  }catch(Exception e){
			  Logger.warning(e.toString());
		  }
		  if (ethNetManager!=null)
			  Logger.info("load SMediaPlayer success");
		   else
			   System.out.println("load SkyPlatformEthernetManager fail");  
	}
	@Override
	public boolean autoGetIP() {
		return ethNetManager.autoGetIP();
	}
	@Override
	public boolean setStaticIP(String ipinfo) {
		return ethNetManager.setStaticIP(ipinfo);
	}
	@Override
	public String getCurrentIpInfo() {
		return null;
	}
	@Override
	public String getNetStatus(){
		return ethNetManager.getNetStatus();
	}
	@Override
	public void setListener(SkyNetSettingListener listener){
		ethNetManager.setListener(listener);
	}
}
