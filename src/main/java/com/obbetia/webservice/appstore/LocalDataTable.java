/*
 * Adapts an in-memory list of rows, each a map from column name to value, to the DataTable
 * accessors. Every typed getter reads through getStringData, which turns a null list, a row past
 * the end or a missing column into an empty string. The int, bool and date getters then map that
 * empty string to 0, false or null.
 */
package com.obbetia.webservice.appstore;

import com.obbetia.webservice.DataTable;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Set;

/*
 *本地NodeObject类封装
 */

class LocalDataTable extends DataTable {
	
	// 模拟的XML节点对象，分别存储节点名称和字符串数据
	private ArrayList<HashMap<String, Object>> nodeObject=null;

	public LocalDataTable(ArrayList<HashMap<String, Object>> nodeObject){
		this.nodeObject=nodeObject;
	}

	@Override
	public String getStringData(int row, String column) {
		String s="";
		
		if(nodeObject==null) return s;
		
		if(nodeObject.size()<=row) return s;
		
		HashMap<String,Object> record=nodeObject.get(row);
		
		Object re=record.get(column);
		if(re==null){
			return "";
		}
		
		s=re.toString();

		return s;
	}

	@Override
	public int getIntData(int row, String column) {
		String str=getStringData(row,column);
		// Non-empty text that is not an integer makes parseInt throw NumberFormatException.
		return str.equals("")?0:Integer.parseInt(str);
	}

	@Override
	public boolean getBoolData(int row, String column) {
		String str=getStringData(row,column);
		return str.equals("")?false:Boolean.parseBoolean(str);
	}


	/**
	 * Tries the full timestamp pattern first, then the date-only one, because a failed parse
	 * yields null; a date-only value fails the first pattern and is read by the second.
	 */
	@Override
	public Date getDateData(int row, String column) {
		Date d=getDateData(row,column,"yyyy-MM-dd HH:mm:ss");
		if(d==null)
			d=getDateData(row,column,"yyyy-MM-dd");
		return d;
	}

	@Override
	public Date getDateData(int row, String column, String format) {
		Date date=null;
		String str=getStringData(row,column);
		
		if(!str.equals("")){
			
			SimpleDateFormat f = new SimpleDateFormat(format);
            try {
            	date=f.parse(str);
            } catch (ParseException e) {
               return null;
            }
		}
		return date;
	}

	@Override
	public int getRowCount() {
        return nodeObject==null?0:nodeObject.size();
	}

	/**
	 * Column names come from the first row's keys only, in HashMap iteration order, which is
	 * unspecified; a null or empty list gives a zero-length array.
	 */
	@Override
	public String[] getColumnNames() {
        String[] strs=null;
        if(nodeObject!=null && nodeObject.size()>0){
        	HashMap<String,Object> record=nodeObject.get(0);
        	Set<String> keys=record.keySet();
        	strs=new String[keys.size()];

        	int i=0;
        	for(String key:keys){
                strs[i]=key;
                i++;
        	}
        } else {
        	strs=new String[0];
        }
		return strs;
	}

}
