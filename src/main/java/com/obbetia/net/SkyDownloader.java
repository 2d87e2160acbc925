/*
 * Base for downloaders: subclasses implement download control and path setting and report through
 * the listener given at construction.
 */
package com.obbetia.net;

public abstract class SkyDownloader {
	protected SkyDownloadListener downListener = null;
	
	public SkyDownloader(SkyDownloadListener listener){
		this.downListener = listener;
	}
	
	public abstract void download(String fileUrl);
	public abstract void pause();
	public abstract void resume();
	public abstract void cancel();
	public abstract void setDownloadPath(String path);
}
