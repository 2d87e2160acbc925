package com.normetix.ui.phone.setting;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.Camera;

import com.actionbarsherlock.R;
import com.normetix.ui.Screens;

import java.io.ByteArrayOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowCamera;

/** The camera screen takes a picture and hands its JPEG back to the settings screen. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = CameraActivityTest.Lens.class)
public class CameraActivityTest {

	/** The device: focuses at once and takes the frame the test put in front of the lens. */
	@Implements(Camera.class)
	public static class Lens extends ShadowCamera {
		static byte[] frame;
		@RealObject
		private Camera camera;

		@Implementation
		protected void autoFocus(Camera.AutoFocusCallback cb) {
			cb.onAutoFocus(true, camera);
		}

		@Implementation
		protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw,
				Camera.PictureCallback jpeg) {
			jpeg.onPictureTaken(frame, camera);
		}
	}

	@Test
	public void takesAPictureAndReturnsItsJpeg() {
		Bitmap scene = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
		scene.eraseColor(Color.BLUE);
		ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
		scene.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
		Lens.frame = jpeg.toByteArray();
		ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
		Screens.registeredAccount("1001");

		CameraActivity camera = Robolectric.buildActivity(CameraActivity.class).setup().get();
		CameraPreview preview = (CameraPreview) camera.findViewById(R.id.camera_view);
		preview.surfaceCreated(preview.getHolder()); // the preview surface appears
		camera.findViewById(R.id.take_pic).performClick();
		camera.findViewById(R.id.use_pic).performClick();

		assertTrue(camera.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(camera).getResultCode());
		assertArrayEquals(Lens.frame, shadowOf(camera).getResultIntent().getByteArrayExtra("image_data"));
	}
}
