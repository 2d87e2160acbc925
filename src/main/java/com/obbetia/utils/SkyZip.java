/*
 * Unpacks a zip file below a target folder. Each entry's canonical path must lie inside that
 * folder, or unpacking stops with a ZipException. Directory entries only create folders, and file
 * entries are copied through an 8 KB buffer. Files written before a failure stay on disk.
 */
package com.obbetia.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;

public class SkyZip {
	/** Unpacks every file of the zip under dir; returns the files written, in zip order. */
	public static List<File> upZipFile(File zip, String dir) throws ZipException, IOException {
		List<File> out = new ArrayList<File>();
		File base = new File(dir);
		ZipFile zf = new ZipFile(zip);
		try {
			for (Enumeration<? extends ZipEntry> en = zf.entries(); en.hasMoreElements();) {
				ZipEntry entry = en.nextElement();
				File target = new File(base, entry.getName());
				// A trailing separator is added to both paths, so the prefix test matches whole
				// folder names. With base /data/x, the entry ../y resolves to /data/y/ and is
				// rejected. A sibling such as /data/xy/a/ is also rejected, because it does not
				// start with /data/x/.
				String basePath = base.getCanonicalPath();
				if (!basePath.endsWith(File.separator))
					basePath += File.separator;
				if (!(target.getCanonicalPath() + File.separator).startsWith(basePath))
					throw new ZipException("entry outside folder: " + entry.getName());
				if (entry.isDirectory()) {
					target.mkdirs();
					continue;
				}
				// Zip files need not list their folders, so the parent of each file is created
				// here.
				target.getParentFile().mkdirs();
				InputStream in = zf.getInputStream(entry);
				OutputStream os = new FileOutputStream(target);
				try {
					byte[] buf = new byte[8192];
					for (int n; (n = in.read(buf)) > 0;)
						os.write(buf, 0, n);
				} finally {
					in.close();
					os.close();
				}
				out.add(target);
			}
		} finally {
			zf.close();
		}
		return out;
	}
}
