/*
 * Contract for per-state download handlers, each reacting to a requested ProcessStatus for an item
 * and its manager.
 */
package com.obbetia.download;

public interface ISkyBgDownloadStatus {
    public enum ProcessStatus {
        NONE, INIT, PAUSE, RESUME, CANCEL, FINISHED, DELETE;
    }

    public void processStatus(SkyBgDownloadDbItem dbitem, ProcessStatus status, SkyBgDownloadManager manager);
}
