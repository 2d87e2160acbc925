/*
 * Makes bitmaps of a fixed width and height set at construction, from video frames through
 * ThumbnailUtils or from image files through BitmapDecode.
 */
package com.obbetia.utils;

import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;

import com.obbetia.platform.BitmapDecode;

public class SkyThumbnailUtil {
	private int thumbWidth;
	private int thumbHeight;
	public SkyThumbnailUtil(int width, int height) {
		thumbWidth = width;
		thumbHeight = height;
	}

	public Bitmap createVideoThumbnail(String filePath) {
		// Takes a MINI_KIND frame, which is null when no frame can be extracted; null is then
		// returned as is.
		Bitmap bm = ThumbnailUtils.createVideoThumbnail(filePath, MediaStore.Video.Thumbnails.MINI_KIND);
		if (bm != null) {
			// Scales to exactly thumbWidth by thumbHeight without filtering, so the aspect ratio
			// follows the requested size, not the source.
			Bitmap image = Bitmap.createScaledBitmap(bm, thumbWidth, thumbHeight, false);
			bm.recycle();
			bm = image;
		}
		return bm;
	}

	//album thumb, not implemented
	public Bitmap createAlbumThumbnail(String filePath) {
		
		return null;
	}

	public Bitmap createImageThumbnail(String filePath) {
		// Both image methods pass the configured size to BitmapDecode and return whatever it
		// decodes.
		return BitmapDecode.getDecode().decodeThumbnail(filePath,thumbWidth,thumbHeight);
	}
	public Bitmap createImagePicThumbnail(String filePath) {
		return BitmapDecode.getDecode().decodeThumbnailforPicPlayer(filePath,thumbWidth,thumbHeight);
	}
}
