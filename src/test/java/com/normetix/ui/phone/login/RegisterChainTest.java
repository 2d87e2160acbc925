package com.normetix.ui.phone.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.R;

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

/**
 * AutoLoginActivity's phone/password form, and its register link through RegisterInputPhone, RegisterIdentifyCode (a wrong
 * captcha refused) and RegisterPwd against the passport stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class RegisterChainTest {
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

	/** The passport answers on the request pool: wait for the screen's handler to act. */
	private static void await(Activity screen, Check done) throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		while (!done.ok() && System.currentTimeMillis() < end) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	private interface Check {
		boolean ok();
	}

	private static String lastToast() {
		Toast t = ShadowToast.getLatestToast();
		if (t == null) {
			return null;
		}
		TextView custom = t.getView() == null ? null : (TextView) t.getView().findViewById(R.id.tx_toast);
		return custom != null ? custom.getText().toString() : ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void registerThroughCaptchaAndPassword() throws Exception {
		AutoLoginActivity login = Robolectric.buildActivity(AutoLoginActivity.class).setup().get();
		login.findViewById(R.id.tx_register).performClick();
		Intent next = shadowOf(login).getNextStartedActivity();
		assertEquals(RegisterInputPhoneActivity.class.getName(), next.getComponent().getClassName());

		final String phone = "13698765432";
		final RegisterInputPhoneActivity input = Robolectric.buildActivity(RegisterInputPhoneActivity.class, next).setup().get();
		((CheckBox) input.findViewById(R.id.ch_agree)).setChecked(true);
		((EditText) input.findViewById(R.id.et_phone)).setText(phone);
		input.findViewById(R.id.btn_next).performClick();
		final Intent[] started = new Intent[1];
		await(input, () -> (started[0] = shadowOf(input).getNextStartedActivity()) != null);
		assertNotNull("no captcha screen", started[0]);
		assertEquals(phone, started[0].getStringExtra("phone"));

		final RegisterIdentifyCodeActivity code = Robolectric.buildActivity(RegisterIdentifyCodeActivity.class, started[0])
				.setup().get();
		((EditText) code.findViewById(R.id.et_identifyingcode)).setText("000000");
		code.findViewById(R.id.btn_next).performClick();
		final String refused = code.getString(R.string.register_error_captchanosame);
		await(code, () -> refused.equals(lastToast()));
		assertEquals(refused, lastToast());
		assertEquals(null, shadowOf(code).getNextStartedActivity());

		String captcha = new String(Files.readAllBytes(new File("target/backend/captcha/" + phone).toPath()),
				StandardCharsets.UTF_8).trim();
		((EditText) code.findViewById(R.id.et_identifyingcode)).setText(captcha);
		code.findViewById(R.id.btn_next).performClick();
		await(code, () -> (started[0] = shadowOf(code).getNextStartedActivity()) != null);
		assertEquals(RegisterPwdActivity.class.getName(), started[0].getComponent().getClassName());
		assertEquals(captcha, started[0].getStringExtra("captcha"));

		final RegisterPwdActivity pwd = Robolectric.buildActivity(RegisterPwdActivity.class, started[0]).setup().get();
		((EditText) pwd.findViewById(R.id.register_passwd_edit)).setText("secret9");
		((EditText) pwd.findViewById(R.id.register_passwd_edit_again)).setText("secret9");
		pwd.findViewById(R.id.btn_register).performClick();
		await(pwd, pwd::isFinishing);
		assertTrue("registered screen stays open", pwd.isFinishing());
		assertEquals(pwd.getString(R.string.register_succ), lastToast());
	}

	@Test
	public void phoneAndPasswordFormLogsInAndAWrongPasswordIsRefused() throws Exception {
		backend.passport.addUser("13644445555", "secret5");
		AutoLoginActivity login = Robolectric.buildActivity(AutoLoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.tx_acc)).setText("13644445555");
		((EditText) login.findViewById(R.id.tx_psd)).setText("secret6");
		login.findViewById(R.id.btn_login).performClick();
		await(login, () -> lastToast() != null && lastToast().startsWith("Login failed"));
		assertTrue(lastToast(), lastToast().startsWith("Login failed"));

		((EditText) login.findViewById(R.id.tx_psd)).setText("secret5");
		login.findViewById(R.id.btn_login).performClick();
		final String welcome = login.getString(R.string.login_succ);
		await(login, () -> welcome.equals(lastToast()));
		assertEquals(welcome, lastToast());
	}
}
