/*
 * Holds one user entry with its child entries, and turns the tree into a SkyData map and back.
 * toSkyData writes each field under a fixed key and each child as a nested map. deCodeSkyData
 * reads the same keys and rebuilds each child through UIDataFactory, so the key names in both
 * methods must stay in step.
 */
package com.obbetia.ui.skydata;

import com.obbetia.defines.SkyModuleDefs.SKY_SERVICE;
import com.obbetia.framework.SkyData;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

public class UserSetData extends UIData {
	public enum UserSetType {
		DEFUALT_USER_TYPE, // 默认为添加用户的图标
		GUESTS_USER_TYPE, // 游客用户的图标
		NEW_USER_TYPE, // 创建新用户的图标
		NEW_USER_SUCCESS_TYPE
		// 创建成功后，用户的图标状态
	}

	private String title = "";
	/**
	 * Each new instance gets a fresh random id, which only setId or deCodeSkyData replaces.
	 */
	private String id = UUID.randomUUID().toString();
	private String user_name = "";
	private String user_imgurl = "";
	private UserSetType user_type = UserSetType.DEFUALT_USER_TYPE;
	private int selectIndex = -1;
	private List<UserSetData> list = null;
	private String cmd = "";
	private SKY_SERVICE cmdService = SKY_SERVICE.SKY_MODULE_UIVIEW_SERVICE;
	private String cmdparams = "";

	public UserSetData() {
		super(UIDataTypeDef.TYPE_USERSET_DATA);
		list = new ArrayList<UserSetData>();
	}

	public UserSetData(SkyData recdata) {
		super(recdata);
		list = new ArrayList<UserSetData>();
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTitle() {
		return this.title;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getId() {
		return this.id;
	}

	public void setUserImg(String url) {
		this.user_imgurl = url;
	}

	public String getUserImg() {
		return this.user_imgurl;
	}

	public void setUserName(String name) {
		this.user_name = name;
	}

	public String getUserName() {
		return this.user_name;
	}

	public void setUserType(final UserSetType userType) {
		user_type = userType;
	}

	public UserSetType getUserType() {
		return user_type;
	}

	public void setSelectIndex(int index) {
		selectIndex = index;
	}

	public int getSelectIndex() {
		return selectIndex;
	}

	public void setCmd(String cmd, SKY_SERVICE cmdservice) {
		this.cmd = cmd;
		this.cmdService = cmdservice;
	}
	
	public void setCmdparams(String cmdparams) {
		this.cmdparams = cmdparams;
	}
	
	public String getCmdparams() {
		return cmdparams;
	}

	public String getCmd() {
		return this.cmd;
	}

	public SKY_SERVICE getCmdService() {
		return this.cmdService;
	}

	@Override
	public SkyData toSkyData() {
		SkyData data = new SkyData();
		data.add("type", getType());
		data.add("id", getId());
		data.add("selectIndex", getSelectIndex());
		data.add("cmd", getCmd());
		data.add("cmdparams", getCmdparams());
		data.add("cmdservice", getCmdService().toString());
		data.add("username", getUserName());
		data.add("userimgurl", getUserImg());
		data.add("usertype", getUserType().toString());
		data.add("title", getTitle());
		// Children are numbered in list order. Two children give the keys "child0" and "child1"
		// and a childcount of 2, while an empty list writes only childcount 0.
		Iterator<UserSetData> iter = list.iterator();
		int i = 0;
		while (iter.hasNext()) {
			data.add("child" + i, iter.next().toSkyData());
			i++;
		}
		data.add("childcount", i);
		return data;
	}

	@Override
	public void deCodeSkyData(SkyData data) {
		setId(data.getString("id"));
		setSelectIndex(data.getInt("selectIndex"));
		// Enum valueOf throws IllegalArgumentException when the stored name matches no SKY_SERVICE
		// constant, so sender and receiver must share the same enum.
		setCmd(data.getString("cmd"), SKY_SERVICE.valueOf(data.getString("cmdservice")));
		setCmdparams(data.getString("cmdparams"));
		setUserName(data.getString("username"));
		setUserImg(data.getString("userimgurl"));
		setUserType(UserSetType.valueOf(data.getString("usertype")));
		setTitle(data.getString("title"));
		int i = data.getInt("childcount");
		// Decoded children are appended to the current list rather than replacing it, so decoding
		// twice into one object repeats them.
		for (int j = 0; j < i; j++) {
			SkyData childdata = data.getSkyData("child" + j);
			UIData childuidata = UIDataFactory.getUIData(childdata);
			// The cast throws ClassCastException if the factory builds some other UIData type for
			// a child map.
			list.add((UserSetData) childuidata);
		}
	}

	public boolean isLeaf() {
		boolean isLeaf = false;
		if (list.size() == 0) {
			isLeaf = true;
		}
		return isLeaf;
	}

	/**
	 * Returns the live list, so changes the caller makes alter this entry's children.
	 */
	public List<UserSetData> getChildLeaf() {
		return this.list;
	}

	@Override
	public boolean add(UIData uidata) {
		// Only a UserSetData is accepted; any other UIData fails the cast with ClassCastException
		// and nothing is added.
		return list.add((UserSetData) uidata);
	}

	@Override
	public boolean remove(UIData uidata) {
		boolean removed = false;
		if (list.contains(uidata)) {
			// List.remove drops only the first element equal to uidata, so one copy of a
			// duplicated child stays.
			list.remove(uidata);
			removed = true;
		}
		return removed;
	}

}
