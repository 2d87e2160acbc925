/*
 * Shows watcher-info messages from a content provider in a list and lets the user act on each row
 * through a context menu. Tapping a row copies its columns into the msg* fields.
 * onCreateContextMenu and onContextItemSelected then read those fields, so the click must come
 * before the menu. Allow opens an add-contact dialog that calls the bound SIP service. Reject asks
 * for a blacklist entry, and ignore only sends an unsolicited notify. Each of these also marks the
 * row read with an action label. XCAP results come back later through onXcapCallBackEvent, which
 * is registered only while the page is visible, and successful results write contact rows to the
 * local contact database.
 */
package com.normetix.ui.phone.msgmanager;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.database.Cursor;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.support.v4.content.Loader;
import android.text.TextUtils;
import android.util.Log;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.Toast;

import com.actionbarsherlock.R;
import com.normetix.api.Contact;
import com.normetix.api.Group;
import com.normetix.api.ISipService;
import com.normetix.api.SipProfile;
import com.normetix.db.contact.ContactDbAdapter;
import com.normetix.service.receiver.XcapCallBackEnventHandler;
import com.normetix.service.receiver.XcapCallBackEvent;
import com.normetix.ui.SipHome;
import com.normetix.ui.phone.manager.Manager;
import com.normetix.ui.phone.utils.Utils;
import com.normetix.utils.PreferencesProviderWrapper;
import com.normetix.utils.PreferencesWrapper;
import com.normetix.widgets.CSSListFragment;
import com.normetix.xcap.Xcap;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as its own loader callback: the fragment passes itself to initLoader, onCreateLoader
 * builds the MsgLoader, and changeCursor hands each loaded cursor to the adapter.
 */
public class MsgManagerFragment extends CSSListFragment implements
		SipHome.ViewPagerVisibilityListener, AdapterView.OnItemLongClickListener,
		XcapCallBackEvent {

	private static final String TAG = "MsgManagerFragment";

	/**
	 * The five request ids and the two notify ids below share values, since Menu.FIRST and
	 * Menu.FIRST + 1 appear in both sets. An item id alone cannot tell the menus apart, so
	 * onContextItemSelected picks its switch with the same msgType/msgRead test that
	 * onCreateContextMenu uses to build the menu.
	 */
	public static final int REQUEST_ALLOW_MENU = Menu.FIRST;
	public static final int REQUEST_REJECT_MENU = Menu.FIRST + 1;
	public static final int REQUEST_IGNORE_MENU = Menu.FIRST + 2;
	public static final int REQUEST_DELETE_MENU = Menu.FIRST + 3;
	public static final int REQUEST_DELETE_ALL_MENU = Menu.FIRST + 4;
	private static final int NOTIFY_DELETE_MENU = Menu.FIRST;
	private static final int NOTIFY_DELETE_ALL_MENU = Menu.FIRST + 1;

	/**
	 * Marks "no row": deleteCurrentItem skips it. It is also the default for the intent extras and
	 * the account id sent to acc_set_notify.
	 */
	private static final int INVALID_ID = -1;

	private Cursor msgCursor = null;
	private MsgAdapter mAdapter;
	/**
	 * These five fields are filled from the tapped row in onListItemClick and keep their values
	 * until the next qualifying tap. Type 0 with read 0 selects the request menu, and type 1 or
	 * read 1 selects the delete-only menu.
	 */
	private int msgId = INVALID_ID;
	private int msgType = 0;
	private String msgAcc = null;
	private String msgUri = null;
	private int msgRead = 0;
	/**
	 * A single Toast is reused, so a new message replaces the visible text instead of queueing.
	 * onPause cancels it and clears the field.
	 */
	private Toast mToast;
	/**
	 * Holds the binder set by connection. It is null before binding completes and after a
	 * disconnect, so each service call checks it first.
	 */
	private ISipService service;
	private PreferencesProviderWrapper prefProviderWrapper;
	private boolean mDualPane;
	/**
	 * Built in the add-contact dialog just before service.addContact and read when the add-contact
	 * XCAP result arrives. While it is null, add-contact results are ignored.
	 */
	private Contact mContactForDB = null;
	private ArrayList<Group> mGroups;
	/**
	 * Set by the group spinner and passed to addContact. It keeps its last value across dialogs
	 * and stays null if no group was ever selected.
	 */
	private String choosedGroup;
	/**
	 * Set in onAttach and cleared in onDetach. ContactDbAdapter and PreferencesWrapper calls
	 * depend on it being set.
	 */
	private Context mContext;

	private ServiceConnection connection = new ServiceConnection() {

		@Override
		public void onServiceConnected(ComponentName name, IBinder binder) {
			service = ISipService.Stub.asInterface(binder);
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			service = null;
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		Log.d(TAG, "onCreate");
		super.onCreate(savedInstanceState);

		prefProviderWrapper = new PreferencesProviderWrapper(getActivity());
		setHasOptionsMenu(true);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Groups are loaded only while an account is active. showAddContactDialog lists no
		// groups while mGroups is null.
		if (!TextUtils.isEmpty(PreferencesWrapper.getActiveAccount(mContext,
				Context.MODE_PRIVATE))) {
			mGroups = ContactDbAdapter.getInstance(mContext)
					.queryAllGroupsContainContact();
		}
		// Marks every type-1 row read on each resume, so notifications count as seen once the
		// fragment resumes.
		updateNotifyMsgReadStateTrue();
	}

	@Override
	public void onPause() {
		if (mToast != null) {
			mToast.cancel();
			mToast = null;
		}
		super.onPause();
	}

	@Override
	public void onAttach(Activity activity) {
		Log.d(TAG, "onAttach");
		super.onAttach(activity);
		mContext = getActivity();
		// Setting the package makes the action intent resolve to this application's own
		// SipService. Results arrive in connection.
		getActivity()
				.bindService(new Intent("com.normetix.service.SipService").setPackage(mContext.getPackageName()),
						connection, Context.BIND_AUTO_CREATE);
	}

	@Override
	public void onDetach() {
		Log.d(TAG, "onDetach");
		mContext = null;
		// unbindService throws IllegalArgumentException for a connection that is not bound, so
		// failures are only logged.
		try {
			getActivity().unbindService(connection);
		} catch (Exception e) {
			Log.w(TAG, "Unable to un bind", e);
		}

		super.onDetach();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		Log.d(TAG, "onActivityCreated");
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Log.d(TAG, "onCreateView");
		View view = inflater.inflate(R.layout.msg_manager_fragment, container,
				false);
		return view;
	}

	/**
	 * Creates the adapter with no cursor, at most once. The cursor arrives later through
	 * changeCursor. The null checks keep repeated visibility changes from replacing an adapter
	 * that is already attached.
	 */
	private void attachAdapter() {
		Log.d(TAG, "attachAdapter");
		if (getListAdapter() == null) {
			if (mAdapter == null) {
				mAdapter = new MsgAdapter(getActivity(), null);
			}
			setListAdapter(mAdapter);
		}
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		Log.d(TAG, "onViewCreated");
		super.onViewCreated(view, savedInstanceState);
		mDualPane = getResources().getBoolean(R.bool.use_dual_panes);

		ListView lv = getListView();
		lv.setVerticalFadingEdgeEnabled(true);
		// With dual panes the list keeps a single checked row and rows take no focus. Otherwise
		// nothing stays checked and child views inside rows can take focus.
		if (mDualPane) {
			lv.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
			lv.setItemsCanFocus(false);
		} else {
			lv.setChoiceMode(ListView.CHOICE_MODE_NONE);
			lv.setItemsCanFocus(true);
		}

		// The context menu listener stays registered for showContextMenu in onListItemClick, while
		// the long-click listener consumes long presses.
		lv.setOnCreateContextMenuListener(this);
		lv.setOnItemLongClickListener(this);
	}

	@Override
	public void onDestroy() {
		Log.d(TAG, "onDestroy");
		super.onDestroy();
	}

	/*
	 * Loader Interface implementation
	 */
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		Log.d(TAG, "onCreateLoader");
		Loader<Cursor> loader = new MsgLoader(getActivity());
		return loader;
	}

	/**
	 * A cursor delivered before attachAdapter has created the adapter is dropped.
	 */
	public void changeCursor(Cursor cursor) {
		Log.d(TAG, "changeCursor");
		if (mAdapter != null) {
			mAdapter.changeCursor(cursor);
		}
	}

	/**
	 * Makes initLoader run only the first time this fragment instance becomes visible.
	 */
	boolean alreadyLoaded = false;

	public void onVisibilityChanged(boolean visible) {
		Log.d(TAG, "onVisibilityChanged");
		if (visible) {
			attachAdapter();

			if (!alreadyLoaded) {
				getLoaderManager().initLoader(0, null, this);
				alreadyLoaded = true;
			}
			// XCAP results are delivered here only while the page is visible. Results that arrive
			// while it is hidden never reach onXcapCallBackEvent.
			XcapCallBackEnventHandler.getInstance().addXcapEnvent(this);
		} else {
			XcapCallBackEnventHandler.getInstance().removeXcapEnvent(this);
		}
	}

	/**
	 * false asks before deleting the current row, true before deleting every row. Cancel does
	 * nothing.
	 */
	private void showDeleteConfirmDialog(boolean flag) {
		if (!flag) {
			Dialog dialog = new AlertDialog.Builder(getActivity())
					.setTitle("提示").setMessage("确定删除消息?")
					.setIcon(android.R.drawable.ic_dialog_alert)
					.setPositiveButton("确定", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							// msgId is read when the button is pressed, not when the dialog
							// opened.
							deleteCurrentItem(msgId);
						}
					})
					.setNegativeButton("取消", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
						}
					}).create();
			dialog.show();
		} else {
			Dialog dialog = new AlertDialog.Builder(getActivity())
					.setTitle("提示").setMessage("确定删除全部消息?")
					.setIcon(android.R.drawable.ic_dialog_alert)
					.setPositiveButton("确定", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							deleteAllItem();
						}
					})
					.setNegativeButton("取消", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
						}
					}).create();
			dialog.show();
		}
	}
	
	/**
	 * True when the contact table returns any row for uri.
	 */
	private boolean isFriend(String uri){
		Contact contact=ContactDbAdapter.getInstance(mContext).queryContactByUri(uri);
		return contact!=null;
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		Log.d(TAG, "onContextItemSelected");
		// Request actions are offered only for unread type-0 rows, matching the menu built in
		// onCreateContextMenu.
		if (msgType == 0 && msgRead == 0) {
			switch (item.getItemId()) {
			case REQUEST_ALLOW_MENU:
				Log.d(TAG, "onContextItemSelected REQUEST_ALLOW_MENU");
				Log.d(TAG, "onContextItemSelected REQUEST_ALLOW_MENU");
				// Each server action needs a valid incoming connection, at least one available
				// account and has_been_quit unset. Otherwise it shows a toast and consumes the
				// click without marking the row.
				if (prefProviderWrapper.isValidConnectionForIncoming() == false
						|| Utils.getAvailableAccounts(getActivity()) == null
						|| Utils.getAvailableAccounts(getActivity()).size() < 1
						|| prefProviderWrapper
								.getPreferenceBooleanValue("has_been_quit")) {
					showToast(R.string.connection_not_valid);
					return true;
				}

				// If the requester is already a contact, no request is sent. The row is only
				// marked read with the allow label.
				if(isFriend(msgUri)){
					showToast(R.string.message_invalid);
					updateReadState(msgId,getString(R.string.allow));
					return true;
				}
				
				// Only opens the dialog. The row is marked read in the dialog's OK handler, not
				// here.
				allowToAddEachOtherAsContact();
				break;
			case REQUEST_REJECT_MENU:
				Log.d(TAG, "onContextItemSelected REQUEST_REJECT_MENU");
				if (prefProviderWrapper.isValidConnectionForIncoming() == false
						|| Utils.getAvailableAccounts(getActivity()) == null
						|| Utils.getAvailableAccounts(getActivity()).size() < 1
						|| prefProviderWrapper
								.getPreferenceBooleanValue("has_been_quit")) {
					showToast(R.string.connection_not_valid);
					return true;
				}

				if(isFriend(msgUri)){
					showToast(R.string.message_invalid);
					updateReadState(msgId,getString(R.string.reject));
					return true;
				}
				
				// Reject sends a blacklist request and notify reason 1, then marks the row. The
				// local blacklist row is written only when the XCAP result reports success.
				addToBlackList();
				setUnsolicitedNotify(1, msgUri);
				updateReadState(msgId,getString(R.string.reject));
				break;
			case REQUEST_IGNORE_MENU:
				Log.d(TAG, "onContextItemSelected REQUEST_IGNORE_MENU");
				if (prefProviderWrapper.isValidConnectionForIncoming() == false
						|| Utils.getAvailableAccounts(getActivity()) == null
						|| Utils.getAvailableAccounts(getActivity()).size() < 1
						|| prefProviderWrapper
								.getPreferenceBooleanValue("has_been_quit")) {
					showToast(R.string.connection_not_valid);
					return true;
				}

				if(isFriend(msgUri)){
					showToast(R.string.message_invalid);
					updateReadState(msgId,getString(R.string.ignore));
					return true;
				}
				
				// Ignore changes no list and sends notify reason 2.
				setUnsolicitedNotify(2, msgUri);
				updateReadState(msgId,getString(R.string.ignore));
				break;
			case REQUEST_DELETE_MENU:
				Log.d(TAG, "onContextItemSelected REQUEST_DELETE_MENU");
				showDeleteConfirmDialog(false);
				break;
			case REQUEST_DELETE_ALL_MENU:
				Log.d(TAG, "onContextItemSelected REQUEST_DELETE_ALL_MENU");
				showDeleteConfirmDialog(true);
				break;
			default:
				break;
			}
		} else if (msgType == 1 || msgRead == 1) {
			switch (item.getItemId()) {
			case NOTIFY_DELETE_MENU:
				Log.d(TAG, "onContextItemSelected NOTIFY_DELETE_MENU");
				showDeleteConfirmDialog(false);
				break;
			case NOTIFY_DELETE_ALL_MENU:
				Log.d(TAG, "onContextItemSelected NOTIFY_DELETE_ALL_MENU");
				showDeleteConfirmDialog(true);
				break;
			default:
				break;
			}
		}
		// Reached after every handled case except the early returns above, so the result comes
		// from the superclass.
		return super.onContextItemSelected(item);
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		Log.d(TAG, "onCreateContextMenu");
		// Uses the same test as onContextItemSelected, so each menu's ids are handled by the
		// matching switch.
		if (msgType == 0 && msgRead == 0) {
			menu.setHeaderTitle(getString(R.string.menu_title));
			menu.add(0, REQUEST_ALLOW_MENU, 0, getString(R.string.allow));
			menu.add(0, REQUEST_REJECT_MENU, 0, getString(R.string.reject));
			menu.add(0, REQUEST_IGNORE_MENU, 0, getString(R.string.ignore));
			menu.add(0, REQUEST_DELETE_MENU, 0, getString(R.string.delete));
			menu.add(0, REQUEST_DELETE_ALL_MENU, 0,
					getString(R.string.deleteall));
		} else if (msgType == 1 || msgRead == 1) {
			menu.setHeaderTitle(getString(R.string.menu_title));
			menu.add(0, NOTIFY_DELETE_MENU, 0, getString(R.string.delete));
			menu.add(0, NOTIFY_DELETE_ALL_MENU, 0,
					getString(R.string.deleteall));
		}
	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		Log.d(TAG, "onListItemClick");
		// The adapter item is the cursor positioned on the tapped row.
		Object obj = getListAdapter().getItem(position);
		Cursor c = (Cursor) obj;
		msgCursor = c;

		ViewGroup view = (ViewGroup) v.findViewById(R.id.msg_content_view);
		// Fields are copied and the menu opened only when the row's content view is visible.
		// Otherwise the tap is ignored and the previous selection stays.
		if (view != null && view.isShown()) {
			msgId = c.getInt(c.getColumnIndex("_id"));
			msgType = c.getInt(c.getColumnIndex("type"));
			msgAcc = c.getString(c.getColumnIndex("account"));
			msgUri = c.getString(c.getColumnIndex("requestUri"));
			msgRead = c.getInt(c.getColumnIndex("read"));
			l.showContextMenu();
		}
	}

	/**
	 * Returning true consumes every long press, so the list never opens the context menu by
	 * itself. The menu appears only through showContextMenu after a tap.
	 */
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		return true;
	}

	private void deleteCurrentItem(int id) {
		Log.d(TAG, "deleteCurrentItem");
		if (id != INVALID_ID) {
			getActivity().getContentResolver().delete(
					Manager.WATCHINFO_URI, "_id=?",
					new String[] { String.valueOf(id) });
		}
	}

	/**
	 * A null selection deletes every row behind WATCHINFO_URI.
	 */
	private void deleteAllItem() {
		Log.d(TAG, "deleteAllItem");
		getActivity().getContentResolver().delete(
				Manager.WATCHINFO_URI, null, null);
	}

	/**
	 * reason is 0 after allow, 1 for reject and 2 for ignore. The account whose URI's account part
	 * equals msgAcc supplies the pjsua id, and the last match wins. If none matches, or
	 * getSipProfileState fails, -1 is passed to acc_set_notify.
	 */
	private void setUnsolicitedNotify(int reason, String uri) {
		Log.d(TAG, "setUnsolicitedNotify reason = " + reason + ";" + "uri = "
				+ uri);
		if (service == null) {
			Log.w(TAG, "unable set unsolicated mwi notify service == null");
		} else {
			int accountId = INVALID_ID;
			SipProfile useAcc = null;
			ArrayList<SipProfile> accounts = Utils
					.getAvailableAccounts(getActivity());
			for (SipProfile acc : accounts) {
				if (Utils.getAccFromSipUri(acc.getUriString()).equals(msgAcc)) {
					useAcc = acc;
				}
			}

			if (useAcc != null) {
				try {
					accountId = service.getSipProfileState((int) useAcc.id)
							.getPjsuaId();
				} catch (RemoteException e) {
					e.printStackTrace();
				}
			}

			try {
				service.acc_set_notify(accountId, reason, uri);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	}

	private void allowBeAddedAsContact() {
		Log.d(TAG, "allowBeAddContact");
		if (service == null) {
			Log.w(TAG, "unable to allowBeAddedAsContact\tservice == null");
		} else if (msgUri == null) {
			Log.w(TAG, "unable to allowBeAddedAsContact\tmsgUri == null");
		} else {
			try {
				service.addToWhiteList(msgUri);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Checks service and msgUri first, because the dialog dereferences msgUri and its OK button
	 * calls the service.
	 */
	private void allowToAddEachOtherAsContact() {
		Log.d(TAG, "allowToAddEachOtherAsContact");
		if (service == null) {
			Log.w(TAG, "unable to allowToAddEachOtherAsContact service == null");
		} else if (msgUri == null) {
			Log.w(TAG, "unable to allowToAddEachOtherAsContact msgUri == null");
		} else {
			showAddContactDialog();
		}
	}

	private void addToBlackList() {
		Log.d(TAG, "addToBlackList");
		if (service == null) {
			Log.w(TAG, "unable to addToBlackList service == null");
		} else if (msgUri == null) {
			Log.w(TAG, "unable to addToBlackList msgUri == null");
		} else {
			try {
				service.addToBlackList(msgUri);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * msgUri must contain "sip:" before the first "@". For example, "sip:1001@host" is trimmed and
	 * stripped of spaces, split at "@" to give "sip:1001", then split at "sip:" to give "1001" as
	 * the read-only field text.
	 */
	public void showAddContactDialog() {
		Log.d(TAG, "showAddContactDialog");
		AlertDialog.Builder builder;
		AlertDialog createGroupDialog;
		EditText contactUri;
		final EditText contactDisplayName;
		Spinner chooseGroup;

		builder = new AlertDialog.Builder(getActivity());
		createGroupDialog = builder.create();

		LayoutInflater inflater = (LayoutInflater) getActivity()
				.getBaseContext().getSystemService(
						Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.add_contact_layout, null);
		createGroupDialog.setView(view);
		createGroupDialog.setTitle(getString(R.string.add_contact_title));

		contactUri = (EditText) view.findViewById(R.id.add_contact_uri);
		contactUri.setText(msgUri.trim().replaceAll(" ", "").split("@")[0]
				.split("sip:")[1]);
		contactUri.setFocusableInTouchMode(false);
		contactUri.setFocusable(false);

		contactDisplayName = (EditText) view
				.findViewById(R.id.add_contact_name);
		// Focus goes to the display name, the only editable field.
		contactDisplayName.setFocusable(true);
		contactDisplayName.setFocusableInTouchMode(true);
		contactDisplayName.requestFocus();
		contactDisplayName.requestFocusFromTouch();

		final List<String> groupDisplayname = new ArrayList<String>();
		final List<String> groupName = new ArrayList<String>();
		Group g;
		// The two lists run in parallel, so a spinner position maps a shown display name to its
		// group name. Both lists stay empty when mGroups is null.
		for (int i = 0; mGroups != null && i < mGroups.size(); i++) {
			g = mGroups.get(i);
			groupDisplayname.add(g.getDisplayName());
			groupName.add(g.getName());
		}
		chooseGroup = (Spinner) view.findViewById(R.id.choose_group);

		ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity()
				.getBaseContext(), android.R.layout.simple_spinner_item,
				groupDisplayname);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		chooseGroup.setAdapter(adapter);
		chooseGroup
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

					@Override
					public void onItemSelected(AdapterView<?> parent,
							View view, int position, long id) {
						choosedGroup = groupName.get(position);
					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {
					}
				});

		createGroupDialog.setButton(AlertDialog.BUTTON_POSITIVE,
				getString(R.string.dialog_ok),
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						try {
							String uri = msgUri.trim().replaceAll(" ", "");
							String displayname = contactDisplayName.getText()
									.toString().trim();
							// An empty name falls back to the user part of the URI. For example,
							// "sip:1001@host" splits at "sip:" to give "1001@host", then at "@" to
							// give "1001".
							if (TextUtils.isEmpty(displayname)) {
								displayname = uri.split("sip:")[1]
										.split("@")[0].trim();
							}
							if (TextUtils.isEmpty(uri)
									|| TextUtils.isEmpty(displayname)) {
								Toast.makeText(getActivity(),
										R.string.add_friend_toast_info,
										Toast.LENGTH_LONG).show();
								return;
							} else {
								// The add is refused when the URI is already a contact or a group
								// already uses the chosen display name. Each refusal returns from
								// onClick, so no notify is sent.
								if (ContactDbAdapter.getInstance(mContext)
										.queryContactByUri(uri) != null) {
									Toast.makeText(getActivity(),
											R.string.is_friend_toast_info,
											Toast.LENGTH_LONG).show();
									return;
								} else if (ContactDbAdapter
										.getInstance(mContext)
										.queryGroupByDisplayName(displayname) != null) {
									Toast.makeText(mContext,
											R.string.edit_friend_name,
											Toast.LENGTH_LONG).show();
									return;
								} else {
									
									// The row is marked read with the allow label before the
									// contact is built, so it stays handled even if the XCAP add
									// later fails.
									updateReadState(msgId,getString(R.string.allow));
									if (isFriend(uri)) {
										showToast(R.string.is_friend_toast_info);
										return;
									}
									// Stored for onXcapCallBackEvent, which inserts it into the
									// database once the server confirms the add.
									mContactForDB = new Contact();
									mContactForDB.setUri(uri);
									mContactForDB.setDisplayName(displayname);
									mContactForDB.setGroup(choosedGroup);
									if (service != null) {
										service.addContact(uri, displayname,
												choosedGroup);
									} else {
										Log.e(TAG,
												"service == null when try to add and subscribe contact!");
									}

								}
							}
						} catch (RemoteException e) {
							e.printStackTrace();
						}
						// Reached only when the add went through or the service threw a
						// RemoteException. It then sends notify reason 0 for the requester.
						setUnsolicitedNotify(0, msgUri);
					}
				});

		createGroupDialog.setButton(AlertDialog.BUTTON_NEGATIVE,
				getString(R.string.dialog_cancel),
				(DialogInterface.OnClickListener) null);

		createGroupDialog.show();
	}

	/**
	 * Asks the service to add uri as a buddy. It is called only after a successful add-contact
	 * result.
	 */
	private void presenceSubsribeOne(String uri) {
		Log.d(TAG, "presenceSubsribeOne uri = " + uri);
		if (service == null) {
			Log.w(TAG, "unable to presenceSubsribeOne service == null");
		} else if (uri == null) {
			Log.w(TAG, "unable to presenceSubsribeOne uri == null");
		} else {
			try {
				service.addBuddy(uri);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Sets read and stores action_type in read_extra for the single row with this _id.
	 */
	private void updateReadState(int id,String action_type){
		ContentValues args = new ContentValues();
		args.put("read", true);
		args.put("read_extra", action_type);
		String selection = "_id=?";
		String[] selectionArgs = { String.valueOf(id) };
		getActivity().getContentResolver().update(Manager.WATCHINFO_URI, args,
				selection, selectionArgs);
	}
	
	private void updateNotifyMsgReadStateTrue() {
		ContentValues args = new ContentValues();
		args.put("read", true);
		String selection = "type=?";
		String[] selectionArgs = { "1" };
		getActivity().getContentResolver().update(Manager.WATCHINFO_URI, args,
				selection, selectionArgs);
	}

	/**
	 * Uses the application context, so the toast does not hold the activity.
	 */
	protected void showToast(CharSequence message) {
		if (mToast == null) {
			mToast = Toast.makeText(getActivity().getApplicationContext(),
					message, Toast.LENGTH_SHORT);
		} else {
			mToast.setText(message);
		}
		mToast.show();
	}

	protected void showToast(int messageId) {
		if (mToast == null) {
			mToast = Toast.makeText(getActivity().getApplicationContext(),
					getString(messageId), Toast.LENGTH_SHORT);
		} else {
			mToast.setText(getString(messageId));
		}
		mToast.show();
	}

	@Override
	public void onXcapCallBackEvent(Intent intent) {
		Log.d(TAG, "onXcapCallBackEvent intent = " + intent.getAction());
		// Both extras default to -1 when they are missing.
		int state = intent.getIntExtra("xcap_req_type", INVALID_ID);
		int code = intent.getIntExtra("xcap_res_code", INVALID_ID);
		switch (state) {
		// result of adding a contact
		case Xcap.XcapState.XCAP_STATE_ADD_CONTACT:
			// Add-contact results are handled only after the dialog has built a contact.
			if (mContactForDB != null) {
				if (Xcap.isSuccess(code)) {
					// update contact to db
					presenceSubsribeOne(msgUri);
					ContactDbAdapter.getInstance(mContext).insertContact(
							mContactForDB);

					// toWhiteList is the same object as mContactForDB. After the first insert its
					// display name is cleared and its group set to oma_grantedcontacts, and it is
					// inserted a second time.
					Contact toWhiteList = mContactForDB;
					toWhiteList.setDisplayName("");
					toWhiteList.setGroup("oma_grantedcontacts");
					ContactDbAdapter.getInstance(mContext).insertContact(
							toWhiteList);
					showToast(R.string.add_contact_success);
				} else {
					showToast(R.string.add_contact_failure);
				}
			}
			break;
		// result of adding to the blacklist
		case Xcap.XcapState.XCAP_STATE_ADD_TO_BLACKLIST:
			// On success the blocked row is written with the current msgUri and no display name.
			if (Xcap.isSuccess(code)) {
				// add contact to blacklist db
				Contact c = new Contact();
				c.setUri(msgUri);
				c.setGroup("oma_blockedcontacts");
				ContactDbAdapter.getInstance(mContext).insertContact(c);
				showToast(R.string.add_black_toast_success);
			} else {
				showToast(R.string.add_black_toast_failure);
			}
			break;
		default:
			break;
		}
	}
}
