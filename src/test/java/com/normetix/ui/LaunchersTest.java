package com.normetix.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;

import com.normetix.api.SipProfile;
import com.normetix.api.SipProfileState;
import com.normetix.ui.phone.login.AutoLoginActivity;
import com.normetix.ui.phone.splashscreen.SplashScreenFragment;
import com.obbetia.voip.ui.activity.LoginActivity;
import com.obbetia.voip.ui.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The two launchers: where each goes with and without a registered account. */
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
	public void phoneLaunchShowsSplashThenAutoLoginWithoutRegisteredAccount() throws Exception {
		PhoneLaunchMain main = Robolectric.buildActivity(PhoneLaunchMain.class, launch(PhoneLaunchMain.class))
				.setup().get();
		Fragment splash = main.getSupportFragmentManager().findFragmentById(android.R.id.content);
		assertTrue(splash instanceof SplashScreenFragment);
		assertNotNull(splash.getView());

		Intent next = nextStarted(main, 10000);
		assertNotNull("nothing started", next);
		assertEquals(AutoLoginActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(main.isFinishing());
	}

	@Test
	public void phoneLaunchOpensSipHomeWhenTheActiveAccountIsRegistered() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		SipProfile p = new SipProfile();
		p.display_name = "1001";
		p.acc_id = "<sip:1001@voice.example>";
		p.reg_uri = "sip:voice.example";
		p.username = "1001";
		p.data = "pw";
		p.active = true;
		long id = ContentUris.parseId(app.getContentResolver().insert(SipProfile.ACCOUNT_URI, p.getDbContentValues()));
		ContentValues status = new ContentValues();
		status.put(SipProfileState.ACCOUNT_ID, id);
		status.put(SipProfileState.ACTIVE, 1);
		status.put(SipProfileState.ADDED_STATUS, 0);
		status.put(SipProfileState.PJSUA_ID, 1);
		status.put(SipProfileState.STATUS_CODE, 200);
		status.put(SipProfileState.STATUS_TEXT, "OK");
		status.put(SipProfileState.EXPIRES, 300);
		app.getContentResolver().insert(SipProfile.ACCOUNT_STATUS_URI, status);

		PhoneLaunchMain main = Robolectric.buildActivity(PhoneLaunchMain.class, launch(PhoneLaunchMain.class))
				.setup().get();
		Intent next = nextStarted(main, 10000);
		assertNotNull("nothing started", next);
		assertEquals(SipHome.class.getName(), next.getComponent().getClassName());
	}

	@Test
	public void voipSplashOpensLoginWithoutAccount() throws Exception {
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch(SplashActivity.class))
				.setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertNotNull("nothing started", next);
		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
	}
}
