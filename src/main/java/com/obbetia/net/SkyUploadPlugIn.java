/*
 * A task plug-in that also takes an upload listener and runs uploads.
 */
package com.obbetia.net;

public abstract class SkyUploadPlugIn extends SkyTaskPlugIn
{
    public abstract void setListener(SkyUploadListener listener);
    public abstract void upload(String url,int taskID, SkyUploadListener listener);
}
