/*
 * Abstract base for paged media browsers: it keeps the config and the listener that receives
 * pages, and subclasses supply the paging.
 */
package com.obbetia.media;

import com.obbetia.logger.Logger;

public  abstract class SkyMediaBrowser {
	
	protected SkyMediaBrowserConfig mediaConfig = null;
	protected SkyMediaBrowserListener browserListener = null;
	
	public static class SkyMediaBrowserConfig{
		public SkyMediaType mediaType;
		public String mediaSuffix;
		public int pageSize;
	}
	
	public SkyMediaBrowser(SkyMediaBrowserConfig config){
		// A zero page size is only logged and the config is still kept; SkyLocalMediaBrowser then
		// reports zero pages.
		if(config.pageSize == 0) {
			Logger.e("Please configure a right page size");
		} 
		mediaConfig = config;
	}
	
	public void setListener(SkyMediaBrowserListener listener){
		browserListener = listener;
	}

	public interface SkyMediaBrowserListener {

		public void onPageFinished(SkyMediaInfo[] infos, int index, int total);
		public void onTotalPageChanged(int total);
		public void onPageFault(int index);
	}
	
	public abstract int getCurrentPageIndex();
	
	public abstract void prevPage();
	
	public abstract void nextPage();

	
	public abstract int getPageCount();
}
