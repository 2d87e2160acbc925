package com.normetix.ui.phone.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.actionbarsherlock.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** About opens the feedback screen, which sends the user's feedback. */
@RunWith(RobolectricTestRunner.class)
public class AboutScreensTest {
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
