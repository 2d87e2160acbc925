/*
 * Collects user feedback and an optional contact through the umeng feedback SDK. onCreate creates
 * a FeedbackAgent, takes its default conversation and syncs it. commitFeedback adds the typed text
 * as a user reply and syncs again, and the sync listener clears the content box and thanks the
 * user once the reply is sent. A non-empty contact is stored in the agent's user info under the
 * email key and uploaded on a background thread.
 */
package com.normetix.ui.phone.settings;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import com.actionbarsherlock.R;
import com.umeng.fb.FeedbackAgent;
import com.umeng.fb.SyncListener;
import com.umeng.fb.model.Conversation;
import com.umeng.fb.model.Reply;
import com.umeng.fb.model.UserInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FeedbackActivity extends Activity implements View.OnClickListener {
	private static final String TAG = "FeedbackActivity";
	private ImageButton mBack;
	private Button mCommit;
	private EditText mContent;
	private EditText mContact;
	private FeedbackAgent agent;
	/**
	 * Set in onCreate and used by both commitFeedback and sync, so neither can run before
	 * onCreate.
	 */
	private Conversation defaultConversation;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sky_voip_activity_feedback);
		
		mBack = (ImageButton) findViewById(R.id.back);
		mContent = (EditText) findViewById(R.id.content);
		mContact = (EditText) findViewById(R.id.contact);
		mCommit = (Button) findViewById(R.id.commit);
		
		mBack.setOnClickListener(this);
		mCommit.setOnClickListener(this);
		
		agent = new FeedbackAgent(this);
		defaultConversation = agent.getDefaultConversation();
		
		sync(); // 同步反馈会话
	}

	@Override
	protected void onResume() {
		super.onResume();
		
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch(id) {
		case R.id.back:
			finish();
			break;
		case R.id.commit:
			commitFeedback();
			break;
		default:
			break;
		}
	}

	private void commitFeedback() {
		String content = mContent.getEditableText().toString().trim();
		// Input that is only whitespace trims to empty and is rejected with a toast before
		// anything is added.
		if(TextUtils.isEmpty(content)) {
			Toast.makeText(this, "请输入反馈意见！", Toast.LENGTH_SHORT).show();
			return;
		}
		defaultConversation.addUserReply(content);
		// The content field is cleared in the sync listener, not here, so the text stays until
		// sending is reported.
		sync();

		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null){
			imm.hideSoftInputFromWindow(mContent.getWindowToken(), 0);
		}

		// Starts from any existing user info and contact map, so other stored contact entries are
		// kept and only email is overwritten.
		UserInfo info = agent.getUserInfo();
		if (info == null) {
			info = new UserInfo();
		}
		Map<String, String> contact = info.getContact();
		if (contact == null) {
			contact = new HashMap<>();
		}
		String contact_info = mContact.getEditableText().toString();
		if(contact_info != null && !TextUtils.isEmpty(contact_info)) {
			// Any contact text goes under email, whatever its form.
			contact.put("email", contact_info);
			info.setContact(contact);
			agent.setUserInfo(info);
			//异步保存联系方式
			new Thread(new Runnable() {
				@Override
				public void run() {
					// Runs off the UI thread. The result is only logged, so the user sees no
					// failure message.
					boolean result = agent.updateUserInfo();
					if (result) {
						Log.d(TAG, "save contact success!");
					} else {
						Log.e(TAG, "save contact failed!");
					}
				}
			}).start();
			// Cleared right after the upload thread starts, without waiting for its result.
			mContact.getEditableText().clear();
		}
	}

	private void sync() {
		// A new listener is made for each sync call. Developer replies are received but ignored.
		SyncListener listener = new SyncListener(){

			@Override
			public void onSendUserReply(List<Reply> replyList) {
				mContent.getEditableText().clear();
				Toast.makeText(FeedbackActivity.this, "您的建议提交成功，感谢您对酷酷聊天的关注和支持！", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onReceiveDevReply(List<Reply> replyList) {
				
			}
		};
		defaultConversation.sync(listener);
	}
}
