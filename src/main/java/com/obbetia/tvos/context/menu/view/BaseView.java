/*
 * Abstract base for menu views that hold a serialized payload and ask the system service to
 * display it. A subclass either decodes a received SkyData (the constructor stores it and
 * deSerialize hands it to deCodeSkyData) or builds one with toSkyData. To display, a subclass
 * stores its payload with setViewData and then calls show.
 */
package com.obbetia.tvos.context.menu.view;

import com.obbetia.defines.SkySystemServcieCmdDefs;
import com.obbetia.framework.SkyData;

public abstract class BaseView {
	public enum ViewType {
		SYSTEM_COMPOSITE_VIEW_TYPE, SYSTEM_MENUITEM_VIEW_TYPE, USER_RANGE_VIEW_TYPE, USER_PICKER_VIEW_TYPE
	};

	private SkyData viewData = null;
	private SkyData hideData = null;
	private SkyData rmData = null;

	/**
	 * 当前View的类型
	 */
	private ViewType viewType = null;

	public BaseView() {

	}

	public BaseView(SkyData mData) {
		this.mData = mData;
	}

	public BaseView(ViewType viewType) {
		this.viewType = viewType;
	}

	/**
	 * Does nothing until setViewData has supplied a payload; the send itself runs on a background
	 * thread in CommandTrans, so this returns at once.
	 */
	protected void show() {
		if (viewData != null) {
			CommandTrans.sendToSystem(
					SkySystemServcieCmdDefs.SkySystemServiceCmdEnum.SYSTEMSERVICE_CMD_SHOW_VIEW.toString(), viewData);
		}
	}

	public void setViewData(SkyData viewData) {
		this.viewData = viewData;
	}

	public ViewType getViewType() {
		return viewType;
	}

	public void setViewType(ViewType viewType) {
		this.viewType = viewType;
	}

	/**
	 * 视图的名字
	 */
	private String mName = null;

	public String getName() {
		return mName;
	}

	public void setName(String name) {
		this.mName = name;
	}

	private SkyData mData = null;

	/**
	 * Uses the SkyData given to the constructor; after the no-arg or ViewType constructor it
	 * passes null to the subclass.
	 */
	public void deSerialize() {
		deCodeSkyData(mData);
	}

	public abstract void deCodeSkyData(SkyData recData);

	public abstract SkyData toSkyData();
}
