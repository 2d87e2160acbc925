/*
 * Entry handler for a new download item. It acts only on NONE, and only while its task is waiting
 * to be scheduled. If the database already holds the item's id, the duplicate task is removed from
 * the manager. Otherwise the item is stored as INIT_CANCEL and NONE is dispatched again. Finally,
 * the task is queued on the foreground task manager.
 */
package com.obbetia.download;

import com.obbetia.logger.Logger;
import com.obbetia.utils.SkyTask;
import com.obbetia.utils.SkyTaskManager;

public class BgDownloadNoneStatus extends SkyBgDownloadBase {

    public BgDownloadNoneStatus(SkyTask task) {
        super(task);
    }

    @Override
    public void processStatus(SkyBgDownloadDbItem dbitem, ProcessStatus status, SkyBgDownloadManager manager) {
        if (status == ProcessStatus.NONE) {
            if (curTask.getStatus() == SkyTask.TaskStatus.TASK_WAITFORSCHEDULE) {
                SkyBgDownloadDbItem item = manager.getBgDownloadDb().getDownloadDBItem(dbitem.bgDownloadid);
                // A non-null lookup means this id is already registered, so only the task is
                // removed and the stored item is left untouched.
                if (item != null) {
                    Logger.e(dbitem.sourceUrl + " has found in database!");
                    manager.removeTask(dbitem.bgDownloadid);
                } else {
                    manager.getBgDownloadDb().addBgDownloadToDB(dbitem.bgDownloadid, dbitem.sourceUrl, dbitem.savePath, SkyBgDownloadStatus.INIT_CANCEL, dbitem.detail);
                    // The in-memory status is set to match the row just stored, so that the
                    // re-dispatch below sees INIT_CANCEL on the same object.
                    dbitem.bgdownloadStatus = SkyBgDownloadStatus.INIT_CANCEL;
                    manager.processStatus(dbitem, ProcessStatus.NONE);
                    SkyTaskManager.getForeManager().addTaskToManager(curTask);
                }

            }
        }

    }

}
