/*
 * Browses local storage page by page. A virtual root lists the external disks, and any other path
 * lists the files a FileManager finds there, filtered by a suffix chosen from the configured media
 * type. enter hands each load to a new thread running enterSync, which fills currentMedias, stores
 * finished listings in cachedMedias by path, and pushes pages to the listener. leave climbs back
 * to parentPath, reusing a cached listing when there is one. The path fields, currentMedias and
 * the page counters are shared by these methods and the loader thread, and getPage and
 * getPageCount slice currentMedias by the configured page size.
 */
package com.obbetia.media;

import com.obbetia.config.SkyGeneralConfig;
import com.obbetia.logger.Logger;
import com.obbetia.utils.SkySystemUtil;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class SkyLocalMediaBrowser extends SkyMediaBrowser {
	
	private String currentPath = "";
	private String parentPath = "";
	/**
	 * Virtual path for the disk list; a null or empty path, "/mnt" and "/mnt/usb" are all treated
	 * as this root.
	 */
	private String rootPath = "/VIRROOT";
	
	/**
	 * Listing shown now. It can be the same list object stored in cachedMedias, so getPage reads
	 * whatever that list holds at the time.
	 */
	private LinkedList<SkyMediaInfoLocal> currentMedias;
	
	private Thread currentRunningThread = null;
	
	/**
	 * Console listener used by main: it prints each delivered page's index, total and item names,
	 * and ignores the other two callbacks.
	 */
	class PageListener implements SkyMediaBrowserListener{
		 
		@Override
		public void onPageFinished(SkyMediaInfo[] page, int index, int total) {
			System.out.println("----Page [" + index  + "/" + total + "]----") ;
			for(SkyMediaInfo info : page){
				System.out.println(info.mediaName);
			}
		}

		@Override
		public void onTotalPageChanged(int total) {
			
		}

		@Override
		public void onPageFault(int index) {
			
		}
		
	}
	
	
	
	
	/**
	 * Created on the first non-root load with that folder, suffix and page size, then reused for
	 * later folders until resetFileManager clears it.
	 */
	private FileManager fileManager;
	
	private int currentPageIndex = 0;
	private int totalPageCount = 0;
	
	/**
	 * Set by enterParent so the next enterSync keeps the parentPath it has already moved up,
	 * instead of overwriting it with currentPath.
	 */
	boolean leaveFlag = false;
	
	// media lists already loaded, keyed by directory path; the loader thread fills it too
	private Map<String, LinkedList<SkyMediaInfoLocal>> cachedMedias = Collections.synchronizedMap(new HashMap<String, LinkedList<SkyMediaInfoLocal>>());
	
	public SkyLocalMediaBrowser(SkyMediaBrowserConfig config) {
		super(config);	
		
	}

	public void resetFileManager(){
		fileManager = null;
	}
	
	public void enter(final String path){
		
		// Interrupt only sets the old thread's flag; because enterSync is synchronized, the new
		// thread waits until a running load has left it.
		if(currentRunningThread != null) {
			Logger.warning("interrupt thread");
			currentRunningThread.interrupt();
			currentRunningThread = null;
		} 
		
		Logger.warning("Loading begin:" +path);
		currentRunningThread = new Thread(new Runnable(){
			public void run(){
				enterSync(path);
			}
		});
		
		currentRunningThread.start(); 
		try {
			// enter returns after about 50 ms whether or not loading is done; results reach the
			// caller only through the listener.
			Thread.sleep(50);
		} catch (InterruptedException e) {
			
		}
	}
	
	/**
	 * Drops every cached listing; the path argument is not used.
	 */
	public void clearChache(String path){
		cachedMedias.clear();
	}
	
	/**
	 * Runs on the loader thread, or directly from leave; holding the browser's monitor stops two
	 * loads from changing the shared path and list fields at once.
	 */
	private synchronized boolean enterSync(String path){
		
		boolean result = false;
		
		if(!leaveFlag) {
			parentPath = currentPath;
		} else {
			leaveFlag = false;
		}
		
		currentPageIndex = 0;
		 
		
		if(path == null 
				|| path.equals("") 
				|| path.equals(rootPath)
				|| path.equals("/mnt")
				|| path.equals("/mnt/usb")) {
			
			currentPath = rootPath;
			List<SkySystemUtil.ExternDiskInfo> disks = SkySystemUtil.getExternDisks();
			// With no disk information it returns false after currentPath is already set to the
			// root; currentMedias keeps its old listing and no listener is called.
			if(disks == null) {
				return result;
			}
			
			currentMedias = new LinkedList<SkyMediaInfoLocal>();
			int index = 0;
			for(SkySystemUtil.ExternDiskInfo info : disks) {
				
				index++;
				SkyMediaInfoLocal mediaInfo = new SkyMediaInfoLocal();
				mediaInfo.isDisk = true;
				mediaInfo.isDir = true;
				// Unlabelled disks get a numbered name counted from 1: with three disks where the
				// second has no label, that one becomes "@string/SKY_MEDIA_UDISK2".
				if(info.label == null || info.label.equals("")) 
					mediaInfo.mediaName = "@string/SKY_MEDIA_UDISK" + index;
				else
					mediaInfo.mediaName = info.label;
				mediaInfo.mediaURL = info.path;
				mediaInfo.fileSize = info.usedSpace;
				currentMedias.add(mediaInfo);	
			}
			
			
	
			if(currentMedias != null){
				Logger.i("******* currentPath: " + currentPath + "   currentMedias: " + currentMedias.size());
				cachedMedias.put(currentPath, currentMedias);
			}
			
			totalPageCount = getPageCount();
			if(browserListener != null){
				browserListener.onPageFinished(getPage(currentPageIndex), currentPageIndex, totalPageCount );
			}
			
		} else {
			 
			// Cache keys use the absolute form, so a relative path is resolved against the working
			// directory before lookup.
			currentPath = new File(path).getAbsolutePath();
			
			currentMedias = cachedMedias.get(currentPath);
			
			if(currentMedias == null){
				currentMedias = new LinkedList<SkyMediaInfoLocal>();
				String suffix = null;
				if(mediaConfig.mediaType == SkyMediaType.MEDIA_VIDEO){
					suffix = SkyGeneralConfig.getConfig("VIDEO_SUFFIX");
				} else if(mediaConfig.mediaType == SkyMediaType.MEDIA_PICTURE) {
					suffix = SkyGeneralConfig.getConfig("PICTURE_SUFFIX");
				} else if(mediaConfig.mediaType == SkyMediaType.MEDIA_AUDIO) {
					suffix = SkyGeneralConfig.getConfig("AUDIO_SUFFIX");
				} else if(mediaConfig.mediaType == SkyMediaType.MEDIA_CUSTOM) {
					suffix = mediaConfig.mediaSuffix;
				}
				
				// A missing suffix is only logged; loading goes on with a null suffix.
				if(suffix == null){
					Logger.error("Media browser not right configured, please check");
				}
				if(fileManager ==  null){
					fileManager = new FileManager(currentPath, suffix, mediaConfig.pageSize);
				}
				final String loadingPath = currentPath;
				fileManager.retrieveSubFiles(currentPath, currentMedias, new FileManager.FileFoundListener(){

					// Records whether onFoundFiles already sent the first page, so onFinished
					// sends either that page or just the new total, not the page twice.
					boolean pageDisplayed = false;
					
					@Override
					public void onFoundFiles(List<SkyMediaInfoLocal> list) {
						totalPageCount = getPageCount();
		 
						if(browserListener != null){
							// A partial result that fits one page is shown at once; a larger one
							// only announces its page count until loading ends.
							if(totalPageCount == 1){
								browserListener.onPageFinished(getPage(currentPageIndex), currentPageIndex, totalPageCount );
								pageDisplayed = true;
							} else {
								browserListener.onTotalPageChanged(totalPageCount);
							}
						}
					}

					@Override
					public void onFinished(List<SkyMediaInfoLocal> list) { 
						
						totalPageCount = getPageCount();
						if(browserListener != null){
							
							// The list is cached only when a listener is set, under the folder it
							// was loaded from even if the browser has left it meanwhile.
							cachedMedias.put(loadingPath, (LinkedList<SkyMediaInfoLocal>)list);
							if(pageDisplayed == false){
								browserListener.onPageFinished(getPage(currentPageIndex), currentPageIndex, totalPageCount );
							} else {
								browserListener.onTotalPageChanged(totalPageCount);
							}
							
						}
					}
					
				});
				
			} else {
				// Cache hit: the first page is shown without reloading.
				totalPageCount = getPageCount();
				if(browserListener != null){
					browserListener.onPageFinished(getPage(currentPageIndex), currentPageIndex, totalPageCount );
				}
			}
		}
		 
		// True is returned for directory paths even while the FileManager may still be loading.
		return true;
	}
	
	/**
	 * Goes up one level and shows page pos; unlike leave(), it also cancels the FileManager and
	 * falls back to loading when the parent is not cached.
	 */
	public void leave(int pos){
		if(fileManager != null) {
			fileManager.cancel();
		}
		
		if(currentRunningThread != null) {
			currentRunningThread.interrupt();
			currentRunningThread = null;
		} 
		 
		if(currentPath.equals(rootPath)) {
			return;
		}
		
		// An empty cache means the parent was never loaded, so it is fetched through enterParent.
		if(cachedMedias.size() == 0){
			enterParent();
			return;
		}
		currentMedias = cachedMedias.get(parentPath);
		if(currentMedias == null) {
			
			// Trace: from "/mnt/usb/sda1" parentPath is "/mnt/usb", which is not cached, so it
			// maps to the root; a cached root list is shown, otherwise enterSync("") rebuilds it
			// on the calling thread.
			if(parentPath == null) parentPath = "/mnt";
			if(parentPath.equals("/mnt") || parentPath.equals("/mnt/usb")){
				parentPath = rootPath;
				currentMedias = cachedMedias.get(parentPath);
				if(currentMedias == null){
					enterSync("");
					return;
				}
			} else {
				enterParent();
				return;
			}
		}
	 
		currentPath = parentPath;
		File file = new File(currentPath);
		// Moves the chain up: after arriving at "/mnt/usb/sda1", parentPath becomes "/mnt/usb"; at
		// "/VIRROOT" it becomes "/".
		parentPath = file.getParent();
		
		// pos is not range-checked; getPage returns null for an index at or past the page count.
		currentPageIndex = pos;
		totalPageCount = getPageCount();
		if(browserListener != null){
			browserListener.onPageFinished(getPage(currentPageIndex), currentPageIndex, totalPageCount );
		} 
	}
	
	/**
	 * Loads the parent directory, with parentPath already moved one level up, so enterSync (told
	 * by leaveFlag) keeps it.
	 */
	private void enterParent() {
		String target = parentPath;
		leaveFlag = true;
		// A null parent stays null here, and enter(null) then lands on the disk list.
		parentPath = target == null ? null : new File(target).getParent();
		enter(target);
	}
	
	/**
	 * Goes up only when the parent listing is cached, or reloads it when the cache is empty;
	 * otherwise it logs and stays. When it moves, it shows page 0.
	 */
	public void leave(){
		if(currentRunningThread != null) {
			currentRunningThread.interrupt();
			currentRunningThread = null;
		} 
		if(currentPath.equals(rootPath)){
			Logger.warning("Root reached");
			
		} else {
			
			if(cachedMedias.size() == 0){
				enterParent();
				return;
			}
			
			currentMedias = cachedMedias.get(parentPath);
			if(currentMedias == null) {
				Logger.error("Parent path is not cached");
				return;
			}
		
			currentPath = parentPath;
			File file = new File(currentPath);
			parentPath = file.getParent();
			
			currentPageIndex = 0;
			totalPageCount = getPageCount();
			if(browserListener != null){
				browserListener.onPageFinished(getPage(currentPageIndex), currentPageIndex, totalPageCount );
			}
		}
	}
	
	@Override
	public int getCurrentPageIndex() {
		
		return currentPageIndex;
	}

	@Override
	public void nextPage() {
		// Stops at the last page: with 3 pages, index 2 is final and further calls do nothing.
		if(currentPageIndex < totalPageCount - 1){
			currentPageIndex++;
			if(browserListener != null){
				browserListener.onPageFinished(getPage(currentPageIndex), currentPageIndex, totalPageCount);
			}
		}
	}

	@Override
	public void prevPage() {
		if(currentPageIndex != 0) {
			currentPageIndex--;
			if(browserListener != null){
				browserListener.onPageFinished(getPage(currentPageIndex), currentPageIndex, totalPageCount);
			}
		}
	}
	
	
	/**
	 * Copies the whole current listing in order, ignoring paging.
	 */
	public SkyMediaInfo[] getAllMediaInfos(){
		
		SkyMediaInfo [] mediaInfos = new SkyMediaInfo[currentMedias.size()];
		for(int index = 0; index < mediaInfos.length; ++index){
			mediaInfos[index] = currentMedias.get(index);
		}
		return mediaInfos;
	}
	
	 
	/**
	 * Slices one page: with 19 items and page size 8 there are 3 pages, and index 2 holds 19 - 8*2
	 * = 3 items taken from positions 16 to 18. An index at or past the page count, including any
	 * index on an empty list, gives null.
	 */
	private SkyMediaInfo [] getPage(int index){
		
		SkyMediaInfo [] mediaInfos = null;
		if(index < getPageCount()){
			int countInPage = 0;
			
			if(index == (getPageCount() - 1)){
				countInPage = currentMedias.size() - mediaConfig.pageSize * (getPageCount() - 1);
			} else {
				countInPage = mediaConfig.pageSize;
			}
			
			mediaInfos = new SkyMediaInfo[countInPage];			
			
			int baseIndex = index * mediaConfig.pageSize;
			for(int i = 0; i < mediaInfos.length; baseIndex++,i++){
				mediaInfos[i] = currentMedias.get(baseIndex);
			}
		}
		 
		
		return mediaInfos;
	}

	@Override
	public int getPageCount() {
		
		// Ceiling division: (19 + 8 - 1) / 8 = 3; a page size of 0 yields 0 instead of dividing by
		// zero.
		return mediaConfig.pageSize == 0? 0: (currentMedias.size()+mediaConfig.pageSize - 1) / mediaConfig.pageSize;
	}

	/**
	 * Demo: lists the disk root with 8-item picture pages, waits 5 s for the loader thread, then
	 * pages forward and leaves.
	 */
	public static void main(String[] args) {
		 
		SkyMediaBrowserConfig config = new SkyMediaBrowserConfig();
		config.mediaType = SkyMediaType.MEDIA_PICTURE;
		config.pageSize = 8;
		
		SkyLocalMediaBrowser browser = new SkyLocalMediaBrowser(config);
		
		
		browser.setListener(browser.new PageListener());
		browser.enter("");
		try {
			Thread.sleep(5000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		
		
		browser.nextPage();
		browser.leave();
	}

}
