package com.obbetia.voip.mqtt.utils;

import com.normetix.Stand;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import android.widget.EditText;

import backend.Backend;
import backend.Mosquitto;

import com.actionbarsherlock.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Assume;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * The TV bind from a scanned QR code: the bind API of the stand-in, then the publish on the broker
 * (mosquitto, when installed), received by the TV side's SkyEasyModelMqttSub.
 */
@RunWith(RobolectricTestRunner.class)
public class TvBindMqttTest {
	private Backend backend;
	private Mosquitto broker;

	@Before
	public void setUp() throws Exception {
		Assume.assumeTrue("mosquitto is not installed", Mosquitto.available());
		broker = new Mosquitto(61881).start();
		backend = new Backend().start(Stand.freeSipPort(), 0).startWeb();
	}

	@After
	public void tearDown() {
		if (backend != null) {
			backend.stop();
		}
		if (broker != null) {
			broker.stop();
		}
	}

	@Test
	public void bindFromQrReachesTheBindApiAndTheTvReceivesThePublish() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		activity.getSharedPreferences("first_login", Context.MODE_MULTI_PROCESS).edit()
				.putString("sp_coocaa_account", "13912340000").commit();
		// logged in: the contact store of the active account is open
		activity.getSharedPreferences("account", Context.MODE_MULTI_PROCESS).edit()
				.putString("active_account", "13912340000").commit();

		final BlockingQueue<String> received = new ArrayBlockingQueue<String>(4);
		SkyEasyModelMqttSub tv = new SkyEasyModelMqttSub(activity);
		tv.registeMqttCallback(new MqttCallback() {
			public void onPublish(String msg) {
				received.add(msg);
			}
		}, "8123");
		Field connected = SkyEasyModelMqttSub.class.getDeclaredField("connectStatus");
		connected.setAccessible(true);
		for (int i = 0; i < 100 && !connected.getBoolean(tv); i++) {
			Thread.sleep(50);
		}
		assertTrue(connected.getBoolean(tv));

		SkyMqttPublish pub = new SkyMqttPublish(activity, 480);
		pub.publishConfirm("videochat;8123;SkyTV-E6;a0b1c2d3e4f5");
		Dialog confirm = ShadowDialog.getLatestDialog();
		((EditText) confirm.findViewById(R.id.input_name)).setText("Mum");
		ShadowToast.reset();
		confirm.findViewById(R.id.delbtn).performClick();

		String msg = received.poll(10, TimeUnit.SECONDS);
		JSONObject o = new JSONObject(msg);
		assertEquals("bindphone", o.getString("action"));
		assertEquals("13912340000", o.getString("from"));
		assertEquals("8123", o.getString("to"));
		assertEquals("Mum", o.getString("displayname"));
		assertTrue(backend.tvBind.bindsOf("13912340000").contains("8123"));
		for (int i = 0; i < 100 && ShadowToast.getTextOfLatestToast() == null; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
		assertEquals("1", com.normetix.db.contact.ContactDbAdapter.getInstance(activity)
				.queryContactByUri("sip:8123@" + activity.getString(R.string.sip_server_address)).getPinYin());
		tv.unRegisteMqttCallback();
		pub.release();
	}
}
