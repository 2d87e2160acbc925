/*
 * Tests CameraActivity with the shadow camera Lens installed through @Config. Lens's takePicture
 * hands the jpeg callback a real JPEG of CameraPreview.WIDTH by HEIGHT, which native graphics mode
 * can encode. The test clicks first with no camera present, then adds one and drives the preview's
 * surface callbacks by hand. It then triggers autofocus to take the shot and uses the photo,
 * checking the activity's result and the saved avatar file. After teardown it checks that the
 * camera was released. The Camera object is read from the preview's private camera field.
 */
package com.normetix.ui.phone.setting;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.os.Looper;
import android.view.SurfaceHolder;

import com.actionbarsherlock.R;
import com.normetix.utils.FileUtil;
import com.normetix.utils.PreferencesWrapper;

import java.io.ByteArrayOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;

/** The camera screen the settings open to take an avatar photo. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = CameraActivityTest.Lens.class)
public class CameraActivityTest {

    /** The device's camera (Robolectric's), whose shot is a real 640x480 JPEG as the preview asks. */
    @Implements(Camera.class)
    public static class Lens extends ShadowCamera {
        /**
         * The Camera this shadow belongs to, passed back to the callback as a device camera would
         * pass itself.
         */
        @RealObject
        Camera real;

        @Implementation
        protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw,
                Camera.PictureCallback jpeg) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // A blank bitmap compressed at quality 90; the test only checks the decoded
            // dimensions.
            Bitmap.createBitmap(CameraPreview.WIDTH, CameraPreview.HEIGHT, Bitmap.Config.ARGB_8888)
                    .compress(Bitmap.CompressFormat.JPEG, 90, out);
            // Only the jpeg callback is invoked; shutter and raw are ignored.
            jpeg.onPictureTaken(out.toByteArray(), real);
        }
    }

    @Test
    public void cameraScreenPreviewsTakesAPhotoAndReturnsItSaved() {
        Context context = RuntimeEnvironment.getApplication();
        // Active account 1001 gives the avatar its file name, 1001.jpg, checked below.
        PreferencesWrapper.putActiveAccount(context, Context.MODE_MULTI_PROCESS, "1001", "sip.videochat.example");
        ActivityController<CameraActivity> controller = Robolectric.buildActivity(CameraActivity.class).setup();
        CameraActivity activity = controller.get();
        CameraPreview preview = (CameraPreview) activity.findViewById(R.id.camera_view);

        // No camera yet: a shot is refused, and so is using a photo not taken.
        activity.findViewById(R.id.take_pic).performClick();
        assertEquals("打开摄像头失败", ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.use_pic).performClick();
        assertEquals("请拍摄照片。", ShadowToast.getTextOfLatestToast());

        // The device has a camera: its surface comes up and the preview starts, turned upright.
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(preview).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback cb : holder.getCallbacks()) {
            cb.surfaceCreated(holder);
            // A portrait surface, 480 wide by 640 high.
            cb.surfaceChanged(holder, 0, 480, 640);
        }
        assertTrue(preview.isCameraReady());

        activity.findViewById(R.id.take_pic).performClick();
        // Shadow.extract yields a Lens because @Config installs it as Camera's shadow.
        Lens lens = (Lens) Shadow.extract(cameraOf(preview));
        assertTrue(lens.isPreviewing());
        assertEquals(90, lens.getDisplayOrientation());
        // Reporting a successful focus is what takes the picture, and the preview stops as it is
        // taken.
        lens.invokeAutoFocusCallback(true, cameraOf(preview));
        assertFalse(lens.isPreviewing()); // stopped on the shot

        activity.findViewById(R.id.use_pic).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        // The image_data bytes still decode to CameraPreview.WIDTH wide, so the returned photo is
        // not rotated.
        byte[] data = shadowOf(activity).getResultIntent().getByteArrayExtra("image_data");
        assertEquals(CameraPreview.WIDTH, BitmapFactory.decodeByteArray(data, 0, data.length).getWidth());
        // the avatar the readers take, <account>.jpg, is the photo turned upright
        String[] saved = new java.io.File(FileUtil.getSmallAvatarPath(activity)).list();
        assertArrayEquals(new String[] { "1001.jpg" }, saved);
        byte[] avatar = FileUtil.fileToByte(FileUtil.getSmallAvatarPath(activity) + "1001.jpg");
        // A width equal to CameraPreview.HEIGHT shows the saved avatar was turned a quarter turn,
        // with width and height swapped.
        assertEquals(CameraPreview.HEIGHT, BitmapFactory.decodeByteArray(avatar, 0, avatar.length).getWidth());

        // The activity is torn down first and the surface destroyed after, and the camera must be
        // released by the end.
        controller.pause().stop().destroy();
        for (SurfaceHolder.Callback cb : holder.getCallbacks()) {
            cb.surfaceDestroyed(holder);
        }
        assertTrue(lens.isReleased());
        // Runs any work still queued on the main looper before the test ends.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Camera cameraOf(CameraPreview preview) {
        // Reads the preview's private camera field by reflection.
        return org.robolectric.util.ReflectionHelpers.getField(preview, "camera");
    }
}
