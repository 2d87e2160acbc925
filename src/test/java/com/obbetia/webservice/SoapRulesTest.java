/*
 * Exercises the rules beneath RemoteClient, each test against its own SoapTestServer. It covers
 * how faults and refused connections become error codes, how DataTable treats missing cells and
 * rows and copies a row into an item, how the server lookup falls back and then keeps a named
 * server, how login sends passwords, and encryptor round trips. The direct-server setting and the
 * session are put back after each test.
 */
package com.obbetia.webservice;

import static org.junit.Assert.*;

import com.obbetia.mobileui.ItemUIData;
import com.obbetia.webservice.security.Encryptor;
import com.obbetia.webservice.security.EncryptorFactory;

import java.net.ServerSocket;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Rules and error paths under the RemoteClient jobs. */
@RunWith(RobolectricTestRunner.class)
public class SoapRulesTest {
	private final SoapTestServer server;

	public SoapRulesTest() throws Exception {
		// JUnit builds a new instance for each test, so every test gets its own server and its own
		// list of calls.
		server = new SoapTestServer();
	}

	@After
	public void tearDown() {
		server.stop();
		Settings.SERVER_DIRECT = true;
		RemoteClient.setSession("");
	}

	private static String deadEp() throws Exception {
		// Port 0 lets the system pick a free port, and the socket is closed on return, so nothing
		// listens at the URL.
		try (ServerSocket s = new ServerSocket(0)) {
			return "http://127.0.0.1:" + s.getLocalPort() + "/webservices/webservice_ep.php";
		}
	}

	@Test
	public void faultsAndTransportFailuresBecomeErrorCodes() throws Exception {
		server.answer("login", c -> SoapTestServer.fault("bad password"));
		RemoteCallResult r = new User(server.ep()).callFunc("login", "ann", "x");
		// A SOAP fault gives error code 2 with the faultstring as its message, and the result
		// still converts to an empty table whose cells read as "".
		assertEquals(2, r.getErrorCode());
		assertEquals("bad password", r.getErrorMessage());
		assertEquals(0, r.toDataTable().getRowCount());
		assertEquals("", r.toDataTable().getStringData(0, "u_id"));

		User down = new User(deadEp());
		r = down.callFunc("login", "ann", "x");
		assertEquals(1, r.getErrorCode());
		assertEquals("respon is null", r.getErrorMessage());
		down.cancel(); // a synchronous client has no pool: nothing to stop
	}

	@Test
	public void tableCellsAndRowTransferRules() {
		server.answer("get_members", c -> SoapTestServer.table(
				new String[] { "f_id", "11", "f_nickname", "home", "f_created_date", "2013-04-05", "u_icon", null },
				new String[] { "f_id", "12", "f_nickname", "cabin", "f_created_date", "2013-04-05 06:07:08", "u_icon", "i.png" }));
		DataTable dt = new Family(server.ep()).get_members(11);
		assertEquals(2, dt.getRowCount());
		assertArrayEquals(new String[] { "f_id", "f_nickname", "f_created_date", "u_icon" }, dt.getColumnNames());
		assertEquals("", dt.getStringData(0, "u_icon")); // nil
		assertEquals("", dt.getStringData(0, "no_such_column"));
		// Row 5 lies past the two rows, so the string getter gives "" and the int getter gives 0.
		assertEquals("", dt.getStringData(5, "f_id")); // past the last row
		assertEquals(0, dt.getIntData(5, "f_id"));
		assertEquals(6, dt.getDateData(1, "f_created_date").getHours());
		assertEquals(0, dt.getDateData(0, "f_created_date").getHours()); // date-only fallback

		ItemUIData item = new ItemUIData();
		item.u_name = "kept";
		dt.transferRowToItem(1, item);
		assertEquals(12, item.f_id);
		assertEquals("cabin", item.f_nickname);
		assertEquals("i.png", item.u_icon);
		// transferRowToItem fills fields from same-named columns, converting text to int or date:
		// row 1's "2013-04-05 06:07:08" gives minute 7.
		assertEquals(7, item.f_created_date.getMinutes());
		assertEquals("kept", item.u_name); // no such column: the field keeps its value
	}

	@Test
	public void serverCloudLookupFallsBackThenRedirects() throws Exception {
		String[] namedServer = { "" };
		server.answer("get_server", c -> SoapTestServer.str(namedServer[0]))
				.answer("get_date", c -> SoapTestServer.str("2014-01-02 03:04:05"));
		EntryPoint.CURRENT_SERVICE_EP = deadEp();
		EntryPoint.ALTERNATIVE_SERVICE_EP = server.ep();
		Settings.SERVER_DIRECT = true;
		ServerDate d = new ServerDate();
		// the lookup at the dead entry point fails: the alternative one is used, and asked again
		assertEquals(114, d.get_date().getYear());
		d.get_date();
		namedServer[0] = "127.0.0.1:" + server.ep().split("[:/]")[4];
		d.get_date(); // a named server ends the lookups
		d.get_date();
		// In order: call one ran at the alternative after the failed lookup. Call two asked
		// get_server there, got an empty name and used it again. Call three was given this
		// server's name, and call four went straight to it.
		assertEquals("[get_date(), get_server(webservice,http://obbetia.com/date/get_date), get_date(), "
				+ "get_server(webservice,http://obbetia.com/date/get_date), get_date(), get_date()]", server.calls.toString());
	}

	@Test
	public void loginEncryptsShortPasswordsAndKeepsSessionOnEmptyReply() {
		String[] reply = { "s1" };
		server.answer("login", c -> SoapTestServer.str(reply[0]));
		User u = new User(server.ep());
		u.login("ann", "secret");
		// The six-character password arrives as 32 hex digits rather than as typed, while the
		// 21-character one below goes unchanged.
		assertEquals("5ebe2294ecd0e0f08eab7690d2a6ee69", server.calls.get(0).args.get(1));
		reply[0] = "";
		u.login("bob", "a-password-of-21-chars");
		assertEquals("a-password-of-21-chars", server.calls.get(1).args.get(1));
		// An empty reply to the second login leaves the earlier session in place.
		assertEquals("s1", RemoteClient.getSession());
	}

	@Test
	public void encryptorsRoundTripThroughHex() {
		for (String type : new String[] { "AES", "DES" }) {
			Encryptor enc = EncryptorFactory.getInstance(type);
			String hex = enc.encrypt("fdfd", "YOUR_DES_KEY_HERE");
			// Each cipher yields lowercase hex that decrypts back with the same key; a type the
			// factory does not know gives null.
			assertTrue(hex.matches("[0-9a-f]+"));
			assertEquals("fdfd", enc.decrypt(hex, "YOUR_DES_KEY_HERE"));
		}
		assertNull(EncryptorFactory.getInstance("RSA"));
	}
}
