package com.normetix.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.obbetia.voip.ui.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The two launchers with a registered account (without one: AutoLoginCloudTest, VoipLoginTest). */
@RunWith(RobolectricTestRunner.class)
public class LaunchersTest {

	/** PhoneLaunchMain checks 2 s after resume on a timer thread: wait for what it starts. */
	private static Intent nextStarted(Activity activity, long timeoutMs) throws InterruptedException {
		long end = System.currentTimeMillis() + timeoutMs;
		Intent next = null;
		while (next == null && System.currentTimeMillis() < end) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
			next = shadowOf(activity).getNextStartedActivity();
		}
		return next;
	}

	private static Intent launch(Class<? extends Activity> cls) {
		return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setClass(RuntimeEnvironment.getApplication(), cls);
	}

	@Test
	public void phoneLaunchOpensSipHomeWhenTheActiveAccountIsRegistered() throws Exception {
		Screens.registeredAccount("1001");

		PhoneLaunchMain main = Robolectric.buildActivity(PhoneLaunchMain.class, launch(PhoneLaunchMain.class))
				.setup().get();
		Intent next = nextStarted(main, 10000);
		assertNotNull("nothing started", next);
		assertEquals(SipHome.class.getName(), next.getComponent().getClassName());
	}

	@Test
	public void voipSplashOpensSipHomeWhenTheAccountIsRegistered() {
		Screens.registeredAccount("1001");
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch(SplashActivity.class))
				.setup().get();
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertNotNull("nothing started", next);
		assertEquals(SipHome.class.getName(), next.getComponent().getClassName());
		assertTrue(splash.isFinishing());
	}
}
