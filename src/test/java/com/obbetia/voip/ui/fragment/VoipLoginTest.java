/*
 * Each test starts from a fresh Stand, launches SplashActivity with the launcher's MAIN/LAUNCHER
 * intent, and builds LoginActivity from the intent the splash screen started, so every test begins
 * on the login screen with its own controller. The tests type into views and click them by id.
 * Because the screens react only after the backend replies, the tests do not assert at once: they
 * wait with Stand.await until the fragment in R.id.container or the latest toast matches. Each
 * test then checks the outcome on the passport, opensips or sip backends exposed through
 * stand.backend. tearDown stops the stand after every test.
 */
package com.obbetia.voip.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.ContentObserver;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.EditText;
import android.widget.TextView;

import com.actionbarsherlock.R;
import com.normetix.Stand;
import com.normetix.api.SipProfile;
import com.normetix.register.util.CipherUtil;
import com.normetix.service.SipService;
import com.normetix.ui.SipHome;
import com.obbetia.voip.http.common.CoocaHttp;
import com.obbetia.voip.ui.activity.AgreementActivity;
import com.obbetia.voip.ui.activity.LoginActivity;
import com.obbetia.voip.ui.activity.SplashActivity;

import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The voip launcher's login screen against the backend stand-in: register with the captcha, log in,
 * the SIP account fetched from the opensips API and registered, SipHome; a wrong password; the
 * forgot-password screens.
 */
@RunWith(RobolectricTestRunner.class)
public class VoipLoginTest {
	/**
	 * The one account every test works with; the passport backend keys its users by this number.
	 */
	private static final String PHONE = "13900139000";
	private Stand stand;
	private ActivityController<LoginActivity> controller;
	private LoginActivity login;

	@Before
	public void setUp() throws Exception {
		stand = new Stand().wifi().sipService();
		// Toasts recorded by the shadow would otherwise carry over from an earlier test, and
		// awaitToast could match a stale message.
		ShadowToast.reset();
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, new Intent(Intent.ACTION_MAIN)
				.addCategory(Intent.CATEGORY_LAUNCHER).setClass(RuntimeEnvironment.getApplication(), SplashActivity.class))
				.setup().get();
		// LoginActivity is built from the exact intent the splash screen fired, so it receives the
		// same extras and flags as in a real launch.
		controller = Robolectric.buildActivity(LoginActivity.class, Stand.started(splash)).setup();
		login = controller.get();
	}

	@After
	public void tearDown() {
		stand.stop();
	}

	private void type(int id, String text) {
		((EditText) login.findViewById(id)).setText(text);
	}

	private void click(int id) {
		login.findViewById(id).performClick();
	}

	private void awaitForm(final Class<? extends Fragment> form) throws Exception {
		// Passes only once the fragment currently held in R.id.container is an instance of the
		// wanted class, not merely once such a fragment exists somewhere.
		Stand.await(form.getSimpleName(), () -> form.isInstance(login.getSupportFragmentManager().findFragmentById(R.id.container)));
	}

	private void awaitToast(final String text) throws Exception {
		Stand.await("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void splashToLoginRegistersANewUserLogsInRegistersTheSipAccountAndOpensSipHome() throws Exception {
		click(R.id.login_register);
		awaitForm(LoginRegFragment.class);
		assertTrue(((TextView) login.findViewById(R.id.useagreement)).getText().toString().contains("用户协议"));
		click(R.id.useagreement);
		assertEquals(AgreementActivity.class.getName(), Stand.started(login).getComponent().getClassName());
		type(R.id.telnum, PHONE);
		// The Callable is obtained before btn_captcha is clicked and is only called after the
		// click, so it returns the code that this click caused the backend to send.
		Callable<String> captcha = Stand.captcha(PHONE);
		click(R.id.btn_captcha);
		type(R.id.captcha, captcha.call());
		type(R.id.password, "secret12");
		click(R.id.confirm);
		awaitForm(LoginFragment.class);
		assertEquals("secret12", stand.backend.passport.password(PHONE));
		// Two encryptions of the same text must differ; Passport.decrypt reads a per-message
		// 12-byte nonce from the front of each ciphertext.
		assertNotEquals("the same password is sealed anew each time", CipherUtil.encryptAES("secret12", CoocaHttp.client_secret),
				CipherUtil.encryptAES("secret12", CoocaHttp.client_secret));

		type(R.id.telnum, PHONE);
		type(R.id.password, "secret12");
		click(R.id.login);
		Intent home = Stand.started(login);
		assertEquals(SipHome.class.getName(), home.getComponent().getClassName());
		// The SIP account that opensips provisions for the phone must end up registered, not just
		// the login screen closed.
		assertTrue(stand.backend.sip.isRegistered(stand.backend.opensips.provision(PHONE)));
	}

	@Test
	public void aWrongPasswordIsRefusedWithTheServersMessage() throws Exception {
		stand.backend.passport.addUser(PHONE, "secret12");
		type(R.id.telnum, PHONE);
		type(R.id.password, "secret13");
		click(R.id.login);
		awaitToast("wrong password");
		// After the refusal, no activity may have been started at all, so the user stays on the
		// login screen.
		assertNull(shadowOf(login).getNextStartedActivity());
	}

	/** A known user asks for a new password: the captcha the passport sent to the phone. */
	private String forgotPasswordCaptcha() throws Exception {
		stand.backend.passport.addUser(PHONE, "secret12");
		click(R.id.login_findpwd);
		awaitForm(LoginTelFragment.class);
		type(R.id.telnum, PHONE);
		Callable<String> captcha = Stand.captcha(PHONE);
		click(R.id.btn_captcha);
		return captcha.call();
	}

	@Test
	public void forgotPasswordSetsANewOneThroughTheCaptcha() throws Exception {
		type(R.id.captcha, forgotPasswordCaptcha());
		click(R.id.next);
		awaitForm(LoginModifyPwdFragment.class);
		type(R.id.password, "newpass12");
		click(R.id.next);
		awaitForm(LoginFragment.class);
		assertEquals("newpass12", stand.backend.passport.password(PHONE));
	}

	@Test
	public void aWrongCaptchaForAForgottenPasswordClosesTheWaitDialog() throws Exception {
		String sent = forgotPasswordCaptcha();
		// Chooses a code that is certain to differ from the one sent: "1111" when the sent code is
		// "0000", otherwise "0000".
		type(R.id.captcha, sent.equals("0000") ? "1111" : "0000");
		click(R.id.next);
		awaitToast(login.getString(R.string.register_error_captchanosame));
		// The latest dialog is the wait dialog shown while the captcha is checked, and it must be
		// dismissed after the error toast appears.
		Stand.await("the wait dialog closed", () -> !ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void aLoginOpensSipHomeOnceThoughTheAccountRegistersAgainBeforeTheScreenCloses() throws Exception {
		stand.backend.passport.addUser(PHONE, "secret12");
		type(R.id.telnum, PHONE);
		type(R.id.password, "secret12");
		click(R.id.login);
		assertEquals(SipHome.class.getName(), Stand.started(login).getComponent().getClassName());
		// Pausing mimics SipHome covering the login screen while that screen is still alive and
		// able to react to account changes.
		controller.pause();
		// SipService reloads the account (its status row dropped, added, registered) before Android stops the screen
		final AtomicInteger changes = new AtomicInteger();
		login.getContentResolver().registerContentObserver(SipProfile.ACCOUNT_STATUS_URI, true, new ContentObserver(null) {
			@Override
			public void onChange(boolean self) {
				changes.incrementAndGet();
			}
		});
		login.sendBroadcast(new Intent(SipService.ACTION_ACCOUNT_CHANGED));
		// Three notifications mean the drop, the add and the registration have all been delivered
		// to observers.
		Stand.await("the account registered again", () -> changes.get() >= 3);
		// Runs any work the login screen posted in reaction to those changes before it is stopped;
		// without this, a second start queued on the looper would be missed.
		shadowOf(Looper.getMainLooper()).idle();
		controller.stop().destroy();
		// Null means nothing was started after the SipHome intent read earlier, so the
		// re-registration did not open SipHome a second time.
		assertNull(shadowOf(login).getNextStartedActivity());
	}
}
