/*
 * Models a login form's texts (title, user name, password, button label) and an error message with
 * its colour and text size, plus a command triple, and converts them to and from SkyData.
 * toSkyData always writes the type and then every field. deCodeSkyData restores the command first
 * and then the other fields through their setters, so the setters' null rules also apply during
 * decoding. Some keys differ from the field names: usertxt travels as usertext and pwdtxt as
 * password.
 */
package com.obbetia.ui.skydata;

import com.obbetia.defines.SkyModuleDefs;
import com.obbetia.framework.SkyData;

public class CloudLoginData extends UIData {
    private String title = "";
    private String usertxt = "";
    private String pwdtxt = "";
    private String bttext = "";
    
    private String errLog = "";
    /**
     * Default error colour, kept until setErrColor or a decoded errcolor replaces it; errTextSize
     * starts at 0.
     */
    private int errColor = 0xFFFF0000;
    private int errTextSize = 0;
    
    private String cmd = "";

    private String cmdparams = "";

    private SkyModuleDefs.SKY_SERVICE cmdService = SkyModuleDefs.SKY_SERVICE.SKY_MODULE_UIVIEW_SERVICE;
    
    public CloudLoginData(SkyData recdata) {
        super(recdata);
    }
    
    /**
     * The usertext parameter fills the usertxt field, and the record is tagged TYPE_CLOUDREGIST.
     */
    public CloudLoginData(String title, String usertext, String pwdtxt, String bttext) {
        super(UIDataTypeDef.TYPE_CLOUDREGIST);
        this.title = title;
        this.usertxt = usertext;
        this.pwdtxt = pwdtxt;
        this.bttext = bttext;
    }
    
    @Override
    public SkyData toSkyData() {
        SkyData data = new SkyData();
        // The type is added here without a null check.
        data.add("type", getType());
        data.add("title", this.getTitle());
        data.add("bttext", this.getBtTxt());
        data.add("cmd", getCmd());
        data.add("cmdservice", getService().toString());
        data.add("cmdparams", getCmdparams());
        
        data.add("usertext", this.getUserNameText());
        data.add("password", this.getPasswordText());
        data.add("errlog", getErrLog());
        data.add("errcolor", getErrColor());
        data.add("errtextsize", getErrTextSize());
        return data;
    }

    @Override
    public void deCodeSkyData(SkyData data) {
        this.setCmd(data.getString("cmd"), data.getString("cmdparams"), SkyModuleDefs.SKY_SERVICE.valueOf(data.getString("cmdservice")));
        this.setTitle(data.getString("title"));
        this.setbttext(data.getString("bttext"));
        
        // Through these two setters a null from getString leaves the current text in place,
        // whereas title, bttext and errlog are overwritten with whatever getString returns.
        this.setUserNameText(data.getString("usertext"));
        this.setPasswordText(data.getString("password"));
        this.setErrLog(data.getString("errlog"));
        // Colour and text size come back through getInt, which matches the ints written in
        // toSkyData.
        this.setErrColor(data.getInt("errcolor"));
        this.setErrTextSize(data.getInt("errtextsize"));
    }
    
    /**
     * cmd is ignored when null, but cmdparams and service are always replaced, and a null service
     * breaks the next toSkyData at getService().toString().
     */
    public void setCmd(String cmd, String cmdparams, SkyModuleDefs.SKY_SERVICE service) {
        if (cmd != null) {
            this.cmd = cmd;
        }
        this.cmdService = service;
        this.cmdparams = cmdparams;
        
    }

    /**
     * @return the cmd
     */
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

    public String getUserNameText() {
        return usertxt;
    }
    
    public String getPasswordText() {
        return pwdtxt;
    }
    
    public void setUserNameText(String username) {
        // Null is ignored so the earlier text survives, but an empty string is still stored.
        if (username != null) {
            usertxt = username;
        }
    }
    
    public void setPasswordText(String password) {
        if (password != null ) {
            pwdtxt = password;
        }
    }
    
    public String getErrLog() {
        return errLog;
    }

    public void setErrLog(String errLog) {
        this.errLog = errLog;
    }

    public int getErrColor() {
        return errColor;
    }

    public void setErrColor(int errColor) {
        this.errColor = errColor;
    }

    public int getErrTextSize() {
        return errTextSize;
    }

    public void setErrTextSize(int errTextSize) {
        this.errTextSize = errTextSize;
    }

    public void setTitle(String title) {
        this.title = title;
    }
    public String getTitle() {
        return title;
    }
    
    /**
     * Accepts null, unlike the user name and password setters.
     */
    public void setbttext(String s_bt) {
        bttext = s_bt;
    }
    
    public String getBtTxt() {
        return bttext;
    }

}
