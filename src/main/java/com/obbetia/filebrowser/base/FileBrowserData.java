/*
 * Collects the child nodes of one parent MediaServiceNode in chunks as a loader delivers them, and
 * exposes them flat, by index or by UI page. Public flags track preload and load progress. Chunks
 * are appended in arrival order by addData, and all readers walk them in that order. resumeLoad
 * hands this object back to its loader until isLoadDone is set.
 */
package com.obbetia.filebrowser.base;

import java.util.ArrayList;

public class FileBrowserData
{
	public enum UITYPE
	{
		PREVIEW,PREVIEW_CANEXPANSION,INFOGROUP
		
	}
	
	/**
	 * Each element is one delivered chunk, and chunks may differ in length, so getSize sums the
	 * lengths rather than multiplying.
	 */
	private ArrayList<MediaServiceNode[]> datas=new ArrayList<MediaServiceNode[]>();
	
	private MediaServiceNode mediaItem=null;	
	private FileBrowserDataLoader1 loader=null;
	public boolean isPreLoading=false;
	public boolean isPreLoadDone=false;
	public boolean isLoadDone=false;
	public int level=0;
	public UITYPE uitype=null;
	public boolean hasFilter = false;
	/**
	 * This is a shallow copy: the new list holds the same chunk arrays, so a change inside a chunk
	 * shows in both objects.
	 */
	public FileBrowserData(FileBrowserData n){
		loader = n.loader;
		mediaItem = n.mediaItem;
		level = n.level;
		hasFilter = n.hasFilter;
		datas.addAll(n.datas);
		isPreLoading=n.isPreLoading;
		isPreLoadDone=n.isPreLoadDone;
		isLoadDone=n.isLoadDone;
		
	}
	public FileBrowserData(FileBrowserDataLoader1 loader,MediaServiceNode n)
	{
		this.loader=loader;
		this.mediaItem=n;
	}
	public void setLevel(int lv)
	{
		level=lv;
	}
	public ArrayList<MediaServiceNode[]> getDatas()
	{
		return datas;
	}
	public int getCount()
	{
		return datas.size();
	}
	
	public int getSize()
	{
		int size=0;
		for(MediaServiceNode[] data:datas)
		{
		    size+=data.length;	
		}
		return size;
	}
	
	public MediaServiceNode getParentSkyMediaItem()
	{
		return mediaItem;
	}
	
	public FileBrowserDataLoader1 getLoader()
	{
		return loader;
	}
	
	public void addData(MediaServiceNode[] data)
	{
		datas.add(data);
	}
	/**
	 * Resetting the flags lets a later resumeLoad ask the loader again.
	 */
	public void clear()
	{
		datas.clear();
		isPreLoading=false;
		isPreLoadDone=false;
		isLoadDone=false;
	}
	
	public MediaServiceNode[] getSkyMediaItemsAt(int index)
	{
		return datas.get(index);
	}
	
	public MediaServiceNode getSkyMediaItemAt(int index)
	{
		// Index 85 gives chunk 2, slot 5; this matches toItems order only while every earlier
		// chunk holds 40 nodes.
		return datas.get(index/40)[index%40];
	}
	
	public MediaServiceNode[] toItems()
	{
		int count=getSize();
		MediaServiceNode [] item=new MediaServiceNode[count];
		
		if(count!=0)
		{
			int i=0;
			for(MediaServiceNode[] items:datas)
			{				
				for(MediaServiceNode it:items)
				{
					item[i++]=it;					
				}
			}
		}
		
		return item;
	}
	
	public MediaServiceNode[] getPageNodeAt(int index)
	{
		// Pages are 1-based; with a page size of 10 and 25 nodes, page 3 gives start 20 and five
		// nodes, and page 4 gives an empty array.
		if(index<1)index=1;
		int count=getSize();
		MediaServiceNode [] nodes=new MediaServiceNode[count];
		
		MediaServiceNode [] items=toItems();
		int start=(index-1)*FileBrowserDataLoader1.SEND_TO_UI_PAGE_SIZE;
		int end=index*FileBrowserDataLoader1.SEND_TO_UI_PAGE_SIZE;
		MediaServiceNode [] its;
		if(count<=start)
		{
			its=new MediaServiceNode[0];
		}
		else if(count>start&&count<=end)
		{
			its=new MediaServiceNode[count-start];
			for(int i=0;i<count-start;i++)
			{
				its[i]=items[i+start];
			}
		}
		else
		{
			its=new MediaServiceNode[FileBrowserDataLoader1.SEND_TO_UI_PAGE_SIZE];
			for(int i=0;i<FileBrowserDataLoader1.SEND_TO_UI_PAGE_SIZE;i++)
			{
				its[i]=items[i+start];
			}
		}		
		return its;
	}
	
	public void resumeLoad()
	{
		if(!isLoadDone)loader.resumeLoad(this);
	}
}
