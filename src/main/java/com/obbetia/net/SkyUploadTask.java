/*
 * Adapts an upload to the SkyTask lifecycle. Each constructor sets the URL and extra info, either
 * directly or by deserializing, and only then builds the SkyUploader, because the uploader passes
 * extraInfo to its plug-in's init at construction. Lifecycle hooks forward to the uploader as
 * task-manager commands. Listener callbacks arrive on this object and are passed on as notify
 * calls.
 */
package com.obbetia.net;

import com.obbetia.utils.SkyDataComposer;
import com.obbetia.utils.SkyTask;

public class SkyUploadTask extends SkyTask implements SkyUploadListener
{
    private static final String type = "upload";
    private SkyUploader uploader = null;

    public SkyUploadTask(int nPriority,String url,boolean bForeGround,String extrainfo)
    {
        super(nPriority,type,bForeGround);

        this.extraInfo = extrainfo;
        this.taskURL = url;

        // This object acts as the listener, so plug-in progress reaches the notify methods through
        // the callbacks below.
        uploader = new SkyUploader(this,type,extraInfo);
    }

    public SkyUploadTask(String serializedData)
    {
        super(0,type,true);
        deserialize(serializedData);

        uploader = new SkyUploader(this,type,extraInfo);
    }

    public SkyUploadTask(SkyTaskInfo taskInfo)
    {
        super(0,type,true);
        deserialize(taskInfo);

        uploader = new SkyUploader(this,type,extraInfo);
    }

    @Override
    protected void cancelTask()
    {
        uploader.call(SkyTaskManagerCmd.SKY_TASK_CMD_DELETE, "", getTaskID());
    }

    @Override
    protected void pauseTask()
    {
        uploader.call(SkyTaskManagerCmd.SKY_TASK_CMD_PAUSE, "", getTaskID());

        // Paused is reported right after the command is sent, not on any confirmation from the
        // plug-in.
        notifyPaused();
    }

    @Override
    protected void resumeTask()
    {
        SkyDataComposer data = new SkyDataComposer();
        // Resume sends the URL packed by SkyDataComposer under the key "taskURL" as the command's
        // params.
        data.addValue("taskURL", taskURL);

        uploader.call(SkyTaskManagerCmd.SKY_TASK_CMD_RESUME, data.toString(), getTaskID());

        notifyStart("");
    }

    @Override
    protected void runTask()
    {
        uploader.upload(taskURL, getTaskID());

        // notifyStart comes after upload returns, so any callback made during upload, such as
        // onFailed when no plug-in was found, is notified first.
        notifyStart("");
    }

    @Override
    public void onFailed(String result)
    {
        this.notifyFailed(result);
    }

    @Override
    public void onFinished(String result)
    {
        notifyFinish(result);
    }

    @Override
    public void onUploaded(double completeLen, double TotalLen)
    {
        notifyComplete(completeLen, TotalLen);
    }

    @Override
    public void onUploaded(double complePerc,double TaskSpeed, int restTime)
    {
        notifyComplete(complePerc, TaskSpeed,restTime);
    }

}
