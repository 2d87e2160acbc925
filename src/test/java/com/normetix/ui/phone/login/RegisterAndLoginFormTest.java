/*
 * Drives the phone-number registration flow and the phone/password login form through real
 * activities built by Robolectric. Each test gets its own Stand, built with wifi() and stopped
 * afterwards. Helpers open an activity from an intent, type into a field and read the latest
 * toast's text from its custom layout. awaitToast polls through Stand.await until a formatted
 * string resource is shown. The register test feeds each screen's started intent into the next
 * screen, so every step depends on the click before it having started that intent.
 */
package com.normetix.ui.phone.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.R;
import com.normetix.Stand;

import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.Passport;

/**
 * AutoLoginActivity's register link (RegisterInputPhone → RegisterIdentifyCode → RegisterPwd) and its
 * phone/password form, against the stand-in's passport.
 */
@RunWith(RobolectricTestRunner.class)
public class RegisterAndLoginFormTest {
	private static final String PHONE = "13800138000";
	private Stand stand;

	@Before
	public void setUp() throws Exception {
		stand = new Stand().wifi();
		// Clears toasts left by an earlier test, so toastText cannot match a stale message.
		ShadowToast.reset();
	}

	@After
	public void tearDown() {
		stand.stop();
	}

	private static <A extends Activity> A open(Class<A> cls, Intent intent) {
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	private static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	/**
	 * The toast has a custom view, so its text is read from the tx_toast TextView inside it;
	 * returns null when no toast has been shown yet.
	 */
	private static String toastText() {
		Toast t = ShadowToast.getLatestToast();
		return t == null ? null : ((TextView) t.getView().findViewById(R.id.tx_toast)).getText().toString();
	}

	private static void awaitToast(Activity a, int resId, Object... args) throws Exception {
		// The expected text is formatted with the same arguments the app uses; for example,
		// login_failed is filled with the passport's error code and message.
		final String want = a.getString(resId, args);
		Stand.await("toast " + want, () -> want.equals(toastText()));
	}

	@Test
	public void registerLinkTakesAPhoneThroughTheCaptchaToAPassportAccount() throws Exception {
		AutoLoginActivity login = open(AutoLoginActivity.class, new Intent());
		login.findViewById(R.id.tx_register).performClick();
		RegisterInputPhoneActivity input = open(RegisterInputPhoneActivity.class, Stand.started(login));
		type(input, R.id.et_phone, PHONE);
		((CheckBox) input.findViewById(R.id.ch_agree)).setChecked(true);
		// Obtained before the click, so the captcha that this click causes to be sent can be read
		// afterwards through call().
		Callable<String> sent = Stand.captcha(PHONE);
		input.findViewById(R.id.btn_next).performClick();

		Intent next = Stand.started(input);
		assertEquals(PHONE, next.getStringExtra("phone"));
		RegisterIdentifyCodeActivity code = open(RegisterIdentifyCodeActivity.class, next);
		String captcha = sent.call();
		// Types a code that cannot equal the one sent: 111111 if the sent captcha is 000000,
		// otherwise 000000.
		type(code, R.id.et_identifyingcode, captcha.equals("000000") ? "111111" : "000000");
		code.findViewById(R.id.btn_next).performClick();
		awaitToast(code, R.string.register_error_captchanosame);
		// A rejected code must not advance, so no next activity may have been started.
		assertNull(shadowOf(code).getNextStartedActivity());

		type(code, R.id.et_identifyingcode, captcha);
		code.findViewById(R.id.btn_next).performClick();
		RegisterPwdActivity pwd = open(RegisterPwdActivity.class, Stand.started(code));
		type(pwd, R.id.register_passwd_edit, "secret12");
		type(pwd, R.id.register_passwd_edit_again, "secret12");
		pwd.findViewById(R.id.btn_register).performClick();
		awaitToast(pwd, R.string.register_succ);
		assertTrue(pwd.isFinishing());
		// The password stored on the passport shows the account was created on the server, not
		// only that the toast appeared.
		assertEquals("secret12", stand.backend.passport.password(PHONE));
	}

	@Test
	public void passwordStepRefusesMismatchedOrShortPasswordsAndStaysOnAServerRefusal() throws Exception {
		// This captcha was never issued for the phone, which is why the third attempt below is
		// refused by the server.
		Intent in = new Intent().putExtra("phone", PHONE).putExtra("captcha", "123456");
		RegisterPwdActivity pwd = open(RegisterPwdActivity.class, in);
		type(pwd, R.id.register_passwd_edit, "secret12");
		type(pwd, R.id.register_passwd_edit_again, "secret13");
		pwd.findViewById(R.id.btn_register).performClick();
		assertEquals(pwd.getString(R.string.register_error_pwdnosame), toastText());
		// After a mismatch the first password field is cleared.
		assertEquals("", ((EditText) pwd.findViewById(R.id.register_passwd_edit)).getText().toString());

		// A five-character password breaks the length rule and produces register_error_pwdnumber
		// rather than a request.
		type(pwd, R.id.register_passwd_edit, "12345");
		type(pwd, R.id.register_passwd_edit_again, "12345");
		pwd.findViewById(R.id.btn_register).performClick();
		assertEquals(pwd.getString(R.string.register_error_pwdnumber), toastText());

		// a captcha the passport never sent: its refusal is shown and the screen stays for another try
		type(pwd, R.id.register_passwd_edit, "secret12");
		type(pwd, R.id.register_passwd_edit_again, "secret12");
		pwd.findViewById(R.id.btn_register).performClick();
		awaitToast(pwd, R.string.register_failed, Passport.ERR_CAPTCHA, "wrong captcha");
		assertFalse(pwd.isFinishing());
		// No stored password shows the refusal created no account.
		assertNull(stand.backend.passport.password(PHONE));
	}

	@Test
	public void phonePasswordFormLogsInAndRefusesAWrongPasswordWithTheServersCode() throws Exception {
		stand.backend.passport.addUser(PHONE, "secret12");
		AutoLoginActivity login = open(AutoLoginActivity.class, new Intent());
		type(login, R.id.tx_acc, PHONE);
		type(login, R.id.tx_psd, "wrong123");
		login.findViewById(R.id.btn_login).performClick();
		// The failure toast carries the passport's own error code and message.
		awaitToast(login, R.string.login_failed, Passport.ERR_PASSWORD, "wrong password");

		type(login, R.id.tx_psd, "secret12");
		login.findViewById(R.id.btn_login).performClick();
		awaitToast(login, R.string.login_succ);
	}
}
