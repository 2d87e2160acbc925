/*
 * Status handler for a finished download. NONE re-saves the item's record and reports a change.
 * DELETE drops the record, reports the deletion, then deletes the file at savePath.
 */
package com.obbetia.download;

import com.obbetia.utils.SkyTask;

public class BgDownloadFinishDelete extends SkyBgDownloadBase {

    public BgDownloadFinishDelete(SkyTask task) {
        super(task);
    }

    @Override
    public void processStatus(SkyBgDownloadDbItem dbitem, ProcessStatus status, SkyBgDownloadManager manager) {
        // Any other status is ignored.
        switch (status) {
            case NONE:
                manager.getBgDownloadDb().refreshDownloadItems(dbitem);
                manager.onBgDownoadChanged(dbitem);
                break;
            case DELETE:
                manager.getBgDownloadDb().removeDownloadItem(dbitem);
                manager.onBgDownloadItemDelete(dbitem);
                manager.removeDownloadFile(dbitem.savePath);
                break;
        }
    }



}
