/*
 * Runs the app's update checks under Robolectric against the backend's web update server and
 * follows each one through the toast or dialog it shows. A check starts on the shared
 * UpdateManager or on a new plugin manager, and idleUntil then runs the main looper until the
 * expected toast or dialog appears. Each toast condition is built before its check, because
 * building it clears the recorded toasts.
 */
package com.normetix.ui.phone.utils;

import com.normetix.Stand;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import backend.Backend;
import backend.UpdateServer;

import com.actionbarsherlock.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


/**
 * The manual update check (About's "check for updates") against the stand-in's update server: no
 * release, the same version, then a newer one whose notice leads to downloading the file it names.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateCheckTest {
	private Backend backend;
	private Activity activity;

	@Before
	public void setUp() throws Exception {
		backend = new Backend().start(Stand.freeSipPort(), 0).startWeb();
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	@After
	public void tearDown() {
		backend.stop();
	}

	private interface Until {
		boolean met();
	}

	/**
	 * Runs up to 200 rounds of a 50 ms sleep followed by a main-looper idle, about 10 seconds in
	 * all. The final assertion checks the condition again, so a timeout fails the test.
	 */
	private static void idleUntil(Until u) throws InterruptedException {
		for (int i = 0; i < 200 && !u.met(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(u.met());
	}

	private static void check(Activity a) {
		// getInstance hands out one shared manager, so each check first sets the activity it works
		// with.
		UpdateManager m = UpdateManager.getInstance();
		m.setContext(a, false, 480, 800);
		m.checkUpdateInfo(true);
	}

	private static Until toast(final String text) {
		// The reset happens when the condition is made, not when it is tested, so a toast from an
		// earlier step cannot satisfy it.
		ShadowToast.reset();
		return new Until() {
			public boolean met() {
				return text.equals(ShadowToast.getTextOfLatestToast());
			}
		};
	}

	@Test
	public void manualCheckFindsANewerVersionAndDownloadsTheFileItNames() throws Exception {
		Until failed = toast("获取版本信息失败");
		check(activity);
		idleUntil(failed);

		// Once a release is published, the check must report the app as up to date instead of
		// failing.
		backend.updates.publish(UpdateServer.APP, "1.0", 1, "VoIP", "voip-1.0.apk", "first", new byte[] { 1 });
		Until latest = toast("已经是最新版本");
		check(activity);
		idleUntil(latest);

		// A higher release brings up the notice dialog, whose text is built from the version name
		// and the description.
		backend.updates.publish(UpdateServer.APP, "1.1", 2, "VoIP", "voip-1.1.apk", "fixes", new byte[2048]);
		check(activity);
		idleUntil(new Until() {
			public boolean met() {
				Dialog d = ShadowDialog.getLatestDialog();
				return d != null && d.isShowing() && d.findViewById(R.id.dialog_msg) != null;
			}
		});
		Dialog notice = ShadowDialog.getLatestDialog();
		assertEquals("新版本号:1.1\n新特性:fixes", ((TextView) notice.findViewById(R.id.dialog_msg)).getText().toString());

		// the download gets the named file; it is not signed like the app, so it is not installed
		Until refused = toast("没有发现正确的安装包!");
		notice.findViewById(R.id.dialog_ok).performClick();
		idleUntil(refused);
	}

	@Test
	public void thePluginIsInstalledOnlyWhenSignedLikeTheApp() throws Exception {
		backend.updates.publish(UpdateServer.PLUGIN, "2.0", 2, "Video", "video-2.0.apk", "video calls", new byte[2048]);
		new UpdateVideoPluginManager(activity, false).checkUpdateInfo(true);
		idleUntil(new Until() {
			public boolean met() {
				Dialog d = ShadowDialog.getLatestDialog();
				return d != null && d.isShowing() && d.findViewById(R.id.dialog_msg) != null;
			}
		});
		Until refused = toast("没有发现正确的安装包!");
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok).performClick();
		idleUntil(refused);
		// The refused plugin must not lead to any activity being started.
		assertNull(shadowOf(activity).getNextStartedActivity());
	}
}
