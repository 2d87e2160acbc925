/*
 * Keeps the search modules and sends searches to them: the file and karaoke modules, plus one web
 * module per row of the service's module table. getEngine creates one shared engine on first use.
 * search hands the keyword to every enabled module after giving it the engine's listener, and
 * moduleSearch does the same only for modules whose nickname matches. Index lookups count only
 * enabled modules, in list order.
 */
package com.obbetia.search;

import com.obbetia.webservice.DataTable;
import com.obbetia.webservice.cloudsearch.SearchService;

import java.util.ArrayList;

public class SearchEngine {
	private static SearchEngine engine = null;
	private ArrayList<SearchModule> modules;
	private SearchListener searchListener;
	
	public SearchEngine() {
		modules = new ArrayList<SearchModule>();
		modules.add(new FileSearchModule());
		modules.add(new LocalKaraokeSearchModule());
		SearchService ss = new SearchService();
		DataTable dt = ss.getModule();
			
		// With no table, only the two local modules exist.
		if(dt != null) {
			String moduleName, moduleNickName, moduleIcon, entryPoint, nameSpace;
			for(int i = 0; i < dt.getRowCount(); i++) {
				moduleName = dt.getStringData(i, "moduleName");
				moduleNickName = dt.getStringData(i, "moduleNickname");
				moduleIcon = dt.getStringData(i, "moduleIcon");
				entryPoint = dt.getStringData(i, "entryPoint");
				nameSpace = dt.getStringData(i, "nameSpace");
				modules.add(new WebSearchModule(moduleName, moduleNickName, moduleIcon, entryPoint, nameSpace));
			}
		}
	}

	public void setListener(SearchListener listener) {
		this.searchListener = listener;
	}
	
	public static SearchEngine getEngine() {
		if(engine == null)
			engine = new SearchEngine();
		
		return engine;
	}
	
	public int getSearchModules() {
		return modules.size();
	}
	/**
	 * Uses the same order as getSearchModuleIndexByName, so an index from that method points into
	 * this list.
	 */
	MatchItems getSearchModuleItems() {
		MatchItems items = new MatchItems();
		MatchItem item;

		for(SearchModule module: modules) {
			if(module.isEnabled() == false) {
				continue;
			}
			item = new MatchItem();
			item.iconURL = module.getIcon();//图标地址
			item.title = module.getName();//标题
			items.addItem(item);
		}
		return items;
	}
	/**
	 * Returns the match's position among enabled modules. When no name matches it returns the last
	 * enabled position, and -1 when no module is enabled; enabled A, B, C give 1 for "B" and 2 for
	 * "Z".
	 */
	int getSearchModuleIndexByName(String nickName) {
		int i = -1;
		for(SearchModule module: modules) {
			if(module.isEnabled() == false) {
				continue;
			}
			i++;
			if(module.getName().equals(nickName)) {
				break;
			}
		}
		return i;
	}
	public void search(String keywords, int dataType) {
		
		if(keywords != null && keywords.equals("")){
		}
		for(SearchModule module: modules) {
			if(module.isEnabled() == false) {
				continue;
			}
			// Set before search because modules call the listener back.
			module.setListener(searchListener);
			module.search(keywords, dataType);
		}
	}
	
	public void moduleSearch(String moduleNickname, String keywords, int dataType) {
		
		if(keywords != null && keywords.equals("")){
		}
		for(SearchModule module: modules) {
			if(module.isEnabled() == false) {
				continue;
			}
			if(module.getNickName().equals(moduleNickname)) {
				module.setListener(searchListener);
				module.search(keywords, dataType);
			}
		}
	}
}
