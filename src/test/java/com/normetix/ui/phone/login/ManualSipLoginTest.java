/*
 * Robolectric tests of the manual SIP login reached from the dialer. setUp gives account 1001 its
 * password on the Stand's backend, types the account-switch code into SipHome's input, and builds
 * the LoginActivity that SipHome starts. logIn fills in account, password and server and presses
 * login. The right password registers 1001 and opens SipHome; a wrong one leaves it unregistered
 * and shows a toast with the 403 refusal.
 */
package com.normetix.ui.phone.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.actionbarsherlock.R;
import com.normetix.Stand;
import com.normetix.ui.SipHome;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The dialer's account-switch code *#4321#* opens the manual SIP login, which registers with the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ManualSipLoginTest {
	private Stand stand;
	private LoginActivity login;

	@Before
	public void setUp() throws Exception {
		stand = new Stand().sipService();
		stand.backend.accounts.put("1001", "pass1001");
		SipHome home = Robolectric.buildActivity(SipHome.class).setup().get();
		((EditText) home.findViewById(R.id.et_input)).setText("*#4321#*");
		Intent next = Stand.started(home);
		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
		login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
	}

	@After
	public void tearDown() {
		stand.stop();
	}

	private void logIn(String user, String password) {
		((EditText) login.findViewById(R.id.tx_acc)).setText(user);
		((EditText) login.findViewById(R.id.tx_psd)).setText(password);
		((EditText) login.findViewById(R.id.tx_server)).setText("sip.videochat.example");
		login.findViewById(R.id.btn_login).performClick();
	}

	@Test
	public void accountCodeOpensTheSipLoginWhichRegistersAndOpensSipHome() throws Exception {
		logIn("1001", "pass1001");
		assertEquals(SipHome.class.getName(), Stand.started(login).getComponent().getClassName());
		assertTrue(stand.backend.sip.isRegistered("1001"));
	}

	@Test
	public void aWrongPasswordShowsTheRegistrarsRefusal() throws Exception {
		logIn("1001", "wrong");
		final String error = login.getString(R.string.acct_regerror);
		// The refusal arrives asynchronously, so await polls the latest toast until it starts with
		// the registration-error string, a space and 403. String.valueOf turns a missing toast
		// into "null" instead of throwing.
		Stand.await("the refusal", () -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith(error + " 403"));
		assertFalse(stand.backend.sip.isRegistered("1001"));
	}
}
