package com.obbetia.voip.twodicode.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.obbetia.voip.twodicode.camera.CameraManager;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;


@RunWith(RobolectricTestRunner.class)
public class CaptureScanActivityTest {

    @After
    public void clearLens() {
        CameraManager.setFrame(null);
    }

    @Test
    public void keepsScanningUntilAFrameHoldsAQrCodeThenReturnsItsText() throws Exception {
        String code = "obbetia-easymodel-voip-bind;tv10086;Skyworth-TV;a0b1c2d3e4f5";
        Bitmap blank = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        blank.eraseColor(Color.WHITE);
        CameraManager.setFrame(blank);

        CaptureScanActivity activity = Robolectric.buildActivity(CaptureScanActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(activity.isFinishing());

        BitMatrix m = new QRCodeWriter().encode(code, BarcodeFormat.QR_CODE, 240, 240);
        int[] pixels = new int[240 * 240];
        for (int y = 0; y < 240; y++)
            for (int x = 0; x < 240; x++)
                pixels[y * 240 + x] = m.get(x, y) ? Color.BLACK : Color.WHITE;
        Bitmap qr = Bitmap.createBitmap(pixels, 240, 240, Bitmap.Config.ARGB_8888);
        CameraManager.setFrame(qr);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(code, shadowOf(activity).getResultIntent().getStringExtra("result"));
    }
}
