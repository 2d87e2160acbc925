/*
 * Pairs a user name with shared content and a command triple, and converts them to and from
 * SkyData under the keys name, content, cmd, cmdservice and cmdparams. Name and content start as
 * null unless the two-string constructor sets them.
 */
package com.obbetia.ui.skydata;

import com.obbetia.defines.SkyModuleDefs;
import com.obbetia.framework.SkyData;

public class CloudShareData extends UIData {
    private String cmd = "";

    private String cmdparams = "";

    private SkyModuleDefs.SKY_SERVICE cmdService = SkyModuleDefs.SKY_SERVICE.SKY_MODULE_UIVIEW_SERVICE;
    private String user_name;
    private String share_content;

    public CloudShareData(SkyData recdata) {
        super(recdata);
    }
    /**
     * Tags the record TYPE_CLOUDSHARE and stores username and content as given, null included.
     */
    public CloudShareData(String username, String content) {
        super(UIDataTypeDef.TYPE_CLOUDSHARE);
        user_name = username;
        share_content = content;
    }

    @Override
    public SkyData toSkyData() {
        SkyData data = new SkyData();
        if(getType()!=null){
            data.add("type", getType());
        }
        data.add("cmd", getCmd());
        data.add("cmdservice", getService().toString());
        data.add("cmdparams", getCmdparams());
        // Content goes out under content and the user name under name, and deCodeSkyData reads
        // back the same keys.
        data.add("content", getContent());
        data.add("name", getUserName());
        return data;
    }

    @Override
    public void deCodeSkyData(SkyData data) {
        // valueOf throws if cmdservice is null or names no SKY_SERVICE constant, and then content
        // and name are never read.
        this.setCmd(data.getString("cmd"), data.getString("cmdparams"), SkyModuleDefs.SKY_SERVICE.valueOf(data.getString("cmdservice")));
        this.setContent(data.getString("content"));
        this.setUsername(data.getString("name"));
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

    public String getContent() {
        return share_content;
    }
    
    public String getUserName() {
        return user_name;
    }
    
   /**
    * @param cmd
    * @param cmdparams
    * @param service
    */
   public void setCmd(String cmd, String cmdparams, SkyModuleDefs.SKY_SERVICE service) {
        // Only cmd is null-guarded; a null service would make toSkyData throw.
        if (cmd != null) {
            this.cmd = cmd;
        }
        this.cmdService = service;
        this.cmdparams = cmdparams;
        
    }
    
    public void setContent(String _content) {
        share_content = _content;
    }
    
    public void setUsername(String _name) {
        user_name = _name;
    }
}
