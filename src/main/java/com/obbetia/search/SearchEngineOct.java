/*
 * Runs one keyword search over local files and several remote service categories at once. search
 * resets the counters and makes three new lists (music, video, picture) for the file module.
 * searchByType then starts one thread per type, which loads a first page, reports it, loads the
 * rest and reports the end. The threads update finishedModules and resultModules under the
 * engine's lock, and a thread whose captured lists are no longer current skips the counting.
 * continueSearch reloads one type on its own thread, and run posts the service's search info to
 * myHandler.
 */
package com.obbetia.search;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.obbetia.webservice.DataTable;
import com.obbetia.webservice.cloudsearch.SearchServiceOct;

import java.util.ArrayList;
import java.util.HashMap;

public class SearchEngineOct implements Runnable{
	private static SearchEngineOct engine = null;
	
	private SearchListenerOct searchListener;
	
	private Handler myHandler;

	/**
	 * searchTypes and searchNames run in parallel; sets maps each type code to its display name.
	 */
	private ArrayList<Integer> searchTypes = new ArrayList<Integer>();
	
	private ArrayList<String> searchNames = new ArrayList<String>();
	private HashMap<Integer, String> sets = new HashMap<Integer, String>();

	private String searchKeyWords = "";
	private int finishedModules = 0;
	private int resultModules = 0;
	
	/**
	 * Indexes 0, 1 and 2 match type codes 5, 6 and 7 in searchByType.
	 */
	private ArrayList<MatchItems> matchItems = new ArrayList<MatchItems>(); //0:music 1:video 2:picture
	
	private FileSearchModuleOct fileSearchModule = new FileSearchModuleOct();
	private SearchServiceOct searchService = new SearchServiceOct();
	/**
	 * Each type first asks for 10 rows, then for limit minus page_size, which is 90, more.
	 */
	private static int page_size = 10;
	private static int limit = 100;
	
	/**
	 * Call this before search, since the file module keeps its own copy of the listener.
	 */
	public void setListener(SearchListenerOct listener) {
		this.searchListener = listener;
		fileSearchModule.setListener(searchListener);
	}
	
	public static SearchEngineOct getEngine() {
		if(engine == null)
			engine = new SearchEngineOct();
		
		return engine;
	}
	
	
	public void clearSearchType(){
		searchNames.clear();
		searchTypes.clear();
		sets.clear();
	}
	public void search(String keywords) {
		finishedModules = 0;
		resultModules = 0;
		searchKeyWords = keywords;
		fileSearchModule.setResultEmpty(true);
		// A new list object is made per search, and its identity tells each thread which search it
		// belongs to.
		matchItems = new ArrayList<MatchItems>();
		matchItems.add(new MatchItems());
		matchItems.add(new MatchItems());
		matchItems.add(new MatchItems());
		fileSearchModule.search(searchKeyWords, matchItems);
		searchByType();
	}
	
	/**
	 * Returns items at once; they are filled on the thread, and ContinueSearch signals when that
	 * is done. The thread also replaces searchKeyWords.
	 */
	public MatchItems continueSearch(final String keywords, final int type) {
		final MatchItems items = new MatchItems();
		new Thread() {
			@Override
			public void run() {
			    searchKeyWords = keywords;
				DataTable data = searchService.search(searchKeyWords, type,page_size);
				loadDataTableToMatchItems(items, data);
				data = searchService.getRestResult(searchKeyWords, type, page_size, limit-page_size);
				loadDataTableToMatchItems(items, data);
				
				if(searchListener != null) {
					searchListener.ContinueSearch(items);
				}
			}
		}.start();

		return items;
	}

	private void searchByType(){
	    // The default types apply only while none are set: video 2, music 1, news 16.
	    if(searchNames.size() == 0){
	        searchNames.add("影视"); searchTypes.add(2); sets.put(2, "影视");
	        searchNames.add("音乐"); searchTypes.add(1); sets.put(1, "音乐");
	        searchNames.add("新闻"); searchTypes.add(16);  sets.put(16,  "新闻");
	    }
	    final ArrayList<MatchItems> lists = matchItems;
			for (Integer integer : searchTypes){
		    final int type = integer;
			new Thread() {
				@Override
				public void run() {
					MatchItems items = null;
					DataTable data = null;
					// Types 5, 6 and 7 write into the file module's lists, so local and remote
					// results share one list; other types get a private list.
					if(type == 5)
						items = lists.get(0);
					else if(type == 6)
						items = lists.get(1);
					else if(type == 7)
						items = lists.get(2);
					else
						items = new MatchItems();
					
					data = searchService.search(searchKeyWords, type,page_size);
					loadDataTableToMatchItems(items, data);
					if(searchListener != null) {
					    if (items.size()>0){
					        // The first-page report carries the last item added, or null when the
					        // page was empty.
					        searchListener.onMatchedItem(type, sets.get(type), items, items.get(items.size() - 1));
					    }else{
					        searchListener.onMatchedItem(type, sets.get(type), items, null);
					    }
					}
					data = searchService.getRestResult(searchKeyWords, type, page_size, limit-page_size);
					loadDataTableToMatchItems(items, data);
					
					if(searchListener != null) {
						searchListener.onSearchFinished(type, sets.get(type), items);
					}
					synchronized (SearchEngineOct.this) {
					// A thread of an earlier search does not count toward a newer one.
					if (lists != matchItems) return;
					finishedModules++;
					// Fires when the last thread of the current search finishes.
					if(finishedModules == searchTypes.size()) {
					    searchListener.AllSearchFinished();
					}
					if(items.size() != 0){
					    resultModules++;
					}
					// ResultEmpty fires only when the last thread ends, no type found anything and
					// all three local lists are empty.
					if(finishedModules == searchTypes.size() && resultModules == 0
							&& (items == null || (items != null && items.size() == 0)) 
							&& lists.get(0).size() == 0 && lists.get(1).size() == 0 && lists.get(2).size() == 0) {
					    Log.v("searchtag","hhhhhhhhhhhhh");
					    searchListener.ResultEmpty();
					    
					}
					}
				}
			}.start();
		}
	}
	
	@Override
	public void run() {
		DataTable data = searchService.getSearchInfo();
		// The handler receives the table as message what 0 and handles it on its own thread.
		Message message = myHandler.obtainMessage(0, data);
		myHandler.sendMessage(message);
	}
	
	private void loadDataTableToMatchItems(MatchItems items, DataTable DT){
		MatchItem item;
		
		if(DT != null){
			for(int i = 0; i < DT.getRowCount(); i++){
				item = new MatchItem();
				//图标地址
				item.iconURL = DT.getStringData(i, "iconURL");
				//标题，比如电影名称之类
				item.title = DT.getStringData(i, "title");
				//web地址
				item.Url = DT.getStringData(i, "targetURL");
				//对该条信息的描述
				item.description = DT.getStringData(i, "description");
				//来源信息，比如http://www.sina.com, 是给用户看的
				item.source = DT.getStringData(i, "source");
				//内容类型
				item.itemType = DT.getIntData(i, "itemType");
				//内容Viewer
				item.itemViewer = DT.getStringData(i, "itemViewer");
				// A matchRate that isn't a number makes Float.valueOf throw, which ends that
				// thread's load.
				item.matchRate = Float.valueOf(DT.getStringData(i, "matchRate"));
				item.resourceTime = DT.getStringData(i, "resourceTime");
				items.addItem(item);
			}
		}
	}
}
