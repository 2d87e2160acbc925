/*
 * Checks avatar upload from SipHome's settings tab. Tapping the avatar opens a dialog; choosing
 * the album starts a pick for result, whose answer leads to a crop request answered with a 150x150
 * red bitmap. After the upload toast, the test fetches the stored avatar from the server over HTTP
 * and waits until the app's local copy holds the same bytes. It then deletes that file and opens a
 * fresh settings tab to show that the avatar is downloaded again. Credentials go into preferences
 * before any screen opens.
 */
package com.normetix.ui.phone.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import com.actionbarsherlock.R;
import com.normetix.Stand;
import com.normetix.ui.SipHome;
import com.normetix.utils.FileUtil;
import com.normetix.utils.PreferencesWrapper;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The settings tab's avatar: picked, cropped, uploaded to the opensips API, and downloaded again. */
@RunWith(RobolectricTestRunner.class)
public class AvatarUploadTest {
	private static final String PHONE = "13700137000";
	private final Application app = RuntimeEnvironment.getApplication();
	private Stand stand;

	@Before
	public void setUp() throws Exception {
		stand = new Stand();
		// This phone number is the account id used both in the download URL and in the local file
		// name.
		PreferencesWrapper.putCoocaaAccAndPsw(app, PHONE, "secret12");
	}

	@After
	public void tearDown() {
		stand.stop();
	}

	private static SipHome settingsTab() {
		SipHome home = Robolectric.buildActivity(SipHome.class).setup().get();
		home.findViewById(R.id.sip_home_tab_settings).performClick();
		// Idles so the settings fragment is created and its views can be found.
		shadowOf(Looper.getMainLooper()).idle();
		return home;
	}

	/** Answers the activity the app started for a result, as the gallery or the cropper would. */
	private static void answer(Activity a, String action, Intent data) {
		// Checking the action confirms which step the app is at. receiveResult then delivers
		// RESULT_OK with the data to the activity as if the other app had answered.
		ShadowActivity.IntentForResult asked = shadowOf(a).getNextStartedActivityForResult();
		assertEquals(action, asked.intent.getAction());
		shadowOf(a).receiveResult(asked.intent, Activity.RESULT_OK, data);
	}

	@Test
	public void avatarIsUploadedFromSettingsAndDownloadedAgain() throws Exception {
		SipHome home = settingsTab();
		home.findViewById(R.id.avatar).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.pickalbum).performClick();
		answer(home, Intent.ACTION_PICK, new Intent().setData(Uri.parse("content://media/external/images/media/1")));
		Bitmap cropped = Bitmap.createBitmap(150, 150, Bitmap.Config.ARGB_8888);
		cropped.eraseColor(Color.RED);
		// The crop step's answer carries the cropped bitmap in the "data" extra.
		answer(home, "com.android.camera.action.CROP", new Intent().putExtra("data", cropped));
		Stand.await("the upload", () -> "头像上传成功".equals(ShadowToast.getTextOfLatestToast()));

		// what the server now holds (the app itself downloads it again right after the upload, so the
		// local file may be being rewritten at this point)
		HttpURLConnection get = (HttpURLConnection) new URL(
				"http://api.videochat.example:6592/opensips/index.php/Home/SkyChat/download/AccountId/" + PHONE).openConnection();
		assertEquals(200, get.getResponseCode());
		// Reads the whole response body; it must not be empty.
		final byte[] uploaded = get.getInputStream().readAllBytes();
		assertTrue(uploaded.length > 0);
		final File local = new File(FileUtil.getSmallAvatarPath(app) + PHONE + ".jpg");
		// Waits, because the app may still be writing the file; byte equality shows the local copy
		// is exactly what the server holds.
		Stand.await("the download after the upload", () -> local.exists() && Arrays.equals(uploaded, Files.readAllBytes(local.toPath())));
		// Deleting the copy means the next wait can only pass through a fresh download.
		assertTrue(local.delete());

		// the tab downloads the avatar again when it is shown
		settingsTab();
		Stand.await("the avatar downloaded", () -> local.exists() && Arrays.equals(uploaded, Files.readAllBytes(local.toPath())));
	}
}
