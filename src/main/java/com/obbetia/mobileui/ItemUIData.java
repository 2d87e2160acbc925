/*
 * Flat record for one row of table data, tagged as an Item. Its public fields are filled by
 * DataTable.transferRowToItem. Its clone serves as the blank template that ListUIData copies for
 * each row.
 */
package com.obbetia.mobileui;

import com.obbetia.webservice.DataTable;

import java.util.Date;

public class ItemUIData extends UIData implements Cloneable {
	public int f_id=0;
	public String f_nickname="";
	public String f_password="";
	public String f_icon="";
	public String f_mac_guid="";
	public String f_address="";
	public Date f_created_date=null;
	public int f_star=0;
	public int u_id;
	public String u_name="";
	public String u_password="";
	public String u_nickname="";
	public String u_icon="";
	public Date u_birthday=null;
	public int u_sex=0;
	public String u_realname="";
	public Date u_created_date=null;
	public int u_auto_login=0;
	public String em_name="";
	public String em_res="";
	public int em_id=0;
	
	public ItemUIData(){
		type=UIDataType.Item;
	}
	public ItemUIData(DataTable dt){
		this();
		// Only row 0 of the table is copied, so the table must have at least one row.
		dt.transferRowToItem(0, this);
	}
	@Override
	public Object clone() {
		Object o= null;
		try {
			// Object.clone gives a shallow copy. The copy shares the Date objects with the
			// original, while ints are copied and Strings are immutable.
			o = (ItemUIData)super.clone();
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}
		return o; 
	}	
}
