package com.obbetia.voip.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;

import com.actionbarsherlock.R;
import com.obbetia.voip.ui.fragment.LoginFragment;
import com.obbetia.voip.ui.fragment.LoginModifyPwdFragment;
import com.obbetia.voip.ui.fragment.LoginRegFragment;

import backend.Backend;

import java.io.File;
import java.net.DatagramSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The voip register and forgot-password forms through the captcha against the passport stand-in. */
@RunWith(RobolectricTestRunner.class)
public class VoipRegisterTest {
	private Backend backend;

	/** The web ports are the fixed ones the app's URLs name: wait for the last test's to close. */
	@Before
	public void setUp() throws Exception {
		for (int attempt = 0; backend == null; attempt++) {
			DatagramSocket free = new DatagramSocket(0);
			int sipPort = free.getLocalPort();
			free.close();
			Backend b = new Backend();
			try {
				backend = b.start(sipPort, 0).startWeb();
			} catch (java.net.BindException e) {
				b.stop();
				if (attempt == 50) {
					throw e;
				}
				Thread.sleep(100);
			}
		}
	}

	@After
	public void tearDown() {
		backend.stop();
	}

	private interface Check {
		boolean ok();
	}

	private static void await(Check done) throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		while (!done.ok() && System.currentTimeMillis() < end) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	@Test
	public void registersThroughTheCaptchaAndAWrongOneIsRefused() throws Exception {
		final String phone = "13511112222";
		final File captchaFile = new File("target/backend/captcha/" + phone);
		captchaFile.delete();
		final LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
		activity.findViewById(R.id.login_register).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.container) instanceof LoginRegFragment);

		((EditText) activity.findViewById(R.id.telnum)).setText(phone);
		((EditText) activity.findViewById(R.id.password)).setText("secret77");
		activity.findViewById(R.id.btn_captcha).performClick();
		await(captchaFile::exists);
		assertTrue("no captcha sent", captchaFile.exists());

		((EditText) activity.findViewById(R.id.captcha)).setText("000000");
		activity.findViewById(R.id.confirm).performClick();
		final String refused = activity.getString(R.string.register_error_captchanosame);
		await(() -> refused.equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(refused, ShadowToast.getTextOfLatestToast());

		String captcha = new String(Files.readAllBytes(captchaFile.toPath()), StandardCharsets.UTF_8).trim();
		((EditText) activity.findViewById(R.id.captcha)).setText(captcha);
		activity.findViewById(R.id.confirm).performClick();
		await(() -> activity.getSupportFragmentManager().findFragmentById(R.id.container) instanceof LoginFragment);
		assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.container) instanceof LoginFragment);
		assertEquals(phone, ((EditText) activity.findViewById(R.id.telnum)).getText().toString());
	}

	@Test
	public void forgottenPasswordIsReplacedThroughTheCaptcha() throws Exception {
		final String phone = "13533334444";
		backend.passport.addUser(phone, "oldsecret");
		final File captchaFile = new File("target/backend/captcha/" + phone);
		captchaFile.delete();
		final LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
		activity.findViewById(R.id.login_findpwd).performClick();
		shadowOf(Looper.getMainLooper()).idle();

		((EditText) activity.findViewById(R.id.telnum)).setText(phone);
		activity.findViewById(R.id.btn_captcha).performClick();
		await(captchaFile::exists);
		String captcha = new String(Files.readAllBytes(captchaFile.toPath()), StandardCharsets.UTF_8).trim();
		((EditText) activity.findViewById(R.id.captcha)).setText(captcha);
		activity.findViewById(R.id.next).performClick();
		await(() -> activity.getSupportFragmentManager().findFragmentById(R.id.container) instanceof LoginModifyPwdFragment);
		assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.container) instanceof LoginModifyPwdFragment);

		((EditText) activity.findViewById(R.id.password)).setText("newsecret");
		activity.findViewById(R.id.next).performClick();
		await(() -> activity.getSupportFragmentManager().findFragmentById(R.id.container) instanceof LoginFragment);
		assertEquals("newsecret", backend.passport.password(phone));
		assertEquals(phone, ((EditText) activity.findViewById(R.id.telnum)).getText().toString());
	}
}
