/*
 * One entry in a listing, the element type returned by ResourceDB.execQuery. It carries flags,
 * counts, an optional ClientAction and a packed Activelogo string that getActivelogos unpacks into
 * Active_Logo pairs.
 */
package com.obbetia.api.resource;

import com.obbetia.api.ClientAction;

import java.util.ArrayList;
import java.util.List;

public class PathObject {
	public String Name;
	public String ID;
	public String Logo;
	public String Activelogo;
	public String Details ="";
	public Boolean HasChilds;
	public int ChildsNum =0;
	public Boolean HasRelation;
	public Boolean HasFilter;
	public Boolean parent_filter;
	public ClientAction Action = null;
	public int SetType =0;
	public String item_json_str;
	public String UpdateNum;
	public String CreateTime;
	/**
	 * Activelogo is split on ** into entries, and each entry on ## into a title and a logo. For
	 * example, a##x.png**b##y.png gives two pairs. Empty entries are skipped, parts after the
	 * second are ignored, and null or empty Activelogo returns null.
	 */
	public List<Active_Logo> getActivelogos(){
		List<Active_Logo> lst = null;
		if(Activelogo!=null && !Activelogo.isEmpty()){
            String[] logos = Activelogo.split("\\*\\*");
            lst= new ArrayList<Active_Logo>();
            for(String logo : logos){
            	if(!logo.isEmpty()){
					String[] vals = logo.split("\\#\\#");
					// entries need both a title and a logo part
					if(vals.length > 1){
						Active_Logo imgitem= new Active_Logo();
						imgitem.title = vals[0];
						imgitem.logo = vals[1];
						lst.add(imgitem);
					}
            	}
            }
		}
		return lst;
	}
}
