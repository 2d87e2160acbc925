/*
 * Models one category page of an online video list: id, title, total and updated item counts,
 * current page, optional filter groups, the page's media items and a click command. toSkyData
 * flattens it into SkyData, storing the filter as its serialised string and each item as a nested
 * record under child0 to childN-1 with childcount. deCodeSkyData reverses this, rebuilding items
 * through UIDataFactory. The main method is a round-trip check that encodes a sample category and
 * prints what decodes back.
 */
package com.obbetia.ui.skydata;

import com.obbetia.defines.SkyModuleDefs.SKY_SERVICE;
import com.obbetia.framework.SkyData;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 在线视频点播的分类
 */
public class OnlineCategoryData extends UIData {

	/**
	 * Public, static and not final, so any code can change this shared page size; none of the
	 * methods here read it.
	 */
	public static int PAGE_SIZE = 12;		//每页12条
	private String id;							//分类id
	private String title;						//分类名称
	private int totalCount = 0;				//总条数
	private int updateCount = 0;				//更新的数量
	
	private OnlineFilterData filterData;		//filter数据
	private int currentPage = 0;		//当前页
	/**
	 * Set only by deCodeSkyData to the received childcount; encoding counts childList instead.
	 */
	private int childCount = 0;
	private String cmd = "";
	private String cmdparams = "";
	private SKY_SERVICE cmdService = SKY_SERVICE.SKY_MODULE_UIVIEW_SERVICE;
	
	/**
	 * Null when a null list is passed to the six-argument constructor or setChildList. toSkyData
	 * iterates it directly and needs it non-null, while addItem creates a fresh list first.
	 */
	private List<OnlineMediaItemData> childList;
	
	public OnlineCategoryData(SkyData recdata) {
		super(recdata);
		childList = new ArrayList<OnlineMediaItemData>();
	}
	
	public OnlineCategoryData(String id, String title, int totalCount) {
		super(UIDataTypeDef.TYPE_ONLINE_CATEGORY);
		this.id = id;
		this.title = title;
		this.totalCount = totalCount;
		childList = new ArrayList<OnlineMediaItemData>();
	}
	
	/**
	 * Keeps the caller's list itself, so later changes to that list show up in this object.
	 */
	public OnlineCategoryData(String id, String title, int totalCount, int currentPage, int updateCount, List<OnlineMediaItemData> childList) {
		super(UIDataTypeDef.TYPE_ONLINE_CATEGORY);
		this.id = id;
		this.title = title;
		this.totalCount = totalCount;
		this.currentPage = currentPage;
		this.updateCount = updateCount;
		this.childList = childList;
	}
	
	/**
	 * 设置Filter
	 * @param strList
	 */
	public void setFilter(List<List<String>> strList) {
		// Replaces any previous filter with a new OnlineFilterData wrapping strList.
		filterData = new OnlineFilterData(strList);
	}

	@Override
	public SkyData toSkyData() {
		SkyData data = new SkyData();
		data.add("type", getType());
		data.add("id", getId());
		data.add("title", getTitle());
		data.add("currentpage", getCurrentPage());
		data.add("totalcount", getTotalCount());
		data.add("updatecount", getUpdateCount());
		
		// The filter key is written only when a filter is set; decoding rebuilds the filter only
		// when that key yields a non-null string.
		if(filterData != null) {
			data.add("filter", getFilterData().toString());
		}
		
		Iterator<OnlineMediaItemData> iter = childList.iterator();
		int i=0;
		while(iter.hasNext()) {
			data.add("child"+i, ((OnlineMediaItemData)iter.next()).toSkyData());
			i++;
		}
		data.add("childcount", i);
		
		data.add("cmd", getCmd());
		data.add("cmdservice", getService().toString());
		data.add("cmdparams", getCmdparams());
		
		return data;
	}

	/**
	 * Children are appended to the list created by the constructor. Each decoded child must be an
	 * OnlineMediaItemData or the cast throws ClassCastException.
	 */
	@Override
	public void deCodeSkyData(SkyData data) {
		id = data.getString("id");
		title = data.getString("title");
		totalCount = data.getInt("totalcount");
		currentPage = data.getInt("currentpage");
		updateCount = data.getInt("updatecount");
		
		if(data.getString("filter") != null) {
			filterData = new OnlineFilterData(data.getString("filter"));
		}
		
		childCount = data.getInt("childcount");
		for(int j=0; j<childCount; j++) {
			SkyData childdata = data.getSkyData("child"+j);
			UIData childuidata = UIDataFactory.getUIData(childdata);
			childList.add((OnlineMediaItemData)childuidata);
		}
		//设置onclick时跳转命令
		setCmd(data.getString("cmd"), data.getString("cmdparams"), SKY_SERVICE.valueOf(data.getString("cmdservice")));
	}

	/**
	 * Creates the list on first use if it is null, so items can still be added after a null list
	 * was supplied.
	 */
	public void addItem(OnlineMediaItemData data) {
		if(childList == null) {
			childList = new ArrayList<OnlineMediaItemData>();
		}
		childList.add(data);
	}
	
	/**
	 * 获取该分类id
	 * @return
	 */
	public String getId() {
		return id;
	}
	
	/**
	 * 设置该分类id
	 * @param id
	 */
	public void setId(String id) {
		this.id = id;
	}
	
	/**
	 * 获取分类名称
	 * @return
	 */
	public String getTitle() {
		return title;
	}
	
	/**
	 * 设置分类名称
	 * @param title
	 */
	public void setTitle(String title) {
		this.title = title;
	}
	
	/**
	 * 获取本分类下电影数量
	 * @return
	 */
	public int getTotalCount() {
		return totalCount;
	}
	
	/**
	 * 设置本分类下电影数量
	 * @param totalCount
	 */
	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}
	
	/**
	 * 获取当前页面
	 * @return
	 */
	public int getCurrentPage() {
		return currentPage;
	}
	
	/**
	 * 设置当前页面
	 * @param currentPage
	 */
	public void setCurrentPage(int currentPage) {
		this.currentPage = currentPage;
	}

	/**
	 * 获取子视频列表
	 * @return
	 */
	public List<OnlineMediaItemData> getChildList() {
		return childList;
	}
	
	/**
	 * 设置子视频列表
	 * @param childList
	 */
	public void setChildList(List<OnlineMediaItemData> childList) {
		this.childList = childList;
	}
	
	/**
	 * 获取filter过滤数据器
	 * @return
	 */
	public OnlineFilterData getFilterData() {
		return filterData;
	}

	/**
	 * 设置filter过滤数据器
	 * @param filterData
	 */
	public void setFilterData(OnlineFilterData filterData) {
		this.filterData = filterData;
	}
	
	/**
	 * 设置命令字
	 * @param cmd
	 */
	public void setCmd(String cmd, String cmdparams, SKY_SERVICE service){
		if (cmd != null) {
			this.cmd= cmd;
		}
		this.cmdService = service;
		this.cmdparams = cmdparams;
	}
	
	/**
	 * 获取命令字
	 */
	public String getCmd() {
		return this.cmd;
	}
	
	public SKY_SERVICE getService() {
		return this.cmdService;
	}
	
	public String getCmdparams() {
		return this.cmdparams;
	}
	
	//for test
	public static void main(String[] args) {
		List<OnlineMediaItemData> itemList = new ArrayList<OnlineMediaItemData>();
		
		// Builds 34 items. i % 6 == 5 flags indices 5, 11, 17, 23 and 29 as more-nodes; for
		// example, 11 % 6 = 5.
		for(int i = 0; i<34; i++) {
			
			boolean flag = false;
			if(i%6 == 5) {
				flag = true;
			}
			OnlineMediaItemData item = new OnlineMediaItemData("id"+i, "title"+i, "url"+i, flag);
			itemList.add(item);
		}
		
		// Total 96, page 1, no updates, with the 34 items above.
		OnlineCategoryData data = new OnlineCategoryData("id11", "title22", 96, 1, 0, itemList);
		
		String[] test = {"地区","年份","类型","国家","评分"};
		
		List<List<String>> strList = new ArrayList<List<String>>();
		for(int i = 0; i<5; i++) {
			
			List<String> itemListdd = new ArrayList<String>();
			// Group i gets 16 - 2i entries, so the five groups hold 16, 14, 12, 10 and 8 labels,
			// each label suffixed with its index.
			for(int j = 0; j<16 - i*2; j++) {
				itemListdd.add(test[i]+j);
			}
			strList.add(itemListdd);
		}
		
		data.setFilter(strList);
		
		SkyData skydata = data.toSkyData();
		
		// Decodes through UIDataFactory, which must return an OnlineCategoryData for this record's
		// type or the cast fails.
		OnlineCategoryData backData = (OnlineCategoryData)UIDataFactory.getUIData(skydata);
		
		System.out.println("id = "+backData.getId());
		System.out.println("title = "+backData.getTitle());
		System.out.println("currentpage = "+backData.getCurrentPage());
		System.out.println("totalcount = "+backData.getTotalCount());
		System.out.println("update count = "+backData.getUpdateCount());
		List<OnlineMediaItemData> backItemList = backData.getChildList();
		
		System.out.println("-------------------------------------------");
		int j = 0;
		for(OnlineMediaItemData item : backItemList) {
			System.out.println("item"+j +", id = "+item.getId()+", title = "+item.getTitle()+", url = "+item.getIconUrl() +", ismore = "+item.isMoreNode());
			j++;
		}
		
		for(List<String> ddddd : backData.getFilterData().getFilter()) {
			for(String strrr : ddddd) {
				System.out.println(strrr);
			}
		}
	}

	public int getUpdateCount() {
		return updateCount;
	}

	public void setUpdateCount(int updateCount) {
		this.updateCount = updateCount;
	}
}
