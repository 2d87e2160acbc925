/*
 * Status handler for a running download that can be paused or cancelled. NONE re-saves the record
 * and reports a change. PAUSE pauses the task and moves the item to RESUME_CANCEL. CANCEL removes
 * the task, its record and its saved file, then reports the deletion.
 */
package com.obbetia.download;

import com.obbetia.utils.SkyTask;

public class BgDownloadPauseCancel extends SkyBgDownloadBase {

    public BgDownloadPauseCancel(SkyTask task) {
        super(task);
    }

    @Override
    public void processStatus(SkyBgDownloadDbItem dbitem, ProcessStatus status, SkyBgDownloadManager manager) {
        switch (status) {
            case NONE:
                manager.getBgDownloadDb().refreshDownloadItems(dbitem);
                manager.onBgDownoadChanged(dbitem);
                break;
            case PAUSE:
                curTask.pause();
                // The status is changed before the refresh, so the stored record holds
                // RESUME_CANCEL.
                dbitem.bgdownloadStatus = SkyBgDownloadStatus.RESUME_CANCEL;
                manager.getBgDownloadDb().refreshDownloadItems(dbitem);
                manager.onBgDownoadChanged(dbitem);
                break;
            case CANCEL:
                manager.removeTask(dbitem.bgDownloadid);
                curTask.cancel();
                manager.getBgDownloadDb().removeDownloadItem(dbitem);
                manager.removeDownloadFile(dbitem.savePath);
                manager.onBgDownloadItemDelete(dbitem);
                break;
        }
    }



}
