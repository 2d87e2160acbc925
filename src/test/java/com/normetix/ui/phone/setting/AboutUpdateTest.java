/*
 * Publishes version 9.9 (code 99) with the notes "fixes" on the backend's update server, then
 * walks SipHome's settings tab to AboutActivity and taps the update area. AboutActivity is built
 * from the intent SipHome started, so it runs with whatever that launch passed. The test then
 * waits for a shown dialog containing dialog_msg, whose text must combine the published version
 * name and notes.
 */
package com.normetix.ui.phone.setting;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import backend.UpdateServer;

import com.actionbarsherlock.R;
import com.normetix.Stand;
import com.normetix.ui.SipHome;
import com.normetix.ui.phone.settings.AboutActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Settings → About → check for updates, against the stand-in's update server holding a newer release. */
@RunWith(RobolectricTestRunner.class)
public class AboutUpdateTest {
	private Stand stand;

	@Before
	public void setUp() throws Exception {
		stand = new Stand();
	}

	@After
	public void tearDown() {
		stand.stop();
	}

	@Test
	public void aboutsUpdateCheckFindsANewerVersion() throws Exception {
		stand.backend.updates.publish(UpdateServer.APP, "9.9", 99, "VoIP", "voip-9.9.apk", "fixes", new byte[16]);
		SipHome home = Robolectric.buildActivity(SipHome.class).setup().get();
		home.findViewById(R.id.sip_home_tab_settings).performClick();
		// Idles so the settings page is laid out before aboutarea is looked up.
		shadowOf(Looper.getMainLooper()).idle();
		home.findViewById(R.id.aboutarea).performClick();
		Intent about = Stand.started(home);
		assertEquals(AboutActivity.class.getName(), about.getComponent().getClassName());

		AboutActivity a = Robolectric.buildActivity(AboutActivity.class, about).setup().get();
		a.findViewById(R.id.updatearea).performClick();
		Stand.await("the update notice", () -> {
			Dialog d = ShadowDialog.getLatestDialog();
			return d != null && d.isShowing() && d.findViewById(R.id.dialog_msg) != null;
		});
		// The notice places the version name 9.9 and the notes "fixes" on two lines.
		assertEquals("新版本号:9.9\n新特性:fixes",
				((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_msg)).getText().toString());
	}
}
