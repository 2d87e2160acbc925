/*
 * Holds one download row as public fields; defaults mark an unsaved item with id -1 and
 * NONESTATUS.
 */
package com.obbetia.download;

public class SkyBgDownloadDbItem
{
    public int              bgDownloadid = -1;
    public String           sourceUrl = "";
    public String           savePath = "";
    public SkyBgDownloadStatus     bgdownloadStatus = SkyBgDownloadStatus.NONESTATUS;
    public String           detail = "";
}
