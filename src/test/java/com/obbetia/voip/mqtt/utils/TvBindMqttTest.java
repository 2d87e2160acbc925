/*
 * Drives the TV bind end to end under Robolectric. Each test starts a broker on port 61881 and a
 * Backend with its web API. A SkyEasyModelMqttSub registered as TV 8123 listens on the broker,
 * while the phone side walks SipHome's contacts tab through the scan screen to the bind dialog.
 * Camera frames are fed through CameraManager.setFrame, first blank and then a generated QR code,
 * so the scanner can only decode when the test allows it. The second test passes a short code
 * straight to SkyMqttPublish.publishConfirm, and tearDown clears the frame and stops the servers
 * in reverse order of start.
 */
package com.obbetia.voip.mqtt.utils;

import com.normetix.Stand;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.widget.EditText;
import android.widget.PopupWindow;

import backend.Backend;
import backend.Mosquitto;

import com.actionbarsherlock.R;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.normetix.ui.SipHome;
import com.normetix.utils.PreferencesWrapper;
import com.obbetia.voip.twodicode.activity.CaptureScanActivity;
import com.obbetia.voip.twodicode.camera.CameraManager;
import addressbook.FakeContactsProvider;
import com.obbetia.voip.ui.contact.SkyContactListFragment;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * The TV bind from the contacts tab: more, scan (the lens sees a blank frame, then the TV's QR
 * code), the bind dialog, confirm; the bind API of the stand-in records it and the broker carries
 * the publish to the TV side's SkyEasyModelMqttSub.
 */
@RunWith(RobolectricTestRunner.class)
public class TvBindMqttTest {
	private Backend backend;
	private Mosquitto broker;

	@Before
	public void setUp() throws Exception {
		broker = new Mosquitto(61881).start();
		backend = new Backend().start(Stand.freeSipPort(), 0).startWeb();
		// Databases are reset only after the backend is up. The fake provider is registered under
		// the contacts authority so the contacts tab has a phone book to query.
		Stand.freshDatabases();
		Robolectric.setupContentProvider(FakeContactsProvider.class, "com.android.contacts");
	}

	@After
	public void tearDown() {
		// The frame is static state in CameraManager, so clearing it keeps one test's QR code out
		// of the next.
		CameraManager.setFrame(null);
		backend.stop();
		broker.stop();
	}

	/**
	 * Renders the code as a 240 by 240 ARGB bitmap. BitMatrix.get takes x before y and the pixel
	 * array is row-major, so pixel (x, y) lands at index y * 240 + x; for example, (5, 2) lands at
	 * 485.
	 */
	private static Bitmap qr(String code) throws Exception {
		BitMatrix m = new QRCodeWriter().encode(code, BarcodeFormat.QR_CODE, 240, 240);
		int[] pixels = new int[240 * 240];
		for (int y = 0; y < 240; y++)
			for (int x = 0; x < 240; x++)
				pixels[y * 240 + x] = m.get(x, y) ? Color.BLACK : Color.WHITE;
		return Bitmap.createBitmap(pixels, 240, 240, Bitmap.Config.ARGB_8888);
	}

	@Test
	public void scannedTvFromTheContactsTabIsBoundAndTheTvReceivesThePublish() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		// The account goes both into the first_login preferences and in as the active SIP account.
		// The publish's from field is later expected to equal this number.
		app.getSharedPreferences("first_login", Context.MODE_MULTI_PROCESS).edit()
				.putString("sp_coocaa_account", "13912340000").commit();
		PreferencesWrapper.putActiveAccount(app, Context.MODE_MULTI_PROCESS, "13912340000", "voice.example");

		// Four slots cover the publishes this test expects; add throws if the queue is ever full.
		final BlockingQueue<String> received = new ArrayBlockingQueue<String>(4);
		SkyEasyModelMqttSub tv = new SkyEasyModelMqttSub(app);
		tv.registeMqttCallback(new MqttCallback() {
			public void onPublish(String msg) {
				received.add(msg);
			}
		}, "8123");
		// connectStatus is private, so it is read by reflection. The flow waits for it so that the
		// later publish has a subscriber to reach.
		Field connected = SkyEasyModelMqttSub.class.getDeclaredField("connectStatus");
		connected.setAccessible(true);
		Stand.await("the TV on the broker", () -> connected.getBoolean(tv));

		SipHome home = Robolectric.buildActivity(SipHome.class).setup().get();
		home.findViewById(R.id.sip_home_tab_contacts).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// This is the tag FragmentPagerAdapter gives its pages, built from the pager id and the
		// tab position.
		SkyContactListFragment f = (SkyContactListFragment) home.getSupportFragmentManager()
				.findFragmentByTag("android:switcher:" + R.id.sip_home_pager + ":" + SipHome.TAB_CONTACTS);
		f.getView().findViewById(R.id.morebt).performClick();
		// The more button's popup is held in a private field, read here to reach its scan item.
		PopupWindow more = ReflectionHelpers.getField(f, "mPopupWindow");
		more.getContentView().findViewById(R.id.scans).performClick();
		// The scan screen is started for a result, so this intent is later paired with the
		// scanner's result in receiveResult.
		Intent scan = shadowOf(home).getNextStartedActivityForResult().intent;
		assertEquals(CaptureScanActivity.class.getName(), scan.getComponent().getClassName());

		Bitmap blank = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
		blank.eraseColor(Color.WHITE);
		CameraManager.setFrame(blank);
		CaptureScanActivity scanner = Robolectric.buildActivity(CaptureScanActivity.class, scan).setup().get();
		// Advancing the main looper by a second gives the scanner time to try the blank frame.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertFalse(scanner.isFinishing()); // nothing to decode yet
		// The code is FLAG followed by three semicolon-separated fields, the first being 8123, the
		// number the TV subscriber registered with above.
		CameraManager.setFrame(qr(SkyContactListFragment.FLAG + ";8123;SkyTV-E6;a0b1c2d3e4f5"));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertTrue(scanner.isFinishing());
		// Robolectric does not pass the scanner's result back to SipHome by itself, so it is
		// delivered by hand; that is what opens the bind dialog read next.
		shadowOf(home).receiveResult(scan, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());

		Dialog confirm = ShadowDialog.getLatestDialog();
		((EditText) confirm.findViewById(R.id.input_name)).setText("Mum");
		// In this dialog the confirm button carries the delbtn id.
		confirm.findViewById(R.id.delbtn).performClick();

		// Waits up to ten seconds for the TV subscriber to receive the publish over the broker.
		String msg = received.poll(10, TimeUnit.SECONDS);
		JSONObject o = new JSONObject(msg);
		assertEquals("bindphone", o.getString("action"));
		assertEquals("13912340000", o.getString("from"));
		assertEquals("8123", o.getString("to"));
		assertEquals("Mum", o.getString("displayname"));
		// The bind record and the toast are polled with Stand.await rather than checked once,
		// since they may land after the publish.
		Stand.await("the bind recorded", () -> backend.tvBind.bindsOf("13912340000").contains("8123"));
		Stand.await("the bind told", () -> "绑定成功".equals(ShadowToast.getTextOfLatestToast()));
		// A contact saved by the bind gets pinyin 1, the value ContactsLoaderTest shows the loader
		// treats as TV bound.
		assertEquals("1", com.normetix.db.contact.ContactDbAdapter.getInstance(app)
				.queryContactByUri("sip:8123@" + app.getString(R.string.sip_server_address)).getPinYin());
		// Releases the TV subscriber before tearDown stops the broker.
		tv.unRegisteMqttCallback();
	}

	/** A code with the bind prefix but too few fields opens no bind dialog (and throws nothing). */
	@Test
	public void aBindCodeWithTooFewFieldsIsRefused() {
		// Only the TV number follows FLAG, fewer fields than a bind needs, so the call must
		// neither throw nor open a dialog.
		new SkyMqttPublish(RuntimeEnvironment.getApplication(), 1080).publishConfirm(SkyContactListFragment.FLAG + ";8123");
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(ShadowDialog.getLatestDialog());
	}
}
