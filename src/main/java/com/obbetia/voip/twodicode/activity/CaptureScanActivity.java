/*
 * Scans the camera preview for a QR code one frame at a time. onResume starts the preview and asks
 * for a frame, and onPreviewFrame decodes it. A miss posts mNextFrame, which requests the next
 * frame after the delay; a hit puts the text into the result intent and finishes. onPause removes
 * the pending request and stops the preview, and at most one frame request is outstanding at any
 * time.
 */
package com.obbetia.voip.twodicode.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.obbetia.voip.twodicode.camera.CameraManager;

import java.util.Collections;
import java.util.EnumMap;
import java.util.Map;

/**
 * QR scan screen: decodes the camera's preview frames until one holds a QR code, then returns its
 * text as extra "result" (RESULT_OK) to the caller. Back leaves with RESULT_CANCELED.
 */
public class CaptureScanActivity extends Activity implements CameraManager.PreviewCallback {

	/**
	 * Delay between a failed decode and the next request, capping the scan at about five frames a
	 * second plus decode time.
	 */
	private static final long FRAME_INTERVAL_MS = 200;

	private final CameraManager mCamera = new CameraManager();
	private final MultiFormatReader mReader = new MultiFormatReader();
	/**
	 * Created with the activity, so it posts to the thread that constructed it, the main thread.
	 */
	private final Handler mHandler = new Handler();
	private final Runnable mNextFrame = new Runnable() {
		public void run() {
			mCamera.requestPreviewFrame(CaptureScanActivity.this);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Limiting the reader to QR codes spares it trying other formats on every frame; UTF-8 is
		// assumed for text that names no charset.
		Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
		hints.put(DecodeHintType.POSSIBLE_FORMATS, Collections.singletonList(BarcodeFormat.QR_CODE));
		hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
		mReader.setHints(hints);

		FrameLayout root = new FrameLayout(this);
		root.setBackgroundColor(Color.BLACK);
		TextView hint = new TextView(this);
		hint.setText("将二维码放入框内，即可自动扫描");
		hint.setTextColor(Color.WHITE);
		root.addView(hint, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM));
		setContentView(root);
	}

	@Override
	protected void onResume() {
		super.onResume();
		mCamera.startPreview();
		// The first request starts the loop; every later one comes from onPreviewFrame, so without
		// this call no frame would be decoded.
		mCamera.requestPreviewFrame(this);
	}

	@Override
	protected void onPause() {
		// Removing the pending runnable first keeps a delayed request from reaching the camera
		// after the preview has stopped.
		mHandler.removeCallbacks(mNextFrame);
		mCamera.stopPreview();
		super.onPause();
	}

	@Override
	public void onPreviewFrame(Bitmap frame) {
		String text = decode(frame);
		if (text != null) {
			Intent data = new Intent();
			data.putExtra("result", text);
			setResult(RESULT_OK, data);
			finish();
		} else {
			mHandler.postDelayed(mNextFrame, FRAME_INTERVAL_MS);
		}
	}

	/** The text of the QR code in the image, or null when there is none. */
	public String decode(Bitmap image) {
		int width = image.getWidth(), height = image.getHeight();
		// One int per pixel, e.g. 640 × 480 gives 307200 entries, allocated again for every frame.
		int[] pixels = new int[width * height];
		image.getPixels(pixels, 0, width, 0, 0, width, height);
		BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels)));
		try {
			// decodeWithState keeps the hints set in onCreate, whereas the plain decode call would
			// clear them first.
			Result result = mReader.decodeWithState(bitmap);
			return result.getText();
		} catch (NotFoundException e) {
			return null;
		} finally {
			// Runs after both hit and miss so no reader state from this frame carries into the
			// next.
			mReader.reset();
		}
	}
}
