/*
 * Builds a picker menu entry: BaseMenuItemData's menu fields plus a list of PickerItem choices and
 * a current child index, all written to SkyData. Each item becomes a string through
 * PickerItem.toString, and the string list is stored under "pickeritemlist". On decode, each
 * string is parsed back into a new PickerItem.
 */
package com.obbetia.ui.skydata;

import com.obbetia.defines.SkyModuleDefs;
import com.obbetia.framework.SkyData;

import java.util.ArrayList;
import java.util.List;

/**
 * PickerMenuData
 */
public class PickerMenuData extends BaseMenuItemData
{
	List< PickerItem > itemList;
	private int defaultchildindex = 0;
	
	public PickerMenuData(SkyData data)
	{
		super(data);
	}
	
	public PickerMenuData(List< PickerItem > pickerlist)
	{
		super(UIDataTypeDef.TYPE_MENU_PICKER);
		
		itemList = pickerlist;
	}
	
	@Override
	public SkyData toSkyData()
	{
		SkyData data = new SkyData();
		data.add("type", getType());
		data.add("cmd", getCmd());
		data.add("israndport", isRandomPort());
		// Writes either randomport or cmdservice, never both, depending on israndport;
		// deCodeSkyData reads the same flag to pick the matching setCmd overload.
		if (isRandomPort())
		{
			data.add("randomport", getmRandomPort());
		}
		else
		{
			data.add("cmdservice", getService().toString());
		}
		data.add("cmdparams", getCmdparams());
		data.add("disableicon", getDisableicon());
		data.add("id", getId());
		data.add("onfocusicon", getOnfocusicon());
		data.add("title", getTitle());
		data.add("titleid", getTitleId());
		data.add("unfocusicon", getUnfocusicon());
		data.add("enabled", isEnabled());
		
		data.add("curchildindex", defaultchildindex);
				
		// itemList must be non-null here.
		List<String> itemString = new ArrayList<String>(itemList.size());
		for(int i=0; i< itemList.size(); i++)
		{
			PickerItem item = itemList.get(i);
			itemString.add(item.toString());
		}
		
		data.add("pickeritemlist", itemString);
		
		return data;
	}
	
	@Override
	public void deCodeSkyData(SkyData data)
	{
		// Read before the branch, but used only when israndport is true.
		int value = data.getInt("randomport");
		setIsRandomPort(data.getBoolean("israndport"));
		if(isRandomPort())
		{
			setCmd(data.getString("cmd"), data.getString("cmdparams"), value);
		}
		else
		{
			setCmd(data.getString("cmd"), data.getString("cmdparams"), SkyModuleDefs.SKY_SERVICE.valueOf(data.getString("cmdservice")));
		}
		
		setDisableicon(data.getString("disableicon"));
		setId(data.getString("id"));
		setOnfocusicon(data.getString("onfocusicon"));
		setTitle(data.getString("title"));
		setTitleId(data.getString("titleid"));
		setUnfocusicon(data.getString("unfocusicon"));
		enabled(data.getBoolean("enabled"));
		
		// Not checked against the item count, so the index may point past the decoded list.
		defaultchildindex = data.getInt("curchildindex");
		
		List<String> itemStringlist = data.getStringList("pickeritemlist");
		// When the key is absent, itemList keeps whatever it held before decoding.
		if(itemStringlist != null)
		{
			itemList = new ArrayList<PickerItem>(itemStringlist.size());
			for(int i=0; i<itemStringlist.size(); i++)
			{
				PickerItem item = new PickerItem(itemStringlist.get(i));
				itemList.add(item);
			}
		}
	}
	
	/**
	 * 获取picker项列表
	 * @return
	 */
	public List< PickerItem > getPickItem()
	{
		return itemList;
	}
	
	/**
	 * 设置picker项列表
	 * @param items
	 */
	public void setPickItem( List< PickerItem > items)
	{
		itemList = items;
	}
	
	public int getChildCurIndex()
	{
		return defaultchildindex;
	}

	public void setChildCurIndex( int defaultchildindex)
	{
		this.defaultchildindex = defaultchildindex;
	}
}
