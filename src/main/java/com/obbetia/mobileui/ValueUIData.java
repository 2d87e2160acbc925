/*
 * Wraps one value and converts it on demand. Its type is never set, so getType() returns null.
 */
package com.obbetia.mobileui;

import java.util.Date;

public final class ValueUIData extends UIData{
	private Object value=null;
	public ValueUIData(Object value){
		this.value=value;
	}
	@Override
	public String toString(){
		return value==null?"":value.toString();
	}
	public int toInt(){
		// Only an exact Integer matches. A Long 5 gives 0, and the other conversions behave the
		// same way.
		return value!=null&&value.getClass().equals(Integer.class)? (Integer)value:0;
	}
	public boolean toBoolean(){
		return value!=null&&value.getClass().equals(Boolean.class)? (Boolean)value:false;
	}
	public Date toDate(){
		return value!=null&&value.getClass().equals(Date.class)? (Date)value:null;
	}
}
