/*
 * Abstract list fragment base that gives subclasses a bound SIP service, a publisher object, a
 * preferences handle, a background task pool, and dialog and toast helpers. onCreate binds the
 * service and creates the shared objects, and onDestroy releases the publisher and unbinds, so the
 * two form a pair. The add-contact dialogs check input against the contact database and insert a
 * new contact in the group picked in a spinner. placeCallWithOption picks a registered account
 * through getAvailableAccount and hands the call to the bound service.
 */
package com.obbetia.voip.ui.contact;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.ContentUris;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.R;
import com.normetix.api.Contact;
import com.normetix.api.Group;
import com.normetix.api.ISipService;
import com.normetix.api.SipProfile;
import com.normetix.api.SipProfileState;
import com.normetix.db.DBProvider;
import com.normetix.db.contact.ContactDbAdapter;
import com.normetix.ui.SipHome;
import com.normetix.utils.CallHandlerPlugin;
import com.normetix.widgets.CSSListFragment;
import com.obbetia.voip.http.common.HttpConnect;
import com.obbetia.voip.http.common.Request;
import com.obbetia.voip.http.common.RequestMsg;
import com.obbetia.voip.mqtt.utils.SkyMqttPublish;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public abstract class BaseListFragment extends CSSListFragment implements
		SipHome.ViewPagerVisibilityListener {

	private static final String TAG = "BaseFragment";
	/**
	 * Set to the hosting activity in onCreate and null before that, so none of the helpers here
	 * may run earlier.
	 */
	protected Context mContext;
	protected int mXcapCode;
	protected int mXcapState;

	/**
	 * Static, so the last group picked in any add-contact dialog of any instance is shared, and
	 * the next insert uses it.
	 */
	protected static String choosedGroup;
	protected static Contact mContactForDB;

	/**
	 * Null until the binding callback runs and again after a disconnect, so callers check it
	 * before use.
	 */
	protected ISipService mService;
	protected ServiceConnection connection;
	protected SkyMqttPublish mSkyMqttPublish;

	/**
	 * A single reused toast, so a new message replaces the text on screen instead of stacking;
	 * onPause cancels it and drops the reference.
	 */
	protected Toast mToast;
	/**
	 * Cached pool: idle threads are reused, otherwise a new thread is started for each request
	 * passed to doTaskAsync.
	 */
	protected ExecutorService taskPool;
	protected int mScreenWidth;

	protected SharedPreferences mSp;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		mContext = getActivity();
		WindowManager m = getActivity().getWindowManager();
		Display d = m.getDefaultDisplay();
		// Screen width in pixels, passed to the publisher below.
		mScreenWidth = d.getWidth();
		connection = new ServiceConnection() {

			@Override
			public void onServiceConnected(ComponentName name, IBinder service) {
				mService = ISipService.Stub.asInterface(service);

			}

			@Override
			public void onServiceDisconnected(ComponentName name) {
				mService = null;
			}
		};
		// The intent is limited to this app's own package. BIND_AUTO_CREATE starts the service if
		// needed, and the binding lasts until onDestroy unbinds it.
		mContext.bindService(new Intent("com.normetix.service.SipService").setPackage(mContext.getPackageName()),
				connection, Context.BIND_AUTO_CREATE);
		mSp = mContext.getSharedPreferences("account",
				Context.MODE_PRIVATE);
		taskPool = Executors.newCachedThreadPool();
		mSkyMqttPublish = new SkyMqttPublish(mContext, mScreenWidth);
		mSkyMqttPublish.updateBindInfo();
	}

	@Override
	public void onPause() {
		super.onPause();
		if (mToast != null) {
			mToast.cancel();
			mToast = null;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Mirrors onCreate: the publisher and the service binding made there are released here.
		mSkyMqttPublish.release();
		mContext.unbindService(connection);
	}

	protected void showToast(CharSequence message) {
		if (mToast == null) {
			mToast = Toast.makeText(mContext, message, Toast.LENGTH_SHORT);
		} else {
			mToast.setText(message);
		}
		mToast.show();
	}

	protected void showToast(int message) {
		if (mToast == null) {
			mToast = Toast.makeText(mContext, mContext.getString(message),
					Toast.LENGTH_SHORT);
		} else {
			mToast.setText(mContext.getString(message));
		}
		mToast.show();
	}

	public AlertDialog.Builder getBuilder() {
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		return builder;
	}

	public void showListDialog(String titleStr, String[] strArray,
			final OnClickListener listener) {
		Dialog dialog = getBuilder()
				.setTitle(titleStr)
				.setItems(strArray, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int level) {
						// The caller's listener runs first with the chosen item index, then the
						// dialog closes; the listener must not be null.
						listener.onClick(dialog, level);
						dialog.dismiss();
					}
				}).create();
		dialog.show();
	}

	public EditText showTextEditDialog(int textId, int msg, int leftButton,
			final OnClickListener leftListener, int rightButton,
			final OnClickListener rightListener) {
		LayoutInflater inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		ViewGroup parent = (ViewGroup) inflater.inflate(
				R.layout.dialog_edittext_parent, null);
		// A msg of 0 means no message resource, so the message line keeps its layout default.
		if (msg != 0) {
			TextView msgTv = (TextView) parent
					.findViewById(R.id.message_text);
			msgTv.setVisibility(View.VISIBLE);
			msgTv.setText(msg);
		}
		EditText editText = (EditText) parent.findViewById(R.id.input_text);
		// Caps the input at 20 characters.
		editText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
				20) });
		Dialog dialog = getBuilder().setTitle(textId).setView(parent)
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
				}).create();
		dialog.show();
		// The field is returned so the caller's button listener can read what was typed.
		return editText;
	}

	public void showViewDialog(int textId, final OnClickListener listener,
			View view) {
		Dialog dialog = getBuilder().setTitle(textId).setView(view)
				.setPositiveButton(R.string.dialog_ok, listener)
				.setNegativeButton(R.string.dialog_cancel, null).create();
		dialog.show();
	}

	public void showConfirmDialog(String msg, int ok,
			final OnClickListener okClickListener, int cancel,
			final OnClickListener cancelClickListener) {
		getBuilder().setTitle(R.string.dialog_title).setMessage(msg)
				.setPositiveButton(ok, okClickListener)
				.setNegativeButton(cancel, cancelClickListener).create()
				.show();
	}

	public void showAddContactDialog() {
		LayoutInflater inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		View view = inflater.inflate(R.layout.add_contact_layout, null);

		final EditText contactUri = (EditText) view
				.findViewById(R.id.add_contact_uri);
		final EditText contactDisplayName = (EditText) view
				.findViewById(R.id.add_contact_name);

		final List<String> groupDisplayname = new ArrayList<String>();
		final List<String> groupName = new ArrayList<String>();
		final ArrayList<Group> mGroups = ContactDbAdapter.getInstance(mContext)
				.queryAllGroupsContainContact();
		Log.e(TAG, "size====" + mGroups.size());
		// Groups are copied into two parallel lists in the same order, so a spinner position maps
		// to the matching internal name. The blocked-contacts group is left out of both lists.
		for (int i = 0; i < mGroups.size(); i++) {
			Group g = mGroups.get(i);
			// 黑名单分组不可选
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
		chooseGroup.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// If the spinner never reports a selection, for example when there are no groups,
				// choosedGroup keeps the value an earlier dialog left.
				choosedGroup = groupName.get(position);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		showViewDialog(R.string.add_contact_title, new OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {

				try {
					String reg_uri = mContext.getString(R.string.sip_server_address);
					String inputStr = contactUri.getText().toString().trim();
					String uri;
					// The URI is built before validation; for input 1001 it is sip:1001@ plus the
					// server address resource.
					uri = "sip:" + inputStr + "@" + reg_uri;

					String displayname = contactDisplayName.getText().toString()
							.trim();
					// Checks run in this order: both fields filled, not blacklisted, URI not yet a
					// contact, display name unused. The first failure shows its toast and nothing
					// is inserted. The dialog still closes, because an AlertDialog positive button
					// dismisses it.
					if (TextUtils.isEmpty(inputStr)
							|| TextUtils.isEmpty(displayname)) {
						showToast(R.string.add_friend_toast_info);
					} else if (!TextUtils.isEmpty(ContactDbAdapter.getInstance(
							mContext).queryBlackByUri(uri))) {

						// 添加的联系人位于黑名单
						showToast(R.string.is_black_toast_info);
					} else if (isFriend(uri)) {// 该uri对应的联系人已存在于列表中
						showToast(R.string.is_friend_toast_info);
					} else if (ContactDbAdapter.getInstance(mContext)
							.queryContactByName(displayname) != null) {
						// 好友名输入已存在的昵称
						showToast("“" + displayname + "”"
								+ getString(R.string.edit_friend_name));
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

	public void showAddContactDialog(final String _contactUri) {
		LayoutInflater inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		View view = inflater.inflate(R.layout.add_contact_layout, null);

		final EditText contactUri = (EditText) view
				.findViewById(R.id.add_contact_uri);
		contactUri.setText(_contactUri);
		// The field only displays the given value; validation below uses _contactUri itself, not
		// the field text.
		contactUri.setEnabled(false);

		final EditText contactDisplayName = (EditText) view
				.findViewById(R.id.add_contact_name);
		contactDisplayName.requestFocus();

		final List<String> groupDisplayname = new ArrayList<String>();
		final List<String> groupName = new ArrayList<String>();
		final ArrayList<Group> mGroups = ContactDbAdapter.getInstance(mContext)
				.queryAllGroupsContainContact();
		for (int i = 0; i < mGroups.size(); i++) {
			Group g = mGroups.get(i);
			// 黑名单分组不可选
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
		chooseGroup.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				choosedGroup = groupName.get(position);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		showViewDialog(R.string.add_contact_title, new OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				String uri;
				try {
					// A value already starting with sip: is used as it is. Otherwise it is wrapped
					// like typed input, so 1001 becomes sip:1001@ plus the server address.
					if (!_contactUri.startsWith("sip:")) {
						String reg_uri = mContext.getString(R.string.sip_server_address);
						uri = "sip:" + _contactUri + "@" + reg_uri;
					}else{
						uri = _contactUri;
					}
					String displayname = contactDisplayName.getText()
							.toString().trim();
					if (TextUtils.isEmpty(displayname)) {
						showToast(R.string.add_friend_toast_info);
					} else if (!TextUtils.isEmpty(ContactDbAdapter.getInstance(
							mContext).queryBlackByUri(uri))) {

						// 添加的联系人位于黑名单
						showToast(R.string.is_black_toast_info);
					} else if (isFriend(uri)) {// 该uri对应的联系人已存在于列表中
						showToast(R.string.is_friend_toast_info);
					} else if (ContactDbAdapter.getInstance(mContext)
							.queryContactByName(displayname) != null) {
						// 好友名输入已存在的昵称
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
	 * 检查是否是好友
	 */
	private boolean isFriend(String uri) {
		// A contact counts as existing when a lookup by the exact URI returns a row.
		if (ContactDbAdapter.getInstance(mContext).queryContactByUri(uri) != null) {
			return true;
		}
		return false;
	}

	@Override
	public void onVisibilityChanged(boolean visible) {
	}

	// 呼叫，包含音频和视频
	public void placeCall(String contactUri, int monitor) {
		placeCallWithOption(null, contactUri, monitor);
	}

	public void placeVideoCall(String contactUri, int monitor) {
		Bundle b = new Bundle();
		// The only difference from placeCall is this option bundle with opt_call_video set to
		// true.
		b.putBoolean("opt_call_video", true);
		placeCallWithOption(b, contactUri, monitor);
	}

	public void placeCallWithOption(Bundle b, String contactUri, int monitor) {
		// Before the service is bound, the call is dropped with no message.
		if (mService == null) {
			return;
		}
		// Starts as the invalid id, so when no account is usable the branch below shows the
		// login-error toast.
		Long accountToUse = Long.valueOf(SipProfile.INVALID_ID);
		SipProfile acc = getAvailableAccount();
		if (acc != null) {
			accountToUse = acc.id;
		}
		String toCall = contactUri;
		if (!TextUtils.isEmpty(toCall)) {
			// Only a non-negative id places the call, and the monitor value is sent to the service
			// before the call starts. A negative id other than INVALID_ID goes to the call handler
			// plugin instead.
			if (accountToUse >= 0) {
				try {
					mService.setSurveillanceMode(monitor);
					mService.makeCallWithOptions(toCall, accountToUse
							.intValue(), b);
				} catch (RemoteException e) {
				}
			} else if (accountToUse == SipProfile.INVALID_ID) {
				showToast("账号登录异常，请检查网络");
			} else if (accountToUse != SipProfile.INVALID_ID) {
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

	public SipProfile getAvailableAccount() {
		SipProfile acc = null;
		// Only accounts marked active in the account table are examined.
		Cursor accountCursor = getActivity().getContentResolver().query(
				SipProfile.ACCOUNT_URI, DBProvider.ACCOUNT_FULL_PROJECTION,
				"active=?", new String[] { "1" }, null);
		if (accountCursor != null) {
			// Every usable account overwrites the result, so the last usable account in cursor
			// order decides. An account that is not usable leaves the result unchanged.
			while (accountCursor.moveToNext()) {
				SipProfile account = new SipProfile(accountCursor);
				// Check if should begin the call with this account
				SipProfileState accountInfo = null;
				// Saved so that an account that turns out unusable can restore the earlier pick at
				// the end of the iteration.
				SipProfile previous = acc;
				Cursor c = getActivity().getContentResolver().query(
						ContentUris.withAppendedId(
								SipProfile.ACCOUNT_STATUS_ID_URI_BASE,
								account.id), null, null, null, null);
				if (c != null) {
					try {
						// A status cursor with no rows leaves accountInfo null, and the account is
						// skipped.
						if (c.getCount() > 0) {
							c.moveToFirst();
							accountInfo = new SipProfileState(c);
						}
					} catch (Exception e) {
						// Just ignore that
					} finally {
						c.close();
					}
				}

				// If the account is invalid will not be added
				if (accountInfo != null && accountInfo.isActive()) {
					if (accountInfo.getAddedStatus() >= 0) {
						acc = account;
						// An account with no registration URI is usable right away; continue skips
						// the restore step, so it stays chosen.
						if (TextUtils.isEmpty(accountInfo.getRegUri())) {
							// This is an account without registration, no
							// check to do more
							continue;
						} else {
							acc = null;
						}
						// When the account is not added to the stack, acc stays null here, so the
						// previous pick is restored.
						if (accountInfo.isAddedToStack()) {
							int statusCode = accountInfo.getStatusCode();
							// Only a successful, unexpired registration is usable
							switch (statusCode) {
							// Example: a first account with status 200 and expires 3600 is chosen.
							// A second account with status 183 leaves acc null, so the first is
							// restored. A third with status 200 and expires 0 also keeps the
							// first.
							case 200:
								if (accountInfo.getExpires() > 0) {
									acc = account;
								}
								break;
							case 100:
							case 183:
								break;
							default:
								acc = null;
								break;
							}
						}
					} else {
						acc = null;
					}
				}
				if (acc == null) {
					acc = previous;
				}
			}
		}
		// Closed after the loop; each status cursor is closed in its own finally block.
		if (accountCursor != null) {
			accountCursor.close();
		}
		return acc;
	}
	
	
	public ExecutorService getTaskPool() {
		return taskPool;
	}
	
	public void doTaskAsync(Request request) {
		RequestMsg reqMsg = new RequestMsg(request);
		// Each request is wrapped in a message object and run on the pool, so this method returns
		// at once.
		taskPool.execute(new HttpConnect(reqMsg));
	}
	
	
}
