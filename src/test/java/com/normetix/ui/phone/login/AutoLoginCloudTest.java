/*
 * Robolectric tests of a first launch with no account. PhoneLaunchMain shows its splash fragment
 * and starts AutoLoginActivity, which finds the TV's family by its Wi-Fi MAC, gets a SIP account
 * over SOAP, registers it and opens SipHome. setUp builds a Stand with Wi-Fi and a SIP service and
 * clears CloudAccount's static phone number; tearDown stops the Stand. One test enrolls the MAC
 * first and follows the whole path. The other leaves the MAC unknown and checks the failure screen
 * and the retry.
 */
package com.normetix.ui.phone.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.actionbarsherlock.R;
import com.normetix.Stand;
import com.normetix.ui.PhoneLaunchMain;
import com.normetix.ui.SipHome;
import com.normetix.ui.phone.splashscreen.SplashScreenFragment;
import com.normetix.utils.PreferencesWrapper;
import com.obbetia.webservice.Family;
import com.obbetia.webservice.videochat.Account;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

/**
 * PhoneLaunchMain with no account: AutoLoginActivity's automatic cloud path (the TV's family by its
 * Wi-Fi MAC, a SIP account over SOAP), the account registered with the stand-in's registrar, SipHome.
 */
@RunWith(RobolectricTestRunner.class)
public class AutoLoginCloudTest {
	private static final String EP = "http://tvos.example/webservices/webservice_ep.php";
	private Stand stand;
	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() throws Exception {
		stand = new Stand().wifi().sipService();
		// a fresh process: CloudAccount holds no phone yet (an earlier test's login in this JVM set one)
		ReflectionHelpers.setStaticField(CloudAccount.class, "mCellPhoneNum", null);
	}

	@After
	public void tearDown() {
		stand.stop();
	}

	/**
	 * Launches PhoneLaunchMain with the launcher's intent and checks that its content is the
	 * splash fragment with a view. It then builds AutoLoginActivity from the intent Stand.started
	 * reports for main.
	 */
	private ActivityController<AutoLoginActivity> fromLauncher() throws Exception {
		PhoneLaunchMain main = Robolectric.buildActivity(PhoneLaunchMain.class,
				new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClass(app, PhoneLaunchMain.class))
				.setup().get();
		Fragment splash = main.getSupportFragmentManager().findFragmentById(android.R.id.content);
		assertTrue(splash instanceof SplashScreenFragment && splash.getView() != null);
		return Robolectric.buildActivity(AutoLoginActivity.class, Stand.started(main)).setup();
	}

	@Test
	public void launcherWithoutAccountGetsACloudAccountRegistersAndOpensSipHome() throws Exception {
		String mac = ((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).getConnectionInfo().getMacAddress();
		// The family is looked up by the MAC the Wi-Fi service reports, so it is added before the
		// login screen starts its lookup.
		stand.backend.soap.addFamily(mac, "home", "");

		AutoLoginActivity login = fromLauncher().get();
		Intent home = Stand.started(login);
		assertEquals(SipHome.class.getName(), home.getComponent().getClassName());
		// The account name is whatever the backend issued, read back from the active-account
		// preference instead of being fixed in the test.
		String user = PreferencesWrapper.getActiveAccount(app, Context.MODE_MULTI_PROCESS);
		assertTrue(stand.backend.sip.isRegistered(user));
		assertEquals(app.getString(R.string.acct_registered),
				((TextView) login.findViewById(R.id.login_status)).getText().toString());
		assertTrue(login.isFinishing());
		// the account is stored on the family's user
		int uid = new Family(EP).get_family(mac).getIntData(0, "u_id");
		assertEquals(user, new Account(EP).getAccountInfo(uid).getStringData(0, "sip_account"));
		// a phone the passport does not know gets no account
		final Object[] got = new Object[1];
		CloudAccount.getInstance(app, new CloudAccount.OnCloudAccountListener() {
			public void OnHandleCloudAccount(CloudAccount a) {
				got[0] = a;
			}

			public void OnHandleCloudAccountFailure() {
				got[0] = "failure";
			}
		}, "13700000000");
		assertEquals("failure", got[0]);
	}

	@Test
	public void aTvTheFamilyServiceDoesNotKnowGetsNoAccountUntilEnrolledAndRetried() throws Exception {
		ActivityController<AutoLoginActivity> c = fromLauncher();
		final AutoLoginActivity login = c.get();
		final TextView status = (TextView) login.findViewById(R.id.login_status);
		// Stand.await waits until the status shows the failure text. At that point no screen has
		// been started, the activity stays open, and its confirm button offers a retry.
		Stand.await("the failure shown", () -> "获取云账号失败".equals(status.getText().toString()));
		assertNull(shadowOf(login).getNextStartedActivity());
		assertFalse(login.isFinishing());
		assertTrue(login.findViewById(R.id.confirm).isShown());
		// retry once the TV is enrolled: the cloud path runs again (it is not refused as a quit)
		String mac = ((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).getConnectionInfo().getMacAddress();
		stand.backend.soap.addFamily(mac, "home", "");
		login.findViewById(R.id.confirm).performClick();
		if (login.isFinishing()) {
			c.pause().stop().destroy(); // as Android closes a finished screen
		}
		assertEquals(SipHome.class.getName(), Stand.started(login).getComponent().getClassName());
	}
}
