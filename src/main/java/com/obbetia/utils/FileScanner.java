/*
 * Walks directories recursively and collects the files whose extension matches a suffix list. The
 * roots are the primary external storage when it is mounted, plus the disks SkySystemUtil reports.
 * getFiles normalises the suffix list once, then walk appends every match to one shared output
 * list.
 */
package com.obbetia.utils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Lists media files on the mounted disks (or under one folder) by suffix.
 */
public class FileScanner {
	public static class FSFile {
		public String name;
		public String dir;
		public String suffix;
	}

	/** True while there is a disk to scan. */
	public static boolean isReady() {
		return !roots().isEmpty();
	}

	private static List<String> roots() {
		List<String> roots = new ArrayList<String>();
		if (SdCardChecker.isSDCardAvaiable())
			roots.add(SdCardChecker.getExternalStoragePath());
		for (SkySystemUtil.ExternDiskInfo disk : SkySystemUtil.getExternDisks())
			roots.add(disk.path);
		return roots;
	}

	/**
	 * dir null means every disk; suffixes is a list such as "mp3|wav|" or "mp3,wav" (case does not
	 * matter).
	 */
	public static List<FSFile> getFiles(String dir, String suffixes) {
		List<String> wanted = new ArrayList<String>();
		// Example: "MP3|.wav|" lowercases and splits into mp3 and .wav; any empty piece is dropped
		// and the leading dot stripped, giving mp3 and wav.
		for (String s : suffixes.toLowerCase(Locale.US).split("[|,; ]+"))
			if (s.length() > 0)
				wanted.add(s.startsWith(".") ? s.substring(1) : s);
		List<FSFile> out = new ArrayList<FSFile>();
		for (String root : dir != null ? java.util.Collections.singletonList(dir) : roots())
			walk(new File(root), wanted, out);
		return out;
	}

	private static void walk(File dir, List<String> wanted, List<FSFile> out) {
		File[] files = dir.listFiles();
		// listFiles returns null for a missing or unreadable folder, which is then skipped.
		if (files == null)
			return;
		for (File f : files) {
			if (f.isDirectory()) {
				walk(f, wanted, out);
				continue;
			}
			int dot = f.getName().lastIndexOf('.');
			// Matching uses the lowercased extension, while the stored suffix keeps the file's own
			// case.
			if (dot < 0 || !wanted.contains(f.getName().substring(dot + 1).toLowerCase(Locale.US)))
				continue;
			FSFile fs = new FSFile();
			fs.name = f.getName();
			fs.dir = dir.getPath();
			fs.suffix = f.getName().substring(dot + 1);
			out.add(fs);
		}
	}
}
