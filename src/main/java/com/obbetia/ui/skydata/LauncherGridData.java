/*
 * Carries a list of grid item strings, a count, and a command with its parameters and target
 * service for a launcher grid view, and moves them through SkyData under fixed keys.
 */
package com.obbetia.ui.skydata;

import com.obbetia.defines.SkyModuleDefs.SKY_SERVICE;
import com.obbetia.framework.SkyData;

import java.util.List;

public class LauncherGridData extends UIData {
	private String cmd = "";
	private String cmdparams = "";
	private SKY_SERVICE cmdService = SKY_SERVICE.SKY_MODULE_UIVIEW_SERVICE;
	private List<String> gridItemList;
	private int count;

	public LauncherGridData(SkyData skydata) {
		super(skydata);
	}

	/**
	 * The given list reference is stored as is, so later changes the caller makes to it show up
	 * here; count stays 0 unless the three-argument constructor sets it.
	 */
	public LauncherGridData(String type, List<String> list) {
		super(type);
		gridItemList = list;
	}

	public LauncherGridData(String type, List<String> list, int count) {
		this(type, list);
		this.count = count;
	}

	@Override
	public SkyData toSkyData() {
		SkyData skydata = new SkyData();
		skydata.add("list", gridItemList);
		skydata.add("type", getType());
		skydata.add("count", count);
		skydata.add("cmd", getCmd());
		skydata.add("cmdservice", getService().toString());
		skydata.add("cmdparams", getCmdparams());
		return skydata;
	}

	@Override
	public void deCodeSkyData(SkyData skydata) {
		if (skydata != null) {
			// An absent list keeps the current one, while count is always overwritten with the
			// record's value.
			if (skydata.getStringList("list") != null) {
				gridItemList = skydata.getStringList("list");
			}
			count = skydata.getInt("count");
		}
		setCmd(skydata.getString("cmd"), skydata.getString("cmdparams"),
				SKY_SERVICE.valueOf(skydata.getString("cmdservice")));
	}

	public List<String> getItemList() {
		return gridItemList;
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

    /**
     * A null cmd keeps the current command; cmdparams and cmdService are replaced in every case,
     * null included.
     */
    public void setCmd(String cmd, String cmdparams, SKY_SERVICE cmdService) {
        if (null != cmd) {
            this.cmd = cmd;
        }
        this.cmdService = cmdService;
        this.cmdparams = cmdparams;
    }

	public int getCount() {
		return this.count;
	}

}
