/*
 * Loads the children of a media tree node page by page on background threads and hands them, in
 * smaller chunks, to a listener that drives the UI. load, resumeLoad and search each make a
 * FileBrowserData current and start one foreground LoadingThread for it, interrupting any
 * unfinished one first. preLoad fills cached FileBrowserData ahead of time on separate threads,
 * and the foreground threads' checkIn waits on the preload flags those threads set. Each thread
 * runs checkIn once, then one exec per page, and pauses after each page until continueLoad or
 * getDataToUi unpauses it. countToUi tracks how many stored pages have gone to the UI. Subclasses
 * supply the fetching, the permission checks and the filter lists, and init must run before any
 * load so the listener is set.
 */
package com.obbetia.filebrowser.base;

import android.content.Context;
import android.os.Looper;
import android.util.Log;

import com.obbetia.api.AttributeEnums;
import com.obbetia.defines.SkyModuleDefs;
import com.obbetia.defines.SkyUIViewServiceCmdDefs;
import com.obbetia.framework.SkyCmd;
import com.obbetia.framework.SkyData;
import com.obbetia.framework.SkyService;
import com.obbetia.ui.skydata.MiniLoadingData;
import com.obbetia.ui.skydata.PreViewIndexData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public abstract class FileBrowserDataLoader1 {
	private static final String TAG = "MediaSDataLoader";
	

	public static final String FILEBROWSER_4K_BROWSER = "filebrowser.local.4k";
	public static final String FILEBROWSER_LOCAL = "filebrowser.local";// local
																		// disk
	public static final String FILEBROWSER_LOCAL_MYAPP = "filebrowser.local.myapp";// local
																					// app
	public static final String FILEBROWSER_ONLINE_IMAGE = "filebrowser.online.image";// online
																						// image
	public static final String FILEBROWSER_ONLINE_HOTMOVIE = "filebrowser.online.hotmovie";
																						
	public static final String FILEBROWSER_ONLINE_MUSIC = "filebrowser.online.music";// online
																						// music
	public static final String FILEBROWSER_ONLINE_MOVIE = "filebrowser.online.movie";// online
																						// movie
	public static final String FILEBROWSER_ONLINE_WEBSITE = "filebrowser.online.website";
	public static final String FILEBROWSER_ONLINE_NEWS = "filebrowser.online.news";
	public static final String FILEBROWSER_ONLINE_NEWS_INFOS = "filebrowser.online.news.infos";
	public static final String FILEBROWSER_ONLINE_NEWS_BLOGS = "filebrowser.online.news.blogs";
	public static final String FILEBROWSER_ONLINE_RADIO = "filebrowser.online.radio";// online
																						// radio
	public static final String FILEBROWSER_SEARCH = "filebrowser.search";// search
	public static final String FILEBROWSER_SAMBA = "filebrowser.samba";// samba
	public static final String FILEBROWSER_CLOUDLIFE_APP = "filebrowser.cloudlife.app";
	public static final String FILEBROWSER_DLNA = "filebrowser.dlna";// dlna
	/**
	 * Items per page when counting against totalNetChildCount: page n is fetched only while n * 40
	 * is below that count, so with 100 children pages 0, 1 and 2 are fetched and page 3 (120) is
	 * not.
	 */
	public static final int PAGE_SIZE = 40;
	/**
	 * Chunk size used by sendDataToUI; it is static, so setPageSize changes it for every loader
	 * instance at once.
	 */
	public static int SEND_TO_UI_PAGE_SIZE = 10;
	protected static final int SHOW_VALUE = 0;
	protected static final int SEARCH_VALUE = 1;

	public String name = null;

	protected Context mContext = null;

	/**
	 * Maps each node to its FileBrowserData, so revisiting a node, or loading one that preLoad
	 * already started, reuses the same pages and preload flags; entries are only added while
	 * enableCache is true.
	 */
	protected HashMap<MediaServiceNode, FileBrowserData> cache = new HashMap<MediaServiceNode, FileBrowserData>();
	/**
	 * The data currently shown; sendData forwards results only while a thread's data is still this
	 * object, so empty reports from superseded threads are dropped.
	 */
	private FileBrowserData currentData_Loader = null;
	private FileBrowserData parentData = null;
	/**
	 * Set by init; every path that reports data or commands calls it, so init must run first.
	 */
	private IFileBrowserDataLoader1 listener = null;
	/**
	 * Zero-length array sent to the listener to report an empty listing.
	 */
	private static final MediaServiceNode[] EMPTY = new MediaServiceNode[0];
	/**
	 * Set by load and cleared by LoadDataThread once it has handled a page.
	 */
	public boolean isLoading = false;

	/**
	 * Milliseconds each LoadingThread sleeps after every exec pass.
	 */
	protected int LOAD_INTERVAL = 500;
	/**
	 * Values of 0 or below turn preLoad off; 2 also makes each preload start preloads for the DISK
	 * and DIR children it fetches; other positive values preload one level.
	 */
	protected int preloadDeapth = 1;
	protected String rootName = "";
	/**
	 * When false, load still works but nothing is stored in cache and preLoad does nothing.
	 */
	public boolean enableCache = true;
	public boolean startupPreload = false;

	/**
	 * Passed unchanged to the listener's onStateChanged by stateChanged.
	 */
	public enum STATECHANGED {
		ROOT_REMOVE_DEVICE,
		ROOT_ADD_DEVICE,
		ROOT_FIND_DEVICE_ONSTARTUP,
		NET_DISCONNECT,
		NET_CONNECT,
		CLEAR_CACHE,
		APP_REMOVE,
		APP_ADD,
		DLNA_REMOVE_DEVICE,
		DLNA_ADD_DEVICE,
	}



	/**
	 * The one foreground thread (load, resume or search) this loader drives; interrupted threads
	 * are kept in cancelThread until their run method reports the stop.
	 */
	private LoadingThread currentThread = null;
	private LoadingThread waitThread = null;
	private ArrayList<LoadingThread> cancelThread = new ArrayList<LoadingThread>();

	protected List<FileBrowserDataLoader1> pluginList = null;

	public interface IFileBrowserDataLoader1 {
		/**
		 * bCheck is true for the first chunk of page 0 and for every EMPTY report in this class,
		 * false for later chunks.
		 */
		void onReceiveData(FileBrowserDataLoader1 loader, FileBrowserData data,
				MediaServiceNode[] items, boolean bCheck);

		void onSendCommand(FileBrowserDataLoader1 loader, SkyCmd command);

		void onSendInnerCommand(FileBrowserDataLoader1 loader, SkyCmd command);

		void onStateChanged(FileBrowserDataLoader1 loader,
				FileBrowserDataLoader1.STATECHANGED state,
				FileBrowserData item, MediaServiceNode[] lists);

	}
	
	/**
	 * An item list plus the index in it to start from, as returned by getInfoOnExecFile.
	 */
	public class ExecInfo {
		public int startAt = 0;
		public MediaServiceNode[] items = null;
		public ExecInfo(MediaServiceNode[] items, int startAt) {
			this.items = items;
			this.startAt = startAt;
		}
	}

	/**
	 * sendDataToUI reads the size again for each chunk, so a change also affects sends already
	 * running.
	 */
	public static void setPageSize(int size) {
		SEND_TO_UI_PAGE_SIZE = size;
	}

	/**
	 * Fetches page countToReceive of the node's children; null or an empty array marks the listing
	 * finished. fileFilter may be null, as loadRoot passes.
	 */
	protected abstract MediaServiceNode[] loadData(
			MediaServiceNode parentSkyMediaItem, int countToReceive,MediaFilter fileFilter) throws InterruptedException;

	/**
	 * Same contract as loadData, but called from PreLoadDataThread and without a filter.
	 */
	protected abstract MediaServiceNode[] preLoadData(
			MediaServiceNode parentSkyMediaItem, int countToReceive)
			throws InterruptedException;
	
	protected abstract MediaServiceNode[] searchData(
			MediaServiceNode parentSkyMediaItem, int countToReceive)
			throws InterruptedException;

	/**
	 * Decides whether a thread may start on the node; false ends the thread before its first exec.
	 * isPreload tells whether the caller is a preload.
	 */
	protected abstract boolean checkIn(MediaServiceNode mediaItem,
			boolean isPreload) throws InterruptedException;

	public abstract boolean bHaveUiBackFromStack0();

	protected abstract void backFromStack0();

	protected abstract void init();

	/**
	 * When true, totalNetChildCount (or searchTotalNetChildCount) caps how many pages are
	 * requested.
	 */
	protected abstract boolean bgetInPageSizeFromNet();

	/**
	 * Called by loadRoot on the root node before the root is loaded.
	 */
	protected abstract void cacheControl(
			MediaServiceNode parentSkyMediaItem);

	public abstract boolean handleSkyCmd(SkyCmd skyCmd);

	public FileBrowserDataLoader1(String name) {
		this.name = name;
	}

	protected void setLoadInterval(int millis) {
		this.LOAD_INTERVAL = millis;
	}

	protected void setEnableCache(boolean b) {
		this.enableCache = b;
	}

	protected void setEnableStartupPreload(boolean b) {
		this.startupPreload = b;
	}

	protected void setPreloadDeapth(int deapth) {
		this.preloadDeapth = deapth;
	}

	/**
	 * A non-null rootUrl renames the root node before the subclass init runs, so that init already
	 * sees the new name.
	 */
	public void init(Context context, IFileBrowserDataLoader1 l,
			String rootUrl, List<FileBrowserDataLoader1> pluginList) {
		mContext = context;
		listener = l;
		this.pluginList = pluginList;
		if (rootUrl != null) {
			this.rootName = rootUrl;
			this.getRootSkyMediaItem().name = this.rootName;
		}
		init();

	}

	/**
	 * Returns null before anything has been loaded or set.
	 */
	public MediaServiceNode getSkyMediaItem(int index) {
		if (currentData_Loader != null) {
			return currentData_Loader.getSkyMediaItemAt(index);
		}
		return null;
	}

	/**
	 * Starts a background preload only for nodes not yet cached, and only with caching on, because
	 * the result is reachable solely through the cache entry made here. A later load of the same
	 * node finds this entry, and its LoadDataThread then waits in checkIn for the preload.
	 */
	public void preLoad(MediaServiceNode item) {
		if (preloadDeapth > 0) {
			FileBrowserData data = cache.get(item);
			if (data == null) {
				if (enableCache) {
					data = new FileBrowserData(this, item);
					data.hasFilter = item.hasFilter;
					cache.put(item, data);
					new PreLoadDataThread(data).start();
				}
			}
		}
	}

	/**
	 * Makes an existing FileBrowserData current again and, unless it is fully loaded, starts a
	 * thread at page data.getCount(), so the pages it already holds are not fetched again.
	 */
	public void resumeLoad(FileBrowserData fbData) {
		if (fbData != null) {
			this.currentData_Loader = fbData;
			Log.i(TAG, "resumeLoad " + currentData_Loader.getParentSkyMediaItem().name);
			if (currentThread != null && !currentThread.isFinish) {
				cancelThread.add(currentThread);
				currentThread.cancel();
			}
			if(!fbData.isLoadDone){
				currentThread = new LoadDataThread(currentData_Loader, currentData_Loader.getCount());
				currentThread.start();
			}

		}
	}

	/**
	 * Returns the current data at once; its pages reach the listener later from the new thread.
	 * hasFilter is copied from the node on every call, including for cached data.
	 */
	public FileBrowserData load(MediaServiceNode item, MediaFilter fileFilter) {
		this.isLoading = true;
		FileBrowserData data = cache.get(item);
		Log.i(TAG, "****************cache.get(item):" + data);
		if (data == null) {
			data = new FileBrowserData(this, item);
			data.hasFilter = item.hasFilter;
			Log.i(TAG, "****************333 item.url:" + item.url);
			Log.i(TAG, "****************222 item.hasFilter:" + item.hasFilter);
			if (enableCache) {
				cache.put(item, data);
			}
		}
		
		//update item hasfilter
		data.hasFilter=item.hasFilter;
		if (enableCache) {
			cache.put(item, data);
		}
		Log.i(TAG, "****************333 data.hasFilter:" + data.hasFilter);
		this.currentData_Loader = data;
		
		Log.i("gsf", "data :"+data.isLoadDone);
		Log.i("gsf", "data count:"+data.getCount());

		// A finished thread is just replaced; an unfinished one is interrupted and recorded in
		// cancelThread first, and it ends at its next sleep or other interruptible wait.
		if (currentThread == null) {

			currentThread = new LoadDataThread(currentData_Loader,fileFilter);
			currentThread.start();
		} else {
			if (currentThread.isFinish) {
				currentThread = null;
				currentThread = new LoadDataThread(currentData_Loader,fileFilter);
				currentThread.start();
			} else {
				cancelThread.add(currentThread);
				currentThread.cancel();

				currentThread = new LoadDataThread(currentData_Loader,fileFilter);
				currentThread.start();

			}

		}

		return currentData_Loader;
	}

	public abstract MediaServiceNode getRootSkyMediaItem();

	public void setData(FileBrowserData loadData) {
		this.currentData_Loader = loadData;
	}

	/**
	 * Lets the subclass adjust the cache for the root first. For paged network sources whose root
	 * reports no child count, the whole cache is dropped, so the root and every cached child are
	 * fetched again.
	 */
	public FileBrowserData loadRoot() {
		Log.i(TAG, "loadRoot " + this.name);

		cacheControl(getRootSkyMediaItem());
		if (bgetInPageSizeFromNet()) {
			Log.i(TAG, "load item" + this.getRootSkyMediaItem().name
					+ "  totalNetChildCount:"
					+ this.getRootSkyMediaItem().totalNetChildCount);
			if (this.getRootSkyMediaItem().totalNetChildCount <= 0) {
				this.clearCache();
			}
		}
		FileBrowserData data = load(getRootSkyMediaItem(),null);
		return data;
	}

	public FileBrowserData getParentData() {
		return this.parentData;
	}

	/**
	 * Sets the query as userSelectFilter on the current parent node, which keeps that value
	 * afterwards, and starts a SearchDataThread on a new FileBrowserData that is not put into
	 * cache. It reads currentData_Loader, so a load or setData must come first.
	 */
	public FileBrowserData search(String name) {
		MediaServiceNode item = currentData_Loader.getParentSkyMediaItem();
		item.userSelectFilter=name;
		FileBrowserData data = new FileBrowserData(this, item);
		data.hasFilter = true;
		data.setLevel(currentData_Loader.level);
		this.currentData_Loader = data;

		if (currentThread == null) {

			currentThread = new SearchDataThread(currentData_Loader);
			currentThread.start();
		} else {
			if (currentThread.isFinish) {
				currentThread = null;
				currentThread = new SearchDataThread(currentData_Loader);
				currentThread.start();
			} else {
				cancelThread.add(currentThread);
				currentThread.cancel();

				currentThread = new SearchDataThread(currentData_Loader);
				currentThread.start();

			}

		}
		
		Log.i(TAG, "********search!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!");
		return data;
	}

	/**
	 * Interrupts and forgets the foreground thread; preload threads are not touched.
	 */
	public void stop() {
		Log.i(TAG, "*******currentThread:" + currentThread + "     waitThread:"
				+ this.waitThread);
		if (currentThread != null) {
			cancelThread.add(currentThread);
			currentThread.cancel();
			currentThread = null;
		}
	}

	/**
	 * Unpauses the foreground thread so its next pass fetches or reads the following page.
	 */
	public void continueLoad() {
		if (currentThread != null) {
			currentThread.continueLoad();
		}
	}

	/**
	 * Asks the foreground thread for its next page; see LoadingThread.getDataToUi.
	 */
	public void getDataToUi() {
		if (currentThread != null) {
			currentThread.getDataToUi();
		}
	}

	/**
	 * Wraps the single item in a one-element list starting at index 0.
	 */
	public FileBrowserDataLoader1.ExecInfo getInfoOnExecFile(
			MediaServiceNode item) {
		MediaServiceNode[] items = { item };
		int startAt = 0;
		FileBrowserDataLoader1.ExecInfo info = new FileBrowserDataLoader1.ExecInfo(
				items, startAt);
		return info;

	}

	/**
	 * Used by the checkIn paths to report an empty listing; dropped if another load has replaced
	 * the current data meanwhile.
	 */
	private void sendData(FileBrowserData data, MediaServiceNode[] items) {
		if (currentData_Loader == data) {
			listener.onReceiveData(this, currentData_Loader, items, true);
		}
	}

	public abstract boolean checkInBeforeExec(MediaServiceNode item);

	public FileBrowserData getData() {
		return this.currentData_Loader;
	}

	/**
	 * Compares by identity with the object getRootSkyMediaItem returns, not with equals.
	 */
	protected boolean isRootSkyMediaItem(MediaServiceNode item) {
		return item == getRootSkyMediaItem();
	}

	/**
	 * Running preload threads keep filling their own FileBrowserData objects, which are no longer
	 * reachable through the cache.
	 */
	public void clearCache() {
		this.cache.clear();
	}

	/**
	 * Foreground loader for a node: no timeout, a pause after each page until continueLoad, and a
	 * push of the page to the UI when the UI has asked for one.
	 */
	private class LoadDataThread extends LoadingThread {
	    private MediaServiceNode[] items_LoadDataThread = null; 
		private int count_LoadDataThread=0;
		private MediaFilter mediafilter=null;

		public LoadDataThread(FileBrowserData data, int start) {
			super(data, start, false);
		}
		
		public LoadDataThread(FileBrowserData data,MediaFilter fileFilter) {
			super(data, false);
			this.mediafilter=fileFilter;
			Log.i("test_cmd","LoadDataThreadClass name:"+data.getParentSkyMediaItem().name+"setData id:"+data.getParentSkyMediaItem().id);

			this.setName(data.getParentSkyMediaItem().name + " LoadDataThread");
		}

		/**
		 * Fetches page countToReceive through loadData. On page 0 the filter list is refreshed:
		 * for the root after it returned children, and for other nodes before the fetch when they
		 * already carry hasFilter.
		 */
		protected MediaServiceNode[] load(FileBrowserData data,int countToReceive) throws InterruptedException {
			MediaServiceNode[] nodes =null;
			MediaServiceNode mediaItem = data.getParentSkyMediaItem();
			MediaServiceNode[] items;
			// Example: totalNetChildCount 90 allows pages 0 (0), 1 (40) and 2 (80); page 3 gives
			// 120, which is not below 90, so null is returned and isLoadDone is left unchanged.
			if (!bgetInPageSizeFromNet() || mediaItem.totalNetChildCount <= 0
					|| countToReceive * FileBrowserDataLoader1.PAGE_SIZE < mediaItem.totalNetChildCount) {
				if(0==countToReceive){
					if (isRootSkyMediaItem(mediaItem)) {
						items = loadData(mediaItem,countToReceive,mediafilter);
						// Null and empty results both mark the data complete, so resumeLoad does
						// not restart it.
						if (null == items) {
							// label this data done.
							Log.i("gsf", "load data done");
							data.isLoadDone = true;
							nodes = null;
						} else if (items.length == 0) {
							// label this data done.
							Log.i("gsf", "load data done");
							data.isLoadDone = true;
							nodes = null;
						} else {
							// The root's filter groups are only asked for once it has children; a
							// null list leaves hasFilter as it was.
							mediaItem.filter = getFilterFromDataLoader(mediaItem);
							
							  Log.i(TAG, "******************List<AttributeEnums> filter000:" + mediaItem.filter);
							  
							if (mediaItem.filter != null) {
								mediaItem.hasFilter = true;
								data.hasFilter = true;
								getFilterExtra(mediaItem);
								
								MediaServiceNode mediaItem1 =data.getParentSkyMediaItem();
								Log.i(TAG, "******************List<AttributeEnums> filter111:" + mediaItem1.filter);
								int ii=0;
								int jj=0;
								Log.i(TAG, "mediaItem1.fliterString.length :" + mediaItem1.fliterString.length);
								for(ii=0;ii<mediaItem1.fliterString.length;ii++){
									for(jj=0;jj<mediaItem1.fliterString[ii].length;jj++){
										Log.i(TAG, "mediaItem111.fliterString[ii]; :" + mediaItem1.fliterString[ii][jj]);
									}
								}
								
							}

							nodes = items;
						}
					} else {
						// A non-root node gets its filter groups refreshed only when it is already
						// flagged hasFilter.
						if (mediaItem.hasFilter) {
							mediaItem.filter = getFilterFromDataLoader(mediaItem);

							if (mediaItem.filter != null) {
								mediaItem.hasFilter = true;
								
								data.hasFilter = true;
								getFilterExtra(mediaItem);
								
								MediaServiceNode mediaItem2 = data.getParentSkyMediaItem();
								
								Log.i(TAG, "******************List<AttributeEnums> filter222:" + mediaItem2.filter);
								
								int ii=0;
								int jj=0;
								Log.i(TAG, "mediaItem2.fliterString.length :" + mediaItem2.fliterString.length);
								for(ii=0;ii<mediaItem2.fliterString.length;ii++){
									for(jj=0;jj<mediaItem2.fliterString[ii].length;jj++){
										Log.i(TAG, "mediaItem222.fliterString[ii]; :" + mediaItem2.fliterString[ii][jj]);
									}
								}
							}
						}
						
						items = loadData(mediaItem,countToReceive,mediafilter);
						if (null == items) {
							// label this data done.
							data.isLoadDone = true;
							Log.i("gsf", "load data done");
							nodes = null;
						} else if (items.length == 0) {
							// label this data done.
							Log.i("gsf", "load data done");
							data.isLoadDone = true;
							nodes = null;
						} else {

							nodes = items;
						}

					}
				}
				else {
					items = loadData(mediaItem,countToReceive,mediafilter);
					if (null == items) {
						// label this data done.
						Log.i("gsf", "load data done");
						data.isLoadDone = true;
						nodes = null;
					} else if (items.length == 0) {
						// label this data done.
						data.isLoadDone = true;
						Log.i("gsf", "load data done");
						nodes = null;
					} else {
						nodes = items;
					}
				}
			}
			return nodes;
		}

		

		/**
		 * Handles one page: a page index at or beyond data.getCount() is fetched and appended, an
		 * earlier one is read back from data. Returning false ends the run loop; this happens when
		 * no page comes back or a fetched element is null, and on page 0 the listener first gets
		 * EMPTY so the UI can show an empty listing.
		 */
		@Override
		protected boolean exec(int countToReceive) throws InterruptedException {
		
			FileBrowserData data = getData();
			count_LoadDataThread=countToReceive;
			Log.d(TAG, "LoadDataThread.exec data:" + data);
			Log.d(TAG, "LoadDataThread.exec count:" + countToReceive);
			Log.d(TAG, "LoadDataThread.exec data.getCount():"
					+ data.getCount());
			if (data != null) {
				items_LoadDataThread = null;
				// Example: with data.getCount() at 2, countToReceive 2 triggers a fetch while
				// countToReceive 1 reuses the stored page 1.
				if (countToReceive >= data.getCount()) {
					Log.i("gsf","==================count:"+countToReceive+";data.getCount():"+data.getCount());

					items_LoadDataThread = load(data,countToReceive);
					Log.d(TAG,"count:" + countToReceive + " data.getCount():" + data.getCount()
							+ "  items:" + items_LoadDataThread);
				
					if (items_LoadDataThread == null) {
						if (countToReceive == 0) {
							listener.onReceiveData(FileBrowserDataLoader1.this, data,
									EMPTY, true);
						}
						return false;
					} else {

						int ii = 0;
						for (ii = 0; ii < items_LoadDataThread.length; ii++) {
							// A null element aborts the whole page; none of its items are stored.
							if (items_LoadDataThread[ii] == null) {
								if (countToReceive == 0) {
									listener.onReceiveData(FileBrowserDataLoader1.this,
											data, EMPTY, true);
								}
								return false;
							}
							// Each child is linked to the node it was listed under.
							items_LoadDataThread[ii].parentMediaServiceNode = data.getParentSkyMediaItem();
						}
						Log.i("gsf","current data ---》"+items_LoadDataThread.length);
						data.addData(items_LoadDataThread);
						this.setData(data);
					}
				} else {
					Log.i("gsf","==================count:"+countToReceive+";data.getCount():"+data.getCount());

						 items_LoadDataThread = data.getSkyMediaItemsAt(countToReceive);
					 if(null==items_LoadDataThread||0==items_LoadDataThread.length){
						 if (countToReceive == 0) {
								listener.onReceiveData(FileBrowserDataLoader1.this,
										data, EMPTY, true);
							}
						return false;
					}

				}

				// first page loaded: show the filter if the item has one.
				if (countToReceive == 0) {
					Log.i(TAG, "==================data2:" + data);
					MediaServiceNode mediaItem3 = data
							.getParentSkyMediaItem();
					Log.i(TAG, "==================mediaItem3:" + mediaItem3);
					Log.i(TAG, "==================mediaItem3 hasfilter:"
							+ mediaItem3.hasFilter);
					
					// A filter flag with no option strings cannot be shown, so it is cleared
					// before the showFilter check below.
					if (mediaItem3.hasFilter) {
						
						if (mediaItem3.fliterString == null) {
							mediaItem3.hasFilter = false;
						} else {
							int ii = 0;
							int jj = 0;
							for (ii = 0; ii < mediaItem3.fliterString.length; ii++) {
								for (jj = 0; jj < mediaItem3.fliterString[ii].length; jj++) {
									Log.i(TAG,
											"mediaItem333.fliterString[ii]; :"
													+ mediaItem3.fliterString[ii][jj]);
								}
							}
							}
					}
					Log.i(TAG, "before doFirst");
					if (mediaItem3.hasFilter) {
						showFilter(data.getParentSkyMediaItem());
						doFirst(data.getParentSkyMediaItem());
					}
					
					if(data!=null){
						MediaServiceNode skyMediaItem=data.getParentSkyMediaItem();
						// A normal load clears the flag that SearchDataThread sets on its page 0.
						skyMediaItem.bTotalCountSearch=false;
					}
					}
				
				isLoading=false;
				// The page goes to the UI only when the UI asked for it and no send is running;
				// bUiNeedData starts true, so the first page goes out unless a send is already in
				// progress. Otherwise the page waits in data until getDataToUi. The send runs on
				// its own thread because sendDataToUI sleeps 500 ms per chunk, which would hold up
				// this loop.
				if(getUiNeedData()){
					if(getSendingUiState()){
						return true;
					}
					setSendingUiState(true);
					setUiNeedData(false);
					new Thread(){
						@Override
						public void run() {
							try {
								sendDataToUI(items_LoadDataThread,count_LoadDataThread);
								// Example: after page 0 is sent countToUi is 1; if data.getCount()
								// is also 1, continueLoad lets the next pass fetch page 1 before
								// the UI asks again.
								countToUi++;
								//for auto load next page
								if(countToUi>=data.getCount()){
									continueLoad();
								}
								setSendingUiState(false);
								Log.i(TAG, " setSendingUiState(false);");
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
						}
					}.start();
				}
				
				return true;
			}
			return false;
		}

		@Override
		protected boolean checkIn() throws InterruptedException {
			FileBrowserData data = getData();
			if (data != null) {
				// If a preload of this data is running, poll every 500 ms until it finishes or
				// stops, and use its result instead of the subclass checkIn. A preload that stops
				// without finishing leaves the decision to the subclass checkIn.
				if (data.isPreLoading) {
					// wait for the preload to finish
					while (data.isPreLoading && !data.isPreLoadDone) {
						Thread.sleep(500);
					}
					if (!data.isPreLoadDone) {
						return FileBrowserDataLoader1.this.checkIn(data
								.getParentSkyMediaItem(), false);
					}
					// A finished preload that stored nothing is reported as an empty listing, and
					// the thread ends without calling exec.
					if (data.getSize() == 0) {
						FileBrowserDataLoader1.this.sendData(data, EMPTY);
						return false;
					}
					return true;
				} else if (data.isPreLoadDone) {// preload done
					if (data.getSize() == 0) {// data is empty
						FileBrowserDataLoader1.this.sendData(data, EMPTY);
						return false;
					}
					return true;
				}
				// No preload was started for this data, so the subclass decides.
				return FileBrowserDataLoader1.this.checkIn(data
						.getParentSkyMediaItem(), false);
			}
			return false;
		}

		/**
		 * Runs when the thread is interrupted; an interruption before page 0 was handled still
		 * gives the UI an empty first result.
		 */
		@Override
		protected void onStop(int countToReceive) {
			if (countToReceive == 0) {
				listener.onReceiveData(FileBrowserDataLoader1.this, getData(),
						EMPTY, true);
			}
		}

	}

	/**
	 * Shows the filter selector for the node with each group at its first option, for example
	 * current index [0, 0, 0] for three groups. It goes out through the listener, and nothing is
	 * sent when item.filter is null.
	 */
	protected void showFilter(MediaServiceNode item) {

		Log.i(TAG, "doFirst item:"+item);
		if (item == null)
			return;
		if (item.filter != null) {
			Log.i(TAG, "resetFilter!!!!");
			Log.i(TAG, "data.fliterString:"+item.fliterString);
			for(int iii=0;iii<item.fliterString.length;iii++){
				for(int jjj=0;jjj<item.fliterString[iii].length;jjj++){
					Log.i(TAG, "data.fliterString iii:"+iii+"jjj:"+jjj+"fliterString[iii][kkk]:"+item.fliterString[iii][jjj]);
				}
			}
			
			PreViewIndexData indexdata = new PreViewIndexData(item.fliterString);
			indexdata.setCmd("", "", SkyModuleDefs.SKY_SERVICE.SKY_MODULE_MEDIA_SERVICE);
			
			int[] index=new int[item.fliterString.length];
			for (int i = 0; i < item.fliterString.length; i++) {
				index[i]=0;
			}
			indexdata.setCurIndex(index);
			SkyCmd cmd = new SkyCmd(SkyCmd.Priority.HIGH, SkyUIViewServiceCmdDefs.UIViewCmdEnum.SHOW
					.toString(), indexdata.toSkyData(), false);
			sendCommand(cmd);
			}
	}
	
	/**
	 * Shows a loading view directly through SkyService, then the filter selector at the positions
	 * the user chose. userSelectFilter must hold at least one comma-separated integer per filter
	 * group: "2,0,1" with three groups gives index [2, 0, 1].
	 */
	protected void refreshFilter(MediaServiceNode item) {
		// show the loading view
		MiniLoadingData loadingData = new MiniLoadingData(80, 2006);
		SkyCmd loadingCmd = new SkyCmd(SkyCmd.Priority.HIGH,
				SkyUIViewServiceCmdDefs.UIViewCmdEnum.SHOW.toString(), loadingData.toSkyData(), false);
		SkyService.getInstance()
				.sendCommand(
						SkyModuleDefs.SKY_SERVICE.SKY_MODULE_UIVIEW_SERVICE,
						loadingCmd);
		
		Log.i(TAG, "searchFirst  filter!!!!!!!!!!   "+item.url);
		String[] f = item.userSelectFilter.split(",");
		
		int[] index=new int[item.fliterString.length];
		PreViewIndexData indexdata = new PreViewIndexData(item.fliterString);
		indexdata.setCmd("", "", SkyModuleDefs.SKY_SERVICE.SKY_MODULE_MEDIA_SERVICE);
		for (int i = 0; i < item.fliterString.length; i++) {
			index[i]=Integer.valueOf(f[i]);
		}
		
		indexdata.setCurIndex(index);
		SkyCmd cmd = new SkyCmd(SkyCmd.Priority.HIGH, SkyUIViewServiceCmdDefs.UIViewCmdEnum.SHOW
				.toString(), indexdata.toSkyData(), false);
		sendCommand(cmd);
	}

	/**
	 * Hook run after page 0 when the node has a filter; empty here.
	 */
	protected void doFirst(MediaServiceNode item) {
	}

	/**
	 * Hook run on page 0 of a search, right after refreshFilter; empty here.
	 */
	protected void searchFirst(MediaServiceNode item) {
	}

	/**
	 * Returns the node's filter groups, or null when it has none.
	 */
	protected abstract List<AttributeEnums> getFilterFromDataLoader(MediaServiceNode mediaItem);
	
	/**
	 * Called from an interrupted thread's run to drop it from cancelThread.
	 */
	private void onLoadingThreadStop(LoadingThread t) {
		if (cancelThread.contains(t)) {
			cancelThread.remove(t);
		}
	}
	
	/**
	 * Clears currentThread only when the finishing thread is still the current one, so a
	 * superseded thread cannot clear its replacement.
	 */
	private void onLoadingThreadFinish(LoadingThread t) {
		if (currentThread == t) {
			currentThread = null;
		}
	}
	
	/**
	 * For a cached node the stored pages are replaced by items (or just cleared when items is
	 * null) and the listener is told. For an uncached node a fresh, uncached FileBrowserData is
	 * sent, and nothing is sent when items is null.
	 */
	protected void stateChanged(STATECHANGED state, MediaServiceNode item,
			MediaServiceNode[] items, MediaServiceNode[] plugInfo) {
		FileBrowserData data = cache.get(item);
		Log.i(TAG, "stateChanged data:" + data);
		if (data != null) {
			data.clear();
			if (items != null) {
				data.addData(items);
				Log.i(TAG, "stateChanged items.lenght:" + items.length);
			}
			listener.onStateChanged(this, state, data, plugInfo);
		} else {
			if (items != null) {
				FileBrowserData fileBrowserData = new FileBrowserData(this,
						item);
				fileBrowserData.addData(items);
				fileBrowserData.hasFilter = item.hasFilter;
				Log.i(TAG, "stateChanged items.lenght:" + items.length);
				listener.onStateChanged(this, state, fileBrowserData, plugInfo);
			}
		}
	}

	protected void sendCommand(SkyCmd cmd) {
		listener.onSendCommand(this, cmd);
	}

	protected void sendInnerCommand(SkyCmd cmd) {
		listener.onSendInnerCommand(this, cmd);
	}
	
	/**
	 * Flattens the filter groups into fliterString[group][option], using element 0 of each
	 * String[] from GetEnums as the label, and writes a SkyData string with size, at, indexN and
	 * nameN entries into extra. extra is rewritten for each group, so it ends up describing the
	 * last group; with groups of 3 and 4 options it ends with size 4 and name0 to name3.
	 */
	private void getFilterExtra(MediaServiceNode mediaItem){
		Log.i(TAG, "******************List<AttributeEnums> filter:"
				+ mediaItem.filter);
				if (mediaItem.hasFilter) {
					mediaItem.fliterString = new String[mediaItem.filter.size()][];
					
					for (int ii = 0; ii < mediaItem.filter.size(); ii++) {
						AttributeEnums attr = mediaItem.filter
								.get(ii);
						ArrayList<String[]> filerList1 = attr.GetEnums();
						mediaItem.fliterString[ii] = new String[filerList1.size()];
						SkyData extraData=new SkyData();
						extraData.add("size", filerList1.size());
						extraData.add("at", 0);
						for (int jj = 0; jj < filerList1.size(); jj++) {
							mediaItem.fliterString[ii][jj] = filerList1.get(jj)[0];
							extraData.add("index"+jj, jj);
							extraData.add("name"+jj, filerList1.get(jj)[0]);
						}
						//save filter data in extra
						mediaItem.extra = extraData.toString();
					}

					int ii = 0;
					int jj = 0;
					for (ii = 0; ii < mediaItem.fliterString.length; ii++) {
						for (jj = 0; jj < mediaItem.fliterString[ii].length; jj++) {
							Log.i(TAG, "mediaItem.fliterString[ii]; :"
									+ mediaItem.fliterString[ii][jj]);
						}
					}

					Log.i(TAG, "mediaItem.extra:" + mediaItem.extra);
				}
	}
	

	/**
	 * Background fill of a cached FileBrowserData, with the idle timeout on and pausing off, so it
	 * fetches page after page until preLoadData returns nothing.
	 */
	private class PreLoadDataThread extends LoadingThread {

		public PreLoadDataThread(FileBrowserData data) {
			super(data, true);
			Log.i("test_cmd","PreLoadDataThreadClass name:"+data.getParentSkyMediaItem().name+"  id:"+data.getParentSkyMediaItem().id);
			this.enablePaused = false;

			this.setName(data.getParentSkyMediaItem().name + " PreLoadDataThread");
		}

		public PreLoadDataThread(FileBrowserData data, int start) {
			super(data, start, true);
			this.enablePaused = false;

			this.setName(data.getParentSkyMediaItem().name + " PreLoadDataThread");
		}
		
		/**
		 * A null or empty page ends the preload. For page 0 the cache entry is removed, so a later
		 * load starts from new data; for later pages the data keeps the pages it has and is marked
		 * preload-done.
		 */
		private MediaServiceNode[] load(FileBrowserData data,int countToReceive) throws InterruptedException {
			MediaServiceNode[] nodes =null;
			MediaServiceNode mediaItem = data.getParentSkyMediaItem();
			MediaServiceNode[] items;
			if(0==countToReceive){
			if (isRootSkyMediaItem(mediaItem)) {
				items = preLoadData(mediaItem,countToReceive);
				if (null == items) {
					// label this data done.

					if (countToReceive != 0) {
						data.isPreLoading = false;
						data.isPreLoadDone = true;
					} else {
						cache.remove(mediaItem);
						data.isPreLoading = false;
						data.isPreLoadDone = false;
					}
					nodes = null;
				} else if (items.length == 0) {
					// label this data done.

					if (countToReceive != 0) {
						data.isPreLoading = false;
						data.isPreLoadDone = true;
					} else {
						cache.remove(mediaItem);
						data.isPreLoading = false;
						data.isPreLoadDone = false;
					}
					nodes = null;
				} else {
					mediaItem.filter = getFilterFromDataLoader(mediaItem);
					
					  Log.i(TAG, "******************List<AttributeEnums> filter000:" + mediaItem.filter);
					  
					if (mediaItem.filter != null) {
						mediaItem.hasFilter = true;
						data.hasFilter = true;
						getFilterExtra(mediaItem);
						
						MediaServiceNode mediaItem1 =data.getParentSkyMediaItem();
						Log.i(TAG, "******************List<AttributeEnums> filter111:" + mediaItem1.filter);
						int ii=0;
						int jj=0;
						Log.i(TAG, "mediaItem1.fliterString.length :" + mediaItem1.fliterString.length);
						for(ii=0;ii<mediaItem1.fliterString.length;ii++){
							for(jj=0;jj<mediaItem1.fliterString[ii].length;jj++){
								Log.i(TAG, "mediaItem111.fliterString[ii]; :" + mediaItem1.fliterString[ii][jj]);
							}
						}
						
					}

					nodes = items;

				}
			} else {
				if (mediaItem.hasFilter) {
					mediaItem.filter = getFilterFromDataLoader(mediaItem);

					if (mediaItem.filter != null) {
						mediaItem.hasFilter = true;
						data.hasFilter = true;
						getFilterExtra(mediaItem);
						
						MediaServiceNode mediaItem2 =data.getParentSkyMediaItem();
						
						Log.i(TAG, "******************List<AttributeEnums> filter222:" + mediaItem2.filter);
						
						int ii=0;
						int jj=0;
						Log.i(TAG, "mediaItem2.fliterString.length :" + mediaItem2.fliterString.length);
						for(ii=0;ii<mediaItem2.fliterString.length;ii++){
							for(jj=0;jj<mediaItem2.fliterString[ii].length;jj++){
								Log.i(TAG, "mediaItem222.fliterString[ii]; :" + mediaItem2.fliterString[ii][jj]);
							}
						}
					}
				}
				
				items = preLoadData(mediaItem,countToReceive);
				if (null == items) {
					// label this data done.

					if (countToReceive != 0) {
						data.isPreLoading = false;
						data.isPreLoadDone = true;
					} else {
						cache.remove(mediaItem);
						data.isPreLoading = false;
						data.isPreLoadDone = false;
					}
					nodes = null;
				} else if (items.length == 0) {
					// label this data done.

					if (countToReceive != 0) {
						data.isPreLoading = false;
						data.isPreLoadDone = true;
					} else {
						cache.remove(mediaItem);
						data.isPreLoading = false;
						data.isPreLoadDone = false;
					}
					nodes = null;
				} else {

					nodes = items;
				}
	
			} 
			}else{
				items = preLoadData(mediaItem,countToReceive);
				if (null == items) {
					// label this data done.
					if (countToReceive != 0) {
						data.isPreLoading = false;
						data.isPreLoadDone = true;
					} else {
						cache.remove(mediaItem);
						data.isPreLoading = false;
						data.isPreLoadDone = false;
					}
					nodes = null;
				} else if (items.length == 0) {
					// label this data done.
					if (countToReceive != 0) {
						data.isPreLoading = false;
						data.isPreLoadDone = true;
					} else {
						cache.remove(mediaItem);
						data.isPreLoading = false;
						data.isPreLoadDone = false;
					}
					nodes = null;
				} else {
					nodes = items;
				}
			}
			return nodes;
		}
		
		/**
		 * Stores each page and, at depth 2, preloads each DISK or DIR child on its own thread if
		 * that child is not cached yet. A null element ends the thread without storing the page.
		 */
		@Override
		protected boolean exec(int countToReceive) throws InterruptedException {
			FileBrowserData data = getData();
			if (data != null) {
				MediaServiceNode mediaItem = data.getParentSkyMediaItem();
			
				Log.i(TAG, "preload " + mediaItem.name + "  "
						+ mediaItem.url);
				MediaServiceNode[] items = load(data,countToReceive);
				if (items != null) {
					for (MediaServiceNode item : items) {
						if (item != null) {
							if (data != null) {
								item.parentMediaServiceNode = data.getParentSkyMediaItem();
								if (preloadDeapth == 2) {
									if (item.itemtype == MediaServiceNode.SkyMediaItemType.DISK
											|| item.itemtype == MediaServiceNode.SkyMediaItemType.DIR) {
										preLoad(item);
									}
								}
							} else {
								return false;
							}
						} else {
							return false;
						}
					}
					// Each fetched page is stored, so the next pass asks for the following page.
					data.addData(items);
					return true;
				} else {
					// Reached for any empty page, including page 0, so a foreground checkIn
					// waiting on this data sees the preload as done.
					data.isPreLoadDone = true;
					data.isPreLoading = false;
					Log.i(TAG, "preload " + mediaItem.name + "  "
							+ mediaItem.url+ "  done!!");

				}
			}
			return false;
		}

		/**
		 * Asks the subclass with isPreload true; on success the flags mark the data as being
		 * preloaded, and foreground checkIn calls wait on those flags.
		 */
		@Override
		protected boolean checkIn() throws InterruptedException {
			FileBrowserData data = getData();
			boolean ret = FileBrowserDataLoader1.this.checkIn(data.getParentSkyMediaItem(), true);
			if (ret) {
				data.isPreLoading = true;
				data.isPreLoadDone = false;
			}
			return ret;
		}

		/**
		 * An interruption at page 0, including one from the timeout, means nothing usable was
		 * stored, so the data is marked neither loading nor done; a later one marks it done with
		 * the pages fetched so far.
		 */
		@Override
		protected void onStop(int countToReceive) {
			FileBrowserData data = getData();
			if (countToReceive == 0) {
				data.isPreLoadDone = false;
				data.isPreLoading = false;
			} else {
				data.isPreLoadDone = true;
				data.isPreLoading = false;
			}
		}

	}
	
	public MediaServiceNode getCurrentLoadingMediaItem() {
		if(currentData_Loader != null) {
			return currentData_Loader.getParentSkyMediaItem();
		} else {
			return null;
		}
	}
	
	
	/**
	 * Runs searchData for the current node with the idle timeout on, pausing after each page like
	 * LoadDataThread.
	 */
	private class SearchDataThread extends LoadingThread {
		private MediaServiceNode[] items_DataThread = null;
		private int count_DataThread = 0;

		public SearchDataThread(FileBrowserData data) {
			super(data, true);
			Log.i("test_cmd",
					"SearchDataThreadClass name:"
							+ data.getParentSkyMediaItem().name + "setData id:"
							+ data.getParentSkyMediaItem().id);

		}

		public SearchDataThread(FileBrowserData data, int start) {
			super(data, start, true);
		}

		/**
		 * Same page cap as LoadDataThread.load, but against searchTotalNetChildCount.
		 */
		protected MediaServiceNode[] load(FileBrowserData data, int countToReceive)
				throws InterruptedException {
			MediaServiceNode[] nodes = null;
			MediaServiceNode mediaItem = data.getParentSkyMediaItem();
			MediaServiceNode[] items;

			if (!bgetInPageSizeFromNet()
					|| mediaItem.searchTotalNetChildCount <= 0
					|| countToReceive * FileBrowserDataLoader1.PAGE_SIZE < mediaItem.searchTotalNetChildCount) {
				items = searchData(mediaItem, countToReceive);
				if (null == items) {
					// label this data done.
					data.isLoadDone = true;
					nodes = null;
				} else if (items.length == 0) {
					// label this data done.
					data.isLoadDone = true;
					nodes = null;
				} else {
					nodes = items;
				}
			}
			return nodes;
		}

		@Override
		protected boolean exec(int countToReceive) throws InterruptedException {
			FileBrowserData data = getData();
			count_DataThread = countToReceive;
			Log.d(TAG, "LoadDataThread.exec data:" + data);

			if (data != null) {

				// Page 0 of a search shows the loading view and the chosen filter positions before
				// any fetch, and flags the node as searched.
				if (count_DataThread == 0) {
					MediaServiceNode mediaItem = data.getParentSkyMediaItem();

					refreshFilter(mediaItem);
					searchFirst(mediaItem);
					mediaItem.bTotalCountSearch = true;
				}

				items_DataThread = null;
				if (count_DataThread >= data.getCount()) {

					items_DataThread = load(data, count_DataThread);
					Log.d(TAG,"count:" + count_DataThread + " data.getCount():"
							+ data.getCount() + "  items:" + items_DataThread);

					if (items_DataThread == null) {
						if (count_DataThread == 0) {
							listener.onReceiveData(FileBrowserDataLoader1.this, data,
									EMPTY, true);
						}
						return false;
					} else {

						int ii = 0;
						for (ii = 0; ii < items_DataThread.length; ii++) {
							items_DataThread[ii].parentMediaServiceNode = data
									.getParentSkyMediaItem();
						}

						data.addData(items_DataThread);
						this.setData(data);
					}
				} else {

					items_DataThread = data.getSkyMediaItemsAt(count_DataThread);

				}
				if (getUiNeedData()) {
					if (getSendingUiState()) {
						return true;
					}
					setSendingUiState(true);
					setUiNeedData(false);
					new Thread() {
						@Override
						public void run() {
							try {
								sendDataToUI(items_DataThread,
										count_DataThread);
								countToUi++;
								if (countToUi >= data.getCount()) {
									continueLoad();
								}
								setSendingUiState(false);
								Log.i(TAG, " setSendingUiState(false);");
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
						}
					}.start();
				}
				return true;
			}
			return false;
		}

		/**
		 * Once a preload has started or finished, polls every 500 ms until isPreLoadDone is set;
		 * an empty result is then reported and the thread ends.
		 */
		@Override
		protected boolean checkIn() throws InterruptedException {
			FileBrowserData data = getData();
			if (data.isPreLoading || data.isPreLoadDone) {
				// wait for the preload to finish
				while (!data.isPreLoadDone) {
					Thread.sleep(500);
				}
				if (data.getSize() == 0) {
					FileBrowserDataLoader1.this.sendData(data, EMPTY);
					return false;
				}
				return true;
			}
			return FileBrowserDataLoader1.this.checkIn(data
					.getParentSkyMediaItem(), false);
		}

		/**
		 * Nothing is reported when a search is interrupted.
		 */
		@Override
		protected void onStop(int countToReceive) {
		}

	}
	/**
	 * Shared run loop: one checkIn, then exec once per page with a pause after each, a
	 * LOAD_INTERVAL sleep between passes and an optional idle timeout. An interrupt, from cancel
	 * or from the timeout, leaves the loop through InterruptedException.
	 */
	private abstract class LoadingThread extends Thread {
		/**
		 * Seconds a single pass may take before the timer interrupts the thread; the timer ticks
		 * once a second.
		 */
		private static final int TIMEOUT = 30;

		private FileBrowserData data = null;
		private boolean bEnableTimeout = false;
		private Timer timeout = new Timer();
		private int times = TIMEOUT;
		/**
		 * Set only when run ends without an interrupt; load and resumeLoad read it to decide
		 * whether to interrupt.
		 */
		public boolean isFinish = false;
		/**
		 * Index of the next page: the start value from the constructor, or 0.
		 */
		private int countToReceive = 0;
		/**
		 * Number of pages already handed to the UI.
		 */
		protected int countToUi=0;
		/**
		 * True while the UI waits for a page that is not stored yet; exec pushes the page it just
		 * handled only in that state.
		 */
		protected boolean bUiNeedData=true;
		
		/**
		 * Set after every exec pass; the loop then idles in 500 ms steps until continueLoad,
		 * unless enablePaused is false.
		 */
		private boolean paused = false;
		protected boolean enablePaused = true;
		/**
		 * Stops a second send from starting while a page is still being delivered.
		 */
		protected boolean bSendingToUi=false;

		public LoadingThread(FileBrowserData data, boolean enableTimeout) {
			super();
			this.data = data;
			this.bEnableTimeout = enableTimeout;
			this.setSendingUiState(false);
		}
		


		public LoadingThread(FileBrowserData data, int start,
				boolean enableTimeout) {
			super();
			this.data = data;
			this.countToReceive = start;
			this.bEnableTimeout = enableTimeout;
			this.setSendingUiState(false);
		}

		protected abstract boolean exec(int countToReceive)
				throws InterruptedException;

		protected abstract boolean checkIn() throws InterruptedException;

		protected abstract void onStop(int countToReceive);

		// sends the items to the UI in pages of SEND_TO_UI_PAGE_SIZE
		protected synchronized void sendDataToUI(MediaServiceNode[] items,int count) throws InterruptedException {
			FileBrowserData data = getData();
			int size = items.length;
			int _count = 0;
			while (true) {
				Log.i("zzzzz", "_count:" + _count + "  size:" + size);
				int startindex = _count * SEND_TO_UI_PAGE_SIZE;
				if (startindex >= size) {
					break;
				}
				int endindex = (_count + 1) * SEND_TO_UI_PAGE_SIZE;
				if (endindex > size) {
					endindex = size;
				}
				MediaServiceNode[] _items = new MediaServiceNode[endindex - startindex];
				for (int ii = 0; ii < _items.length; ii++) {
					_items[ii] = items[ii + startindex];
				}
				if (count == 0 && _count == 0)
					listener.onReceiveData(FileBrowserDataLoader1.this, data, _items,
							true);
				else
					listener.onReceiveData(FileBrowserDataLoader1.this, data, _items,
							false);
				_count++;
				Thread.sleep(500);
			}
		}

		@Override
		public void run() {
			Log.d(TAG, name + " LoadingThread start run!!!");
			try {
				// Gives this thread a Looper so code running on it can create Android Handlers.
				Looper.prepare();

				// A false checkIn skips every exec, and the thread still counts as finished.
				if (checkIn()) {

					if (bEnableTimeout) {
						// Counts times down once a second; each completed exec resets it to
						// TIMEOUT + 2, so only a pass that hangs about 30 seconds triggers the
						// interrupt.
						timeout.schedule(new TimerTask() {

							@Override
							public void run() {
								times--;
								if (times == 0) {
									LoadingThread.this.cancel();
									timeout.cancel();
									timeout = null;
								}
							}
						}, 0, 1000);
					}

					boolean running = true;
					while (running) {
						if (data != null) {
							if (paused) {
								if (enablePaused) {
									Thread.sleep(500);
									continue;
								}
							}
							// Only a first pass with start value 0 asks for page 0; every other
							// pass, and a non-zero start, asks for page data.getCount(). Example:
							// exec(0) stores page 0 and the counter becomes 1, so the next pass
							// asks for data.getCount(), which then counts that stored page.
							if (this.countToReceive == 0) {
								countToReceive = this.countToReceive;
							} else {
								countToReceive = data.getCount();
							}

							running = exec(countToReceive);
							countToReceive++;
							paused = true;
							Log.i("test_cmd", name + " LoadingThread.run.running:" + running
									+ "count:" + countToReceive);
							if (bEnableTimeout) {
								times = TIMEOUT + 2;
							}
						} else {
							Log.d(TAG, "data null");
							break;
						}
						Thread.sleep(LOAD_INTERVAL);
					}
					if (bEnableTimeout && timeout != null) {
						timeout.cancel();
						timeout = null;
					}
				}
				isFinish = true;
				onLoadingThreadFinish(this);
			} catch (InterruptedException e) {
				e.printStackTrace();
				// times is 0 only after the timeout fired; an interrupt from cancel leaves it
				// above 0, so the thread is removed from cancelThread.
				if (times > 0) {
					onLoadingThreadStop(this);
				}
				onStop(countToReceive);
			}
			Log.d(TAG, "onLoadingThreadFinish " + this);
		}

		public void cancel() {
			interrupt();
		}

		public void continueLoad() {
			this.paused = false;
		}
		protected FileBrowserData getData() {
			return data;
		}
		
		/**
		 * If a page the UI has not received is stored, it is sent now on the calling thread, which
		 * blocks 500 ms per chunk. Otherwise bUiNeedData is set and the loader unpaused, so exec
		 * sends the next page as soon as it is fetched. Returns at once while a send is running.
		 */
		public void getDataToUi() {
			if(getSendingUiState()){
				Log.i(TAG, "getSendingUiState:"+getSendingUiState());
				return;	
			}else{
				setSendingUiState(true);
				Log.i(TAG, "getDataToUi countToUi:"+countToUi+"data.getCount():"+data.getCount());
					if (countToUi < data.getCount()) {
						MediaServiceNode[] itemsToUi = data.getSkyMediaItemsAt(
								countToUi );

						// An empty stored page is reported as EMPTY only when it is page 0, and
						// countToUi does not advance.
						if (itemsToUi == null || itemsToUi.length == 0) {
							if (countToUi == 0) {
								listener.onReceiveData(FileBrowserDataLoader1.this,
										data, EMPTY, true);
							}
						} else {
							try {
								sendDataToUI(itemsToUi,countToUi);
								countToUi++;
								//for auto load next page
								if(countToUi>=data.getCount()){
									continueLoad();
								}
								setSendingUiState(false);
								setUiNeedData(false);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
						}
						
					}else{
						setUiNeedData(true);
						continueLoad();
					}
				setSendingUiState(false);
			}
			
			
		}
		protected void setUiNeedData(boolean b){
			bUiNeedData=b;
		}
		
		protected boolean getUiNeedData(){
			return bUiNeedData;
		}
		protected void setSendingUiState(boolean b){
			bSendingToUi=b;
		}
		
		protected boolean getSendingUiState(){
			return bSendingToUi;
		}
		protected void setData(FileBrowserData data) {
			this.data = data;
			Log.i("test_cmd","setData name:"+this.data.getParentSkyMediaItem().name+"setData id:"+this.data.getParentSkyMediaItem().id);

		}
	}
}
