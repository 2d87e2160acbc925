/*
 * Holds a ring-menu dialog's child entries together with the command run on click, and serialises
 * them into a SkyData record. Children are written as nested records under keys child0, child1 and
 * so on, with their number under childcount. Decoding reads childcount, rebuilds each child
 * through UIDataFactory and appends it to the list.
 */
package com.obbetia.ui.skydata;

import com.obbetia.defines.SkyModuleDefs.SKY_SERVICE;
import com.obbetia.framework.SkyData;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 环型菜单对话框UIData定义。
 * 注意:菜单对话框必须放至环型菜单的叶子节点
 *	<pre>
 *		同步步骤：
 *			1、先调用add需同步的属性
 *			2、然后调用toSkyData函数
 * 		异步步骤：
 *			1、先调用deCodeSkyData解码
 *			2、然后调用isLeaf判断后，
 *				 getChildList获取子项列表
 *	</pre>
 */
public class MenuDialogData extends UIData {

	/**
	 * This is the live list returned by getChildList, so changes callers make to it alter what
	 * toSkyData emits.
	 */
	private List<RingBaseData> list=null; //菜单列表
	
	private String cmd = "";
	private String cmdparams = "";
	private SKY_SERVICE cmdService = SKY_SERVICE.SKY_MODULE_UIVIEW_SERVICE;

	public MenuDialogData() {
		super(UIDataTypeDef.TYPE_MENU_DIALOG);
		list = new ArrayList<RingBaseData>();
	}
	
	public MenuDialogData(SkyData recdata) {
		super(recdata);
		list = new ArrayList<RingBaseData>();
	}
	
	public boolean add(RingBaseData data){
		list.add(data);
		return true;
	}
	
	/**
	 * Removes the first element equal to uidata and returns whether one was found; the contains
	 * check is what produces the false result.
	 */
	public boolean remove(RingBaseData uidata){
		boolean res=false;
		if(list.contains(uidata)){
			list.remove(uidata);
			res = true;
		}
		return res;
	}
	
	/**
	 * True exactly when the list holds no children.
	 */
	public boolean isLeaf() {
		boolean isLeaf = false;
		if (list.size() == 0) isLeaf = true;
		return isLeaf;
	}
	
	public List<RingBaseData> getChildList() {
		return list;
	}

	
	public String getCmd() {
		return this.cmd;
	}
	
	public SKY_SERVICE getService() {
		return this.cmdService;
	}
	
	public String getCmdparams() {
		return this.cmdparams;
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
	
	@Override
	public SkyData toSkyData() {
		SkyData data = new SkyData();
		if(getType() != null) {
			data.add("type", getType());
		}
		//设置onclick时跳转命令
		data.add("cmd", getCmd());
		data.add("cmdservice", getService().toString());
		data.add("cmdparams", getCmdparams());
		//逻辑相关属性
		Iterator<RingBaseData> iter = list.iterator();
		// i counts the children written; for example, three children give keys child0 to child2
		// and childcount 3.
		int i=0;
		while(iter.hasNext()) {
			data.add("child"+i, ((RingBaseData)iter.next()).toSkyData());
			i++;
		}
		data.add("childcount", i);
		
		return data;
	}

	/**
	 * Children are appended to the existing list, and each decoded child must be a RingBaseData or
	 * the cast throws ClassCastException.
	 */
	@Override
	public void deCodeSkyData(SkyData data) {
		int i = data.getInt("childcount");
		for(int j=0 ; j<i ; j++) {
			SkyData childdata = data.getSkyData("child"+j);
			UIData childuidata = UIDataFactory.getUIData(childdata);
			list.add((RingBaseData)childuidata);
		}
		//设置onclick时跳转命令
		setCmd(data.getString("cmd"), data.getString("cmdparams"), SKY_SERVICE.valueOf(data.getString("cmdservice")));
	}
}
