/*
 * Shared fixtures for end-to-end tests. The constructor starts a Backend on fixed ports and
 * retries while they are busy, wifi and sipService prepare the Robolectric application, and stop
 * tears down the service before the Backend. The static helpers reset database singletons, pick a
 * free UDP port and poll conditions while running the main looper; captcha and started are built
 * on await.
 */
package com.normetix;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.normetix.service.SipService;

import java.time.Duration;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import backend.Backend;
import com.normetix.db.calllog.CallLogDatabaseHelper;
import com.normetix.db.calllog.CallLogDbAdapter;
import com.normetix.db.contact.ContactDatabaseHelper;
import com.normetix.db.contact.ContactDbAdapter;
import java.lang.reflect.Field;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.lang.reflect.Modifier;

/**
 * For the end-to-end tests: the backend stand-in on the ports the app's own URLs name (SIP 5060,
 * web 443/80/6592/8080), the host's Wi-Fi, the real SipService bound as the app binds it, and a
 * wait that runs the main looper.
 */
public final class Stand {
	public final Backend backend;
	/**
	 * Null until sipService runs, which is why stop checks it.
	 */
	public ServiceController<SipService> sip;

	/** Another run on this machine may hold the fixed ports for a while: wait for them (at most 60 s). */
	public Stand() throws Exception {
		Backend b = null;
		// The deadline is fixed before the first attempt, so the whole wait is 60 s plus the
		// length of the last attempt.
		for (long end = System.currentTimeMillis() + 60000;;) {
			b = new Backend();
			try {
				b.start(5060, 0).startWeb();
				break;
			} catch (Exception e) {
				try {
					b.stop();
				} catch (RuntimeException ignored) {
					// a half-started part
				}
				// Only a port clash, found by BindException in the exception text, is retried. Any
				// other failure, or one after the deadline, is rethrown at once.
				if (System.currentTimeMillis() > end || !String.valueOf(e).contains("BindException")) {
					throw e;
				}
				Thread.sleep(500);
			}
		}
		backend = b;
	}

	/** Wi-Fi connected and announced (sticky CONNECTIVITY_ACTION), as Android does. */
	public Stand wifi() {
		Application app = RuntimeEnvironment.getApplication();
		NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
		// mTypeName is set by reflection so that getTypeName reports WIFI, as it would for a real
		// Wi-Fi network.
		ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(wifi);
		// Because the broadcast is sticky, receivers that register after this call still receive
		// it.
		app.sendStickyBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		return this;
	}

	/** Creates SipService and hands its binder to the app's binds. */
	public Stand sipService() {
		Application app = RuntimeEnvironment.getApplication();
		sip = Robolectric.buildService(SipService.class).create();
		ComponentName name = new ComponentName(app, SipService.class);
		// Every later bindService to this component gets this same binder, without a real service
		// connection.
		shadowOf(app).setComponentNameAndServiceForBindService(name, sip.get().onBind(new Intent().setComponent(name)));
		return this;
	}

	public void stop() {
		if (sip != null) {
			// The service is destroyed first, while the Backend it talks to is still running.
			sip.destroy();
		}
		backend.stop();
	}

	/** A UDP port free on the loopback now, for a SIP server that need not be on the app's 5060. */
	public static int freeSipPort() throws Exception {
		// Port 0 lets the OS choose a port. The socket is closed at once, so another process could
		// take the port before it is used.
		DatagramSocket s = new DatagramSocket(0, InetAddress.getByName("127.0.0.1"));
		int port = s.getLocalPort();
		s.close();
		return port;
	}

	/** The database singletons outlive one test's application: each test starts without them. */
	public static void freshDatabases() throws Exception {
		for (Class<?> c : new Class<?>[] { CallLogDbAdapter.class, ContactDbAdapter.class,
				CallLogDatabaseHelper.class, ContactDatabaseHelper.class }) {
			for (Field f : c.getDeclaredFields()) {
				// Nulls each static field whose type is its own class, which is where the instance
				// is kept; other static fields are left alone.
				if (Modifier.isStatic(f.getModifiers()) && f.getType() == c) {
					f.setAccessible(true);
					f.set(null, null);
				}
			}
		}
	}

	/** Runs the main looper, its clock going with real time, until the condition holds (at most 15 s). */
	public static void await(String what, Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 15000;
		while (System.currentTimeMillis() < end) {
			// idleFor moves the looper clock on 20 ms and runs whatever became due, then the
			// thread sleeps 20 ms, so scheduled work keeps pace with real time.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			if (condition.call()) {
				return;
			}
			Thread.sleep(20);
		}
		fail("timed out waiting for " + what);
	}

	/** The captcha the stand-in's passport sent to a phone (its file), waited for; the old one is dropped first. */
	public static Callable<String> captcha(String phone) {
		final java.io.File f = new java.io.File("target/backend/captcha", phone);
		// Deleting first keeps a file from an earlier run from being read as the new captcha.
		f.delete();
		return () -> {
			// The wait happens when the returned Callable is called, not here, so a test can
			// trigger the send in between.
			await("a captcha for " + phone, f::exists);
			return new String(java.nio.file.Files.readAllBytes(f.toPath()), "UTF-8").trim();
		};
	}

	/** The next activity the given one (or the application) starts, waited for. */
	public static Intent started(final Activity a) throws Exception {
		final Intent[] next = new Intent[1];
		await("an activity started by " + a.getClass().getSimpleName(), () -> {
			next[0] = shadowOf(a).getNextStartedActivity();
			if (next[0] == null) {
				// Activities started through the application context are recorded on the
				// application's shadow, not on the activity's shadow.
				next[0] = shadowOf(a.getApplication()).getNextStartedActivity();
			}
			return next[0] != null;
		});
		return next[0];
	}
}
