/*
 * Registry mapping module names to a web-service entry point and namespace. All instances share it
 * through one static map. The constructor seeds a SkySearch entry if absent, register adds only
 * new names, update replaces, and loadFromCloud overwrites entries with rows fetched from the
 * search service.
 */
package com.obbetia.search;

import com.obbetia.webservice.DataTable;
import com.obbetia.webservice.EntryPoint;
import com.obbetia.webservice.cloudsearch.SearchService;

import java.util.HashMap;

public class SearchModuleSets{
	private class ModuleInfo{
		public ModuleInfo(String entryPoint,String namespace){
			this.entryPoint=entryPoint;
			this.namespace=namespace;
		}
		public String entryPoint;
		public String namespace;		
	}
	/**
	 * Static, so a registration made through one instance is visible to every other instance.
	 */
	private static HashMap<String , ModuleInfo> sets=new HashMap<String,ModuleInfo>();
	public SearchModuleSets(){
		if(!sets.containsKey("SkySearch")){
			sets.put("SkySearch", new ModuleInfo(EntryPoint.CURRENT_SERVICE_EP, "http://vendor.example/search/searchservice"));
		}
	}
	/**
	 * Returns false and keeps the existing entry when the name is already registered.
	 */
	public boolean registerModule(String moduleName,String entryPoint,String nameSpace){
		if(!sets.containsKey(moduleName)){
			sets.put(moduleName, new ModuleInfo(entryPoint,nameSpace));
			return true;
		}
		return false;
	}
	/**
	 * Removes any existing entry first so registerModule always stores the new values.
	 */
	public boolean updateModule(String moduleName,String entryPoint,String nameSpace) {
		if(sets.containsKey(moduleName)){
			sets.remove(moduleName);
		}
		return registerModule(moduleName,entryPoint,nameSpace);
		
	}
	/**
	 * An unregistered name makes sets.get return null, and reading entryPoint then throws
	 * NullPointerException.
	 */
	public String getEntryPoint(String moduleName){
		return sets.get(moduleName).entryPoint;
	}
	public String getNameSpace(String moduleName){
		return sets.get(moduleName).namespace;
	}
	/**
	 * Each row's moduleName, entryPoint and nameSpace columns replace or add that module. A null
	 * table leaves the registry unchanged, and true is returned in both cases.
	 */
	public boolean loadFromCloud() {
		SearchService ss=new SearchService();
		DataTable dt=ss.getModule();
		if(dt!=null){
			for(int i=0;i<dt.getRowCount();i++){
				String moduleName=dt.getStringData(i, "moduleName");
				String entryPoint =dt.getStringData(i, "entryPoint");
				String nameSpace =dt.getStringData(i, "nameSpace");
				updateModule(moduleName,entryPoint,nameSpace);
			}
			return true;
		}
		return true;
	}
}
