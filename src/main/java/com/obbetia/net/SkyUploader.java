/*
 * Binds an upload listener to a single upload plug-in, which is resolved once at construction.
 * upload and call forward to that plug-in. When none was found, they log an error instead; only
 * upload and the resume command report failure to the listener, while other commands are only
 * logged.
 */
package com.obbetia.net;

import com.obbetia.logger.Logger;
import com.obbetia.utils.SkyPlugIn;
import com.obbetia.utils.SkyPlugInManager;

public class SkyUploader
{
    SkyUploadListener uploadListener = null;
    SkyUploadPlugIn uploader = null;


    public SkyUploader(SkyUploadListener listener,String type,String extraInfo)
    {
        this.uploadListener = listener;
        this.uploader = getUploaderPlugIn(type,extraInfo);
        if(this.uploader==null)
        {
            Logger.error("TaskPlugIn for type "+type+" not found");
        }
    }

    public void upload(String taskURL,int taskID)
    {
        if(this.uploader==null)
        {
            Logger.error("No upload plug-in available for task "+taskID);
            if(uploadListener!=null) uploadListener.onFailed("No upload plug-in available");
            return;
        }
        this.uploader.upload(taskURL,taskID, uploadListener);
    }

    public void call(SkyTaskManagerCmd cmd,String params,int taskID)
    {
        if(this.uploader==null)
        {
            Logger.error("No upload plug-in available for task "+taskID);
            // Only resume reports to the listener, since that is the command expected to make the
            // task run again.
            if(cmd==SkyTaskManagerCmd.SKY_TASK_CMD_RESUME && uploadListener!=null) uploadListener.onFailed("No upload plug-in available");
            return;
        }
        this.uploader.call(cmd,params,taskID);
    }


    public SkyUploadPlugIn getUploaderPlugIn(String type,String extraInfo)
    {
        SkyUploadPlugIn uploader = null;

        final String categorie = "SKY_PLUGIN_UPLOAD";

        // The plug-in is fetched under the "SKY_PLUGIN_UPLOAD" category. A registered plug-in that
        // is not a SkyUploadPlugIn makes the cast throw a ClassCastException, while a null one
        // stays null.
        SkyPlugIn plugIn = SkyPlugInManager.getManager().getPlugIn(categorie);
        uploader = (SkyUploadPlugIn) plugIn;
        if(uploader!=null && uploader.supportType(type))
        {
            // 3000 goes in as maxTaskNumber; a plug-in that rejects the type is discarded
            // uninitialized.
            uploader.init(extraInfo, 3000);
        }
        else uploader = null;

        return uploader;
    }

}
