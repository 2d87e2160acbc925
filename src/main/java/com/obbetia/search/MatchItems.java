/*
 * List of search results that sort orders by matchRate, highest first, and that clone copies item
 * by item.
 */
package com.obbetia.search;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class MatchItems implements Cloneable{
	public int totalCount = 0;
	public List<MatchItem> items = new ArrayList<MatchItem>();
	
	public MatchItems() {
		items.clear();
	}
	public void addItem(MatchItem it) {
		items.add(it);
	}
	public void clearItem(){
		items.clear();
	}
	/**
	 * Inserts each item before the first one with a lower matchRate, so equal rates keep their
	 * order: 0.5a, 0.9, 0.5b becomes 0.9, 0.5a, 0.5b.
	 */
	public void sort() {
		LinkedList<MatchItem> matchItems = new LinkedList<MatchItem>();
		
		for(MatchItem i1 : items) {
			boolean ok = false;
			for(int i = 0; i < matchItems.size(); i++) {
				if(i1.matchRate > matchItems.get(i).matchRate) {
					matchItems.add(i, i1);
					ok = true;
					break;
				}
			}
			
			if(!ok)
				matchItems.add(i1);
		}
		items.clear();
		// After sorting, items is a LinkedList, so get walks the list.
		items = matchItems;
		
	}
	
	public int size() {
		return items.size();
	}
	
	public MatchItem get(int index) {
		return items.get(index);
	}
	
	@Override
	public Object clone() throws CloneNotSupportedException
    {
		MatchItems p;
		MatchItem tmpMatchItem;
		p = (MatchItems) super.clone();
		Iterator<MatchItem> listitem = items.iterator();
		// super.clone shares the items list, so the copy gets its own list of cloned items.
		p.items = new ArrayList<MatchItem>();
        while(listitem.hasNext())
        {
        	tmpMatchItem = (MatchItem) listitem.next().clone();
        	p.addItem(tmpMatchItem);
        }
		return p;
    }
}
