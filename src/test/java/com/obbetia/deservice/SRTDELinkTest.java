/*
 * Runs a TV-side UDP service provider and a phone-side client in one JVM over loopback. startBoth
 * gives the provider a command service whose listener logs to a shared queue and runs listen on a
 * background thread. It then returns a client that holds the phone's own service, with a listener
 * logging to the same queue. await takes events off the queue in any order and keeps unmatched
 * ones in seen, so the checks don't depend on which side's thread reports first. The last test
 * instead builds the TV from DeInput and the phone from SRTDEPackage, then checks the virtual
 * input device's event log.
 */
package com.obbetia.deservice;

import static org.junit.Assert.*;

import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import com.obbetia.device.VirtualInput;
import com.obbetia.deservice.util.InputProcessorUtil;
import com.obbetia.interfaces.IInputService;
import com.obbetia.system.ObbetiaKeyMap.ObbetiaKey;
import com.obbetia.ui.SkyContext;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import static org.robolectric.Shadows.shadowOf;

import tvos.DeInput;

/**
 * The TV's provider and the phone's client on this machine, over loopback UDP: the phone asks
 * 127.0.0.1 directly (connectSPbyIP) instead of the multicast search.
 */
@RunWith(RobolectricTestRunner.class)
public class SRTDELinkTest {
	/**
	 * Both listeners write here; tests read it only through await, except for the direct poll that
	 * checks for silence.
	 */
	private final LinkedBlockingQueue<String> events = new LinkedBlockingQueue<String>();
	/**
	 * Kept in a field so the After method can exit it even when a test fails early.
	 */
	private SRTDEUDPServiceProvider provider;

	class TvCommands implements SRTDECommandService.SRTDECmdListener {
		public void onServiceActived(SRTDEService service, String targetName) {
			events.add("tv actived " + service.getServiceName() + " by " + targetName);
		}

		public void onServiceDeactived(SRTDEService service, String targetName) {
			events.add("tv deactived " + service.getServiceName());
		}

		public void onExecCmd(String command, String params) {
			events.add("exec " + command + " " + params);
		}
	}

	class Phone implements SRTDEServiceClient.SRTServiceClientListener {
		public void onNewSP(SRTDEServiceClient.ServicePoint sp) {
			events.add("found " + sp.spName + " at " + sp.spDesc);
		}

		public void onSearchingSPFinished(List<String> sps) {
		}

		public void onConnected(String name) {
			events.add("connected " + name);
		}

		public void onDisconnected() {
			events.add("disconnected");
		}

		public void onInterrunpted() {
		}

		public void onRecovered(String ip) {
		}
	}

	private final List<String> seen = new java.util.ArrayList<String>();

	/** Waits for the event, wherever it falls among the others. */
	private void await(String event) throws InterruptedException {
		// Each round first looks for the event among those already seen. If it is absent, the loop
		// polls up to 10 s for one more event and stores it in seen. When a poll times out, the
		// test fails and lists everything seen so far.
		for (String e = null; !seen.remove(event); seen.add(e))
			if ((e = events.poll(10, TimeUnit.SECONDS)) == null)
				fail("no event " + event + " in " + seen);
	}

	private SRTDEUDPServiceClient startBoth(SRTDECommandService phoneCmd) throws Exception {
		provider = new SRTDEUDPServiceProvider("TV-Livingroom", 3);
		SRTDECommandService tvCmd = new SRTDECommandService();
		tvCmd.setListener(new TvCommands());
		provider.addService(tvCmd);
		// init() without its periodic multicast announcement, so the traffic stays on loopback
		new Thread(new Runnable() {
			public void run() {
				provider.listen();
			}
		}).start();
		// The pause gives listen time to start before the client's first packet is sent.
		Thread.sleep(300);
		SRTDEUDPServiceClient client = new SRTDEUDPServiceClient("Phone");
		client.addService(phoneCmd);
		client.setListener(new Phone());
		return client;
	}

	@After
	public void stop() {
		if (provider != null)
			provider.exit();
	}

	/** Job: the phone finds the TV, connects its services, sends a command and leaves. */
	@Test
	public void findConnectCommandDisconnect() throws Exception {
		SRTDECommandService phoneCmd = new SRTDECommandService();
		SRTDEUDPServiceClient client = startBoth(phoneCmd);

		// Asking the loopback address directly gives the single service point whose found event
		// and count are checked next.
		client.connectSPbyIP("127.0.0.1", 2000);
		await("found default|default|127.0.0.1 at 127.0.0.1");
		assertEquals(1, client.getSPCount());
		// Connecting activates the TV's command service and names the client, as the TvCommands
		// listener logs it.
		await("tv actived CommandService by Phone");
		await("connected 127.0.0.1");

		// A command executed on the phone's service arrives at the TV's listener with its command
		// and parameters unchanged.
		phoneCmd.execCmd("SKY_CMD_OPEN", "app=player;url=x");
		await("exec SKY_CMD_OPEN app=player;url=x");

		// Disconnect is reported on both sides: by the phone's listener and by deactivation of the
		// TV's service.
		client.disconnect();
		await("disconnected");
		await("tv deactived CommandService");
	}

	/** A phone with a Chinese name connects its services to the TV. */
	@Test
	public void multiByteClientNameConnects() throws Exception {
		SRTDEUDPServiceClient client = startBoth(new SRTDECommandService());
		// clientName is a private field, so reflection sets a multi-byte name after construction;
		// the TV must log the same name in its activation event.
		ReflectionHelpers.setField(client, "clientName", "\u624b\u673a");
		client.connectSPbyIP("127.0.0.1", 2000);
		await("tv actived CommandService by \u624b\u673a");
		await("connected 127.0.0.1");
		client.disconnect();
	}

	/** A service the TV does not offer: the query gets no answer and nothing connects. */
	@Test
	public void unknownServiceFindsNothing() throws Exception {
		SRTDEUDPServiceClient client = startBoth(new SRTDECommandService());
		// The added service's name is not among those the provider offers, so the connect attempt
		// yields no service point.
		client.addService(new SRTDEService("SkyVoice") {
			@Override
			public void onProcessData(String target, byte[] data, int dataLen) {
			}
		});
		client.connectSPbyIP("127.0.0.1", 500);
		assertEquals(0, client.getSPCount());
		// A short poll shows that no listener fired at all.
		assertNull(events.poll(300, TimeUnit.MILLISECONDS));
	}

	/** Job: the phone's input façade drives the TV's virtual input device (keys, mouse, touch, text). */
	@Test
	public void inputFacadeReachesVirtualInput() throws Exception {
		// SkyContext.context is a static that the TV-side input code reads; it is set to the
		// Robolectric application before the provider starts.
		SkyContext.context = RuntimeEnvironment.getApplication(); // the TV's DE service process
		provider = new SRTDEUDPServiceProvider("TV-Livingroom", 3);
		DeInput tv = new DeInput();
		provider.addService(tv.input);
		provider.addService(tv.sensor);
		new Thread(new Runnable() {
			public void run() {
				provider.listen();
			}
		}).start();
		Thread.sleep(300);
		SRTDEPackage phone = new SRTDEPackage();
		((SRTDEUDPServiceClient) ReflectionHelpers.getField(phone, "client")).connectSPbyIP("127.0.0.1", 2000);
		// Polls up to 5 s (100 rounds of 50 ms) until the package reports a connected device.
		for (int i = 0; i < 100 && phone.getConnectedDevice().isEmpty(); i++)
			Thread.sleep(50);
		assertEquals("127.0.0.1", phone.getConnectedDevice());

		VirtualInput device = InputProcessorUtil.getInstance().getVirtualInput();
		// The device's event log may already hold entries from other tests, so only events after
		// this index are checked.
		int from = device.events.size();
		IInputService input = phone.getInputService();
		input.pressKey(ObbetiaKey.SKY_KEY_MENU);
		input.mouseMove(3, -2);
		input.mouseDown(10, 20);
		input.mouseUp(10, 20);
		input.summitText("hello");
		// The submitted text ends up as a broadcast intent, not a device event; this waits up to 5
		// s for that broadcast and its value extra.
		for (int i = 0; i < 100 && shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().isEmpty(); i++)
			Thread.sleep(50);
		assertEquals("hello", shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0).getStringExtra("value"));
		List<String> events = new java.util.ArrayList<String>(device.events.subList(from, device.events.size()));
		assertTrue(events.toString(), events.contains("click " + ObbetiaKey.SKY_KEY_MENU.key_value()));
		assertTrue(events.toString(), events.contains("move 3.0,-2.0"));
		// The last event after mouseUp is touch 1 0, and open vTouch shows the touch device was
		// opened on the way.
		assertEquals(events.toString(), "touch 1 0", events.get(events.size() - 1));
		assertTrue(events.toString(), events.contains("open vTouch"));

		// Called directly on the TV side, onMoveTo appends touch 1 1 to the end of the log.
		InputProcessorUtil.getInstance().onMoveTo(7, 8);
		assertEquals("touch 1 1", device.events.get(device.events.size() - 1));
		phone.disconnect();
	}
}
