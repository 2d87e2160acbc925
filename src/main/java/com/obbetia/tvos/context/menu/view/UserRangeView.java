/*
 * Slider-style view holding a minimum, maximum and current value together with a title, command,
 * user data and target. showRange and toSkyData both wrap these in a RangeMenuData; showRange also
 * sends the result for display through BaseView.show. deCodeSkyData parses received data into a
 * separate RangeMenuData without touching the numeric fields.
 */
package com.obbetia.tvos.context.menu.view;

import com.obbetia.framework.SkyData;
import com.obbetia.ui.skydata.Range;
import com.obbetia.ui.skydata.RangeMenuData;

public class UserRangeView extends BaseView {

	private int min = 0;
	/**
	 * The defaults give a range of 0 to 100 starting at 50; the setters accept any values without
	 * checking their order.
	 */
	private int max = 100;
	// 默认50
	private int current = 50;

	private String cmd = null;

	private int target = 0;

	private String title = null;
	private String userData = null;

	private RangeMenuData mRangeMenuData = null;

	public UserRangeView() {
		super();
	}

	public UserRangeView(SkyData mData) {
		super(mData);
	}

	public UserRangeView(ViewType viewType) {
		super(ViewType.USER_RANGE_VIEW_TYPE);
	}

	/**
	 * Reads the field values at call time, so the setters must run before this to take effect.
	 */
	public void showRange() {
		RangeMenuData rangedata = new RangeMenuData(new Range(min, max, current));
		rangedata.setTitle(title);
		rangedata.setCmd(cmd, userData, target);
		setViewData(rangedata.toSkyData());
		show();

	}



	public int getMin() {
		return min;
	}

	public void setMin(int min) {
		this.min = min;
	}

	public int getMax() {
		return max;
	}

	public void setMax(int max) {
		this.max = max;
	}

	public int getCurrent() {
		return current;
	}

	public void setCurrent(int current) {
		this.current = current;
	}

	public String getCmd() {
		return cmd;
	}

	public void setCmd(String cmd) {
		this.cmd = cmd;
	}

	public int getTarget() {
		return target;
	}

	public void setTarget(int target) {
		this.target = target;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
	
	@Override
	public void deCodeSkyData(SkyData recData) {
		this.setViewType(ViewType.USER_RANGE_VIEW_TYPE);
		RangeMenuData rangeData = new RangeMenuData(recData);
		rangeData.deSerialize();
		this.mRangeMenuData = rangeData;
	}

	@Override
	public SkyData toSkyData() {
		RangeMenuData rangedata = new RangeMenuData(new Range(min, max, current));
		rangedata.setTitle(title);
		rangedata.setCmd(cmd, userData, target);
		return rangedata.toSkyData();
	}

	public RangeMenuData getRangeMenuData() {
		return mRangeMenuData;
	}

	public void setRangeMenuData(RangeMenuData mRangeMenuData) {
		this.mRangeMenuData = mRangeMenuData;
	}
}
