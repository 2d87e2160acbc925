/*
 * Holds several groups of filter labels, serialises them to a string by packing them into a
 * SkyData record, and rebuilds the groups from such a string. toString writes the group count
 * under size, each group's length under size plus its index, and each label under child plus both
 * indices. The String constructor reads these back in the same order, and main round-trips three
 * sample groups and prints them.
 */
package com.obbetia.ui.skydata;

import com.obbetia.framework.SkyData;

import java.util.ArrayList;
import java.util.List;

/**
 * 过滤器，保存多组筛选条件
 */
public class OnlineFilterData {

	private List<List<String>> filterList;			//过滤的数据
	
	/**
	 * 从string列表中创建数据
	 * @param filterList	筛选数据
	 */
	public OnlineFilterData(List<List<String>> filterList) {
		// Stores the caller's list as is; toString needs it non-null.
		this.filterList = filterList;
	}
	
	@Override
	public String toString() {
		SkyData data = new SkyData();
		data.add("size", filterList.size());
		for(int i=0; i<filterList.size(); i++) {
			List<String> child = filterList.get(i);
			data.add("size" + i, child.size());
			for(int j=0; j<child.size(); j++) {
				String childStr = child.get(j);
				// The key concatenates both indices with no separator; for example, group 2, entry
				// 3 gives child23.
				data.add("child"+i+j, childStr);
			}
		}
		return data.toString();
	}
	
	public OnlineFilterData(String serializeStr) {
		filterList = new ArrayList<List<String>>();
		
		SkyData data = new SkyData(serializeStr);
		
		// Loop bounds come from the size keys, so a string with size 3 and size0 8 yields a first
		// group of eight entries.
		for(int i=0; i<data.getInt("size"); i++) {
			
			List<String> list = new ArrayList<String>();
			for(int j=0; j<data.getInt("size"+i); j++) {
				list.add(data.getString("child"+i+j));
			}
			filterList.add(list);
		}
	}
	
	public List<List<String>> getFilter() {
		return filterList;
	}
	
	/**
	 * for test
	 * @param args
	 */
	public static void main(String[] args) {
		ArrayList<List<String>> testList = new ArrayList<List<String>>();
		List<String> childList = new ArrayList<String>();
		childList.add("2013");
		childList.add("2012");
		childList.add("2011");
		childList.add("2010");
		childList.add("2009");
		childList.add("2008");
		childList.add("2007");
		childList.add("2006");
		
		List<String> childList2 = new ArrayList<String>();
		childList2.add("武侠");
		childList2.add("言情");
		childList2.add("偶像");
		childList2.add("惊悚");
		childList2.add("神话");
		childList2.add("古装");
		childList2.add("热门");
		
		List<String> childList3 = new ArrayList<String>();
		childList3.add("大陆");
		childList3.add("台湾");
		childList3.add("香港");
		childList3.add("美剧");
		childList3.add("日剧");
		childList3.add("日韩");
		
		testList.add(childList);
		testList.add(childList2);
		testList.add(childList3);
		
		// Three groups of 8, 7 and 6 labels are encoded and decoded back, and each group is
		// printed after a dashed separator.
		OnlineFilterData data = new OnlineFilterData(testList);
		OnlineFilterData backdata = new OnlineFilterData(data.toString());
		for(List<String> cList : backdata.getFilter()){
			System.out.println("--------------------------------------");
			for(String str : cList) {
				System.out.println(str);
			}
		}
	}
}
