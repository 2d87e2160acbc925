/*
 * Tests the feedback flow, which is built on the umeng feedback library. The first test opens
 * FeedbackActivity from AboutActivity's feedback area, commits content and a contact address, and
 * checks what the backend's Feedback service stored. The second syncs a conversation while no
 * Stand is running, then starts one and syncs again. Each test creates its own Stand and stops it
 * in finally, so the second test's first sync finds no service.
 */
package com.normetix.ui.phone.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import com.actionbarsherlock.R;
import com.normetix.Stand;
import com.umeng.fb.FeedbackAgent;
import com.umeng.fb.SyncListener;
import com.umeng.fb.model.Conversation;
import com.umeng.fb.model.Reply;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.Feedback;

/** About opens the feedback screen, which sends the user's feedback to the feedback service. */
@RunWith(RobolectricTestRunner.class)
public class AboutScreensTest {
	@Test
	public void feedbackIsSentFromAbout() throws Exception {
		Stand stand = new Stand();
		try {
			AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
			about.findViewById(R.id.feedbackarea).performClick();
			// The feedback area's click starts the intent that builds the feedback screen.
			Intent next = shadowOf(about).getNextStartedActivity();
			FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class, next).setup().get();
			EditText content = (EditText) feedback.findViewById(R.id.content);
			content.setText("The dial pad works");
			((EditText) feedback.findViewById(R.id.contact)).setText("me@example.org");
			feedback.findViewById(R.id.commit).performClick();
			Stand.await("the thanks", () -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("您的建议提交成功"));
			// A successful commit clears the content box.
			assertEquals("", content.getText().toString());
			Feedback service = stand.backend.feedback;
			// Only one conversation exists, so the first id is the one just created.
			String id = service.conversations().iterator().next();
			assertEquals("The dial pad works", service.replies(id).get(0).getString("content"));
			// The contact reaches the service apart from the reply, so it is awaited rather than
			// read at once.
			Stand.await("the contact", () -> service.contact(id) != null);
			assertEquals("me@example.org", service.contact(id).getString("email"));
		} finally {
			stand.stop();
		}
	}

	/** A sync with the service down sends nothing and keeps the reply; the next one sends it and gets the answer. */
	@Test
	public void syncWithTheServiceDownKeepsTheReplies() throws Exception {
		Conversation c = new FeedbackAgent(RuntimeEnvironment.getApplication()).getDefaultConversation();
		c.addUserReply("Calls drop");
		// Both callbacks append their list, so told's size counts callbacks: 1 after the failed
		// sync, then 3 once the second sync has both sent and received.
		List<List<Reply>> told = new ArrayList<List<Reply>>();
		SyncListener listener = new SyncListener() {
			@Override
			public void onSendUserReply(List<Reply> replies) {
				told.add(replies);
			}

			@Override
			public void onReceiveDevReply(List<Reply> replies) {
				told.add(replies);
			}
		};
		c.sync(listener);
		Stand.await("the failed sync", () -> told.size() == 1);
		// The failed sync reports a null list for the user replies.
		assertNull(told.get(0));
		Stand stand = new Stand();
		try {
			// The conversation id the library saved in its umeng_fb_conversation preferences is
			// what the developer reply is addressed to.
			String id = RuntimeEnvironment.getApplication().getSharedPreferences("umeng_fb_conversation", Context.MODE_PRIVATE).getString("id", null);
			stand.backend.feedback.devReply(id, "Fixed in 2.1");
			c.sync(listener);
			Stand.await("the sync", () -> told.size() == 3);
			// Entry 1 is the resent user reply and entry 2 the developer's answer received in the
			// same sync.
			assertEquals("Calls drop", told.get(1).get(0).content);
			assertEquals("Calls drop", stand.backend.feedback.replies(id).get(1).getString("content"));
			assertEquals("Fixed in 2.1", told.get(2).get(0).content);
		} finally {
			stand.stop();
		}
	}
}
