/*
 * Searches local storage for media files whose names contain a keyword, and reports the matches to
 * a listener. searchItems stores the keyword and type in fields and starts a thread on this
 * object; run then searches from /mnt, sorts the result and calls onSearchFinished. When the file
 * scanner is ready, its index is queried by suffix; otherwise directories are walked. Type codes
 * are 5 for audio, 6 for video and 7 for pictures, and the suffix settings are |-separated lists
 * kept both as lowercase strings and as split lists.
 */
package com.obbetia.search;

import com.obbetia.config.SkyGeneralConfig;
import com.obbetia.logger.Logger;
import com.obbetia.media.FileManager;
import com.obbetia.utils.FileScanner;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.List;

public class FileSearchModule extends SearchModule implements Runnable{

	private String keyword;
	private int type;
	private String videoSuffix;
	private String audioSuffix;
	private String imageSuffix;
	private List<String> videoSuffixs;
	private List<String> audioSuffixs;
	private List<String> imageSuffixs;
	
	/**
	 * Reads the three suffix settings once. Splitting on the escaped bar turns, for example,
	 * mp3|wav into the entries mp3 and wav.
	 */
	public FileSearchModule(){
		super("LocalResource", "本地存储设备", "@id/SKY_IMG_FRAME_MEDIA1");
		videoSuffix = SkyGeneralConfig.getConfig("VIDEO_SUFFIX").toLowerCase();
		audioSuffix = SkyGeneralConfig.getConfig("AUDIO_SUFFIX").toLowerCase();
		imageSuffix = SkyGeneralConfig.getConfig("PICTURE_SUFFIX").toLowerCase();
		videoSuffixs = new ArrayList<String>();
		audioSuffixs = new ArrayList<String>();
		imageSuffixs = new ArrayList<String>();
		for(String str : videoSuffix.split("\\|")){
			videoSuffixs.add(str);
		}
		for(String str : audioSuffix.split("\\|")){
			audioSuffixs.add(str);
		}
		for(String str : imageSuffix.split("\\|")){
			imageSuffixs.add(str);
		}
	}
	
	@Override
	protected void searchItems(String keyword, int type){
		this.keyword = keyword;
		this.type = type;
		new Thread(this).start();
	}
	
	// 6 video, 5 audio, 7 picture
	private int getSearchType(String suffix){
		// Tests whether the suffix occurs anywhere in each configured string, checking video, then
		// audio, then picture, so the first group that contains it wins. Returns 0 if no group
		// contains it.
		if(videoSuffix.contains(suffix)){
			return 6;
		}
		if(audioSuffix.contains(suffix)){
			return 5;
		}
		if(imageSuffix.contains(suffix)){
			return 7;
		}
		return 0;
	}
	
	/**
	 * Collects matches into items. When the scanner is ready, it makes one query for the type's
	 * suffixes and keeps files whose name contains the keyword, comparing case-sensitively.
	 * Otherwise it lists dir through FileNameFilter, recurses into subdirectories, and passes each
	 * matched file to the listener as soon as it is added.
	 */
	@SuppressWarnings("deprecation")
	private void searchDir(MatchItems items, File dir){
		String suffix = "";
		// Only the suffix group of the searched type is taken; for example, type 6 gives "video|".
		if (type == 6) {
			suffix += (SkyGeneralConfig.getConfig("VIDEO_SUFFIX") + "|");
		}
		if (type == 7) {
			suffix += (SkyGeneralConfig.getConfig("PICTURE_SUFFIX") + "|");
		}
		if (type == 5) {
			suffix += (SkyGeneralConfig.getConfig("AUDIO_SUFFIX") + "|");
		}
		// A type other than 5, 6 or 7 leaves the suffix empty, so only an error is logged and
		// nothing is added.
		if(suffix.equals("")){
			Logger.error("Media browser not right configured, please check");
		}else {
			if(FileScanner.isReady()){
				List<FileScanner.FSFile> files = FileScanner.getFiles(null, suffix);
				for (FileScanner.FSFile file : files) {
					MatchItem item = new MatchItem();
					item.itemType = getSearchType(file.suffix.toLowerCase());
					item.title = file.name;
					// Url joins the directory and the name with the platform separator, and source
					// keeps the directory.
					item.Url = file.dir + File.separator + file.name;
					item.source = file.dir;
					if (item.title.contains(keyword)) {
						items.addItem(item);
					}
				}
			}else{
				// The filter accepts every directory, so the recursion covers the whole tree under
				// dir; files pass only when both name and suffix match.
				File[] files = dir.listFiles(new FileNameFilter(keyword, type));
				if(files != null){
					for(File file : files){
						if(file.isDirectory()){
							searchDir(items, file);
						}else{
							MatchItem item = new MatchItem();
							item.itemType = getSearchType(FileManager.getSuffix(file.getName()).toLowerCase());
							item.title = file.getName();
							item.Url = file.getAbsolutePath();
							item.source = file.getParent();
							items.addItem(item);
							if(listener != null){
								listener.onMatchedItem(this, items, item);
							}
						}
					}
				}
			}
		}
	}
	
	/**
	 * Accepts every directory. A file is accepted when its lowercase name contains the lowercased
	 * keyword and its lowercased suffix is an exact entry in the list for the filter's type. A
	 * file with no suffix is rejected.
	 */
	class FileNameFilter implements FileFilter{

		private String keyword;
		private int type;
		public FileNameFilter(String keyword, int type){
			this.keyword = keyword.toLowerCase();
			this.type = type;
		}
		
		private boolean isRightType(List<String> suffixs, String suffix){
			return suffixs.contains(suffix.toLowerCase());
		}
		
		@Override
		public boolean accept(File pathname) {
			
			if(pathname.isDirectory()){
				return true;
			}else{
				if(pathname.getName().toLowerCase().contains(keyword)){
					String suffix = FileManager.getSuffix(pathname.getName());
					if (suffix.equals("")) {
						return false;
					} else {
						if ((type == 5)
								&& isRightType(audioSuffixs, suffix)) {
							return true;
						}
						if ((type == 6)
								&& isRightType(videoSuffixs, suffix)) {
							return true;
						}
						if ((type == 7)
								&& isRightType(imageSuffixs, suffix)) {
							return true;
						}
					}
				}
			}
			return false;
		}
		
	}

	@Override
	public void run() {
		MatchItems items = new MatchItems();
		// The listener gets the sorted items only after the whole search returns, and the call
		// runs on the worker thread.
		searchDir(items, new File("/mnt"));
		items.sort();
		if(listener != null){
			listener.onSearchFinished(this, items);
		}
	}
}
