/*
 * Carries a current value within a min/max range, plus a command target, and serializes them to
 * and from SkyData. A static factory returns one shared instance.
 */
package com.obbetia.ui.skydata;

import com.obbetia.defines.SkyModuleDefs.SKY_SERVICE;
import com.obbetia.framework.SkyData;

public class ShortCutVoiceData extends UIData {

	private  int currentVal = 50;
	private int min = 0;
	private int max = 100;
	private String cmd = "";
	private String cmdparams = "";
	private SKY_SERVICE cmdService = SKY_SERVICE.SKY_MODULE_UIVIEW_SERVICE;
	/**
	 * Created on the first call to getShortcatVoiceInstance and reused after that.
	 */
	private static ShortCutVoiceData rangnofocusdatainstance = null;

	public static ShortCutVoiceData getShortcatVoiceInstance(int _min, int _max,
			int _current) {
		// Only the first call's arguments take effect: after (0, 100, 50), a call with (0, 15, 3)
		// returns the same instance with max 100.
		if (rangnofocusdatainstance == null)
			rangnofocusdatainstance = new ShortCutVoiceData(_min, _max, _current);
		return rangnofocusdatainstance;
	}

	public  ShortCutVoiceData(){
		super(UIDataTypeDef.TYPE_SHORTCUT_VOICE);
		min = 0;
		max = 100;
		currentVal = 50;
	}
	
	/**
	 * Stores the arguments unchecked; the range rule applies only in setCurrent and setCurrentVal.
	 */
	public ShortCutVoiceData(int _min, int _max,int _current){
		super(UIDataTypeDef.TYPE_SHORTCUT_VOICE);
		min = _min;
		max = _max;
		currentVal = _current;
	}

	public  ShortCutVoiceData(SkyData recdata) {
		super(recdata);
	}
	

	
	@Override
	public SkyData toSkyData() {
		SkyData data=new SkyData();
		data.add("cmd", getCmd());
		data.add("cmdservice", getService().toString());
		data.add("cmdparams", getCmdparams());
		data.add("type", getType());
		data.add("curval", getCurrentVal());
		data.add("min", min);
		data.add("max", max);
		return data;
	}

	@Override
	public void deCodeSkyData(SkyData data) {
		setCmd(data.getString("cmd"),data.getString("cmdparams"), SKY_SERVICE.valueOf(data.getString("cmdservice")));
		// The value is checked against the min and max held at this point, because the new bounds
		// are read after it. A curval outside those bounds is dropped.
		setCurrentVal(data.getInt("curval"));
		min=data.getInt("min");
		max=data.getInt("max");
	}

	public int getCurrentVal() {
		return currentVal;
	}
    
	public void setCurrent(int cur){
		// Values outside min..max are ignored: with 0..100, setCurrent(150) keeps the old value.
		if((cur<min)||(cur>max)){
			return;
		}
		this.currentVal = cur;
	}
	
	public int getMin() {
		return min;
	}

	public int getMax() {
		return max;
	}

	public void setCurrentVal(int currentVal) {
		if((currentVal<min)||(currentVal>max)){
			return;
		}
		this.currentVal = currentVal;
	}

	public void setCmd(String  cmd,String cmdparams,SKY_SERVICE service) {
		if(cmd!=null)
			this.cmd=cmd;
		// Unlike the cmd setters of the other classes here, a null service keeps the previous one.
		if(service!=null)
			cmdService = service;
		this.cmdparams=cmdparams;
	}
	
	
	public SKY_SERVICE getService(){
		return cmdService;
	}
	
	
	public String getCmdparams(){
		return cmdparams;
	}
	
	public String getCmd() {
		return cmd;
	}
}
