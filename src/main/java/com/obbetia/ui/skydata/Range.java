/*
 * Holds a min, max and current value that must satisfy min <= current <= max, and converts them to
 * and from a SkyData string.
 */
package com.obbetia.ui.skydata;

import com.obbetia.framework.SkyData;

public class Range {
	
	private int min = 0;
	private int max = 100;
	private int current = 50;
	private SkyData data;
	
	public Range(int min,int max,int current){
		data = new SkyData();
		init(min,max,current);
	}
	
	public Range(String rangDataString){
		data = new SkyData(rangDataString);
		// Only when all three keys are present is the triple applied; otherwise the defaults 0,
		// 100 and 50 stay.
		if(data.getString("min")!=null&&data.getString("max")!=null&&data.getString("current")!=null){
			init(data.getInt("min"),data.getInt("max"),data.getInt("current"));
		}
	}
	
	public void init(int min,int max,int current){
		// An inconsistent triple is dropped whole: init(10, 5, 7) changes nothing.
		if((min>max)||(current<min)||(current>max)){
			return;
		}
		this.min = min;
		this.max = max;
		this.current = current;
	}
	
	public void setCurrent(int cur){
		if((cur<min)||(cur>max)){
			return;
		}
		this.current = cur;
	}

	public int getMin() {
		return min;
	}

	public int getMax() {
		return max;
	}

	public int getCur() {
		return current;
	}
	
	@Override
	public String toString(){
		// Writes into the held SkyData, so a Range parsed from a string re-emits its other keys
		// too.
		data.add("min",min);
		data.add("max",max);
		data.add("current",current);
		return data.toString();
	}
	
}
