/*
 * Robolectric tests that build SipHome and drive it by clicks: switching its five pager tabs,
 * dialing from the dialpad, listing and calling from the call log, keeping settings, speaking to a
 * bound TV, refusing to call the own number, and closing. Most tests first set up the account and
 * the SIP-service recorder from Screens, then open SipHome. They then drain the main looper so
 * posted work, such as fragment creation and service connections, has run before they assert. The
 * call log is emptied before each test because its adapter is a singleton whose database survives
 * between tests.
 */
package com.normetix.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.widget.Button;
import android.os.Looper;
import android.provider.CallLog;
import android.widget.ListView;
import android.widget.TextView;
import android.view.View;
import android.app.Dialog;
import android.widget.CheckBox;
import android.widget.EditText;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.actionbarsherlock.R;
import com.normetix.api.Contact;
import com.normetix.api.ISipService;
import com.normetix.db.calllog.CallLogDatabaseHelper.CallLogColumns;
import com.normetix.db.contact.ContactDbAdapter;
import com.normetix.service.SipService;
import com.normetix.db.calllog.CallLogDbAdapter;
import com.normetix.ui.phone.call_log.SkyCallLogListFragment;
import com.normetix.ui.phone.msgmanager.MsgManagerFragment;
import com.normetix.ui.phone.setting.SettingFragment3;
import com.normetix.utils.PreferencesProviderWrapper;
import com.normetix.utils.PreferencesWrapper;
import com.obbetia.voip.ui.contact.SkyContactListFragment;
import com.obbetia.voip.start.AppStart;
import com.obbetia.voip.ui.dialpad.SkyDialerFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** SipHome and its five tabs. */
@RunWith(RobolectricTestRunner.class)
public class SipHomeTest {

	/**
	 * Runs SipHome through create, start and resume, then drains the main looper. Work the
	 * activity posts while starting, such as pager fragments and service-binding callbacks, has
	 * then run before the test looks at views.
	 */
	static SipHome open() {
		SipHome home = Robolectric.buildActivity(SipHome.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return home;
	}

	@Test
	public void fiveTabsSwitch() {
		SipHome home = open();
		ViewPager pager = (ViewPager) home.findViewById(R.id.sip_home_pager);
		Class<?>[] tabs = { SkyDialerFragment.class, SkyContactListFragment.class, SkyCallLogListFragment.class,
				MsgManagerFragment.class, SettingFragment3.class };
		int[] ids = { R.id.sip_home_tab_dialer, R.id.sip_home_tab_contacts, R.id.sip_home_tab_calllog,
				R.id.sip_home_tab_messages, R.id.sip_home_tab_settings };
		assertEquals(0, home.getCurrentTab());
		// Walks from the last tab down to the first, so every click changes the page. Clicking tab
		// 0 first would prove nothing, because SipHome already starts there. For each i from 4
		// down to 0, both the pager and SipHome must report i.
		for (int i = tabs.length - 1; i >= 0; i--) {
			home.findViewById(ids[i]).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(i, pager.getCurrentItem());
			assertEquals(i, home.getCurrentTab());
			// FragmentPagerAdapter tags each page "android:switcher:<pager id>:<position>", so
			// this finds the fragment for page i. The non-null view shows it was created, not just
			// added.
			Fragment f = home.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.sip_home_pager + ":" + i);
			assertNotNull(f);
			assertTrue(tabs[i].isInstance(f));
			assertNotNull(f.getView());
		}
	}

	@Test
	public void dialerBuildsANumberAndAsksSipServiceForAVideoCall() {
		long account = Screens.registeredAccount("1001");
		Screens.SipCalls sip = Screens.bindSipService();
		SipHome home = open();
		View pad = home.findViewById(R.id.call_dialpad);
		// Keys 1, 0, 0, 2 make the input read 1002, a number other than the account's own 1001, so
		// the call is not refused.
		for (int key : new int[] { R.id.tvbt1, R.id.tvbt0, R.id.tvbt0, R.id.tvbt2 }) {
			pad.findViewById(key).performClick();
		}
		EditText input = (EditText) home.findViewById(R.id.et_input);
		assertEquals("1002", input.getText().toString());

		// The video button passes the typed number, the id returned by registeredAccount, and
		// options with opt_call_video true to makeCallWithOptions. It then clears the input.
		pad.findViewById(R.id.btn_video).performClick();
		assertEquals("1002", sip.to);
		assertEquals(account, sip.accountId);
		assertTrue(sip.options.getBoolean("opt_call_video"));
		assertEquals("", input.getText().toString());
	}

	/** The call-log store outlives a test (a singleton over its database): each test starts empty. */
	@org.junit.Before
	public void emptyCallLog() {
		CallLogDbAdapter.getInstance(org.robolectric.RuntimeEnvironment.getApplication()).deleteAllLog();
	}

	/**
	 * Inserts one finished call directly through CallLogDbAdapter, with a fixed duration of 42 and
	 * status 200, so the tab loads it from the database.
	 */
	private static void logCall(String remote, long date, int type) {
		ContentValues v = new ContentValues();
		v.put(CallLogColumns.NUMBER, remote);
		v.put(CallLogColumns.DATE, date);
		v.put(CallLogColumns.TYPE, type);
		v.put(CallLogColumns.DURATION, 42);
		v.put(CallLogColumns.NEW, 0);
		v.put(CallLogColumns.CALLLOG_PROFILE_ID_FIELD, 1);
		v.put(CallLogColumns.CALLLOG_STATUS_CODE_FIELD, 200);
		v.put(CallLogColumns.CALLLOG_STATUS_TEXT_FIELD, "Normal call clearing");
		CallLogDbAdapter.getInstance(org.robolectric.RuntimeEnvironment.getApplication()).insertCallLog(v);
	}

	/** The call log's loader and sorting run off the main thread: wait for the rows. */
	private static ListView callLogList(SipHome home, int rows) throws InterruptedException {
		home.findViewById(R.id.sip_home_tab_calllog).performClick();
		Fragment f = home.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.sip_home_pager + ":2");
		ListView list = (ListView) f.getView().findViewById(android.R.id.list);
		// Polls for up to 10 s. Each pass sleeps 50 ms so the background loader can progress, then
		// drains the main looper so its results reach the adapter. The loop stops once the adapter
		// holds the requested number of rows. On timeout it returns anyway, and the caller's count
		// assertion reports the miss.
		long end = System.currentTimeMillis() + 10000;
		do {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		} while (list.getAdapter().getCount() < rows && System.currentTimeMillis() < end);
		return list;
	}

	@Test
	public void callLogListsRowsFromTheProviderAndATapCallsTheNumber() throws Exception {
		long account = Screens.registeredAccount("1001");
		Screens.SipCalls sip = Screens.bindSipService();
		// The second call is newer (3000 is later than 1000), so it becomes row 0, and the row
		// shows its user part, 3002.
		logCall("<sip:3001@voice.example>", 1000L, CallLog.Calls.INCOMING_TYPE);
		logCall("<sip:3002@voice.example>", 3000L, CallLog.Calls.OUTGOING_TYPE);
		SipHome home = open();
		ListView list = callLogList(home, 2);
		assertEquals(2, list.getAdapter().getCount());
		View newest = list.getAdapter().getView(0, null, list);
		assertEquals("3002", ((TextView) newest.findViewById(R.id.display)).getText().toString());

		// No own phone number saved: the row is still called, not refused as a call to yourself.
		list.performItemClick(newest, 0, 0);
		assertEquals("3002", sip.to);
		assertEquals(account, sip.accountId);
		// The recorder starts at -1, so a 0 here shows that the tap also called
		// setSurveillanceMode with 0.
		assertEquals(0, sip.surveillanceMode);
	}

	/**
	 * Switches to page 4 and returns the settings fragment's view, found by its pager tag.
	 */
	private static View settings(SipHome home) {
		home.findViewById(R.id.sip_home_tab_settings).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return home.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.sip_home_pager + ":4").getView();
	}

	@Test
	public void settingsKeepKeyToneAndDoNotDisturb() {
		View tab = settings(open());
		// The key-tone row opens a dialog; picking the piano tone must close it.
		tab.findViewById(R.id.keytone).performClick();
		Dialog tones = ShadowDialog.getLatestDialog();
		tones.findViewById(R.id.tone_piano).performClick();
		assertTrue(!tones.isShowing());
		((CheckBox) tab.findViewById(R.id.troggle_checkbox)).performClick();

		// A second SipHome rebuilds the settings tab from stored values, so these checks prove the
		// choices were saved and not only shown. Keytone type 2 is read through
		// PreferencesProviderWrapper and do-not-disturb through PreferencesWrapper.
		SipHome again = open();
		View tab2 = settings(again);
		assertEquals("钢琴音", ((TextView) tab2.findViewById(R.id.tx_keytone_type)).getText().toString());
		assertTrue(((CheckBox) tab2.findViewById(R.id.troggle_checkbox)).isChecked());
		assertEquals(2, new PreferencesProviderWrapper(again).getKeytoneType());
		assertTrue(PreferencesWrapper.getDisturb(again));
	}

	/** TV speech: the settings row lists the TVs the account is bound to; speech to one opens SkyAudioActivity. */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void tvSpeechGoesToABoundTvInSkyAudioActivityThatClosesWhenItStops() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		PreferencesWrapper.putActiveAccount(app, Context.MODE_MULTI_PROCESS, "1001", "sip.videochat.example");
		Contact tv = new Contact("sip:90000001@sip.videochat.example", "客厅电视");
		tv.setPinYin("1"); // bound to a TV
		ContactDbAdapter.getInstance(app).insertContact(tv);
		ContactDbAdapter.getInstance(app).insertContact(new Contact("sip:1002@sip.videochat.example", "Bob"));
		// Unlike the other tests, this one binds the real SipService. Its onBind binder is
		// registered for the screens' bind intent, so the dialog, the audio screen and the stop
		// call below all reach the same service instance.
		ServiceController<SipService> sip = Robolectric.buildService(SipService.class).create();
		Intent bind = new Intent("com.normetix.service.SipService").setPackage(app.getPackageName());
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind,
				new ComponentName(app, SipService.class), sip.get().onBind(bind));

		settings(open()).findViewById(R.id.phone_mic).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Dialog devices = ShadowDialog.getLatestDialog();
		ListView tvs = (ListView) devices.findViewById(R.id.tv_list);
		// Of the two contacts only the one marked as bound is listed. Its entry is the display
		// name, a dash, and the user part of its SIP address.
		assertEquals(1, tvs.getCount());
		assertEquals("客厅电视-90000001", tvs.getItemAtPosition(0));
		AppStart.screenshot(devices.getWindow().getDecorView(), "test-SettingFragment3-tv-speech-dialog");
		tvs.performItemClick(tvs.getChildAt(0), 0, 0);
		Intent speech = shadowOf(app).getNextStartedActivity();
		assertEquals(SkyAudioActivity.class.getName(), speech.getComponent().getClassName());

		ActivityController<SkyAudioActivity> audio = Robolectric.buildActivity(SkyAudioActivity.class, speech).setup();
		shadowOf(Looper.getMainLooper()).idle();
		AppStart.screenshot(audio.get().getWindow().getDecorView(), "test-SkyAudioActivity");
		assertEquals(app.getString(R.string.cancel), ((Button) audio.get().findViewById(R.id.dialog_ok)).getText().toString());
		// Stopping the speech through the same service's binder must make the open
		// SkyAudioActivity finish once the looper runs.
		ISipService.Stub.asInterface(sip.get().onBind(bind)).phoneAssistTvSpeechStop();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(audio.get().isFinishing());
		// Runs down the audio screen's lifecycle and destroys the service so neither outlives the
		// test.
		audio.pause().stop().destroy();
		sip.destroy();
	}

	@Test
	public void dialerRefusesToCallTheOwnNumber() {
		Screens.registeredAccount("1001");
		Screens.SipCalls sip = Screens.bindSipService();
		SipHome home = open();
		View pad = home.findViewById(R.id.call_dialpad);
		// Keys 1, 0, 0, 1 spell the registered account's own user. The phone button must therefore
		// place no call, show the refusal toast, and leave the number in the input.
		for (int key : new int[] { R.id.tvbt1, R.id.tvbt0, R.id.tvbt0, R.id.tvbt1 }) {
			pad.findViewById(key).performClick();
		}
		pad.findViewById(R.id.btn_phone).performClick();
		assertNull(sip.to);
		assertEquals("无法呼叫自己!", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
		assertEquals("1001", ((EditText) home.findViewById(R.id.et_input)).getText().toString());
	}

	/** Closing SipHome (Settings' close, *#4321#*, a change of account) destroys its tabs' views and loaders. */
	@Test
	public void closesWithoutCrashing() {
		ActivityController<SipHome> c = Robolectric.buildActivity(SipHome.class).setup();
		shadowOf(Looper.getMainLooper()).idle();
		// Calls finish before pause, stop and destroy, in the order the system closes a finished
		// activity. The looper is then drained so teardown work posted during destroy also runs
		// inside the test.
		c.get().finish();
		c.pause().stop().destroy();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(c.get().isDestroyed());
	}
}
