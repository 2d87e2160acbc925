/*
 * Presents a SOAP response value as a table whose rows are the SoapObject elements of a Vector and
 * whose columns are the property names of a row. Every typed getter reads through getStringData,
 * which returns "" for a missing table, row or value; the int, boolean and date getters turn that
 * into 0, false or null, as SoapCallResult does. Any value that is not exactly a Vector reads as
 * an empty table.
 */
package com.obbetia.webservice.soap;

import com.obbetia.webservice.DataTable;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Vector;

import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;

public class SoapDataTable extends DataTable {
	private Object nodeObject;

	SoapDataTable(Object nodeObject) {
		this.nodeObject = nodeObject;
	}

	@Override
	public String getStringData(int row, String column) {
		if (nodeObject == null) {
			return "";
		}
		// An exact class check, so a Vector subclass is treated as no table.
		if(!nodeObject.getClass().equals(Vector.class)) {
			return "";
		}
		@SuppressWarnings("unchecked")
		Vector<SoapObject> array = (Vector<SoapObject>)nodeObject;
		// Rows at or past the end give ""; a negative row reaches Vector.get, which throws
		// ArrayIndexOutOfBoundsException.
		if(array.size() <= row) {
			return "";
		}
		SoapObject rowObj = array.get(row);
		if(rowObj == null) {
			return "";
		}
		
		// Wrapping the property reuses SoapCallResult's conversion of null to "".
		return new SoapCallResult(rowObj.getProperty(column)).toString();
	}

	@Override
	public int getIntData(int row, String column) {
		String str = getStringData(row, column);
		return str.equals("") ? 0 : Integer.parseInt(str);
	}

	@Override
	public boolean getBoolData(int row, String column) {
		String str = getStringData(row, column);
		return str.equals("") ? false : Boolean.parseBoolean(str);
	}

	@Override
	public Date getDateData(int row, String column) {
		Date d = getDateData(row, column, "yyyy-MM-dd HH:mm:ss");
		if (d == null) {
			d = getDateData(row, column, "yyyy-MM-dd");
		}
		return d;
	}

	@Override
	public Date getDateData(int row, String column, String format) {
		Date date = null;
		String str = getStringData(row, column);
		if (!str.equals("")) {
			SimpleDateFormat formatter = new SimpleDateFormat(format);
			try {
				date = formatter.parse(str);
			} catch (ParseException e) {
			}
		}
		return date;
	}

	@Override
	public int getRowCount() {
		if (nodeObject != null && nodeObject.getClass().equals(Vector.class)) {
			@SuppressWarnings("unchecked")
			Vector<SoapObject> array = (Vector<SoapObject>)nodeObject;

			return array.size();
		} else {
			return 0;
		}
	}

	@Override
	public String[] getColumnNames() {
		if (nodeObject == null) {
			return new String[0];
		}
		if(!nodeObject.getClass().equals(Vector.class)) {
			return new String[0];
		}
		@SuppressWarnings("unchecked")
		Vector<SoapObject> array = (Vector<SoapObject>)nodeObject;
		if(array.size() <= 0) {
			return new String[0];
		}
		// Column names come from the first row only, in its property order, so properties that
		// appear only in later rows are not listed.
		SoapObject rowObj = array.get(0);
		if(rowObj == null) {
			return new String[0];
		}
		int count = rowObj.getPropertyCount();
		String[] columns = new String[count];
		for(int i = 0; i < count; ++i) {
			PropertyInfo p = new PropertyInfo();
			rowObj.getPropertyInfo(i, p);
			columns[i] = p.getName();
		}
		
		return columns;
	}

	@Override
	public String printAsString() {
		String str = "";
		
		str += "Column: ";
		for(int i = 0; i < getColumnNames().length; ++i) {
			str += getColumnNames()[i] + " ";
		}
		str += "\n";
		
		for(int i = 0; i < getRowCount(); ++i) {
			for(int j = 0; j < getColumnNames().length; ++j) {
				str += getColumnNames()[j] + ": " + getStringData(i, getColumnNames()[j]) + "\t";
			}
			str += "\n";
		}
		
		return str;
	}
}
