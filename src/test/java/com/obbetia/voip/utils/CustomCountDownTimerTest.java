/*
 * Checks the button countdown by moving the main looper's simulated clock instead of waiting.
 * After each step the test reads the button's label, enabled state and background.
 */
package com.obbetia.voip.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.widget.Button;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CustomCountDownTimerTest {

    @Test
    public void captchaButtonWaitsSixtySecondsThenOffersResendWithItsLookBack() {
        Button button = new Button(RuntimeEnvironment.getApplication());
        // The drawable is taken before the timer starts, so the end can check that the very same
        // object is back.
        Drawable look = button.getBackground();
        new CustomCountDownTimer(button).start();

        // After 30 of the 60 seconds the button is still disabled and shows the 30 that remain.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertFalse(button.isEnabled());
        assertEquals("30秒", button.getText().toString());

        // 31 more seconds make 61 in all, one past the end, so the finish step has surely run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        assertTrue(button.isEnabled());
        assertEquals("重新发送", button.getText().toString());
        assertSame(look, button.getBackground());
    }
}
