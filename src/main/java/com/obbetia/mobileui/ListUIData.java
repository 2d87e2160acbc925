/*
 * List of ItemUIData rows built from a DataTable or a call result. For each row it clones the
 * template item given to the constructor and fills the clone from that row. The backing list is
 * created on the first add, so size() is 0 and getItems() returns null until then.
 */
package com.obbetia.mobileui;

import android.util.Log;

import com.obbetia.webservice.DataTable;
import com.obbetia.webservice.RemoteClient;

import java.util.ArrayList;
import java.util.List;

public class ListUIData<T extends ItemUIData> extends UIData{
	private List<T> items;
	private T emptyItemToClone=null;
	public ListUIData(T emtpyItemToClone){
		this.emptyItemToClone=emtpyItemToClone;
		type=UIDataType.List;
	}
	public ListUIData<T> importDataFrom(final RemoteClient.CallResult cr){
		DataTable dt=cr.value.toDataTable();
		Log.i("sun","dt.getRowCount():"+dt.getRowCount());
		for(int i=0;i<dt.getRowCount();i++){
			// The template must not be null. Each row gets its own copy, so rows never share one
			// instance.
			T item=(T) emptyItemToClone.clone();
			dt.transferRowToItem(i, item);
			addItem(item);
		}
		return this;
	}
	public ListUIData<T> importDataFromDT(final DataTable dt){
		Log.i("sun","dt.getRowCount():"+dt.getRowCount());
		for(int i=0;i<dt.getRowCount();i++){
			T item=(T) emptyItemToClone.clone();
			dt.transferRowToItem(i, item);
			addItem(item);
		}
		return this;
	}
	public void addItem(T item){
		// The list is created lazily here, on the first add.
		if(items==null){
			items=new ArrayList<T>();
		}
		items.add(item);
	}
	public void appendList(ListUIData<T> items) {
		for (int i = 0; i < items.size(); i++) {
			addItem(items.getItem(i));
		}
	}
	public List<T> getItems(){
		return items;
	}
	public T getItem(int index){
		List<T> is=getItems();
		if(items!=null){
				return is.get(index);
		}else{
			return null;
		}
	}
	int pageCount=0;
	public int getPageCount(){
		return pageCount;
	}
	int currentPageIndex=0;
	public int getCurrentPageIndex(){
		return currentPageIndex;
	}
	/**
	 * The item is matched with equals, which ItemUIData does not override, so only the same
	 * instance is removed.
	 */
	public void removeItem(ItemUIData item){
		if(items!=null){
			items.remove(item);
		}
	}
	public void removeAll(){
		if(items!=null){
			items.removeAll(items);
		}
	}
	public int size(){
		return items==null?0:items.size();
	}
	/**
	 * Swaps two positions, and at least one item must exist first. Passing a T argument selects
	 * the private overload. Example: [A,B,C] with (0,2) gives element=A, then (0,C) gives [C,B,C],
	 * then (2,A) gives [C,B,A].
	 */
	public void replaceItemByIndex(int oldItem,int newItem){
		if(oldItem<items.size()&&newItem<items.size()){
			T element=items.get(oldItem);
			replaceItemByIndex(oldItem, items.get(newItem));
			replaceItemByIndex(newItem, element);
		}
	}
	private void replaceItemByIndex(int index,T element){
		if(index<items.size()&&index>=0){
			// Inserting at index shifts the old element to index+1, and the next line removes it.
			items.add(index,element);
			items.remove(index+1);
		}
	}
}
