/*
 * Maps a stored download status to a new handler bound to the given task, so each state's allowed
 * actions live in their own class.
 */
package com.obbetia.download;

import com.obbetia.utils.SkyTask;

public class SkyBDStatusFactory {
    public static SkyBgDownloadBase getSkyBgDownloadStatu(SkyTask task, SkyBgDownloadStatus status) {
        SkyBgDownloadBase downloadstatu = null;
        // Any SkyBgDownloadStatus value not listed leaves the result null, and a null status makes
        // this switch throw NullPointerException.
        switch (status) {
            case NONESTATUS:
                downloadstatu = new BgDownloadNoneStatus(task);
                break;
            case INIT_CANCEL:
                downloadstatu = new BgDownloadInitCancel(task);
                break;
            case RESUME_CANCEL:
                downloadstatu = new BgDownloadResumeCancel(task);
                break;
            case PAUSE_CANCEL:
                downloadstatu = new BgDownloadPauseCancel(task);
                break;
            case FINISED_DELETE:
                downloadstatu = new BgDownloadFinishDelete(task);
                break;
        }
        return downloadstatu;
    }
}
