/*
 * Shows one contact passed in the intent and lets the user rename it, delete it or move it to
 * another group through the bound SIP service. Each action only sends a request. The result
 * arrives later in onXcapCallBackEvent, which then updates the local contact database and the
 * screen. mEditName and mMoveToGroup carry the requested values from the dialog to that callback,
 * which is registered only between onResume and onPause. Until onServiceConnected has run,
 * mService is null and requests are dropped without notice.
 */
package com.normetix.ui.phone.contact;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.InputFilter;
import android.text.InputFilter.LengthFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.R;
import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.actionbarsherlock.view.MenuItem.OnMenuItemClickListener;
import com.normetix.api.Contact;
import com.normetix.api.Group;
import com.normetix.api.ISipService;
import com.normetix.db.contact.ContactDbAdapter;
import com.normetix.service.receiver.XcapCallBackEnventHandler;
import com.normetix.service.receiver.XcapCallBackEvent;
import com.normetix.utils.Compatibility;
import com.normetix.xcap.Xcap;

import java.util.ArrayList;
import java.util.List;

public class ContactDetailInfoActivity extends SherlockFragmentActivity
		implements XcapCallBackEvent {

	private ImageView mContactAvatar;
	private TextView mContactName, mContactUri, mContactGroup;

	private Contact mContact;

	/**
	 * Requested values kept until the matching result event arrives; the callback reads them
	 * rather than anything in the event intent.
	 */
	private String mMoveToGroup, mEditName;

	private boolean isMove;

	private ActionBar mActionBar;

	private EditText inputName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// setPackage limits the service intent to this app's package. Binding is asynchronous, so
		// mService stays null until the connection callback fires.
		bindService(new Intent("com.normetix.service.SipService").setPackage(getPackageName()),
				connection, Context.BIND_AUTO_CREATE);

		// The activity needs this extra: without it, the next line throws.
		mContact = getIntent().getParcelableExtra("extra_contact");
		mActionBar = getSupportActionBar();
		mActionBar.setTitle(mContact.getDisplayName());
		mActionBar.setDisplayShowTitleEnabled(true);
		mActionBar.setNavigationMode(60);
		mActionBar.setDisplayHomeAsUpEnabled(true);
		mActionBar.setDisplayUseLogoEnabled(true);
		mActionBar.setIcon(R.drawable.ic_contacts_holo_dark);
		mActionBar.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.abs__ab_bottom_solid_dark_holo));

		// The layout must be set before initView, which looks up its views.
		setContentView(R.layout.contact_detail_layout);
		initView();
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Registered only while the activity is in the foreground, so results that arrive while it
		// is paused are not handled here.
		XcapCallBackEnventHandler.getInstance().addXcapEnvent(this);

	}

	@Override
	protected void onPause() {
		super.onPause();
		XcapCallBackEnventHandler.getInstance().removeXcapEnvent(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the bindService call in onCreate.
		unbindService(connection);
	}

	private void initView() {
		mContactAvatar = (ImageView) findViewById(R.id.contact_icon);
		// The avatar key is the user part of the SIP URI. For sip:1001@host, splitting on sip:
		// gives 1001@host and splitting on @ gives 1001. A URI without sip: makes index 1 out of
		// range.
		BitmapUtil.setUserAvatar(this, mContactAvatar, mContact.getUri()
				.split("sip:")[1].split("@")[0].trim(), true, false, false);
		mContactUri = (TextView) findViewById(R.id.contact_uri);
		mContactUri.setText(mContact.getUri());
		mContactName = (TextView) findViewById(R.id.contact_name);
		mContactName.setText(mContact.getDisplayName());
		mContactGroup = (TextView) findViewById(R.id.contact_group);
		mContactGroup.setText(ContactDbAdapter.getInstance(this)
				.queryGroupByGroupName(mContact.getGroup()));
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuItem edit, delete, move;
		// The active account is compared with the contact URI reduced to its user part, the same
		// way as in initView.
		String uri = getSharedPreferences("account", Context.MODE_PRIVATE)
				.getString("active_account", "");
		String contactUri = mContact.getUri().split("sip:")[1].split("@")[0]
				.trim();
		if (!uri.equals(contactUri)) { // 当前账号和好友账号不相同的时候才显示actionbar
			edit = menu
					.add(0,
							1,
							0,
							getString(R.string.contact_detail_actionbar_edit));
			edit.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
			edit.setOnMenuItemClickListener(new OnMenuItemClickListener() {

				@Override
				public boolean onMenuItemClick(MenuItem item) {
					showEditNameDialog();
					// Returning false lets the click continue to onOptionsItemSelected, which
					// ignores items other than home.
					return false;
				}
			});
			delete = menu.add(
					0,
					2,
					1,
					getString(R.string.contact_detail_actionbar_delete));
			delete.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
			delete.setOnMenuItemClickListener(new OnMenuItemClickListener() {

				@Override
				public boolean onMenuItemClick(MenuItem item) {
					showDeleteContactDialog(mContact);
					return false;
				}
			});
			// Delete and move share item id 2. Each item acts through its own click listener, so
			// ids do not decide the action.
			move = menu.add(0, 2, 2,
					getString(R.string.contact_detail_actionbar_move));
			move.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
			move.setOnMenuItemClickListener(new OnMenuItemClickListener() {

				@Override
				public boolean onMenuItemClick(MenuItem item) {
					showMoveGroupDialog();
					return false;
				}
			});
		}
		return true;
	}

	/**
	 * 删除好友会话框
	 * 
	 * @param contact
	 */
	private void showDeleteContactDialog(final Contact contact) {

		showConfirmDialog(getString(R.string.delete_contact_msg),
				R.string.dialog_ok, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						try {

							// With no service yet, the dialog just closes. The outcome, including
							// removal from the local database, comes through the
							// XCAP_STATE_DELETE_CONTACT event.
							if (mService == null) {
								return;
							}
							mService.deleteContact(contact.getUri(),
									contact.getGroup());

						} catch (RemoteException e) {
							e.printStackTrace();
						}
					}
				}, R.string.dialog_cancel, null);

	}

	private ISipService mService;
	private ServiceConnection connection = new ServiceConnection() {

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			mService = ISipService.Stub.asInterface(service);
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			mService = null;
		}
	};

	public void showConfirmDialog(String msg, int ok,
			DialogInterface.OnClickListener okClickListener, int cancel,
			DialogInterface.OnClickListener cancelClickListener) {

		// A null listener leaves the button working; pressing it simply closes the dialog.
		new AlertDialog.Builder(this).setTitle(R.string.dialog_title)
				.setMessage(msg).setPositiveButton(ok, okClickListener)
				.setNegativeButton(cancel, cancelClickListener).create().show();
	}

	private void showMoveGroupDialog() {
		ArrayList<Group> groups = ContactDbAdapter
				.getInstance(ContactDetailInfoActivity.this)
				.queryAllGroupsContainContact();
		// Two parallel lists skip the contact's current group, so the dialog's item index maps
		// straight to the internal name in groupName.
		List<String> groupDisplayname = new ArrayList<String>();
		final List<String> groupName = new ArrayList<String>();
		for (int i = 0; i < groups.size(); i++) {
			Group g = groups.get(i);
			if (!g.getName().equals(mContact.getGroup())) {
				groupDisplayname.add(g.getDisplayName());
				groupName.add(g.getName());
			}
		}
		Dialog dialog = new AlertDialog.Builder(
				ContactDetailInfoActivity.this)
				.setTitle(R.string.dialog_opt_contact_move_title)
				.setItems(
						groupDisplayname.toArray(new String[groupDisplayname
								.size()]),
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								try {
									// Stored before the service check, so the move result handler
									// knows the target group.
									mMoveToGroup = groupName.get(which);
									// update group
									if (mService == null) {
										return;
									}
									mService.moveContact(mContact.getUri(),
											mContact.getDisplayName(),
											mContact.getGroup(), mMoveToGroup);
								} catch (RemoteException e) {
									e.printStackTrace();
								}
							}
						}).create();
		dialog.show();
	}

	private void showEditNameDialog() {
		// Keeps the returned EditText so editContactName can read it when OK is pressed.
		inputName = showTextEditDialog(R.string.modify_contact_dialog_title,
				R.string.modify_contact_dialog_msg, R.string.dialog_ok,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						editContactName();
					}
				}, R.string.dialog_cancel, null);
	}

	public EditText showTextEditDialog(int textId, int msg, int leftButton,
			final OnClickListener leftListener, int rightButton,
			final OnClickListener rightListener) {
		ViewGroup parent = (ViewGroup) ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE))
				.inflate(R.layout.dialog_edittext_parent, null);
		// A msg of 0 leaves the message view untouched.
		if (msg != 0) {
			TextView msgTv = (TextView) parent.findViewById(R.id.message_text);
			msgTv.setVisibility(View.VISIBLE);
			msgTv.setText(msg);
		}

		EditText editText = (EditText) parent.findViewById(R.id.input_text);
		// 添加EditText的内容的长度
		InputFilter filter = new LengthFilter(20);
		InputFilter[] filters = { filter };
		editText.setFilters(filters);

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(textId).setView(parent)
				.setPositiveButton(leftButton, new OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (leftListener != null) {
							leftListener.onClick(dialog, which);
						}
					}
				}).setNegativeButton(rightButton, new OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (rightListener != null) {
							rightListener.onClick(dialog, which);
						}
					}
				}).create().show();
		// Returned while the dialog is still open; the caller reads its text later, from the
		// button listener.
		return editText;
	}

	private void editContactName() {
		// Three outcomes: an empty name shows a toast; a name already used by another contact
		// shows a toast; any other name, including the unchanged current one, sends the rename
		// request.
		mEditName = inputName.getText().toString().trim();
		if ("".equals(mEditName)) {
			Toast.makeText(this, R.string.edit_friend_toast_info,
					Toast.LENGTH_LONG).show();
		} else if (ContactDbAdapter.getInstance(this).queryContactByName(
				mEditName) != null
				&& !mEditName.equals(mContact.getDisplayName())) {
			// Puts the rejected name in quotes ahead of the localized message text.
			Toast.makeText(this,
					"“" + mEditName + "”" + getString(R.string.edit_friend_name),
					Toast.LENGTH_LONG).show();
		} else {
			try {
				if (mService == null) {
					return;
				}
				mService.updateContactName(mContact.getUri(), mEditName,
						mContact.getGroup());
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Only the home button is handled, and it closes the screen.
		if (item.getItemId() == Compatibility.getHomeMenuId()) {
			finish();
			return true;
		}
		return false;
	}

	@Override
	public void onXcapCallBackEvent(Intent intent) {
		final int state = intent.getIntExtra("xcap_req_type", -1);
		final int code = intent.getIntExtra("xcap_res_code", -1);

		switch (state) {
		case Xcap.XcapState.XCAP_STATE_DELETE_CONTACT:
			if (Xcap.isSuccess(code)) {
				// On success the contact is removed locally and the screen closes, since there is
				// nothing left to show.
				ContactDbAdapter.getInstance(ContactDetailInfoActivity.this)
						.deleteContactByUri(mContact.getUri());
				Toast.makeText(ContactDetailInfoActivity.this,
						R.string.delete_contact_toast_success,
						Toast.LENGTH_LONG).show();
				finish();
			} else {
				Toast.makeText(ContactDetailInfoActivity.this,
						R.string.delete_contact_toast_failure,
						Toast.LENGTH_LONG).show();
			}
			break;
		case Xcap.XcapState.XCAP_STATE_UPDATE_CONTACT_NAME:
			if (Xcap.isSuccess(code)) {
				// mEditName holds what editContactName sent, so the name view, the title, the
				// Contact object and the database all take that value.
				mContactName.setText(mEditName);
				mActionBar.setTitle(mEditName);
				mContact.setDisplayName(mEditName);
				ContactDbAdapter.getInstance(ContactDetailInfoActivity.this)
						.updateContact(mContact);
				Toast.makeText(ContactDetailInfoActivity.this,
						R.string.edit_contact_name_toast_success,
						Toast.LENGTH_LONG).show();

			} else {
				Toast.makeText(ContactDetailInfoActivity.this,
						R.string.edit_contact_name_toast_failure,
						Toast.LENGTH_LONG).show();
			}
			break;
		case Xcap.XcapState.XCAP_STATE_MOVE_CONTACT:
			if (Xcap.isSuccess(code)) {// 移动分组成功
				// The group change is stored by deleting the contact and inserting the updated
				// Contact, and the new group's display name is then looked up for the label.
				ContactDbAdapter.getInstance(ContactDetailInfoActivity.this)
						.deleteContactByUri(mContact.getUri());
				// modify group in db
				mContact.setGroup(mMoveToGroup);
				ContactDbAdapter.getInstance(ContactDetailInfoActivity.this)
						.insertContact(mContact);

				Group g = ContactDbAdapter
						.getInstance(ContactDetailInfoActivity.this)
						.queryGroupByName(mMoveToGroup);
				mContactGroup.setText(g.getDisplayName());
				Toast.makeText(ContactDetailInfoActivity.this,
						R.string.move_contact_toast_success, Toast.LENGTH_LONG)
						.show();
			} else {
				Toast.makeText(ContactDetailInfoActivity.this,
						R.string.move_contact_toast_failure, Toast.LENGTH_LONG)
						.show();
			}

			break;
		case Xcap.XcapState.XCAP_STATE_ADD_TO_BLACKLIST:
			if (Xcap.isSuccess(code)) {// 移动分组成功
				// Same delete and insert as a move, using whatever value mMoveToGroup last held;
				// then the screen closes.
				ContactDbAdapter.getInstance(ContactDetailInfoActivity.this)
						.deleteContactByUri(mContact.getUri());
				// modify group in db
				mContact.setGroup(mMoveToGroup);
				ContactDbAdapter.getInstance(ContactDetailInfoActivity.this)
						.insertContact(mContact);

				Toast.makeText(ContactDetailInfoActivity.this,
						R.string.move_contact_toast_success, Toast.LENGTH_LONG)
						.show();
				finish();
			} else {
				Toast.makeText(ContactDetailInfoActivity.this,
						R.string.move_contact_toast_failure, Toast.LENGTH_LONG)
						.show();
			}
			break;
		default:
			break;
		}
	}

}
