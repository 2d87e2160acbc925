/*
 * Lists a directory through a file filter that, as a side effect, turns each accepted entry into a
 * SkyMediaInfoLocal, appends it to a list the caller supplies and reports progress every pageSize
 * items. retrieveSubFiles clears that list and hands it and the listener to ExtensionFilter, which
 * stores them in shared fields. After the walk it calls onFinished unless cancel was called during
 * it. Directories are accepted unless ignoreDir is set. Files are matched by lowercased extension
 * against a '|'-separated list, where '*' accepts everything.
 */
package com.obbetia.media;

import com.obbetia.logger.Logger;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

public class FileManager {
	private String root = "/";
	private String parentPath = "";
	private String currentPath = "";
	private String fileExtensions = "";
	private List<SkyMediaInfoLocal> foundFiles = null;
	private FileFoundListener fileListener = null;
	private int pageSize = 0;
	private boolean ignoreDir = false;
	/**
	 * Entry for the parent directory, with URL "../" and an empty name.
	 */
	private SkyMediaInfoLocal lastDirectory;
	/**
	 * Set by cancel and checked by the filter for every entry.
	 */
	private boolean cancelRetrieving = false;

	/**
	 * @param fileExtensions
	 *            split by '|', such as "jpg|png|jpeg"
	 */
	public FileManager(String root, String fileExtensions, int pageSize) {
		this.root = root;
		this.pageSize = pageSize;
		// Forces a trailing slash onto the root.
		if (!this.root.endsWith("/")) {
			this.root = this.root + "/";
		}
		lastDirectory = new SkyMediaInfoLocal();
		lastDirectory.isDir = true;
		lastDirectory.mediaName = "";
		lastDirectory.mediaURL = "../";
		this.fileExtensions = fileExtensions;
		// A null or empty extension list becomes "*", which accepts every file.
		if (fileExtensions == null || fileExtensions.equals("")) {
			// default is all suffixes
			this.fileExtensions = "*";
		}
	}

	public void setIgnoreDir(boolean ignore) {
		this.ignoreDir = ignore;
	}

	public String getParentPath() {
		return parentPath;
	}

	public String getCurrentPath() {
		return currentPath;
	}

	public interface FileManagerListener {
		void onUpdateItems(List<SkyMediaInfoLocal> files);

		void onEmptyDirectory();
	}

	public interface FileFoundListener {
		void onFoundFiles(List<SkyMediaInfoLocal> files);
		void onFinished(List<SkyMediaInfoLocal> files);
	}

	public void cancel() {
		cancelRetrieving = true; 
	}
	
	public void retrieveSubFiles(String path, LinkedList<SkyMediaInfoLocal> files, FileFoundListener fileListener) {
		if (files == null) {
			Logger.error("params invalid, fileInfos must be allocated");
		} else {	
			files.clear();
			File directory = new File(path);
			if (directory.isDirectory()) {
				// Reset before listing, so a cancel from an earlier walk doesn't stop this one.
				cancelRetrieving = false;
				// The array returned by listFiles is discarded; results arrive only through the
				// list the filter fills.
				directory.listFiles(new ExtensionFilter(this.fileExtensions, files, fileListener));
				// After a cancel during the walk, onFinished is not called.
				if (!cancelRetrieving) {
					if (fileListener != null) 
						fileListener.onFinished(files);
				}
			}
		}
		
	}

	private SkyMediaInfoLocal getFileInfo(File file) {
		if (!file.exists()) {
			return null;
		}
		SkyMediaInfoLocal mi = new SkyMediaInfoLocal();
		// Removes every ".\" sequence from the absolute path.
		mi.mediaURL = file.getAbsolutePath().replace(".\\", "");
		mi.mediaName = getFilenameFromPath(mi.mediaURL);
		mi.isDir = file.isDirectory();
		mi.isFile = file.isFile();
		mi.isHide = file.isHidden();
		// isLink is true only when the File was built from a relative path.
		mi.isLink = !file.isAbsolute();
		mi.createTime = new Date(file.lastModified());
		mi.modifyTime = new Date(file.lastModified());
		mi.fileSize = file.length();
		
		return mi;
	}

	class ExtensionFilter implements FileFilter {
		private List<String> extensions = new ArrayList<String>();

		/**
		 * @param extensions
		 *            split by '|', such as "jpg|png|jpeg"
		 */
		public ExtensionFilter(String extensions, List<SkyMediaInfoLocal> files, FileFoundListener listener) {
			// Splits on a literal '|' after lowercasing, so "JPG|png" gives jpg and png.
			String[] ex = extensions.toLowerCase().split("\\|");
			for (String e : ex) {
				this.extensions.add(e);
			}
			// These writes replace the outer class's fields, so the list and listener of the most
			// recently built filter are the ones every accept call uses.
			foundFiles = files;
			fileListener = listener;
		}

		@Override
		public boolean accept(File pathname) {
			// Once cancelled, every remaining entry is rejected and the list stays as it was.
			if (cancelRetrieving)
				return false;
			
			boolean ret = false;
			if (ignoreDir && pathname.isDirectory()) {
				ret = false;
			} else if (pathname.isDirectory()) {
				ret = true;
			} else if (extensions.contains("*")) {
				ret = true;
			} else {
				// Takes the text after the last dot, so "a.tar.gz" gives "gz". A name with no dot
				// gives "" and is rejected.
				String suffix = getSuffix(pathname.getName());
				if (!suffix.isEmpty()) {
					if (extensions.contains(suffix.toLowerCase())) {
						ret = true; // is to be directory or matched extensions
					}
				}
			}
			if (ret) {
				final SkyMediaInfoLocal mi = getFileInfo(pathname);
				foundFiles.add(mi);
				// Every pageSize-th match sends the whole list gathered so far; with pageSize 20
				// it fires at 20, 40 and so on. A pageSize of zero makes this modulo throw
				// ArithmeticException.
				if (foundFiles.size() % pageSize == 0) {
					if (fileListener != null)
						fileListener.onFoundFiles(foundFiles);
				}
			}
			return ret;
		}
	}

	/**
	 * @param path
	 * @return whether the given path is directory. Return false if path does not exists
	 */
	static boolean isDirectory(String path) {
		File f = new File(path);
		return f.isDirectory();
	}

	/**
	 * @param path
	 * @return file suffix without .
	 */
	public static String getSuffix(String path) {
		int lastIndex = path.lastIndexOf(".");
		if (lastIndex == -1) {
			return "";
		}
		// "photo.JPG" gives "JPG"; a name ending in a dot gives "".
		return path.substring(lastIndex + 1, path.length());
	}

	/**
	 * @param path
	 * @return filename from path. If both / and \ do not exist, then return the whole string
	 */
	static String getFilenameFromPath(String path) {
		// A forward slash is looked for first and a backslash only if there is none, so "a\b/c"
		// gives "c".
		int lastSplit = path.lastIndexOf("/");
		if (lastSplit == -1) {
			lastSplit = path.lastIndexOf("\\");
			if (lastSplit == -1) {
				return path;
			}
		}
		return path.substring(lastSplit + 1, path.length());
	}

	/**
	 * Same fields as the instance version, but the name comes from the path as given, not from the
	 * absolute path.
	 */
	static SkyMediaInfoLocal getFileInfo(String path) {
		File file = new File(path);
		if (!file.exists()) {
			return null;
		}
		SkyMediaInfoLocal mi = new SkyMediaInfoLocal();
		mi.mediaURL = file.getAbsolutePath().replace(".\\", "");
		mi.mediaName = getFilenameFromPath(path);
		mi.isDir = file.isDirectory();
		mi.isFile = file.isFile();
		mi.isHide = file.isHidden();
		mi.isLink = !file.isAbsolute();
		mi.createTime = new Date(file.lastModified());
		mi.modifyTime = new Date(file.lastModified());
		mi.fileSize = file.length();

		return mi;
	}

	/**
	 * @param path
	 * @return whether the given path exists
	 */
	static boolean exist(String path) {
		File f = new File(path);
		return f.exists();
	}

	/**
	 * Puts directories before files and orders each group by name, ignoring case.
	 */
	class FileComparator implements Comparator<SkyMediaInfoLocal> {
		@Override
		public int compare(SkyMediaInfoLocal item1, SkyMediaInfoLocal item2) {
			if (item1.isDir) {
				if (item2.isDir) {
					return item1.mediaName.compareToIgnoreCase(item2.mediaName);
				} else {
					return -1;
				}
			} else {
				if (item2.isDir) {
					return 1;
				} else {
					return item1.mediaName.compareToIgnoreCase(item2.mediaName);
				}
			}
		}
	}
}
