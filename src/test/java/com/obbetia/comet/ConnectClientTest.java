package com.obbetia.comet;

import static org.junit.Assert.*;

import com.obbetia.api.push.PushMessage;
import com.obbetia.comet.client.ConnectClient;
import com.obbetia.comet.client.Handler;
import com.obbetia.webservice.EntryPoint;
import com.obbetia.webservice.Settings;
import com.obbetia.webservice.SoapTestServer;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job: ConnectClient gets the push host over SOAP, logs in over TCP and receives a pushed message. */
@RunWith(RobolectricTestRunner.class)
public class ConnectClientTest {
	@Test
	public void receivesPushedMessageAndStopEndsConnect() throws Exception {
		ServerSocket push = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
		SoapTestServer server = new SoapTestServer()
				.answer("getPushHost", c -> SoapTestServer.str("{\"connect_ip\":\"127.0.0.1\",\"connect_port\":" + push.getLocalPort() + "}"))
				.answer("getUserMessage", c -> SoapTestServer.str("{\"result\":[{\"id\":\"m1\",\"type\":\"notice\",\"content\":\"unread\",\"time\":\"t1\"}],\"total\":1}"));
		EntryPoint.CURRENT_SERVICE_EP = server.ep();
		Settings.SERVER_DIRECT = false;
		AtomicReference<String> login = new AtomicReference<>();
		Thread pushServer = new Thread(() -> {
			try (Socket s = push.accept()) {
				InputStream in = s.getInputStream();
				byte[] b = new byte[16];
				login.set(new String(b, 0, in.read(b), StandardCharsets.US_ASCII));
				OutputStream out = s.getOutputStream();
				out.write("OK\n\u0017\nnotice#m2#hello#2026\n\u0017\n".getBytes(StandardCharsets.UTF_8));
				out.flush();
				in.read(b); // held open until the client closes
			} catch (Exception e) {
			}
		});
		pushServer.setDaemon(true);
		pushServer.start();

		CountDownLatch pushed = new CountDownLatch(1), failed = new CountDownLatch(1);
		AtomicReference<String> msg = new AtomicReference<>();
		AtomicReference<List<PushMessage>> unread = new AtomicReference<>();
		ConnectClient client = new ConnectClient();
		Thread t = new Thread(() -> client.connect(77, new Handler() {
			public void messageReceived(String type, String id, String m, String time) {
				msg.set(type + "|" + id + "|" + m + "|" + time);
				pushed.countDown();
			}

			public void messageReceived(List<PushMessage> list) {
				unread.set(list);
			}

			public void connectFailed() {
				failed.countDown();
			}
		}));
		t.start();
		try {
			assertTrue(pushed.await(10, TimeUnit.SECONDS));
			assertEquals("177", login.get()); // key UID (1) followed by the user id
			assertEquals("notice|m2|hello|2026", msg.get());
			assertEquals("unread", unread.get().get(0).content);
			assertEquals("getPushHost(77,1.0)", server.calls.get(0).toString());

			Thread stop = new Thread(client::stopConnect);
			stop.start();
			stop.join(5000);
			assertFalse(stop.isAlive()); // must not wait for connect's blocked read loop
			t.join(5000);
			assertFalse(t.isAlive());
			assertEquals(0, failed.getCount());
		} finally {
			server.stop();
			push.close();
		}
	}
}
