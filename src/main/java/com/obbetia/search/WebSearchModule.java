/*
 * Search module that queries a remote search service on a new thread for each search call.
 * searchItems stores the keyword and type in fields that run then reads. run fetches a first page,
 * converts rows to MatchItem objects, and reports them through onMatchedItem. It then fetches the
 * rest into the same MatchItems and reports onSearchFinished.
 */
package com.obbetia.search;

import com.obbetia.webservice.DataTable;
import com.obbetia.webservice.cloudsearch.SearchService;

public class WebSearchModule extends SearchModule implements Runnable{
	private String entryPoint;
	private String nameSpace;
	private String keyword;
	private int type;
	/**
	 * First request asks for 10 items; the follow-up request is passed limit minus page_size, 100
	 * - 10 = 90.
	 */
	private static int page_size=10;
	private static int limit=100;
	public WebSearchModule(String moduleName,String nickName,
			String icon,String moduleEP,String moduleNS ) {
		super(moduleName, nickName, icon);
		this.entryPoint=moduleEP;
		this.nameSpace=moduleNS;
	}
	@Override
	public void searchItems(String keyName, int type) {
		this.keyword=keyName;
		this.type=type;
		Thread t=new Thread(this);
		t.start();
	}
	/**
	 * A null table adds nothing. Otherwise each row becomes one MatchItem appended to result, with
	 * columns copied by name.
	 */
	private static void loadDataTableToMatchItems(final MatchItems result,final DataTable searchResult){
		if(searchResult!=null){
			for(int i=0;i<searchResult.getRowCount();i++){
				MatchItem item=new MatchItem();
				item.iconURL=searchResult.getStringData(i,"iconURL");
				item.title=searchResult.getStringData(i,"title");
				item.Url=searchResult.getStringData(i,"targetURL");
				item.description=searchResult.getStringData(i,"description");
				item.source=searchResult.getStringData(i,"source");
				item.itemType=searchResult.getIntData(i,"itemType");
				item.itemViewer=searchResult.getStringData(i,"itemViewer");
				// Parses the matchRate column text. A null value throws NullPointerException and
				// non-numeric text throws NumberFormatException, either of which ends run before
				// onSearchFinished.
				item.matchRate=Float.valueOf(searchResult.getStringData(i,"matchRate"));
				item.resourceTime=searchResult.getStringData(i,"resourceTime");
				result.addItem(item);
			}
		}
	}
	@Override
	public void run() {		
		MatchItems items= new MatchItems();
		SearchService s=new SearchService(entryPoint,nameSpace);
		DataTable searchResult=s.search(keyword,type,page_size);
		loadDataTableToMatchItems(items,searchResult);
		if(listener!=null){
		    // Passes the last item added as the matched item, or null when the first page was
		    // empty.
		    if(items.size()>0){		      
		     listener.onMatchedItem(this,items,items.get(items.size()-1));		    
		     }
			else{
				listener.onMatchedItem(this, items, null);
			}			
		}
		// Appends the remaining results to the same items object, so onSearchFinished receives
		// both the first page and the rest.
		searchResult=s.getRestResult(keyword, type, page_size, limit-page_size);
		loadDataTableToMatchItems(items,searchResult);
		if(listener!=null){
			listener.onSearchFinished(this,items);
		}
		}

}
