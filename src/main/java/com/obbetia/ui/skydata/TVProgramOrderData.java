/*
 * Carries a TV program order screen: a title, three column subtitles, a list of order rows, and a
 * command with its parameters and target service. Rows are stored as strings, made by each
 * TVOrderItem's toString in the list constructor and turned back into TVOrderItem objects by
 * getTvOrderItems. toSkyData writes every field into a SkyData under fixed keys, and deCodeSkyData
 * reads the same keys back, so the two must change together. main round-trips two sample rows
 * through SkyData's string form and UIDataFactory.
 */
package com.obbetia.ui.skydata;

import com.obbetia.defines.SkyModuleDefs.SKY_SERVICE;
import com.obbetia.framework.SkyData;

import java.util.ArrayList;
import java.util.List;

public class TVProgramOrderData extends UIData {

	public String title = "";
	public String subtitleleft = "";
	public String subtitlemiddle = "";
	public String subtitleright = "";
	private String cmd = "";
	private String cmdparams = "";
	private SKY_SERVICE cmdService = SKY_SERVICE.SKY_MODULE_UIVIEW_SERVICE;

	public TVProgramOrderData(SkyData recdata) {
		super(recdata);
	}

	/**
	 * Each row is stored as its toString text. The SkyData constructor leaves stringList unset
	 * until deCodeSkyData runs.
	 */
	public TVProgramOrderData(List<TVOrderItem> list) {
		super(UIDataTypeDef.TYPE_TVPROGRAMORDER_DATA);
		stringList = new ArrayList<String>();
		for (int i = 0; i < list.size(); i++) {
			stringList.add(list.get(i).toString());
		}
	}

	/**
	 * A null cmd keeps the previous command, but cmdparams and cmdService are overwritten even
	 * when null. toSkyData calls cmdService.toString(), so the service must be non-null before
	 * encoding.
	 */
	public void setCmd(String cmd, String cmdparams, SKY_SERVICE cmdService) {
		if (cmd != null)
			this.cmd = cmd;
		this.cmdService = cmdService;
		this.cmdparams = cmdparams;
	}

	private List<String> stringList;

	/**
	 * Builds a new list on each call by passing every stored string to the TVOrderItem String
	 * constructor, so edits to the returned items do not change stringList.
	 */
	public List<TVOrderItem> getTvOrderItems() {

		List<TVOrderItem> list = new ArrayList<TVOrderItem>();
		for (String str : stringList) {
			TVOrderItem item = new TVOrderItem(str);
			list.add(item);

		}

		return list;
	}

	public String getCmd() {
		return cmd;
	}

	public SKY_SERVICE getService() {
		return cmdService;
	}

	public String getCmdparams() {
		return cmdparams;
	}

	@Override
	public SkyData toSkyData() {
		SkyData data = new SkyData();
		data.add("type", getType());
		data.add("title", title);
		data.add("subtitleleft", subtitleleft);
		data.add("subtitlemiddle", subtitlemiddle);
		data.add("subtitleright", subtitleright);
		data.add("stringList", stringList);
		data.add("cmd", cmd);
		data.add("cmdparams", cmdparams);
		data.add("cmdservice", cmdService.toString());
		return data;
	}

	@Override
	public void deCodeSkyData(SkyData data) {

		stringList = data.getStringList("stringList");
		// SKY_SERVICE.valueOf needs the exact constant name stored under "cmdservice"; an unknown
		// name throws IllegalArgumentException.
		setCmd(data.getString("cmd"), data.getString("cmdparams"),
				SKY_SERVICE.valueOf(data.getString("cmdservice")));
		title = data.getString("title");
		subtitleleft = data.getString("subtitleleft");
		subtitlemiddle = data.getString("subtitlemiddle");
		subtitleright = data.getString("subtitleright");

	}

	public static void main(String[] args) {

		List<TVOrderItem> list = new ArrayList<TVOrderItem>();

		TVOrderItem item1 = new TVOrderItem("CCTV", "焦点访谈", "13:90", "回看");
		TVOrderItem item2 = new TVOrderItem("扬州电视台", "向着炮火前进", "20:30",
				"取消预约");

		list.add(item1);
		list.add(item2);

		TVProgramOrderData data = new TVProgramOrderData(list);
		data.title = "预约";
		data.subtitleleft = "电视台";
		data.subtitlemiddle = "节目";
		data.subtitleright = "播出时间";

		SkyData sd = new SkyData(data.toSkyData().toString());

		TVProgramOrderData newdata = (TVProgramOrderData) UIDataFactory
				.getUIData(sd);

		System.out.println(newdata.title);
		System.out.println(newdata.subtitleleft);
		System.out.println(newdata.subtitlemiddle);
		System.out.println(newdata.subtitleright);

		System.out.println(newdata.getTvOrderItems().get(0).itemleftStr);
		System.out.println(newdata.getTvOrderItems().get(0).itemmiddleStr);
		System.out.println(newdata.getTvOrderItems().get(0).itemrightStr);
		System.out.println(newdata.getTvOrderItems().get(0).itembtnStr);

	}

}
