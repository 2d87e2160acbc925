/*
 * Callback for code that wants to hear when a background download item changes.
 */
package com.obbetia.download;

public interface BgDownloadListener {
    public void onBgDownloadItemChanged(SkyBgDownloadDbItem item);
}
