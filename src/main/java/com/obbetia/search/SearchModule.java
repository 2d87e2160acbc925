/*
 * Abstract base for a named search module carrying a nickname, an icon and an enabled flag that
 * starts true. search delegates to the subclass's searchItems only while enabled, and subclasses
 * report results through the protected listener.
 */
package com.obbetia.search;

public abstract class SearchModule{
	
	private boolean enabled;
	private String name;
	private String icon;
	private String nickName;
	protected SearchListener listener;
	public SearchModule(String moduleName,String moduleNick,String moduleIcon){
		this.enabled=true;
		this.nickName=moduleNick;
		this.icon=moduleIcon;
		this.name=moduleName;
	}
	public void setListener(SearchListener listener){
		this.listener=listener;
	}
	/**
	 * When the module is disabled, this returns without searching.
	 */
	public void search(String keyword,int type){
		if(enabled){
			searchItems(keyword,type);			
		}
	}
	abstract protected void searchItems(final String keyName,final int type);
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
