package com.obbetia.search;

import java.util.HashMap;

/**用来保持所有的搜索模块的结果。
 *
 */
public class SearchResult {
	/**
	 * Holds at most one MatchItems per module; a later notifyResult replaces the earlier one.
	 */
	private HashMap<SearchModule, MatchItems> matchedResults =new HashMap<SearchModule,MatchItems>();
	public void notifyResult(SearchModule module,MatchItems matchItems){
		if(matchedResults.containsKey(module)){
			matchedResults.remove(module);
		}
		matchedResults.put(module, matchItems);		
	}
	public MatchItems getItems(SearchModule module){
		return matchedResults.get(module);
	}
	/**
	 * Copies the keys into a new array whose order follows HashMap iteration, not notification
	 * order.
	 */
	public SearchModule[] getModules(){
		SearchModule[] module= new SearchModule[matchedResults.size()];
		matchedResults.keySet().toArray(module);
		return 	module;
	}
}
