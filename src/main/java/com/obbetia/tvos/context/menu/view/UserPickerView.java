/*
 * Picker menu view: a list of option strings plus a title, command, user data, target and selected
 * index are turned into a PickerMenuData and sent to the system service for display. showPicker
 * and toSkyData build the same payload, and only showPicker sends it. Decoding goes the other way
 * and keeps the result only in pickerData, leaving the list and the other fields untouched.
 */
package com.obbetia.tvos.context.menu.view;

import com.obbetia.framework.SkyData;
import com.obbetia.ui.skydata.PickerItem;
import com.obbetia.ui.skydata.PickerMenuData;

import java.util.ArrayList;
import java.util.List;

public class UserPickerView extends BaseView {

	private String title = null;

	private List<String> pickerList = null;
	private String cmd = null;
	private String userData = null;
	private int target = 0;
	private int curIndex = 0;

	private List<PickerItem> pickerItems = new ArrayList<PickerItem>();

	private PickerMenuData pickerData = null;

	public UserPickerView() {

	}

	public UserPickerView(SkyData mData) {
		super(mData);
	}

	/**
	 * setPickerList must have been called first, since the loop dereferences pickerList.
	 * pickerItems is cleared and refilled on each call, with every entry added as a PickerItem
	 * flagged true.
	 */
	public void showPicker() {

		pickerItems.clear();
		for (String enumStr : pickerList) {
			pickerItems.add(new PickerItem(enumStr, true));
		}

		PickerMenuData pickerdata = new PickerMenuData(pickerItems);
		pickerdata.setTitle(title);
		pickerdata.setCmd(cmd, userData, target);
		pickerdata.setIconid("");
		pickerdata.setOnfocusicon("PICKER_SEL");

		// Clamps the index and writes it back to the field, so getCurIndex afterwards returns the
		// clamped value. With three options, 5 becomes 2 and -1 becomes 0; with an empty list the
		// second branch yields -1.
		if (curIndex < 0) {
			curIndex = 0;
		} else if (curIndex >= pickerList.size()) {
			curIndex = pickerList.size() - 1;
		}

		pickerdata.setChildCurIndex(curIndex);
		setViewData(pickerdata.toSkyData());
		show();

	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public List<String> getPickerList() {
		return pickerList;
	}

	public void setPickerList(List<String> pickerList) {
		this.pickerList = pickerList;
	}

	public String getCmd() {
		return cmd;
	}

	public void setCmd(String cmd) {
		this.cmd = cmd;
	}

	public String getUserData() {
		return userData;
	}

	public void setUserData(String userData) {
		this.userData = userData;
	}

	public int getTarget() {
		return target;
	}

	public void setTarget(int target) {
		this.target = target;
	}

	public int getCurIndex() {
		return curIndex;
	}

	public void setCurIndex(int curIndex) {
		this.curIndex = curIndex;
	}

	/**
	 * Marks the view as a picker and deserializes the received data into a fresh PickerMenuData;
	 * the title, list and index fields of this object are not filled in.
	 */
	@Override
	public void deCodeSkyData(SkyData recData) {
		this.setViewType(ViewType.USER_PICKER_VIEW_TYPE);
		PickerMenuData pData = new PickerMenuData(recData);
		pData.deSerialize();
		this.pickerData = pData;
	}

	/**
	 * Repeats the payload construction of showPicker, including clamping curIndex, but returns the
	 * SkyData instead of sending it.
	 */
	@Override
	public SkyData toSkyData() {
		pickerItems.clear();
		for (String enumStr : pickerList) {
			pickerItems.add(new PickerItem(enumStr, true));
		}

		PickerMenuData pickerdata = new PickerMenuData(pickerItems);
		pickerdata.setTitle(title);
		pickerdata.setCmd(cmd, userData, target);
		pickerdata.setIconid("");
		pickerdata.setOnfocusicon("PICKER_SEL");

		if (curIndex < 0) {
			curIndex = 0;
		} else if (curIndex >= pickerList.size()) {
			curIndex = pickerList.size() - 1;
		}

		pickerdata.setChildCurIndex(curIndex);
		return pickerdata.toSkyData();
	}

	public PickerMenuData getPickerData() {
		return pickerData;
	}

	public void setPickerData(PickerMenuData pickerData) {
		this.pickerData = pickerData;
	}

}
