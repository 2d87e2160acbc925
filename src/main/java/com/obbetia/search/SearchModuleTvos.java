/*
 * Abstract base for a named search module reporting to a SearchListenerTvos. search passes the
 * keyword and a caller-supplied list of MatchItems to the subclass's searchItems, but only while
 * the enabled flag, set true at construction, remains on.
 */
package com.obbetia.search;

import java.util.ArrayList;

public abstract class SearchModuleTvos {
	
	private boolean enabled;
	private String name;
	private String icon;
	private String nickName;
	protected SearchListenerTvos listener;
	public SearchModuleTvos(String moduleName,String moduleNick,String moduleIcon){
		this.enabled=true;
		this.nickName=moduleNick;
		this.icon=moduleIcon;
		this.name=moduleName;
	}
	public void setListener(SearchListenerTvos listener){
		this.listener=listener;
	}
	/**
	 * Calls made while disabled do nothing; the list is passed through unchanged otherwise.
	 */
	public void search(String keyword,ArrayList<MatchItems> list){
		if(enabled){
			searchItems(keyword,list);			
		}
	}
	abstract protected void searchItems(final String keyName,ArrayList<MatchItems> list);
	public void enable(){
		enabled=true;
	}
	public void disable(){
		enabled=false;
	}
	public boolean isEnabled(){
		return enabled;
	}
	public String getName(){
		return name;
	}
	public String getNickName(){
		return nickName;
	}
	public String getIcon(){
		return icon;
	}
	
}
