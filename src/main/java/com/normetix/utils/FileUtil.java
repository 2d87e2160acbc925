/*
 * Handles files for cached contact avatars and reads whole files into memory. getSmallAvatarPath
 * returns the directory with a trailing slash, so callers append the account name. saveSmallAvatar
 * writes <name>.jpg beside that path, and fileToByte reads any file. Failures are logged through
 * the app's Log and reported as false or null.
 */
package com.normetix.utils;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Small avatars live in &lt;files&gt;/avatar/small/ as &lt;account&gt;.jpg.
 */
public class FileUtil {
	private static final String TAG = "FileUtil";

	/** The avatar directory, created if needed, with a trailing "/". */
	public static String getSmallAvatarPath(Context context) {
		File dir = new File(context.getFilesDir(), "avatar/small");
		if (!dir.exists()) {
			// The mkdirs result is ignored; a directory that can't be made shows up later as a
			// failed write or a missing file.
			dir.mkdirs();
		}
		return dir.getAbsolutePath() + "/";
	}

	/**
	 * Writes the avatar of "name" as name.jpg in the directory of path (path is the avatar
	 * directory plus the name, as callers build it).
	 */
	public static boolean saveSmallAvatar(String path, String name, byte[] data) {
		if (path == null || name == null || data == null) {
			return false;
		}
		// Only the parent of path is used: path ".../avatar/small/acc1" with name "acc1" writes
		// ".../avatar/small/acc1.jpg". A path with no parent gives a null dir, so the file
		// resolves against the working directory.
		File dir = new File(path).getParentFile();
		if (dir != null && !dir.exists()) {
			dir.mkdirs();
		}
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(new File(dir, name + ".jpg"));
			out.write(data);
			return true;
		} catch (IOException e) {
			Log.e(TAG, "saveSmallAvatar " + name, e);
			return false;
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
				}
			}
		}
	}

	/** The file's bytes, or null when it can't be read. */
	public static byte[] fileToByte(String path) {
		InputStream in = null;
		try {
			in = new FileInputStream(path);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[8192];
			int n;
			// Reads in 8 KB chunks until the end of the stream; an empty file yields an empty
			// array, not null.
			while ((n = in.read(buf)) > 0) {
				out.write(buf, 0, n);
			}
			return out.toByteArray();
		} catch (IOException e) {
			Log.e(TAG, "fileToByte " + path, e);
			return null;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
				}
			}
		}
	}
}
