/*
 * Shows a bottom-anchored, full-width options window for the contact passed in the "contact"
 * intent extra, with edit, delete and cancel buttons. Edit opens EditSipContact for SIP contacts
 * and the system contacts editor for the rest, then finishes. Delete asks for confirmation first.
 * A SIP contact is removed from ContactDbAdapter by its first number, and a TV-bound SIP contact
 * also gets an MQTT unbind. In that case the activity finishes only when the publisher calls back
 * onMqttDestroy. Any other contact is deleted from the system provider by its raw contact id.
 */
package com.obbetia.voip.ui.contact;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProviderOperation;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.actionbarsherlock.R;
import com.normetix.db.contact.ContactDbAdapter;
import com.normetix.utils.Log;
import com.obbetia.voip.mqtt.utils.SkyMqttPubInfo;
import com.obbetia.voip.mqtt.utils.SkyMqttPublish;

import java.util.ArrayList;

public class ContactOptDialogActivity extends Activity implements
		View.OnClickListener, SkyMqttPublish.MqttReleaseCallBack {
	private static final String TAG = "ContactOptDialogActivity";

	private static final String MIMETYPE_STRING_NAME = ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE;
	private static final String MIMETYPE_STRING_PHONE = ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE;
	private static final String MIMETYPE_STRING_EMAIL = ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE;
	private static final String COLUMN_CONTACT_ID = ContactsContract.Data.CONTACT_ID;
	private static final String COLUMN_RAW_CONTACT_ID = ContactsContract.Data.RAW_CONTACT_ID;
	private static final String COLUMN_MIMETYPE = ContactsContract.Data.MIMETYPE;
	private static final String COLUMN_NAME = ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME;
	private static final String COLUMN_NUMBER = ContactsContract.CommonDataKinds.Phone.NUMBER;
	private static final String COLUMN_NUMBER_TYPE = ContactsContract.CommonDataKinds.Phone.TYPE;
	private static final String COLUMN_EMAIL = ContactsContract.CommonDataKinds.Email.DATA;
	private static final String COLUMN_EMAIL_TYPE = ContactsContract.CommonDataKinds.Email.TYPE;
	private Button mBtnEdit;
	private Button mBtnDelete;
	private Button mBtnCancel;

	private CommonContact contact;

	/**
	 * Created in onCreate; this activity registers as its release callback, which is how the TV
	 * unbind path ends the activity.
	 */
	private SkyMqttPublish publish;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sky_voip_contact_opt_dialog_layout);

		Intent intent = this.getIntent();
		// onClick and the delete dialog dereference this without a null check, so the launcher
		// must always supply the extra.
		contact = intent
				.getParcelableExtra("contact");

		// Keeps a tap outside the window from closing it, so the activity ends only through a
		// button or the MQTT callback.
		this.setFinishOnTouchOutside(false);

		initView();

		WindowManager m = getWindowManager();
		Display d = m.getDefaultDisplay();
		publish = new SkyMqttPublish(this, d.getWidth());
		publish.setMqttReleaseCallBack(this);
	}

	private void initView() {
		mBtnDelete = (Button) findViewById(R.id.delbtn);
		mBtnEdit = (Button) findViewById(R.id.editbtn);
		mBtnCancel = (Button) findViewById(R.id.cancelbtn);

		mBtnDelete.setOnClickListener(this);
		mBtnEdit.setOnClickListener(this);
		mBtnCancel.setOnClickListener(this);
	}

	/**
	 * The window's layout params exist only once it is attached. It is moved here to the
	 * bottom-left edge and stretched to full width.
	 */
	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		View view = getWindow().getDecorView();
		WindowManager.LayoutParams lp = (WindowManager.LayoutParams) view
				.getLayoutParams();
		lp.gravity = Gravity.BOTTOM | Gravity.LEFT;
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		getWindowManager().updateViewLayout(view, lp);
	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	@Override
	protected void onPause() {
		super.onPause();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

	}

	/**
	 * Builds a separate confirmation dialog. Its delete handler chooses the removal path by the
	 * contact's SIP and TV-bound flags.
	 */
	private void showDeleteContactDialog(final CommonContact contact) {

		final Dialog contactDlg = new Dialog(this, R.style.contact_custom_dialog);
		View v = LayoutInflater.from(this).inflate(
				R.layout.custom_contact_dialog, null);
		TextView view = (TextView) v.findViewById(R.id.title);

		TextView msg = (TextView) v.findViewById(R.id.msg);
		// String concatenation shows a null display name as the text "null".
		msg.setText("删除联系人" + contact.getDisplayName() + "?");

		Button cancel = (Button) v.findViewById(R.id.cancelbtn);
		cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				contactDlg.dismiss();
			}
		});

		Button del = (Button) v.findViewById(R.id.delbtn);
		del.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (contact.isSipContact()) {
					// SIP contacts are keyed in the local database by their first number, so the
					// number list must not be empty.
					ContactDbAdapter.getInstance(ContactOptDialogActivity.this)
							.deleteContactByUri(
									contact.getNumbers().get(0).getNumber());
					if (contact.isTVbind()) {
						Log.d(TAG, "unbind contacts from server");
						// No finish here: the activity waits for onMqttDestroy after the unbind
						// publish.
						unbindContact(contact);
					} else {
						finish();
					}
				} else {
					deletePhoneContact(contact);
					finish();
				}
				contactDlg.dismiss();
			}
		});

		contactDlg.setContentView(v);
		contactDlg.show();
	}

	/**
	 * Reduces a SIP address to its user part, for example "sip:10086@host" becomes "10086". A
	 * number without "sip:" is sent unchanged as the TV id.
	 */
	private void unbindContact(CommonContact contact) {
		String contactUri = contact.getNumbers().get(0).getNumber();
		if (contactUri.contains("sip:")) {
			contactUri = contactUri.split("sip:")[1].split("@")[0].trim();
		}
		// The phone-side account comes from the "first_login" preferences in multi-process mode
		// and is an empty string when never stored.
		String coocaaAcc = this.getSharedPreferences(
				"first_login",
				MODE_MULTI_PROCESS).getString(
				"sp_coocaa_account", "");
		SkyMqttPubInfo info = new SkyMqttPubInfo();
		info.setScidPhone(coocaaAcc);
		info.setScidTv(contactUri);
		// The bind time is the current epoch time in milliseconds, as decimal text.
		info.setBindTime(String.valueOf(System.currentTimeMillis()));
		publish.publishUnbind(info);
	}

	/**
	 * Deletes the raw contact row and all of its data rows in a single provider batch. Both
	 * selections match on the raw contact id, for example "_id=42" and "raw_contact_id=42".
	 */
	public void deletePhoneContact(CommonContact contact) {

		ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();

		String id = String.valueOf(contact.getRawContactId());
		ops.add(ContentProviderOperation
				.newDelete(ContactsContract.RawContacts.CONTENT_URI)
				.withSelection(ContactsContract.RawContacts._ID + "=" + id, null).build());

		ops.add(ContentProviderOperation
				.newDelete(ContactsContract.Data.CONTENT_URI)
				.withSelection(ContactsContract.Data.RAW_CONTACT_ID + "=" + id,
						null).build());
		// Failures are only logged; the caller still finishes the activity whether the batch
		// succeeded or not.
		try {
			getContentResolver().applyBatch(ContactsContract.AUTHORITY, ops);
			Log.d(TAG,"delete contact success");
		} catch (Exception e) {
			Log.e(TAG,"delete contact failed");
			Log.e(TAG,e.getMessage());
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();

		switch (id) {
		case R.id.cancelbtn:
			finish();
			break;

		case R.id.delbtn:
			showDeleteContactDialog(contact);
			break;

		// Both branches start the editor and then close this window, so it never stays behind the
		// editor.
		case R.id.editbtn:
			if (contact.isSipContact()) {
				starteditSipContactActivity(contact);
				finish();
			} else {
				starteditPhoneContactActivity(contact);
				finish();
			}

			break;

		default:
			break;
		}

	}

	private void starteditPhoneContactActivity(CommonContact contact) {
		Intent intent = new Intent(Intent.ACTION_EDIT, Uri.withAppendedPath(
				ContactsContract.Contacts.CONTENT_URI,
				String.valueOf(contact.getContactId())));
		startActivity(intent);
	}

	private void starteditSipContactActivity(CommonContact contact) {

		Intent intent = new Intent(this, EditSipContact.class);
		// The new-task flag lets the editor start even though this activity finishes right after.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		Bundle bundle = new Bundle();
		// EditSipContact looks the contact up by its id (as DetailContact sends it).
		bundle.putInt("contactId",
				contact.getContactId());
		bundle.putString("contactName",
				contact.getDisplayName());
		// The SIP address sent is always the first number in the list.
		bundle.putString("contactUri", contact
				.getNumbers().get(0).getNumber());
		intent.putExtras(bundle);
		startActivity(intent);

	}

	/**
	 * Releases the publisher before finishing, so its resources are not left open once the unbind
	 * flow ends.
	 */
	@Override
	public void onMqttDestroy() {
		if (publish != null) {
			publish.release();
		}
		finish();
	}

}
