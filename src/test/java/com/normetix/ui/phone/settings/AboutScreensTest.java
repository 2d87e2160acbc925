package com.normetix.ui.phone.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.actionbarsherlock.R;

import backend.Backend;
import backend.UpdateServer;

import java.net.DatagramSocket;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** About: its update check against the update stand-in, and the feedback screen it opens. */
@RunWith(RobolectricTestRunner.class)
public class AboutScreensTest {
	private Backend backend;

	@Before
	public void setUp() throws Exception {
		DatagramSocket free = new DatagramSocket(0);
		int sipPort = free.getLocalPort();
		free.close();
		backend = new Backend().start(sipPort, 0).startWeb();
	}

	@After
	public void tearDown() {
		backend.stop();
	}

	@Test
	public void updateCheckShowsTheNewerVersion() throws Exception {
		backend.updates.publish(UpdateServer.APP, "2.0", 20, "VoIP", "voip-2.0.apk", "new tabs", new byte[16]);
		AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
		about.findViewById(R.id.updatearea).performClick();
		Dialog notice = null;
		for (int i = 0; i < 200 && notice == null; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
			Dialog d = ShadowDialog.getLatestDialog();
			notice = d != null && d.isShowing() && d.findViewById(R.id.dialog_msg) != null ? d : null;
		}
		assertEquals("新版本号:2.0\n新特性:new tabs", ((TextView) notice.findViewById(R.id.dialog_msg)).getText().toString());
	}

	@Test
	public void feedbackIsSentFromAbout() {
		AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
		about.findViewById(R.id.feedbackarea).performClick();
		Intent next = shadowOf(about).getNextStartedActivity();
		FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class, next).setup().get();
		EditText content = (EditText) feedback.findViewById(R.id.content);
		content.setText("The dial pad works");
		feedback.findViewById(R.id.commit).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("", content.getText().toString());
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("您的建议提交成功"));
	}
}
