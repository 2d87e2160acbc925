/*
 * Holds the introduction text for a file-list detail view, together with a command and its target
 * service, and maps them to and from SkyData. Unlike the null checks in toSkyData of several
 * sibling classes, type is always written here.
 */
package com.obbetia.ui.skydata;

import com.obbetia.defines.SkyModuleDefs;
import com.obbetia.framework.SkyData;

public class FileListContentDetailData extends UIData {

	private String introduction;
	private String cmd = "";
    private String cmdparams = "";
    private SkyModuleDefs.SKY_SERVICE cmdService = SkyModuleDefs.SKY_SERVICE.SKY_MODULE_UIVIEW_SERVICE;
	
	public FileListContentDetailData(SkyData recdata) {
		super(recdata);
	}
	
	public FileListContentDetailData(String introduction) {
		super(UIDataTypeDef.TYPE_FILE_LIST_CONTENT_DETAIL);
		
		this.introduction = introduction;
	}
	
	public String getIntroduction() {
		return introduction;
	}

	public void setIntroduction(String introduction) {
		this.introduction = introduction;
	}

	@Override
	public SkyData toSkyData() {
		SkyData data = new SkyData();
		// Written without a null check, even when getType returns null.
		data.add("type", getType());
		data.add("cmd", getCmd());
        data.add("cmdservice", getService().toString());
        data.add("cmdparams", getCmdparams());
		data.add("introduction", introduction);
		return data;
	}

	@Override
	public void deCodeSkyData(SkyData data) {
		 // The command is decoded first, so an unknown "cmdservice" name makes valueOf throw
		 // before the introduction is read.
		 setCmd(data.getString("cmd"), data.getString("cmdparams"), SkyModuleDefs.SKY_SERVICE.valueOf( data.getString("cmdservice")));
		 // The introduction is replaced only when the map holds a value for it; otherwise the
		 // current text is kept.
		 if (data.getString("introduction") != null) {
			 this.introduction = data.getString("introduction");
		 }
	}
	
	public String getCmd() {
        return cmd;
    }

    public SkyModuleDefs.SKY_SERVICE getService() {
        return cmdService;
    }

    public String getCmdparams() {
        return cmdparams;
    }

    public void setCmd(String cmd, String cmdparams, SkyModuleDefs.SKY_SERVICE service) {
        // A null cmd keeps the current command; params and service are always replaced.
        if(cmd != null){
            this.cmd = cmd;
        }
        this.cmdService = service;
        this.cmdparams = cmdparams;
    }

}
