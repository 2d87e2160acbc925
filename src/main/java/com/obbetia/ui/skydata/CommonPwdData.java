/*
 * Holds the texts of a password screen (a title, two label/value pairs, a button, an error message
 * and an error log) plus a command triple, and converts them to and from SkyData. Callers fill the
 * texts with one of the setUIData overloads. toSkyData writes every field under its own key, and
 * deCodeSkyData assigns them back directly.
 */
package com.obbetia.ui.skydata;

import com.obbetia.defines.SkyModuleDefs;
import com.obbetia.framework.SkyData;

public class CommonPwdData extends UIData{

	/**
	 * Text fields start empty, so encoding sends no null text unless a setter or a decode supplied
	 * one.
	 */
	private String title = "";
	private String userName = "";
	private String name = "";
	private String password = "";
	private String pwd = "";
	private String btn1 = "";
	private String errorMsg = "";
	
	private String errLog = "";
	private String cmd = "";
	private String cmdparams = "";
	private SkyModuleDefs.SKY_SERVICE cmdService = SkyModuleDefs.SKY_SERVICE.SKY_MODULE_UIVIEW_SERVICE;
	
	public CommonPwdData() {
		super(UIDataTypeDef.TYPE_COMMON_PWD_DATA);
	}
	
	public CommonPwdData(SkyData data) {
	    super(data);
	}
	
	/**
	 * Overwrites six texts and leaves errorMsg untouched, so an earlier error message survives a
	 * call to this overload.
	 */
	public void setUIData(String title, String userName, String name, String password, String pwd, String btn1){
		this.title = title;
		this.userName = userName;		
		this.name = name;
		this.password = password;
		this.pwd = pwd;
		this.btn1 = btn1;
	}
	
	/**
	 * Sets the shared six fields through the shorter overload first, then sets errorMsg.
	 */
	public void setUIData(String title, String userName, String name, String password, String pwd, String btn1, String errorMsg){
		setUIData(title, userName, name, password, pwd, btn1);
		this.errorMsg = errorMsg;
	}
	
	public String getTitle(){return title;}
	public String getUserName(){return userName;}
	public String getName(){return name;}
	public String getPassword(){return password;}
	public String getPwd(){return pwd;}
	public String getBtn1(){return btn1;}
	public String getErrorMsg(){return errorMsg;}	
	/**
	 * errorMsg and errLog are separate fields, sent under the keys errorMsg and errorlog.
	 */
	public void setErrorMsg(String errorMsg){this.errorMsg = errorMsg;}
	
	@Override
	public SkyData toSkyData() {
		SkyData data = new SkyData();
		data.add("type", getType());
		data.add("title", title);
		data.add("userName", userName);
		data.add("name", name);
		data.add("password", password);
		data.add("pwd", pwd);
		data.add("btn1", btn1);
		data.add("errorMsg", errorMsg);		
		data.add("cmd", getCmd());
        data.add("cmdservice", getService().toString());
        data.add("cmdparams", getCmdparams());
        data.add("errorlog", getErrLog());
		return data;
	}

	@Override
	public void deCodeSkyData(SkyData data) {
		title = data.getString("title");
		userName = data.getString("userName");
		name = data.getString("name");
		password = data.getString("password");
		pwd = data.getString("pwd");
		btn1 = data.getString("btn1");
		errorMsg = data.getString("errorMsg");
        // The enum lookup runs after the plain fields are assigned, so a bad cmdservice name
        // throws with those fields already overwritten and errLog not yet read.
        this.setCmd(data.getString("cmd"), data.getString("cmdparams"), SkyModuleDefs.SKY_SERVICE.valueOf(data.getString("cmdservice")));
        this.setErrLog(data.getString("errorlog"));
	}
	
    public String getCmd() {
        return cmd;
    }

    /**
     * @return the cmdservice
     */
    public SkyModuleDefs.SKY_SERVICE getService() {
        return cmdService;
    }

    /**
     * @return the cmdparams
     */
    public String getCmdparams() {
        return cmdparams;
    }
    
   /**
    * @param cmd
    * @param cmdparams
    * @param service
    */
   public void setCmd(String cmd, String cmdparams, SkyModuleDefs.SKY_SERVICE service) {
        // A null cmd keeps the current name, while cmdparams and service are replaced
        // unconditionally.
        if (cmd != null) {
            this.cmd = cmd;
        }
        this.cmdService = service;
        this.cmdparams = cmdparams;
        
    }
   
    public String getErrLog() {
        return errLog;
    }

    public void setErrLog(String errLog) {
        this.errLog = errLog;
    }

}
