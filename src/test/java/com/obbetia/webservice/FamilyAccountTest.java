package com.obbetia.webservice;

import static org.junit.Assert.*;

import com.obbetia.webservice.videochat.Account;

import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job: the phone's CloudAccount path, Family.get_family then videochat.Account set/get. */
@RunWith(RobolectricTestRunner.class)
public class FamilyAccountTest {
	private final SoapTestServer server;
	private final Map<String, String[]> accounts = new HashMap<>();

	public FamilyAccountTest() throws Exception {
		server = new SoapTestServer()
				.answer("get_family", c -> SoapTestServer.table(new String[] { "f_id", "11", "u_id", "501", "f_mac_guid", c.args.get(0) }))
				.answer("setAccountInfo", c -> {
					accounts.put(c.args.get(0), new String[] { "sip_account", c.args.get(1), "sip_password", c.args.get(2) });
					return SoapTestServer.integer(1);
				})
				.answer("getAccountInfo", c -> accounts.containsKey(c.args.get(0))
						? SoapTestServer.table(accounts.get(c.args.get(0))) : SoapTestServer.table());
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void familyThenAccountSetAndGet() {
		DataTable dt = new Family(server.ep()).get_family("00:11:22:33:44:55");
		assertEquals("11", dt.getStringData(0, "f_id"));
		int uid = Integer.parseInt(dt.getStringData(0, "u_id"));

		Account account = new Account(server.ep());
		assertEquals(0, account.getAccountInfo(uid).getRowCount());
		assertEquals(1, account.setAccountInfo(uid, "80001", "pw1", "pw1"));
		DataTable acc = account.getAccountInfo(uid);
		assertEquals("80001", acc.getStringData(0, "sip_account"));
		assertEquals("pw1", acc.getStringData(0, "sip_password"));

		assertEquals(Family.NAMESPACE + "/get_family", server.calls.get(0).action);
		assertEquals("get_family(00:11:22:33:44:55)", server.calls.get(0).toString());
		assertEquals("http://vendor.example/videochat/account/setAccountInfo", server.calls.get(2).action);
		assertEquals("setAccountInfo(501,80001,pw1,pw1)", server.calls.get(2).toString());
	}
}
