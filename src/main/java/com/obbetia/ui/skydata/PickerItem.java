/*
 * Pairs an item name with an enabled flag and turns both into a serialized SkyData string through
 * toString. The string constructor parses such a string back into a PickerItem.
 */
package com.obbetia.ui.skydata;

import com.obbetia.framework.SkyData;

public class PickerItem
{
	private String itemName = "";
	private boolean enabled = false;
	private SkyData data;

	public PickerItem(String itemName, boolean isEnabled)
	{
		data = new SkyData();
		init(itemName, isEnabled);
	}

	public PickerItem(String serializeData)
	{
		data = new SkyData(serializeData);
		// Only when both keys are present is the state restored; otherwise the defaults "" and
		// false remain.
		if(null != data.getString("itemName") && null != data.getString("enabled"))
		{
			init(data.getString("itemName"), data.getBoolean("enabled"));
		}
	}

	public void init(String itemName, boolean isEnabled)
	{
		this.itemName = itemName;
		this.enabled = isEnabled;
	}

	/**
	 * 获取项目名
	 * @return
	 */
	public String getItemName()
	{
		return itemName;
	}
	
	/**
	 * 是否可用
	 * @return
	 */
	public boolean isEnabled()
	{
		return enabled;
	}

	@Override
    public String toString()
	{
		// Writes into the held SkyData on every call, so the parsed data from the string
		// constructor is reused and its two keys are overwritten.
		data.add("itemName", itemName);
		data.add("enabled", enabled);
		return data.toString();
	}
}
