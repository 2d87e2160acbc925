/*
 * Callbacks through which a downloader reports start, progress in two forms, completion and
 * failure.
 */
package com.obbetia.net;

public interface SkyDownloadListener {
	public abstract void onDownloaded(float precent,int speed,int resttime);
	public abstract void onDownloaded(float downloadedLength,float FileLength);
	public abstract void onStarted(String filename);
	public abstract void onFinished(String filepath);
	public abstract void onFailed(String error);
}
