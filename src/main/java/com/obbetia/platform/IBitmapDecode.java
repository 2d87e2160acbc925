/*
 * Decoding contract shared by the default decoder and plugins; BitmapDecode treats a null plugin
 * result as a cue to decode itself.
 */
package com.obbetia.platform;

import android.graphics.Bitmap;

public interface IBitmapDecode {
	public Bitmap decode(String path);
	public Bitmap decodeThumbnail(String path,int width,int height);
	public Bitmap decodeForPlayer(String filename);
	public Bitmap decodeForPicturePlayerToPlay(String path);
}
