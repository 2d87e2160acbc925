/*
 * Searches local storage for audio, video and picture files whose names contain a keyword, filling
 * a caller-supplied list with one result set per type. searchItems stores the list and keyword and
 * starts a worker thread. run then makes one pass per type, sorts that set and reports it to the
 * listener. Each pass uses the file scanner's index when it is ready; otherwise it walks from /mnt
 * with a name-and-suffix filter. getResultEmpty reads a flag that each searchDir call resets to
 * true and that is set false when the set being filled holds items.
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

public class FileSearchModuleOct extends SearchModuleOct implements Runnable {

	private String keyword;
	private String videoSuffix;
	private String audioSuffix;
	private String imageSuffix;
	private List<String> videoSuffixs;
	private List<String> audioSuffixs;
	private List<String> imageSuffixs;
	// audio, video, picture
	private int[] types = {5, 6, 7};
	private String[] typeNames = {"音乐","视频","图片"};
	private ArrayList<MatchItems> searchItems;
	private boolean resultEmpty = true;
	
	public FileSearchModuleOct() {
		super("LocalResource", "本地存储设备", "@id/SKY_IMG_FRAME_MEDIA1");
		videoSuffix = SkyGeneralConfig.getConfig("VIDEO_SUFFIX").toLowerCase();
		audioSuffix = SkyGeneralConfig.getConfig("AUDIO_SUFFIX").toLowerCase();
		imageSuffix = SkyGeneralConfig.getConfig("PICTURE_SUFFIX")
				.toLowerCase();
		videoSuffixs = new ArrayList<String>();
		audioSuffixs = new ArrayList<String>();
		imageSuffixs = new ArrayList<String>();
		for (String str : videoSuffix.split("\\|")) {
			videoSuffixs.add(str);
		}
		for (String str : audioSuffix.split("\\|")) {
			audioSuffixs.add(str);
		}
		for (String str : imageSuffix.split("\\|")) {
			imageSuffixs.add(str);
		}
	}

	/**
	 * matchItems must hold at least three MatchItems, indexed 0 audio, 1 video and 2 picture to
	 * match types. With fewer entries, run throws when it calls get.
	 */
	@Override
	protected void searchItems(String keyword,
			ArrayList<MatchItems> matchItems) {
		this.searchItems = matchItems;
		this.keyword = keyword;
		new Thread(this).start();
	}

	/**
	 * Substring test against the configured strings, checking video before audio before picture.
	 * Returns 0 when no group contains the suffix.
	 */
	private int getSearchType(String suffix) {
		if (videoSuffix.contains(suffix)) {
			return 6;
		}
		if (audioSuffix.contains(suffix)) {
			return 5;
		}
		if (imageSuffix.contains(suffix)) {
			return 7;
		}
		return 0;
	}

	/**
	 * Adds the matches for types[index] into searchItems.get(index). The flag is reset to true on
	 * entry, including on each recursive call, and set false whenever the target set is non-empty
	 * after a file is handled.
	 */
	@SuppressWarnings("deprecation")
	private void searchDir(ArrayList<MatchItems> searchItems, String keyword, int index, File dir) {
		setResultEmpty(true);
		String suffix = "";
		// Each pass asks only for the suffix string of its own type.
		if (types[index] == 6) {
			suffix += SkyGeneralConfig.getConfig("VIDEO_SUFFIX");
		}
		if (types[index] == 7) {
			suffix += SkyGeneralConfig.getConfig("PICTURE_SUFFIX");
		}
		if (types[index] == 5) {
			suffix += SkyGeneralConfig.getConfig("AUDIO_SUFFIX");
		}
		// An empty suffix means the type code has no configured group, so only an error is logged.
		if (suffix.equals("")) {
			Logger.error("Media browser not right configured, please check");
		} else {
			if (FileScanner.isReady()) {
				List<FileScanner.FSFile> files = FileScanner.getFiles(null, suffix);
				for (FileScanner.FSFile file : files) {
					MatchItem item = new MatchItem();
					item.itemType = getSearchType(file.suffix.toLowerCase());
					item.title = file.name;
					item.Url = file.dir + File.separator + file.name;
					item.description = file.dir;
					// This branch compares the keyword case-sensitively against the title, while
					// the filter branch lowercases both sides.
					if (item.title.contains(keyword)) {
						searchItems.get(index).addItem(item);
					}
					if(searchItems.get(index).size() > 0){
						setResultEmpty(false);
					}
				}
			} else {
				// Directories pass the filter and are walked recursively with the same index, so
				// every match of a pass lands in one set.
				File[] files = dir.listFiles(new FileNameFilter(keyword,
						types[index]));
				if (files != null) {
					for (File file : files) {
						if (file.isDirectory()) {
							searchDir(searchItems, keyword, index,file);
						} else {
							MatchItem item = new MatchItem();
							item.itemType = getSearchType(FileManager.getSuffix(
											file.getName()).toLowerCase());
							item.title = file.getName();
							item.Url = file.getAbsolutePath();
							item.description = file.getParent();
							searchItems.get(index).addItem(item);
							if(searchItems.get(index).size() > 0){
								setResultEmpty(false);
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
	 * file without a suffix is rejected.
	 */
	class FileNameFilter implements FileFilter {

		private String keyword;
		private int type;

		public FileNameFilter(String keyword, int type) {
			this.keyword = keyword.toLowerCase();
			this.type = type;
		}

		private boolean isRightType(List<String> suffixs, String suffix) {
			return suffixs.contains(suffix.toLowerCase());
		}

		@Override
		public boolean accept(File pathname) {

			if (pathname.isDirectory()) {
				return true;
			} else {
				if (pathname.getName().toLowerCase().contains(keyword)) {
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
		// The passes run one after another on the worker thread. The listener gets one callback
		// per pass, with that pass's type code, name and sorted list.
		// This search keeps its own list and keyword, so a later searchItems call does not redirect it.
		ArrayList<MatchItems> searchItems = this.searchItems;
		String keyword = this.keyword;
		setResultEmpty(true);
		// Pass i uses types[i] and typeNames[i]: pass 0 is audio (5), pass 1 video (6) and pass 2
		// picture (7). Because searchDir first resets the flag, the check after each pass sets it
		// from that pass's set only.
		for(int i = 0;i<3;i++){
			searchDir(searchItems, keyword, i, new File("/mnt"));
			if(searchItems.get(i).size() > 0){
				setResultEmpty(false);
			}
			searchItems.get(i).sort();
			if (listener != null) {
				listener.onSearchFinished(types[i], typeNames[i], searchItems.get(i));
			}
		}
		
	}

	public void setResultEmpty(boolean isEmpty) {
		resultEmpty = isEmpty;
	}
	
	/**
	 * Once run has finished, this is true exactly when the set filled by the last pass, the
	 * picture set, is empty.
	 */
	public boolean getResultEmpty() {
		return resultEmpty;
	}
}
