package com.obbetia.comet;

import static org.junit.Assert.*;

import com.normetix.Stand;
import com.obbetia.api.push.Push;
import com.obbetia.api.push.PushMessage;
import com.obbetia.comet.client.ConnectClient;
import com.obbetia.comet.client.Handler;
import com.obbetia.webservice.EntryPoint;
import com.obbetia.webservice.RemoteClient;
import com.obbetia.webservice.User;

import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job: ConnectClient gets the push host from the push service, logs in over TCP and receives pushed messages. */
@RunWith(RobolectricTestRunner.class)
public class ConnectClientTest {
	private Stand stand;
	private final BlockingQueue<String> got = new LinkedBlockingQueue<>();
	/**
	 * Each callback adds one line; the unread form carries the list size and the first item's
	 * content, or nothing after the size when the list is empty.
	 */
	private final Handler handler = new Handler() {
		public void messageReceived(String type, String id, String msg, String time) {
			got.add(type + "|" + msg);
		}

		public void messageReceived(List<PushMessage> list) {
			got.add("unread " + list.size() + " " + (list.isEmpty() ? "" : list.get(0).content));
		}

		public void connectFailed() {
			got.add("failed");
		}
	};

	@Before
	public void setUp() throws Exception {
		stand = new Stand();
		EntryPoint.CURRENT_SERVICE_EP = EntryPoint.getEntryPoint(EntryPoint.CURRENT_SERVER); // other tests move it
	}

	@After
	public void tearDown() {
		stand.stop();
		// Clears the static session left by the login so later tests start logged out.
		RemoteClient.setSession("");
	}

	@Test
	public void receivesUnreadAndPushedMessagesAndStopEndsConnect() throws Exception {
		new User().login("ann", "ann-secret"); // a user of the platform's user service
		int uid = new User().get_default_user().getIntData(0, "u_id");
		// The message is stored while no client is connected, so it must arrive as the unread list
		// on login.
		assertTrue(new Push().pushMsgAndSave(uid, "", "notice", "while away", 2, ""));
		ConnectClient client = new ConnectClient();
		// connect blocks in its read loop, so it runs on its own thread while the test thread
		// waits on the queue.
		Thread t = new Thread(() -> client.connect(uid, handler));
		t.start();
		try {
			assertEquals("unread 1 while away", got.poll(10, TimeUnit.SECONDS));
			assertTrue(new Push().pushMsgAndSave(uid, "", "notice", "hello", 2, ""));
			assertEquals("notice|hello", got.poll(10, TimeUnit.SECONDS));

			// stopConnect runs on a third thread so a hang shows up as a failed 5 s join rather
			// than a stuck test.
			Thread stop = new Thread(client::stopConnect);
			stop.start();
			stop.join(5000);
			assertFalse(stop.isAlive()); // must not wait for connect's blocked read loop
			t.join(5000);
			assertFalse(t.isAlive());
			assertEquals("failed", got.poll());
		} finally {
			// Runs again in finally so that a failed assertion doesn't leave the connection open.
			client.stopConnect();
		}
	}

	@Test
	public void unknownUserIsRefusedAtLogin() throws Exception {
		// Here connect runs on the test thread, because a refused login makes it return.
		new ConnectClient().connect(424242, handler); // returns once refused
		assertEquals("failed", got.poll());
		assertNull(got.poll()); // no unread list: that comes only after a login
	}
}
