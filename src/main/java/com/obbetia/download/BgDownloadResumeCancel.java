/*
 * Status handler for a paused download. NONE re-saves the record and reports a change. RESUME
 * marks the task as waiting for resume scheduling and moves the item to PAUSE_CANCEL. CANCEL drops
 * the record, the manager's task entry and the saved file, then reports the deletion.
 */
package com.obbetia.download;

import com.obbetia.utils.SkyTask;

public class BgDownloadResumeCancel extends SkyBgDownloadBase {

    public BgDownloadResumeCancel(SkyTask task) {
        super(task);
    }

    @Override
    public void processStatus(SkyBgDownloadDbItem dbitem, ProcessStatus status, SkyBgDownloadManager manager) {
        switch (status) {
            case NONE:
                manager.getBgDownloadDb().refreshDownloadItems(dbitem);
                manager.onBgDownoadChanged(dbitem);
                break;
            case RESUME:
                // Only the task's status is changed here; nothing in this method starts the task.
                curTask.setStatus(SkyTask.TaskStatus.TASK_WAITFORRESUMESCHEDULE);
                dbitem.bgdownloadStatus = SkyBgDownloadStatus.PAUSE_CANCEL;
                manager.getBgDownloadDb().refreshDownloadItems(dbitem);
                manager.onBgDownoadChanged(dbitem);
                break;
            case CANCEL:
                manager.getBgDownloadDb().removeDownloadItem(dbitem);
                manager.removeTask(dbitem.bgDownloadid);
                manager.removeDownloadFile(dbitem.savePath);
                manager.onBgDownloadItemDelete(dbitem);
                break;
        }
    }



}
