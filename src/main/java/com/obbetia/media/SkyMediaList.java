/*
 * Holds an ordered playlist of media items with a current position, and getNext and getPrev move
 * that position according to the play mode. The list, type, mode and index can be written to a
 * SkyData string, and the string constructor rebuilds a list from one. addItem may start a
 * background thread that scans a directory and appends the matching files. The scan callbacks and
 * the synchronized methods lock on the same list object, but getMediaList hands out the live list,
 * which callers then use without that lock.
 */
package com.obbetia.media;

import com.obbetia.config.SkyGeneralConfig;
import com.obbetia.framework.SkyData;
import com.obbetia.logger.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class SkyMediaList {
	public enum SkyMediaPlayMode {
		SKY_MEDIA_PLAY_LOOP_ONE,
		SKY_MEDIA_PLAY_LOOP_ALL,
		SKY_MEDIA_PLAY_SEQUENCE,
		SKY_MEDIA_PLAY_RANDOM,
	};

	/**
	 * Scan started by the latest addItem. It is assigned inside the scan thread and set back to
	 * null when retrieveSubFiles returns, so addItem can cancel a scan only after its thread has
	 * assigned it.
	 */
	private FileManager fileManager=null;
	/**
	 * Together with foundFileCount, tracks how many files from the scanner's lists have already
	 * been appended; each addItem call resets both.
	 */
	private boolean firtItemFlag=false;
	private int foundFileCount=0;
	
	private List<SkyMediaItem> mediaItems;
	private SkyMediaType mediaType;
	private SkyMediaPlayMode playMode;
	/**
	 * Position of the current item. It is 0 after construction unless the string constructor reads
	 * INDEX, and it can equal the list size after a sequence ends.
	 */
	private int currentIndex;

	public SkyMediaList() {
		mediaItems = new ArrayList<SkyMediaItem>();
		mediaType = SkyMediaType.MEDIA_CUSTOM;
		playMode = SkyMediaPlayMode.SKY_MEDIA_PLAY_SEQUENCE;
	}

	public SkyMediaList(SkyMediaPlayMode mode, SkyMediaType type) {
		mediaItems = new ArrayList<SkyMediaItem>();
		mediaType = type;
		playMode = mode;
	}

	public SkyMediaList(SkyMediaType type) {
		mediaItems = new ArrayList<SkyMediaItem>();
		mediaType = type;
		playMode = SkyMediaPlayMode.SKY_MEDIA_PLAY_SEQUENCE;
	}

	/**
	 * A null string gives an empty custom list in sequence mode. Otherwise TYPE and MODE must hold
	 * enum constant names, since valueOf throws IllegalArgumentException for any other name.
	 */
	public SkyMediaList(String mediaListSkyDataString) {
		if (mediaListSkyDataString != null) {
			mediaItems = new ArrayList<SkyMediaItem>();
			SkyData listSkyData = new SkyData(mediaListSkyDataString);
			List<String> itemStringList = listSkyData.getStringList("ITEMS");
			for (String itemString : itemStringList)
				mediaItems.add(new SkyMediaItem(itemString));

			mediaType = SkyMediaType.valueOf(listSkyData.getString("TYPE"));
			playMode = SkyMediaPlayMode.valueOf(listSkyData.getString("MODE"));
			currentIndex = listSkyData.getInt("INDEX");
		} else {
			mediaItems = new ArrayList<SkyMediaItem>();
			mediaType = SkyMediaType.MEDIA_CUSTOM;
			playMode = SkyMediaPlayMode.SKY_MEDIA_PLAY_SEQUENCE;
		}
	}

	/**
	 * Writes the same keys the string constructor reads back, storing each item in its toString
	 * form.
	 */
	public String toSkyDataString() {
		SkyData listSkyData = new SkyData();
		List<String> itemStringList = new ArrayList<String>();
		for (SkyMediaItem item : mediaItems)
			itemStringList.add(item.toString());

		listSkyData.add("ITEMS", itemStringList);
		listSkyData.add("TYPE", mediaType.toString());
		listSkyData.add("MODE", playMode.toString());
		listSkyData.add("INDEX", currentIndex);
		return listSkyData.toString();
	}

	/**
	 * An empty source leaves this list untouched. Otherwise the item references are copied, not
	 * the items themselves, and the position restarts at 0.
	 */
	public void setSkyMediaList(SkyMediaList mSkyMediaList){
		if (mSkyMediaList.getMediaListSize()>0) {
			getMediaList().clear();
			for (SkyMediaItem item : mSkyMediaList.getMediaList()) {
				getMediaList().add(item);
			}
			this.setPlayMode(mSkyMediaList.getPlayMode());
			this.setMediaType(mSkyMediaList.getMediaType());
			this.setCurrentIndex(0);
		}
	}
	
	public void setPlayMode(SkyMediaPlayMode playMode) {
		this.playMode = playMode;
	}
	
	public SkyMediaPlayMode getPlayMode() {
		return this.playMode;
	}
	
	public void setMediaType(SkyMediaType mediaType) {
		this.mediaType = mediaType;
	}
	
	public SkyMediaType getMediaType() {
		return this.mediaType;
	}
	
	public synchronized void clear() {
		mediaItems.clear();
	}

	/**
	 * Drops items whose url starts with dir as a plain prefix and maps currentIndex to the last
	 * kept item at or before it, or 0 if none. Example: with urls /a/1, /b/2, /a/3, current index 2 and dir
	 * "/a", only /b/2 remains and the index becomes 0.
	 */
	public synchronized void clearDirItems(String dir) {
		if(mediaItems.size()==0){return;}
		List<SkyMediaItem> newMediaItems=new ArrayList<SkyMediaItem>();
		for (int i = 0; i < mediaItems.size(); i++) {
			if(!mediaItems.get(i).url.startsWith(dir)){
				newMediaItems.add(mediaItems.get(i));
			}
			if(this.currentIndex==i){
				this.currentIndex=Math.max(newMediaItems.size()-1,0);
			}
		}
		
		if(newMediaItems.size()==0){this.currentIndex=0;}
		
		// The old list is cleared before it is replaced, so any reference taken earlier from
		// getMediaList now sees an empty list.
		mediaItems.clear();
		mediaItems=newMediaItems;
	}

	
	/**
	 * Not synchronized. Each call cancels a running scan and resets the counters. The item is only
	 * appended when its dir is null, empty or absent on disk, or when its type is not video,
	 * picture or audio. Otherwise the item is appended, a thread scans dir for files with the
	 * configured suffix for that type, and the method returns true at once.
	 */
	public  boolean addItem(final SkyMediaItem item) {
		firtItemFlag=false;
		foundFileCount=0;
		if(fileManager!=null){fileManager.cancel();}
		if (item.dir != null && !item.dir.equals("")) {
			File fileDir = new File(item.dir);
			if (fileDir.exists()) {
				String fileSuffix;
				if (item.type == SkyMediaType.MEDIA_VIDEO)
					fileSuffix = SkyGeneralConfig.getConfig("VIDEO_SUFFIX");
				else if (item.type == SkyMediaType.MEDIA_PICTURE)
					fileSuffix = SkyGeneralConfig.getConfig("PICTURE_SUFFIX");
				else if (item.type == SkyMediaType.MEDIA_AUDIO)
					fileSuffix = SkyGeneralConfig.getConfig("AUDIO_SUFFIX");
				else{
					return mediaItems.add(item);
				}
		
				mediaItems.add(item);
				final String finalFileSuffix=fileSuffix;
				Thread thread = new Thread(new Runnable() {

					@Override
					public void run() {
						fileManager=new FileManager(item.dir, finalFileSuffix, 10);
						fileManager.setIgnoreDir(true);
						LinkedList<SkyMediaInfoLocal> currentMedias = new LinkedList<SkyMediaInfoLocal>();
						// Found files arrive through these callbacks. Each list they receive is
						// treated as growing, so each call appends only the files past
						// foundFileCount.
						fileManager.retrieveSubFiles(item.dir, currentMedias,new FileManager.FileFoundListener() {
							@Override
							public void onFoundFiles(List<SkyMediaInfoLocal> files) {
								Logger.info("in founder"+files.size());
								
								synchronized (SkyMediaList.this) {
								// The first batch starts at file 0. Later batches start after the
								// last file already taken, so those files are not added again.
								int i=(firtItemFlag)?foundFileCount:0;
								for (; i < files.size(); i++) {
									firtItemFlag=true;
									foundFileCount=i+1;
									SkyMediaItem mitem = new SkyMediaItem();
									mitem.type=item.type;
									mitem.url = files.get(i).mediaURL;
									mitem.bill= files.get(i).iconURL;
									mediaItems.add(mitem);
									// When the scan finds the passed-in item's own url, the
									// passed-in item is removed and the current index points at
									// the scanned copy.
									if(mitem.url.equals(item.url)){
										mediaItems.remove(item);
										currentIndex=mediaItems.size()-1;
									}
								}
								}
							}

							@Override
							public void onFinished(List<SkyMediaInfoLocal> files) {
								synchronized (SkyMediaList.this) {
								// Repeats the batch logic so files that no batch delivered still
								// get appended. Example: a batch of 3 files sets foundFileCount to
								// 3, and a final list of 5 then adds files 3 and 4.
								int i=(firtItemFlag)?foundFileCount:0;
								for (; i < files.size(); i++) {
									firtItemFlag=true;
									foundFileCount=i+1;
									SkyMediaItem mitem = new SkyMediaItem();
									mitem.type=item.type;
									mitem.url = files.get(i).mediaURL;
									mitem.bill= files.get(i).iconURL;
									mediaItems.add(mitem);
									if(mitem.url.equals(item.url)){
										mediaItems.remove(item);
										currentIndex=mediaItems.size()-1;
									}									
								}
								}
							}
						});
						fileManager=null;
					}
				});
				thread.start();
			
				return true;
			}
		}
		return mediaItems.add(item);
	}

	public synchronized SkyMediaItem getFirst() {

		// The position is reset to 0 even when the list is empty, in which case null is returned.
		currentIndex = 0;
		return (mediaItems.size()<1)?null:mediaItems.get(currentIndex);
	}
	
	/**
	 * There is no range check here; getCurrent returns null for any index at or past the end.
	 */
	public void setCurrentIndex(int index){
		currentIndex = index;;
	}

	public synchronized SkyMediaItem getNext() {
		SkyMediaItem item = null;
		
		if(mediaItems.size()==0){return null;}

		// Loop-all wraps back to the start: at index 9 of 10 items, 10 % 10 gives 0.
		if (playMode == SkyMediaPlayMode.SKY_MEDIA_PLAY_LOOP_ALL) {
			++currentIndex;
			currentIndex %= mediaItems.size();
		} else if (playMode == SkyMediaPlayMode.SKY_MEDIA_PLAY_LOOP_ONE) {
			// do nothing
		} else if (playMode == SkyMediaPlayMode.SKY_MEDIA_PLAY_RANDOM) {
			// Math.random is below 1, so the index falls in 0 to size-1 and may repeat the current
			// one.
			currentIndex = (int) (Math.random() * mediaItems.size());

		} else if (playMode == SkyMediaPlayMode.SKY_MEDIA_PLAY_SEQUENCE) {
			++currentIndex;
			// At the end of a sequence it returns null, and the index is left equal to size, where
			// getCurrent gives null too.
			if (currentIndex >= mediaItems.size())
				return item;
		}

		item = mediaItems.get(currentIndex);
		return item;

	}

	public synchronized SkyMediaItem getPrev() {
		if(mediaItems.size()==0){return null;}
 
		if (playMode == SkyMediaPlayMode.SKY_MEDIA_PLAY_LOOP_ALL) {
			--currentIndex;
			// Adding size before taking the remainder keeps the index non-negative: from 0 of 10
			// items, (-1 + 10) % 10 gives 9.
			currentIndex = (currentIndex + mediaItems.size())
					% mediaItems.size();
		} else if (playMode == SkyMediaPlayMode.SKY_MEDIA_PLAY_LOOP_ONE) {
			// do nothing
		} else if (playMode == SkyMediaPlayMode.SKY_MEDIA_PLAY_RANDOM) {
			currentIndex = (int) (Math.random() * mediaItems.size());

		} else if (playMode == SkyMediaPlayMode.SKY_MEDIA_PLAY_SEQUENCE) {
			// In sequence mode the first item has no previous one, so null is returned and the
			// index stays 0.
			if (currentIndex == 0)
				return null;
			--currentIndex;
		}

		return mediaItems.get(currentIndex);
	}

	/**
	 * Returns the live list, not a copy, and does not take the lock.
	 */
	public List<SkyMediaItem> getMediaList() {
		return mediaItems;
	}
	
	public int getMediaListSize(){
		return mediaItems.size();
	}
	
	/**
	 * Produces the same item strings that toSkyDataString stores under ITEMS.
	 */
	public List<String> getMediaListCompose(){
		List<String> media_uirs=new ArrayList<String>();
		for(int i=0;i<mediaItems.size();i++){
			media_uirs.add(mediaItems.get(i).toString());
		}		
		return media_uirs;
		
	}

	public int getCurrentIndex() {
		return currentIndex;
	}
	
	public synchronized SkyMediaItem getCurrent() {
		return (currentIndex>=mediaItems.size())?null:mediaItems.get(currentIndex);
	}
	
	/**
	 * Demo: the items have no dir, so addItem only appends them. In loop-all mode, stepping back
	 * from Movie0 prints Movie0, then Movie9 down to Movie1, then Movie0, Movie9, Movie8, Movie7,
	 * Movie6, and leaves index 5 to be saved as INDEX. The rebuilt list keeps loop-all mode, but
	 * getFirst resets it to 0, so the second walk prints the same names.
	 */
	public static void main(String args[]) {
		SkyMediaList list = new SkyMediaList(
				SkyMediaPlayMode.SKY_MEDIA_PLAY_SEQUENCE,
				SkyMediaType.MEDIA_VIDEO);
		for (int i = 0; i < 10; i++) {
			SkyMediaItem item = new SkyMediaItem();
			item.name = "Movie" + i;
			list.addItem(item);
		}
		
		list.setPlayMode(SkyMediaPlayMode.SKY_MEDIA_PLAY_LOOP_ALL);

		SkyMediaItem item1 = list.getFirst();

		for (int i = 0; i < 15; i++) {
			if (item1 != null)
				System.out.println(item1.name);
			else
				System.out.println("null");

			item1 = list.getPrev();
		}

		System.out.println("===============================");

		String serializeString = list.toSkyDataString();
		System.out.println(serializeString);

		SkyMediaList list1 = new SkyMediaList(serializeString);
		SkyMediaItem item2 = list1.getFirst();

		for (int i = 0; i < 15; i++) {
			if (item2 != null)
				System.out.println(item2.name);
			else
				System.out.println("null");

			item2 = list1.getPrev();
		}

	}
}
