/*
 * Wraps one value decoded from a SOAP response, or an error code and message, and converts it on
 * demand. Every scalar conversion goes through toString, which turns a null value into "", so
 * toInt, toBoolean and the date getters give 0, false or null for a missing value. toDataTable
 * passes the raw value to SoapDataTable, and toList and toObject copy SOAP properties into fields
 * by reflection.
 */
package com.obbetia.webservice.soap;

import com.obbetia.webservice.RemoteCallResult;

import java.lang.reflect.Field;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Vector;

import org.ksoap2.serialization.SoapObject;

class SoapCallResult extends RemoteCallResult
{
	/**
	 * Null for results built from an error code, so every conversion below then yields its empty
	 * default.
	 */
	private Object nodeObject;
	
	SoapCallResult(Object nodeObject)
	{
		this.nodeObject = nodeObject;
	}
	
	protected SoapCallResult(int errorCode, String errorMessage)
	{
		super(errorCode, errorMessage);
	}
	
	@Override
	public String toString()
	{
		return nodeObject == null ? "" : nodeObject.toString();
	}
	
	@Override
	public int toInt()
	{
		String str = toString();
		// A non-numeric string makes Integer.parseInt throw NumberFormatException.
		return str.equals("") ? 0 : Integer.parseInt(str);
	}

	@Override
	public boolean toBoolean()
	{
		String str = toString();
		return str.equals("") ? false : Boolean.parseBoolean(str);
	}

	@Override
	public Date toDate()
	{
		Date d = toDate("yyyy-MM-dd HH:mm:ss");
		if (d == null)
		{
			// The timestamp pattern throws ParseException on a string with no time part, so such a
			// value is read here by the date-only pattern with its time fields left at zero.
			d = toDate("yyyy-MM-dd");
		}
		return d;
	}

	@Override
	public Date toDate(String format)
	{
		Date date = null;
		String str = toString();
		if (!str.equals(""))
		{
			SimpleDateFormat formatter = new SimpleDateFormat(format);
			try
			{
				date = formatter.parse(str);
			}
			catch (ParseException e)
			{
			}
		}
		return date;
	}
	
	@Override
	public SoapDataTable toDataTable()
	{
		return new SoapDataTable(nodeObject);
	}
	
	@Override
	@SuppressWarnings("unchecked")
	public <T> List<T> toList(Class<T> clazz) throws InstantiationException, IllegalAccessException {
		if(nodeObject instanceof Vector) {
			Field[] fs = clazz.getDeclaredFields();
			List<T> list = new ArrayList<T>();
			// Each Vector element is cast to SoapObject, and each declared field, private ones
			// included, is filled from the property of the same name. Only String, int and float
			// fields are set; others keep their defaults. The method returns null when the value
			// is not a Vector.
			for(SoapObject obj : (Vector<SoapObject>)nodeObject) {
				T t = clazz.newInstance();
				for(Field f : fs) {
					f.setAccessible(true);
					if(f.getType().equals(String.class)) {
						f.set(t, (String)obj.getProperty(f.getName()));
					} else if(f.getType().equals(int.class)) {
						f.set(t, Integer.parseInt(obj.getProperty(f.getName()).toString()));
					} else if(f.getType().equals(float.class)) {
						f.set(t, Float.parseFloat(obj.getProperty(f.getName()).toString()));
					}
				}
				list.add(t);
			}
			return list;
		}
		return null;
	}

	@Override
	public <T> T toObject(Class<T> clazz) throws InstantiationException,
			IllegalAccessException {
		if(nodeObject instanceof SoapObject) {
			T o = clazz.newInstance();
			SoapObject obj = (SoapObject)nodeObject;
			// Unlike toList, only public fields are filled, inherited ones included, and the value
			// must be a single SoapObject.
			for(Field f : clazz.getFields()) {
				if(f.getType().equals(String.class)) {
					f.set(o, (String)obj.getProperty(f.getName()));
				} else if(f.getType().equals(int.class)) {
					f.set(o, Integer.parseInt(obj.getProperty(f.getName()).toString()));
				} else if(f.getType().equals(float.class)) {
					f.set(o, Float.parseFloat(obj.getProperty(f.getName()).toString()));
				}
			}
			return o;
		}
		return null;
	}

}
