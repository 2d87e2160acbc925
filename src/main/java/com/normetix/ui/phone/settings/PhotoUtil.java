/*
 * Holds the external-storage paths for the head photo and reads and writes the kept image.
 * getHeadThumbnail decodes HEAD_FILE_PATH and crops it to the requested size. saveHeadToSDCard
 * creates the directory if needed and writes a bitmap there as JPEG. Both report failure as null
 * or false rather than throwing. The paths are computed once, when the class loads.
 */
package com.normetix.ui.phone.settings;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The user's head photo on external storage: the camera writes its shot to HEAD_FILE_PATH_TEMP
 * (in HEAD_DIR_PATH_TEMP), the cropped result is kept in HEAD_FILE_PATH, and the settings screens
 * show thumbnails of it.
 */
public class PhotoUtil {
	/**
	 * Both file paths sit in this directory, so creating it once covers the temporary shot and the
	 * saved head.
	 */
	public static final String HEAD_DIR_PATH_TEMP = Environment.getExternalStorageDirectory().getAbsolutePath()
			+ "/normetix/head/";
	public static final String HEAD_FILE_PATH_TEMP = HEAD_DIR_PATH_TEMP + "head_temp.jpg";
	public static final String HEAD_FILE_PATH = HEAD_DIR_PATH_TEMP + "head.jpg";

	/** The saved head photo scaled and centre-cropped to width x height; null when there is none. */
	public static Bitmap getHeadThumbnail(int width, int height) {
		File file = new File(HEAD_FILE_PATH);
		if (!file.isFile()) {
			return null;
		}
		Bitmap head = BitmapFactory.decodeFile(file.getAbsolutePath());
		if (head == null) {
			return null;
		}
		// The image is scaled keeping its aspect ratio and centre-cropped; OPTIONS_RECYCLE_INPUT
		// recycles the full decoded bitmap once the thumbnail is made.
		return ThumbnailUtils.extractThumbnail(head, width, height, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
	}

	/** Writes the head photo as a JPEG to HEAD_FILE_PATH; false when it could not be written. */
	public static boolean saveHeadToSDCard(Bitmap head) {
		if (head == null) {
			return false;
		}
		File dir = new File(HEAD_DIR_PATH_TEMP);
		if (!dir.exists() && !dir.mkdirs()) {
			return false;
		}
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(HEAD_FILE_PATH);
			// JPEG quality 90 of 100. The method returns compress's own result, and the finally
			// block closes the stream on every path.
			return head.compress(Bitmap.CompressFormat.JPEG, 90, out);
		} catch (IOException e) {
			return false;
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					// nothing more to do
				}
			}
		}
	}
}
