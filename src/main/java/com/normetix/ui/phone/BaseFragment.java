/*
 * Provides a base fragment that binds to the SIP service, keeps one shared toast, builds dialogs,
 * adds contacts to the local contact database, places calls through the bound service and runs
 * network requests on a thread pool. onCreate must run before the other helpers, since it sets
 * mContext, the service binding, the preferences and the pool that they use. onDestroy unregisters
 * the observers subclasses put in mObservers and unbinds the service. Calls pick their account
 * through getAvailableAccount, which scans active accounts and their status rows. The two
 * add-contact dialogs share the static choosedGroup, which their group spinner writes and their
 * save step reads.
 */
package com.normetix.ui.phone;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.ContentUris;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.database.ContentObserver;
import android.database.Cursor;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.R;
import com.actionbarsherlock.app.SherlockFragment;
import com.normetix.api.Contact;
import com.normetix.api.Group;
import com.normetix.api.ISipService;
import com.normetix.api.SipProfile;
import com.normetix.api.SipProfileState;
import com.normetix.db.DBProvider;
import com.normetix.db.contact.ContactDbAdapter;
import com.normetix.ui.SipHome;
import com.normetix.utils.CallHandlerPlugin;
import com.obbetia.voip.http.common.HttpConnect;
import com.obbetia.voip.http.common.Request;
import com.obbetia.voip.http.common.RequestMsg;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 基本的类，包含一些基本的方法，如：创建dialog，toast等等
 */
public abstract class BaseFragment extends SherlockFragment implements
		SipHome.ViewPagerVisibilityListener {

	private static final String TAG = "BaseFragment";
	protected Context mContext;
	/**
	 * Set when the connection reports connected and cleared on disconnect; it stays null until
	 * binding completes, so callers must check it first.
	 */
	protected ISipService mService;
	protected SharedPreferences mSp;

	/**
	 * The single toast reused by both showToast overloads; onPause cancels it and sets it back to
	 * null.
	 */
	protected Toast mToast;

	protected ServiceConnection connection;
	// 专门的线程池，用于执行异步网络请求
	protected ExecutorService taskPool;

	/**
	 * Static, so every instance of every subclass shares it; only the add-contact spinners write
	 * it, and it is read when a contact is saved.
	 */
	protected static String choosedGroup;
	protected static Contact mContactForDB;

	protected int mXcapState, mXcapCode;

	/** Content observers a subclass registers; unregistered in onDestroy. */
	protected final List<ContentObserver> mObservers = new ArrayList<ContentObserver>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = getActivity();

		connection = new ServiceConnection() {
			@Override
			public void onServiceConnected(ComponentName arg0, IBinder arg1) {
				mService = ISipService.Stub.asInterface(arg1);
			}

			@Override
			public void onServiceDisconnected(ComponentName arg0) {
				mService = null;
			}
		};
		// The intent names this app's package, so it resolves only within this app;
		// BIND_AUTO_CREATE starts the service if needed. The connection is kept so onDestroy can
		// unbind the same object.
		mContext.bindService(new Intent("com.normetix.service.SipService").setPackage(mContext.getPackageName()),
				connection, Context.BIND_AUTO_CREATE);

		mSp = mContext.getSharedPreferences("account",
				Context.MODE_PRIVATE);
		// A cached pool creates threads on demand and reuses idle ones, so concurrent requests
		// from doTaskAsync run in parallel with no fixed thread limit.
		taskPool = Executors.newCachedThreadPool();
	}

	@Override
	public void onPause() {
		super.onPause();
		// Cancelling and dropping the toast hides any visible message when the fragment leaves the
		// screen; the next showToast then builds a fresh one.
		if (mToast != null) {
			mToast.cancel();
			mToast = null;
		}
	}

	@Override
	public void onDestroy() {
		// Observers are unregistered through the activity's resolver before super.onDestroy.
		for (ContentObserver observer : mObservers) {
			getActivity().getContentResolver().unregisterContentObserver(observer);
		}
		mObservers.clear();
		super.onDestroy();
		// Unbinds the connection that onCreate bound.
		mContext.unbindService(connection);
	}

	/**
	 * Reuses one toast, so a second message replaces the text of the shown one instead of queuing
	 * another toast.
	 */
	protected void showToast(CharSequence message) {
		if (mToast == null) {
			mToast = Toast.makeText(mContext, message, Toast.LENGTH_SHORT);
		} else {
			mToast.setText(message);
		}
		mToast.show();
	}

	/**
	 * Reuses the toast in the same way as the CharSequence overload, with the text looked up from
	 * a string resource.
	 */
	protected void showToast(int messageId) {
		if (mToast == null) {
			mToast = Toast.makeText(mContext, mContext.getString(messageId),
					Toast.LENGTH_SHORT);
		} else {
			mToast.setText(mContext.getString(messageId));
		}
		mToast.show();
	}

	/**
	 * 创建AlertDialog
	 */
	public AlertDialog.Builder getBuilder() {
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		return builder;
	}

	/**
	 * The wrapper forwards the tapped index to listener and then dismisses the dialog, so listener
	 * must not be null.
	 */
	public void showListDialog(String titleStr, String[] strArray,
			final DialogInterface.OnClickListener listener) {
		Dialog dialog = getBuilder().setTitle(titleStr)
				.setItems(strArray, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						listener.onClick(dialog, which);
						dialog.dismiss();
					}
				}).create();
		dialog.show();
	}

	/**
	 * Returns the EditText so the caller's button listeners can read what was typed; a msg of 0
	 * keeps the message line hidden, and either listener may be null.
	 */
	public EditText showTextEditDialog(int textId, int msg, int leftButton,
			final DialogInterface.OnClickListener leftListener, int rightButton,
			final DialogInterface.OnClickListener rightListener) {
		LayoutInflater inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		ViewGroup parent = (ViewGroup) inflater.inflate(
				R.layout.dialog_edittext_parent, null);
		if (msg != 0) {
			TextView msgTv = (TextView) parent.findViewById(R.id.message_text);
			msgTv.setVisibility(View.VISIBLE);
			msgTv.setText(msg);
		}
		EditText editText = (EditText) parent.findViewById(R.id.input_text);
		// Caps the input at 20 characters.
		editText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(20) });
		AlertDialog dialog = getBuilder().setTitle(textId).setView(parent)
				.setPositiveButton(leftButton, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (leftListener != null) {
							leftListener.onClick(dialog, which);
						}
					}
				}).setNegativeButton(rightButton, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (rightListener != null) {
							rightListener.onClick(dialog, which);
						}
					}
				}).create();
		dialog.show();
		return editText;
	}

	/**
	 * The cancel button has no listener, so it only closes the dialog.
	 */
	public void showViewDialog(int textId, final DialogInterface.OnClickListener listener,
			View view) {
		Dialog dialog = getBuilder().
				setTitle(textId).setView(view)
				.setPositiveButton(R.string.dialog_ok, listener)
				.setNegativeButton(R.string.dialog_cancel, null).create();
		dialog.show();
	}

	public void showConfirmDialog(String msg, int ok,
			DialogInterface.OnClickListener okClickListener, int cancel,
			DialogInterface.OnClickListener cancelClickListener) {
		Dialog dialog = getBuilder().setTitle(R.string.dialog_title)
				.setMessage(msg).setPositiveButton(ok, okClickListener)
				.setNegativeButton(cancel, cancelClickListener).create();
		dialog.show();
	}

	/**
	 * The user types a number and a name and picks a group. The contact is saved only after the
	 * blacklist, existing-contact and existing-name checks pass, and each outcome is reported by a
	 * toast.
	 */
	public void showAddContactDialog() {
		LayoutInflater inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.add_contact_layout, null);
		final EditText contactUri = (EditText) view
				.findViewById(R.id.add_contact_uri);
		final EditText contactDisplayName = (EditText) view
				.findViewById(R.id.add_contact_name);
		List<String> groupDisplayname = new ArrayList<String>();
		final List<String> groupName = new ArrayList<String>();
		ArrayList<Group> mGroups = ContactDbAdapter.getInstance(mContext)
				.queryAllGroupsContainContact();
		Log.e("BaseFragment", "size====" + mGroups.size());
		// The blocked-contacts group is left out; both lists grow together, so a spinner position
		// indexes the matching internal name in groupName.
		for (int i = 0; i < mGroups.size(); i++) {
			Group g = mGroups.get(i);
			if (!g.getName().equals("oma_blockedcontacts")) {
				groupDisplayname.add(g.getDisplayName());
				groupName.add(g.getName());
			}
		}
		Spinner chooseGroup = (Spinner) view.findViewById(R.id.choose_group);
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(mContext,
				android.R.layout.simple_spinner_item, groupDisplayname);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		chooseGroup.setAdapter(adapter);
		chooseGroup
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					@Override
					public void onItemSelected(AdapterView<?> arg0, View arg1,
							int arg2, long arg3) {
						// Stores the internal group name, not the display name the spinner shows.
						choosedGroup = groupName.get(arg2);
					}

					@Override
					public void onNothingSelected(AdapterView<?> arg0) {

					}
				});
		showViewDialog(R.string.add_contact_title, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				try {
					String reg_uri = mContext
							.getString(R.string.sip_server_address);
					String inputStr = contactUri.getText().toString().trim();
					// Builds the full address from the typed part and the server string resource;
					// typing "1001" gives "sip:1001@" followed by that resource's text.
					String uri = "sip:" + inputStr + "@" + reg_uri;
					String displayname = contactDisplayName.getText()
							.toString().trim();
					// Checks run in order: both fields filled, address not blacklisted, address
					// not already a contact, name not already used. The contact is inserted only
					// when all of them pass.
					if (!TextUtils.isEmpty(inputStr)
							&& !TextUtils.isEmpty(displayname)) {
						if (!TextUtils
								.isEmpty(ContactDbAdapter.getInstance(mContext)
										.queryBlackByUri(uri))) {
							showToast(R.string.is_black_toast_info);
						} else if (isFriend(uri)) {
							showToast(R.string.is_friend_toast_info);
						}
						// 联系人姓名相同
						else if (ContactDbAdapter.getInstance(mContext)
								.queryContactByName(displayname) != null) {
							showToast("“"
									+ displayname
									+ "”"
									+ getString(R.string.edit_friend_name));
						} else {
							mContactForDB = new Contact();
							mContactForDB.setUri(uri);
							mContactForDB.setDisplayName(displayname);
							// choosedGroup holds whatever a spinner last selected, which can come
							// from an earlier dialog because the field is static.
							mContactForDB.setGroup(choosedGroup);
							ContactDbAdapter.getInstance(mContext)
									.insertContact(mContactForDB);
							showToast(R.string.add_contact_success);
						}
					} else {
						showToast(R.string.add_friend_toast_info);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}, view);
	}

	/**
	 * 为指定的地址添加联系人，地址不可编辑
	 */
	public void showAddContactDialog(final String _contactUri) {
		LayoutInflater inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.add_contact_layout, null);
		final EditText contactUri = (EditText) view
				.findViewById(R.id.add_contact_uri);
		contactUri.setText(_contactUri);
		// The given address is shown but cannot be edited, and focus goes to the name field.
		contactUri.setEnabled(false);
		final EditText contactDisplayName = (EditText) view
				.findViewById(R.id.add_contact_name);
		contactDisplayName.requestFocus();
		List<String> groupDisplayname = new ArrayList<String>();
		final List<String> groupName = new ArrayList<String>();
		ArrayList<Group> mGroups = ContactDbAdapter.getInstance(mContext)
				.queryAllGroupsContainContact();
		for (int i = 0; i < mGroups.size(); i++) {
			Group g = mGroups.get(i);
			if (!g.getName().equals("oma_blockedcontacts")) {
				groupDisplayname.add(g.getDisplayName());
				groupName.add(g.getName());
			}
		}
		Spinner chooseGroup = (Spinner) view.findViewById(R.id.choose_group);
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(mContext,
				android.R.layout.simple_spinner_item, groupDisplayname);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		chooseGroup.setAdapter(adapter);
		chooseGroup
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					@Override
					public void onItemSelected(AdapterView<?> arg0, View arg1,
							int arg2, long arg3) {
						choosedGroup = groupName.get(arg2);
					}

					@Override
					public void onNothingSelected(AdapterView<?> arg0) {

					}
				});
		showViewDialog(R.string.add_contact_title, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				try {
					String uri = _contactUri;
					// An address that already starts with "sip:" is used unchanged; any other
					// value is wrapped, so "1001" becomes "sip:1001@" plus the server resource.
					if (_contactUri.startsWith("sip:")) {
						// 已是完整的SIP地址
					} else {
						String reg_uri = mContext
								.getString(R.string.sip_server_address);
						uri = "sip:" + _contactUri + "@" + reg_uri;
					}
					
					String displayname = contactDisplayName.getText()
							.toString().trim();
					
					// 输入姓名
					if(TextUtils.isEmpty(displayname)){
						showToast(R.string.add_friend_toast_info);
					}
					// 黑名单联系人
					else if (!TextUtils
							.isEmpty(ContactDbAdapter.getInstance(mContext)
									.queryBlackByUri(uri))) {
						showToast(R.string.is_black_toast_info);
					} 
					// 好友
					else if (isFriend(uri)) {
						showToast(R.string.is_friend_toast_info);
					}
					// 联系人姓名相同
					else if (ContactDbAdapter.getInstance(mContext)
							.queryContactByName(displayname) != null) {
						// Unlike the other overload, this toast does not include the duplicate
						// name.
						showToast(R.string.edit_friend_name);
					} else {
						mContactForDB = new Contact();
						mContactForDB.setUri(uri);
						mContactForDB.setDisplayName(displayname);
						mContactForDB.setGroup(choosedGroup);
						ContactDbAdapter.getInstance(mContext).insertContact(
								mContactForDB);
						showToast(R.string.add_contact_success);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}, view);
	}

	/**
	 * A URI counts as a friend when the contact database returns a contact for it.
	 */
	private boolean isFriend(String uri) {
		return ContactDbAdapter.getInstance(mContext)
				.queryContactByUri(uri) != null;
	}

	/**
	 * 打电话
	 */

	public void placeCall(String contactUri) {
		placeCallWithOption(null, contactUri);
	}
	

	/**
	 * Sets the "opt_call_video" option so the service is asked for a video call; placeCall passes
	 * no options at all.
	 */
	public void placeVideoCall(String contactUri) {
		Bundle b = new Bundle();
		b.putBoolean("opt_call_video", true);
		placeCallWithOption(b, contactUri);
	}

	/**
	 * Does nothing while the service is unbound or the address is empty. With a usable account,
	 * the call goes to the service with that account id and the options. With none, accountToUse
	 * stays -1 and a toast asks the user to check the network.
	 */
	public void placeCallWithOption(Bundle b, String contactUri) {
		if (mService != null) {
			Long accountToUse = -1L;

			SipProfile acc = getAvailableAccount();
			if (acc != null) {
				accountToUse = acc.id;
			}

			String toCall = contactUri;
			if (!TextUtils.isEmpty(toCall)) {
				if (accountToUse >= 0) {
					try {
						mService.makeCallWithOptions(toCall,
								accountToUse.intValue(), b);
					} catch (RemoteException e) {
						// Service not started, we can't do anything.
					}
				} else if (accountToUse == -1L) {
					showToast("账号登录异常，请检查网络");
				} else if (accountToUse != -1L) {

					CallHandlerPlugin ch = new CallHandlerPlugin(getActivity());
					ch.loadFrom(accountToUse, toCall,
							new CallHandlerPlugin.OnLoadListener() {
								@Override
								public void onLoad(CallHandlerPlugin ch) {
								}
							});
				}
			}
		}
	}

	/**
	 * Returns the last active account whose status passes the checks below, or null if none
	 * passes them.
	 */
	public SipProfile getAvailableAccount() {
		SipProfile acc = null;

		Cursor accountCursor = getActivity().getContentResolver().query(
				SipProfile.ACCOUNT_URI, DBProvider.ACCOUNT_FULL_PROJECTION,
				"active=?", new String[] { "1" }, null);

		if (accountCursor != null) {
			// Every active account is examined, and a later passing account replaces an earlier
			// one, so the last passing row wins.
			while (accountCursor.moveToNext()) {
				SipProfile account = new SipProfile(accountCursor);
				SipProfileState accountInfo = null;

				// Reads the account's status row by id; if the row is missing or unreadable,
				// accountInfo stays null and the account is skipped.
				Cursor c = getActivity().getContentResolver().query(
						ContentUris.withAppendedId(
								SipProfile.ACCOUNT_STATUS_ID_URI_BASE,
								account.id), null, null, null, null);

				if (c != null) {
					try {
						if (c.getCount() > 0) {
							c.moveToFirst();
							accountInfo = new SipProfileState(c);
						}
					} catch (Exception e) {
					} finally {
						c.close();
					}
				}

				if (accountInfo == null || !accountInfo.isActive()) {
					continue;
				}
				// A negative added status means the account is not usable and leaves the result
				// unchanged.
				if (accountInfo.getAddedStatus() < 0) {
					continue;
				}

				// An account with no registration URI is accepted once it is active and its added
				// status is not negative, with no registration check.
				if (TextUtils.isEmpty(accountInfo.getRegUri())) {
					acc = account;
					continue;
				} else if (accountInfo.isAddedToStack()) {
					int statusCode = accountInfo.getStatusCode();
					if (statusCode == 200) {
						if (accountInfo.getExpires() > 0) {
							acc = account;
						} else {
							continue;
						}
					} else if (statusCode == -1) {
						continue;
					} else if (statusCode == 183 || statusCode == 100) {
						continue;
					} else {
						continue;
					}
				} else {
					continue;
				}
			}
			// Status cursors are closed in the finally block above; the account cursor is closed
			// here once the scan ends.
			accountCursor.close();
		}

		return acc;
	}

	@Override
	public void onVisibilityChanged(boolean visible) {
	}

	/**
	 * Exposes the pool so other code can run its own tasks on the same threads.
	 */
	public ExecutorService getTaskPool() {
		return taskPool;
	}

	/**
	 * 网络请求，使用线程池taskPool异步执行
	 */
	public void doTaskAsync(Request request) {
		// Wraps the request and hands the HTTP work to taskPool, so this returns without waiting
		// for the network.
		RequestMsg reqMsg = new RequestMsg(request);
		taskPool.execute(new HttpConnect(reqMsg));
	}

}
