/*
 * Wraps one untyped value for the UI. Each accessor returns the value only when its runtime class
 * matches exactly, and otherwise returns a default.
 */
package com.obbetia.mobileui.voicecontrol;

import java.util.Date;

public final class ValueUIData extends UIData {
	@Override
	public String toString() {
		return value == null ? "" : value.toString();
	}
	
	public int toInt(){
		// The class test is exact: a Long holding 5 gives 0, as does null.
		return value == null || !value.getClass().equals(Integer.class) ? 0 : (Integer)value;
	}
	
	public boolean toBoolean(){
		return value == null || !value.getClass().equals(Boolean.class) ? false : (Boolean)value;
	}
	
	public java.util.Date toDate(){
		// A java.sql.Timestamp yields null here, because its class is not exactly Date.
		return value == null || !value.getClass().equals(Date.class) ? null : (Date)value;
	}
	
	private Object value = null;

	public ValueUIData(Object value){
		this.value = value;
	}
}
