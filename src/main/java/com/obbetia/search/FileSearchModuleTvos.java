/*
 * Searches local media files for a keyword in three categories, audio (5), video (6) and image
 * (7), and fills one caller-supplied MatchItems per category on a background thread. searchItems
 * stores the target lists and keyword and starts the thread. run copies both, calls searchDir once
 * per category starting from /mnt, then sorts each list and reports it to the listener. searchDir
 * reads the FileScanner index when it is ready and otherwise walks the directories itself through
 * FileNameFilter. Suffix lists come from configuration, and resultEmpty is a flag that searches
 * set and reset.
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

public class FileSearchModuleTvos extends SearchModuleTvos implements Runnable{
	private String keyword;
	private ArrayList<MatchItems> searchItems;
	// 5 音乐, 6 视频, 7 图片
	private int [] types = {5, 6, 7};
	private String [] typeNames = {"音乐", "视频", "图片"};
	private boolean resultEmpty = true;
	/**
	 * Accepts every directory so listFiles returns them for recursion, and accepts a file only
	 * when its name contains the keyword, ignoring case, and its suffix is in the list for this
	 * type.
	 */
	class FileNameFilter implements FileFilter {
		private String keyword;
		private int type;
		
		public FileNameFilter(String keyword, int type) {
			// Lowercased once so accept can compare it with lowercased file names; a null keyword
			// throws NullPointerException here.
			this.keyword = keyword.toLowerCase();
			this.type = type;
		}
		private boolean isRightType(List<String> types, String suffix) {
			boolean ret = false;
			ret = types.contains(suffix.toLowerCase());
			return ret;
		}
		@Override
		public boolean accept(File file) {
			boolean accept = false;

			accept = true;
			if(!file.isDirectory()) {
				if(file.getName().toLowerCase().contains(keyword)) {
					String suffix = FileManager.getSuffix(file.getName());
					// A name with no suffix is rejected in every category.
					if(suffix.equals(""))
						accept = false;
					else if(type == 5 && isRightType(audioSuffixs, suffix))
						accept = true;
					else if(type == 6 && isRightType(videoSuffixs, suffix))
						accept = true;
					else if(type == 7 && isRightType(imageSuffixs, suffix))
						accept = true;
					else
						accept = false;
				} else {
					accept = false;
				}

			}
			return accept;
		}

	}
	private String videoSuffix, audioSuffix, imageSuffix;
	private List<String> videoSuffixs, audioSuffixs, imageSuffixs;
	public FileSearchModuleTvos() {
		super("LocalResource", "本地存储设备", "@id/SKY_IMG_FRAME_MEDIA1");
		videoSuffix = SkyGeneralConfig.getConfig("VIDEO_SUFFIX").toLowerCase();
		audioSuffix = SkyGeneralConfig.getConfig("AUDIO_SUFFIX").toLowerCase();
		imageSuffix = SkyGeneralConfig.getConfig("PICTURE_SUFFIX").toLowerCase();
		videoSuffixs = new ArrayList<String>();
		audioSuffixs = new ArrayList<String>();
		imageSuffixs = new ArrayList<String>();
		
		// split takes a regex, so the bar is escaped; "mp4|mkv" becomes ["mp4", "mkv"].
		for(String str : videoSuffix.split("\\|"))
			videoSuffixs.add(str);
		for(String str : audioSuffix.split("\\|"))
			audioSuffixs.add(str);
		for(String str : imageSuffix.split("\\|"))
			imageSuffixs.add(str);
	}

	@Override
	protected void searchItems(String keyword, ArrayList<MatchItems> items) {
		searchItems = items;
		this.keyword = keyword;
		// Each call starts a new thread, and run copies the fields first so that a later call only
		// changes its own thread.
		new Thread(this).start();
	}
	
	/**
	 * Checks the joined strings by substring in the order video, audio, image, and returns 0 when
	 * none contains the suffix; "mkv" with video "mp4|mkv" gives 6.
	 */
	private int getSearchType(String suffix) {
		int ret = 0;
		
		if(videoSuffix.contains(suffix))
			ret = 6;
		else if(audioSuffix.contains(suffix))
			ret = 5;
		else if(imageSuffix.contains(suffix))
			ret = 7;
		
		return ret;
	}
	
	private void searchDir(ArrayList<MatchItems> searchItems, String keyword, int index, File file) {
		setResultEmpty(true);
		String audio_suffix = "";
		// Only the suffix list that matches the type at this index is appended.
		if(types[index] == 6)
			audio_suffix += SkyGeneralConfig.getConfig("VIDEO_SUFFIX");
		if(types[index] == 7)
			audio_suffix += SkyGeneralConfig.getConfig("PICTURE_SUFFIX");
		if(types[index] == 5)
			audio_suffix += SkyGeneralConfig.getConfig("AUDIO_SUFFIX");
		
		// An empty suffix configuration leaves this category with no results.
		if(audio_suffix.equals("")) {
			Logger.error("Media browser not right configured, please check");
			return;
		}
		
		if(FileScanner.isReady()) {
			List<FileScanner.FSFile> files = FileScanner.getFiles(null, audio_suffix);
			for(FileScanner.FSFile fsfile : files) {
				MatchItem item1 = new MatchItem();
				item1.itemType = getSearchType(fsfile.suffix.toLowerCase());
				item1.title = fsfile.name;
				item1.Url = fsfile.dir + File.separator + fsfile.name;
				item1.description = fsfile.dir;
			
				// This path compares the title with the keyword exactly as given, so case matters.
				if(item1.title.contains(keyword)) {
					searchItems.get(index).addItem(item1);
				}
				
				if(searchItems.get(index).size() > 0) {
					setResultEmpty(false);
				}
			}
			
		} else {
			// listFiles returns null when the path is not a readable directory, and that ends this
			// branch.
			File[] filesHit = file.listFiles(new FileNameFilter(keyword, types[index]));
			
			if(filesHit == null)
				return;
			
			for (File f : filesHit) {
				if (f.isDirectory()) {
					// Recursion keeps the same index, so hits in any subfolder go into the same
					// category list.
					searchDir(searchItems, keyword, index, f);
				} else {
					MatchItem item1 = new MatchItem();
					item1.itemType = getSearchType(FileManager.getSuffix(f.getName()).toLowerCase());
					item1.title = f.getName();
					item1.Url = f.getAbsolutePath();
					item1.description = f.getParent();
					searchItems.get(index).addItem(item1);
					if(searchItems.get(index).size() > 0) {
						setResultEmpty(false);
					}
				}
			}
		}
	}
	
	@Override
	public void run() {
		// This search keeps its own list and keyword, so a later searchItems call does not redirect it.
		ArrayList<MatchItems> searchItems = this.searchItems;
		String keyword = this.keyword;
		setResultEmpty(true);
		// The caller must pass at least three lists, one per types entry, or get throws
		// IndexOutOfBoundsException.
		for(int i = 0; i < 3; i++) {
			searchDir(searchItems, keyword, i, new File("/mnt"));
			if(searchItems.get(i).size() > 0) {
				setResultEmpty(false);
			}

			searchItems.get(i).sort();
						
			// The listener gets each category only after it is complete and sorted.
			if(listener != null)
				listener.onSearchFinished(searchItems.get(i).size(), types[i], typeNames[i], " ", searchItems.get(i));
		}
	}

	public void setResultEmpty(boolean resultEmpty) {
		this.resultEmpty = resultEmpty;
	}
	
	public boolean getResultEmpty() {
		return resultEmpty;
	}
}
