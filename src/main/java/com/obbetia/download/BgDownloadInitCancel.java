/*
 * Status handler for a download that has not started yet. NONE re-saves the record and reports a
 * change. CANCEL cancels the task, drops its record and its manager entry, and then reports the
 * deletion.
 */
package com.obbetia.download;

import com.obbetia.utils.SkyTask;

public class BgDownloadInitCancel extends SkyBgDownloadBase {

    public BgDownloadInitCancel(SkyTask task) {
        super(task);
    }

    @Override
    public void processStatus(SkyBgDownloadDbItem dbitem, ProcessStatus status, SkyBgDownloadManager manager) {
        switch (status) {
            case NONE:
                manager.getBgDownloadDb().refreshDownloadItems(dbitem);
                manager.onBgDownoadChanged(dbitem);
                break;
            case CANCEL:
                // Unlike the pause and finish handlers, this cancel path does not call
                // removeDownloadFile.
                curTask.cancel();
                manager.getBgDownloadDb().removeDownloadItem(dbitem);
                manager.removeTask(dbitem.bgDownloadid);
                manager.onBgDownloadItemDelete(dbitem);
                break;
        }
    }



}
