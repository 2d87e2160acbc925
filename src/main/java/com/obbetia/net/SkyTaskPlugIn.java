/*
 * Base for task plug-ins: it fixes the category to "SKY_PLUGIN_TASK" and declares the type check,
 * init, command and extra-info hooks that concrete plug-ins supply.
 */
package com.obbetia.net;

import com.obbetia.utils.SkyPlugIn;

public abstract class SkyTaskPlugIn implements SkyPlugIn
{
    @Override
    public String getCategorie()
    {
        return "SKY_PLUGIN_TASK";
    }
    public abstract boolean supportType(String type);
    public abstract void init(String extraInfo,int maxTaskNumber);
    public abstract void call(SkyTaskManagerCmd cmd,String params,int taskID);
    public abstract String getExtraInfo(String taskURL,int taskID);
}
