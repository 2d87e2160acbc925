/*
 * Holds a list of category entries and a command triple, and converts them to and from a SkyData
 * map. toSkyData writes each category's own nested SkyData under "child0", "child1", and so on,
 * then the count under "categorycount" and the cmd fields. deCodeSkyData reads that count,
 * rebuilds each child through UIDataFactory and appends it to categoryList. main builds seven
 * categories of six items each, sends them through UIDataFactory and prints what comes back.
 */
package com.obbetia.ui.skydata;

import com.obbetia.defines.SkyModuleDefs;
import com.obbetia.framework.SkyData;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class OnlineHotMediaData extends UIData 
{
	private List<OnlineCategoryData> categoryList;
	/**
	 * Set only by deCodeSkyData; toSkyData counts the list itself and never reads this field.
	 */
	private int categoryCount = 0;

	private String cmd = "";
	private String cmdparams = "";
	private SkyModuleDefs.SKY_SERVICE cmdService = SkyModuleDefs.SKY_SERVICE.SKY_MODULE_UIVIEW_SERVICE;

	public OnlineHotMediaData() 
	{
		super(UIDataTypeDef.TYPE_ONLINE_HOT_MEDIA);
		categoryList = new ArrayList<OnlineCategoryData>();
	}

	public OnlineHotMediaData(SkyData recdata) 
	{
		super(recdata);
		categoryList = new ArrayList<OnlineCategoryData>();
	}

	public OnlineHotMediaData(List<OnlineCategoryData> cgyList) 
	{
		super(UIDataTypeDef.TYPE_ONLINE_HOT_MEDIA);

		// The caller's list is kept by reference, so later addCategory calls also add to that same
		// list.
		categoryList = cgyList;
	}

	/**
	 * 添加分类
	 *
	 * @param category
	 */
	public void addCategory(OnlineCategoryData category)
	{
		// Creates the list on demand, for example after setCategoryList(null).
		if(categoryList == null)
		{
			categoryList = new ArrayList<OnlineCategoryData>();
		}
		categoryList.add(category);
	}
	
	/**
	 * 获取分类列表
	 * @return
	 */
	public List<OnlineCategoryData> getCategoryList() 
	{
		return categoryList;
	}

	/**
	 * 设置分类列表
	 * @param categoryList
	 */
	public void setCategoryList(List<OnlineCategoryData> categoryList) 
	{
		this.categoryList = categoryList;
	}
	
	@Override
	public SkyData toSkyData()
	{
		SkyData data = new SkyData();
		data.add("type", getType());
		// categoryList must be non-null here, or the iterator call fails.
		Iterator<OnlineCategoryData> iter = categoryList.iterator();
		int i = 0;
		while(iter.hasNext())
		{
			// Keys are zero-based: three categories give child0, child1 and child2, followed by
			// categorycount 3.
			data.add("child"+i, ((OnlineCategoryData)iter.next()).toSkyData());
			i++;
		}
		data.add("categorycount", i);
		System.out.println("toskydata, category count = "+i);
		
		data.add("cmd", getCmd());
		data.add("cmdservice", getService().toString());
		data.add("cmdparams", getCmdparams());
		
		return data;
	}
	
	@Override
	public void deCodeSkyData(SkyData data)
	{
		categoryCount = data.getInt("categorycount");
		System.out.println("decode skydata, category count = "+categoryCount);
		// Reads children in the same 0..count-1 order they were written; the cast below requires
		// the factory to return an OnlineCategoryData for each one.
		for(int i = 0; i < categoryCount; i ++)
		{
			SkyData childdata = data.getSkyData("child"+i);
			UIData childuidata = UIDataFactory.getUIData(childdata);
			// Appends to whatever is already in the list, so decoding twice into one object
			// duplicates the categories.
			categoryList.add((OnlineCategoryData) childuidata);
		}
		
		// The stored service name must match a SKY_SERVICE constant exactly, or Enum.valueOf
		// throws.
		setCmd(data.getString("cmd"), data.getString("cmdparams"), SkyModuleDefs.SKY_SERVICE.valueOf(data.getString("cmdservice")));	
	}
	
	public void setCmd(String cmd, String cmdparams, SkyModuleDefs.SKY_SERVICE service) 
	{
		// A null cmd keeps the previous value (initially ""), while params and service are
		// overwritten even when null.
		if( cmd != null )
			this.cmd = cmd;
		cmdService = service;
		this.cmdparams = cmdparams;
	}

	public String getCmd() 
	{
		return cmd;
	}
	
	public SkyModuleDefs.SKY_SERVICE getService()
	{
		return cmdService;
	}
	
	public String getCmdparams()
	{
		return cmdparams;
	}
	
	public static void main(String[] args)
	{
		ArrayList<OnlineCategoryData> cgyList = new ArrayList<OnlineCategoryData>();
		
		for(int i=0; i<7; i++)
		{
			ArrayList<OnlineMediaItemData> itemList = new ArrayList<OnlineMediaItemData>();
			for(int j=0; j<6; j++)
			{
				boolean flag = false;
				// With j running 0..5, only j = 5, the last item of each category, gets the flag
				// set.
				if(j%6 == 5)
				{
					flag = true;
				}
				
				OnlineMediaItemData item = new OnlineMediaItemData("itemid"+j, "itemtitle"+j, "itemurl"+j, flag);
				itemList.add(item);
				
			}
			
			OnlineCategoryData cgy = new OnlineCategoryData("cgyid"+i, "cgytitle"+i, 6, 0, 45, itemList);
			cgyList.add(cgy);
		}
		
		OnlineHotMediaData hotdata = new OnlineHotMediaData(cgyList);
		
		// Serializes and rebuilds through the factory, so the printout below shows what survives
		// the SkyData round trip.
		OnlineHotMediaData backhotdata = (OnlineHotMediaData)UIDataFactory.getUIData(hotdata.toSkyData());
		System.out.println("in main, category count = "+backhotdata.categoryCount);
		Iterator<OnlineCategoryData> iter1 = backhotdata.getCategoryList().iterator();
		while(iter1.hasNext())
		{
			OnlineCategoryData cgydata = iter1.next();
			System.out.println("--------------id = "+cgydata.getId()+", title = "+cgydata.getTitle()+"--------------------------------------");
			Iterator<OnlineMediaItemData> iter = cgydata.getChildList().iterator();
			int j = 0;
			while(iter.hasNext())
			{
				OnlineMediaItemData itemdata = (OnlineMediaItemData) iter.next();
				
				
				System.out.println("item"+j+", id = "+itemdata.getId() +", title = "+itemdata.getTitle()+", iconurl = "+itemdata.getIconUrl()+", ismorenode = "+itemdata.isMoreNode());
				j++;
			}
		}
		
	}
}
