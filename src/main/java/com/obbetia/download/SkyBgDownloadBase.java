/*
 * Base for download state handlers; it holds the task each handler acts on and exposes it through
 * getSkyTask.
 */
package com.obbetia.download;

import com.obbetia.utils.SkyTask;

public abstract class SkyBgDownloadBase implements ISkyBgDownloadStatus {

    protected SkyTask curTask;

    public SkyBgDownloadBase(SkyTask task) {
        curTask = task;
    }

    public SkyTask getSkyTask(){
        return curTask;
    }

}
