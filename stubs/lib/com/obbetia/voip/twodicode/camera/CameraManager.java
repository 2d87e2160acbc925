/*
 * STAND-IN for the device camera of the QR scan screen (the preview and its frames, which the
 * phone's camera hardware gives). There is no camera here: the frame "in front of the lens" is
 * whatever image the host hands to setFrame (none at first), and each preview request delivers
 * that image once on the main thread. Decoding the frame is done for real by the scan screen.
 */
package com.obbetia.voip.twodicode.camera;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

public class CameraManager {

	public interface PreviewCallback {
		void onPreviewFrame(Bitmap frame);
	}

	private static Bitmap sFrame;
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private boolean mPreviewing;

	/** What the lens sees from now on; null for nothing. */
	public static void setFrame(Bitmap frame) {
		sFrame = frame;
	}

	public void startPreview() {
		mPreviewing = true;
	}

	public void stopPreview() {
		mPreviewing = false;
	}

	/** Delivers one frame, if previewing and something is in view. */
	public void requestPreviewFrame(final PreviewCallback callback) {
		mHandler.post(new Runnable() {
			public void run() {
				Bitmap frame = sFrame;
				if (mPreviewing && frame != null) {
					callback.onPreviewFrame(frame);
				}
			}
		});
	}
}
