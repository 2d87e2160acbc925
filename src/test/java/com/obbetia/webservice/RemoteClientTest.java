package com.obbetia.webservice;

import static org.junit.Assert.*;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job: a RemoteClient call, synchronous and with a listener, over SOAP to a local endpoint. */
@RunWith(RobolectricTestRunner.class)
public class RemoteClientTest {
	private SoapTestServer server;

	@Before
	public void setUp() throws Exception {
		server = new SoapTestServer()
				.answer("login", c -> SoapTestServer.str("sess-" + c.args.get(0)))
				.answer("get_user_info", c -> SoapTestServer.table(
						new String[] { "u_id", c.args.get(0), "u_name", "ann", "u_birthday", "1990-02-03" }));
		RemoteClient.setSession("");
	}

	@After
	public void tearDown() {
		server.stop();
		RemoteClient.setSession("");
	}

	@Test
	public void syncCallSendsSoapRequestAndReadsTable() {
		User u = new User(server.ep());
		assertEquals("sess-ann", u.login("ann", "a-password-longer-than-twenty"));
		DataTable dt = u.get_user_info(7);

		assertEquals(1, dt.getRowCount());
		assertEquals(7, dt.getIntData(0, "u_id"));
		assertEquals("ann", dt.getStringData(0, "u_name"));
		// getYear counts from 1900, so the birthday 1990-02-03 reads as 90.
		assertEquals(90, dt.getDateData(0, "u_birthday").getYear());
		// Call 0 is the login, so index 1 is the get_user_info request; its SOAPAction joins the
		// service namespace and the function name.
		assertEquals("http://obbetia.com/user/get_user_info", server.calls.get(1).action);
		assertEquals("get_user_info(7)", server.calls.get(1).toString());
		assertEquals("sess-ann", server.calls.get(1).session); // login's session rides in the header
	}

	@Test
	public void listenerCallDeliversResultOnPoolThread() throws Exception {
		// The listener constructor takes no endpoint, so the static entry point is aimed at the
		// test server before the client is made.
		EntryPoint.CURRENT_SERVICE_EP = server.ep();
		Settings.SERVER_DIRECT = true;
		CountDownLatch done = new CountDownLatch(1);
		AtomicReference<RemoteClient.CallResult> got = new AtomicReference<>();
		AtomicReference<Thread> on = new AtomicReference<>();
		User u = new User(new RemoteClient.IAsyncCallbackListener() {
			public void onCallbackInThread(RemoteClient.CallResult r) {
				got.set(r);
				on.set(Thread.currentThread());
				done.countDown();
			}

			public void onCallbackMainThread(RemoteClient.CallResult r) {
			}
		});

		assertNull(u.get_user_info(3)); // the caller only gets RemoteCallResult.NULL
		// The latch is counted down on the callback's thread; the ten-second bound keeps the test
		// from hanging if no callback comes.
		assertTrue(done.await(10, TimeUnit.SECONDS));
		assertNotSame(Thread.currentThread(), on.get());
		assertEquals("get_user_info", got.get().funcName);
		assertEquals(0, got.get().getErrorCode());
		assertEquals("ann", got.get().value.toDataTable().getStringData(0, "u_name"));
		// the default client asks the server cloud first, then calls the server it names
		assertEquals("get_server(webservice,http://obbetia.com/user/get_user_info)", server.calls.get(0).toString());
		assertEquals("get_user_info(3)", server.calls.get(1).toString());
		u.cancel();
	}
}
