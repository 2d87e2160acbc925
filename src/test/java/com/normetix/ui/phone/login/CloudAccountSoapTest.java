package com.normetix.ui.phone.login;

import com.normetix.Stand;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.net.wifi.WifiManager;

import org.robolectric.RuntimeEnvironment;

import backend.Backend;

import com.obbetia.webservice.DataTable;
import com.obbetia.webservice.Family;
import com.obbetia.webservice.videochat.Account;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * CloudAccount's SOAP path against the backend stand-in: the TV's family by its Wi-Fi MAC, a SIP
 * account from getSipAccountByPhoneNo, stored on the family user with Account.setAccountInfo.
 */
@RunWith(RobolectricTestRunner.class)
public class CloudAccountSoapTest {
	private static final String EP = "http://tvos.example/webservices/webservice_ep.php";
	private Backend backend;
	private final List<Object> results = new ArrayList<Object>();
	private final CloudAccount.OnCloudAccountListener listener = new CloudAccount.OnCloudAccountListener() {
		public void OnHandleCloudAccount(CloudAccount a) {
			results.add(a);
		}

		public void OnHandleCloudAccountFailure() {
			results.add("failure");
		}
	};

	@Before
	public void setUp() throws Exception {
		backend = new Backend().start(Stand.freeSipPort(), 0).startWeb();
	}

	@After
	public void tearDown() {
		backend.stop();
	}

	@Test
	public void deviceGetsASipAccountOverSoapAndItIsStoredOnItsFamilyUser() throws Exception {
		Context ctx = RuntimeEnvironment.getApplication();
		String mac = ((WifiManager) ctx.getSystemService(Context.WIFI_SERVICE)).getConnectionInfo().getMacAddress();

		// a TV nobody enrolled has no family: the cloud path fails
		CloudAccount.getInstance(ctx, listener);
		assertEquals("failure", results.get(0));

		Family family = new Family(EP);
		int fid = family.add_family(mac, "home", "");
		DataTable row = family.get_family(mac);
		assertEquals(fid, row.getIntData(0, "f_id"));
		int uid = row.getIntData(0, "u_id");

		results.clear();
		CloudAccount.getInstance(ctx, listener);
		assertEquals(1, results.size());
		CloudAccount acc = (CloudAccount) results.get(0);
		assertTrue(backend.accounts.check(acc.getSipAccount(), acc.getSipPsw()));
		DataTable stored = new Account(EP).getAccountInfo(uid);
		assertEquals(acc.getSipAccount(), stored.getStringData(0, "sip_account"));
		assertEquals(acc.getSipPsw(), stored.getStringData(0, "sip_password"));

		// with a phone number: an unknown phone gets no account, a passport user gets the phone's own
		results.clear();
		CloudAccount.getInstance(ctx, listener, "13700000000");
		assertEquals("failure", results.get(0));
		backend.passport.addUser("13700000001", "pw");
		results.clear();
		CloudAccount.getInstance(ctx, listener, "13700000001");
		assertEquals(backend.opensips.provision("13700000001"), ((CloudAccount) results.get(0)).getSipAccount());
	}
}
