/*
 * Holds only a command triple (name, parameters, target service) for a TYPE_CHILDREN_LOCK record
 * and converts it to and from SkyData under the keys cmd, cmdservice and cmdparams.
 */
package com.obbetia.ui.skydata;

import com.obbetia.defines.SkyModuleDefs;
import com.obbetia.framework.SkyData;

public class ChildrenLockData extends UIData {

    public ChildrenLockData() {
        super(UIDataTypeDef.TYPE_CHILDREN_LOCK);
    }

    public ChildrenLockData(SkyData recdata) {
        super(recdata);
    }

    private String cmd = "";

    private String cmdparams = "";

    private SkyModuleDefs.SKY_SERVICE cmdService = SkyModuleDefs.SKY_SERVICE.SKY_MODULE_UIVIEW_SERVICE;

    @SuppressWarnings("deprecation")
    @Override
    public SkyData toSkyData() {
        SkyData data = new SkyData();
        if(getType()!=null){
            data.add("type", getType());
        }
        // deCodeSkyData reads these same three keys, so renaming one here requires the same change
        // there.
        data.add("cmd", getCmd());
        data.add("cmdservice", getService().toString());
        data.add("cmdparams", getCmdparams());
        return data;
    }

    @Override
    public void deCodeSkyData(SkyData data) {
        // cmdservice must hold the exact name of a SKY_SERVICE constant, or valueOf throws and
        // nothing is set.
        this.setCmd(data.getString("cmd"), data.getString("cmdparams"), SkyModuleDefs.SKY_SERVICE.valueOf(data.getString("cmdservice")));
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

    
   /**
    * @param cmd
    * @param cmdparams
    * @param service
    */
   public void setCmd(String cmd, String cmdparams, SkyModuleDefs.SKY_SERVICE service) {
        // A null cmd leaves the stored name unchanged, but service is stored even when null, and
        // toSkyData then fails on toString.
        if (cmd != null) {
            this.cmd = cmd;
        }
        this.cmdService = service;
        this.cmdparams = cmdparams;
        
    }

}
