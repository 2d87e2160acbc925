/*
 * Robolectric tests of the launch screens. With a registered account, PhoneLaunchMain and the voip
 * SplashActivity both start SipHome. With the old package installed, the splash offers to
 * uninstall it through a dialog and, once the package is removed, goes on to LoginActivity.
 * nextStarted polls because PhoneLaunchMain starts from a timer thread, while the splash starts
 * SipHome during setup.
 */
package com.normetix.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;

import com.actionbarsherlock.R;
import com.obbetia.voip.ui.activity.LoginActivity;
import com.obbetia.voip.ui.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** The two launchers with a registered account, and the voip splash after the old package (without an account: AutoLoginCloudTest, VoipLoginTest). */
@RunWith(RobolectricTestRunner.class)
public class LaunchersTest {

	/** PhoneLaunchMain checks 2 s after resume on a timer thread: wait for what it starts. */
	private static Intent nextStarted(Activity activity, long timeoutMs) throws InterruptedException {
		long end = System.currentTimeMillis() + timeoutMs;
		Intent next = null;
		while (next == null && System.currentTimeMillis() < end) {
			// Sleeps first so the timer thread gets time, then idles the main looper to run what
			// it posted, then checks for a start.
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
			next = shadowOf(activity).getNextStartedActivity();
		}
		return next;
	}

	private static Intent launch(Class<? extends Activity> cls) {
		// Uses ACTION_MAIN with CATEGORY_LAUNCHER, as the home screen does when it opens the app.
		return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setClass(RuntimeEnvironment.getApplication(), cls);
	}

	@Test
	public void phoneLaunchOpensSipHomeWhenTheActiveAccountIsRegistered() throws Exception {
		Screens.registeredAccount("1001");

		PhoneLaunchMain main = Robolectric.buildActivity(PhoneLaunchMain.class, launch(PhoneLaunchMain.class))
				.setup().get();
		// 10 s leaves room beyond the 2 s timer delay.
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
		// The splash finishes itself after starting SipHome.
		assertTrue(splash.isFinishing());
	}

	@Test
	public void voipSplashGoesOnToLoginOnceTheOldPackageIsUninstalled() {
		Application app = RuntimeEnvironment.getApplication();
		PackageInfo old = new PackageInfo();
		old.packageName = "com.obbetia.voip";
		old.applicationInfo = new ApplicationInfo();
		old.applicationInfo.packageName = old.packageName;
		// Installing the old package makes the splash show its uninstall dialog during setup.
		shadowOf(app.getPackageManager()).installPackage(old);
		ActivityController<SplashActivity> c = Robolectric.buildActivity(SplashActivity.class, launch(SplashActivity.class)).setup();
		ShadowDialog.getLatestDialog().findViewById(R.id.delbtn).performClick();
		// The delete button only asks Android's uninstaller through ACTION_DELETE; the splash goes
		// on waiting for the package to disappear.
		assertEquals(Intent.ACTION_DELETE, shadowOf(c.get()).getNextStartedActivity().getAction());

		c.pause().stop(); // Android's uninstaller in front, then the package gone
		shadowOf(app.getPackageManager()).deletePackage(old.packageName);
		// The removal shows both in the package manager and as ACTION_PACKAGE_REMOVED with a
		// package: URI.
		app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:" + old.packageName)));
		c.start().resume();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)); // the splash waits 1 s
		// Only after resuming with the package gone does the splash start LoginActivity and
		// finish.
		assertEquals(LoginActivity.class.getName(), shadowOf(c.get()).getNextStartedActivity().getComponent().getClassName());
		assertTrue(c.get().isFinishing());
		// Takes the activity through to destroyed so its lifecycle ends inside the test.
		c.pause().stop().destroy();
	}
}
