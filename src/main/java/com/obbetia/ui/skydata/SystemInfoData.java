/*
 * Carries a map from row index to a list of strings plus a command, writing each list under its
 * index as a string key, with the count under itemSize, and rebuilding the map from those keys on
 * decode.
 */
package com.obbetia.ui.skydata;

import com.obbetia.defines.SkyModuleDefs.SKY_SERVICE;
import com.obbetia.framework.SkyData;

import java.util.HashMap;
import java.util.List;

public class SystemInfoData extends UIData {
	public SystemInfoData(SkyData recdata){
		super(recdata);
	}
	public SystemInfoData(HashMap<Integer, List<String>> _hashmap ){
		super(UIDataTypeDef.TYPE_SYSTEM_INFO);
		hashmap = _hashmap;
	}
	
	private HashMap<Integer, List<String>> hashmap = new HashMap<Integer, List<String>>();
	private String cmd = "";
	private String cmdparams = "";
	private SKY_SERVICE cmdService = SKY_SERVICE.SKY_MODULE_UIVIEW_SERVICE;
	
	public HashMap<Integer, List<String>> getHashMap(){
		return hashmap;
	}
	
	public SkyData toSkyData() {
		SkyData data = new SkyData();
		
		if(getType() != null) {
			data.add("type", getType());
		}
		// Keys are expected to run from 0 to size-1; a map with keys 0 and 1 writes keys "0" and
		// "1" and itemSize 2, while a key outside that range is not written.
		for(int i=0;i< hashmap.size();i++) {
			data.add(String.valueOf(i),hashmap.get(i));
		}	
		data.add("itemSize",hashmap.size());	
		data.add("cmd", getCmd());
		data.add("cmdservice", getService().toString());
		data.add("cmdparams", getCmdparams());
		return data;
	}
	
	@Override
	public void deCodeSkyData(SkyData data) {
		HashMap<Integer, List<String>> _hashmap= new HashMap<Integer, List<String>>();
		// itemSize is parsed from a string, so a non-numeric value throws NumberFormatException;
		// with 0 the loop never runs and the existing map is kept.
		int length=  Integer.valueOf(data.getString("itemSize"));
		for(int i =0;i<length;i++){
			List<String> arraylistString = data.getStringList(String.valueOf(i));
			_hashmap.put(i, arraylistString);
			hashmap = _hashmap;
		}
		
		setCmd(data.getString("cmd"), data.getString("cmdparams"), SKY_SERVICE.valueOf(data.getString("cmdservice")));
	}
	

	public String getCmd() {
		return this.cmd;
	}
	
	public SKY_SERVICE getService() {
		return this.cmdService;
	}
	
	public String getCmdparams() {
		return this.cmdparams;
	}
	
	public void setCmd(String cmd , String cmdparams,SKY_SERVICE cmdService){
		if(cmd != null) {
			this.cmd = cmd;
		}
		this.cmdService = cmdService;
		this.cmdparams = cmdparams;
	}
	
	
	
}
