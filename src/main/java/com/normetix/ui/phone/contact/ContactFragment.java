/*
 * Shows the contact groups in an expandable list that is filled from ContactDbAdapter, and reloads
 * it whenever the contact, group or blacklist content URI changes. While the fragment is visible,
 * a Timer polls an HTTP service every five seconds for the online status of SIP contacts, and
 * onComplete writes each result back to the database. Tapping a contact opens an options dialog
 * that leads to a video call, a rename or a delete. The blacklist helpers go through mService, and
 * mContacts is shared: the main thread writes it and the timer thread reads it.
 */
package com.normetix.ui.phone.contact;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.actionbarsherlock.R;
import com.normetix.api.Contact;
import com.normetix.api.Group;
import com.normetix.db.contact.ContactDbAdapter;
import com.normetix.db.contact.ContactURIField;
import com.normetix.ui.phone.BaseFragment;
import com.normetix.utils.PreferencesWrapper;
import com.obbetia.voip.http.common.HttpCallBack;
import com.obbetia.voip.http.common.RequestMsg;
import com.obbetia.voip.http.common.Response;
import com.obbetia.voip.http.request.QueryAccOnlineStatusReq;
import com.obbetia.voip.http.response.QuerySipContactOnlineStatusResp;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Implements HttpCallBack itself, because the status request built in the refresh task passes this
 * instance, so replies come back through onComplete and onError.
 */
public class ContactFragment extends BaseFragment implements HttpCallBack {

	private static final String TAG = "ContactFragment";
	private ExpandableListView mContactList;
	private ExpandAdapter mExpandAdapter;

	private boolean isDeleteBlackFlag;
	private String choosedGroupId;
	private String choosedGroupName;


	private EditText groupDisplayName;
	private ArrayList<Group> mGroups;
	private String mUserUri;

	/**
	 * Static, so whatever the blacklist dialogs store here outlives this fragment instance and is
	 * shared by every instance.
	 */
	private static String mBlackUriForDB;
	private static Group mGroupForDB = null;

	private ArrayList<String> mBlacksData;
	private ArrayList<Contact> mContacts;
	private String mPackageName = null;
	
	/**
	 * Polling period in milliseconds; the first poll runs 100 ms after the task is scheduled.
	 */
	private static final int REFRESH_TIME = 5000 ;
	private Timer	mRefreshTimer = null; 
	private TimerTask 	mRefreshTimerTask = null ;
	
	@Override
	public void onComplete(Response response) {
		switch (response.getReqType()) {
		case REQ_QUERY_ACC_ONLINE_STATUS:
			QuerySipContactOnlineStatusResp contactStatusResp = (QuerySipContactOnlineStatusResp) response;
			Map<String, Integer> contactStatus = contactStatusResp
					.getContactOnlineStatusMap();
			Iterator<Map.Entry<String, Integer>> iter = contactStatus.entrySet()
					.iterator();
			while (iter.hasNext()) {
				Map.Entry<String, Integer> entry = iter.next();
				String key = entry.getKey();
				Integer val = entry.getValue();
				// mContacts stays null until initContactData first runs in onResume, so a reply
				// that arrives earlier changes nothing.
				if (mContacts != null) {
					for (Contact contact : mContacts) {
						if (contact.getUri().contains(key)) {
							ContactDbAdapter.getInstance(mContext)
									.updateContactStatus(contact.getUri(),
											val == 1 ? "online"
													: "offline");
						}
					}
				}
				Log.e("statusdebug", key + ":" + val);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onError(RequestMsg reqMsg) {

	}
	
	/**
	 * Runs on the caller's thread but schedules work on the Timer's own background thread; it
	 * reuses an existing Timer and replaces any pending task, so repeated visible events keep a
	 * single polling task on the timer.
	 */
	private synchronized void startRefreshTimer()
	{
		Log.d(TAG, "startTimeoutTimer");
		if(mRefreshTimer == null)
		{
			mRefreshTimer = new Timer();
		}
		
		if (mRefreshTimerTask != null)
		{
			// A cancelled TimerTask cannot be scheduled again, so a fresh task is built below
			// instead of rescheduling the old one.
			mRefreshTimerTask.cancel();
			mRefreshTimerTask = null ;
		}
		{
			mRefreshTimerTask = new TimerTask() {				
				@Override
				public void run() {
					// The account list is rebuilt on every tick from mContacts as it stands at
					// that moment; the request is built and sent inside the loop with the accounts
					// gathered so far.
					List<String> account = new ArrayList<String>();
					if (mContacts != null) {
						for (Contact contact : mContacts) {
							// Only contact URIs with "sip:" before the "@" are added; "sip:1001@host"
							// yields "1001".
							String user = contact.getUri().split("@")[0];
							int sipIndex = user.indexOf("sip:");
							if (sipIndex >= 0) {
								account.add(user.substring(sipIndex + 4));
							}
							QueryAccOnlineStatusReq queryReq = new QueryAccOnlineStatusReq(
									account, ContactFragment.this);
							doTaskAsync(queryReq);
						}
					}
				}
			};
		}
		
		if(mRefreshTimer != null && mRefreshTimerTask != null)
		{		
			// Timer.schedule with a period runs at fixed delay, so a late tick pushes back the
			// ticks after it rather than bunching them up.
			mRefreshTimer.schedule(mRefreshTimerTask, 100, REFRESH_TIME);		
		}
	};
	
	/**
	 * Both references are nulled because a cancelled Timer throws IllegalStateException when asked
	 * to schedule again, and a null field lets startRefreshTimer create a new one.
	 */
	private synchronized void stopRefreshTimer()
	{
		Log.d(TAG, "stopTimeoutTimer");
		if(mRefreshTimer != null)
		{
			mRefreshTimer.cancel();
			mRefreshTimer = null ;
		}
		
		if(mRefreshTimerTask != null)
		{
			mRefreshTimerTask.cancel();
			mRefreshTimerTask = null;
		}
	}
	
	
	@Override
	public void onVisibilityChanged(boolean visible) {
		if (visible) {
			startRefreshTimer() ;
		}else{
			stopRefreshTimer();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mPackageName = this.getActivity().getBaseContext().getPackageName();
		mBlacksData = new ArrayList<String>();
		// All three observers route to onChangeByUri, which reloads every list whichever URI
		// fired.
		registerObserver(ContactURIField.OBBETIA_CONTACT_URI);
		registerObserver(ContactURIField.OBBETIA_GROUP_URI);
		registerObserver(ContactURIField.OBBETIA_BLACK_URI);
		mUserUri = PreferencesWrapper.getActiveAccount(mContext, Context.MODE_PRIVATE);

		mContext = getActivity();

		Log.e(TAG, "onCreate");

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setHasOptionsMenu(true);
		Log.e(TAG, "onActivityCreated");
	}

	@Override
	public void onResume() {
		super.onResume();
		initContactData();
		// initContactData replaces mGroups. When the database was empty it seeds the default
		// groups, but mGroups still holds the empty query result, so the first group is not
		// expanded on that pass.
		if (mGroups.size() > 0 && mContactList.isEnabled()) {
			mContactList.expandGroup(0);
		}
		Log.e(TAG, "onResume");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.contact_list_fragment, container,
				false);
		mContactList = (ExpandableListView) v
				.findViewById(R.id.contact_expand_list);
		mContactList.setGroupIndicator(null);
		// Starts with an empty list so the adapter can be attached at once; initContactData later
		// swaps in the real data through setData.
		mGroups = new ArrayList<Group>();
		mExpandAdapter = new ExpandAdapter(mGroups, getActivity(), mContactList);
		mContactList.setAdapter(mExpandAdapter);
		mContactList.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

			@Override
			public boolean onChildClick(ExpandableListView parent, View view,
					int groupPosition, int childPosition, long id) {
				// Looks the contact up by position in mGroups, which is the same list handed to
				// the adapter, so the positions match the rows shown. Returning false leaves
				// default click handling in place.
				final Contact contact = mGroups.get(groupPosition).getContacts()
						.get(childPosition);
				showOptContactDialog(contact);
				return false;
			}
		});

		return v;
	}

	/**
	 * Builds a display group with an empty name from the stored blacklist; each blacklisted URI
	 * becomes a contact using the URI for both constructor arguments, always marked offline. Also
	 * refreshes mBlacksData as a side effect.
	 */
	private Group createBlackList() {

		Group blackGroup = new Group("", "黑名单");

		mBlacksData = ContactDbAdapter.getInstance(getActivity())
				.queryAllBlacks();

		for (String blackUri : mBlacksData) {
			Contact contact = new Contact(blackUri, blackUri);
			contact.setStatus("offline");
			blackGroup.addContact(contact);
		}

		return blackGroup;
	}


	/**
	 * The option order in optList must match the switch cases: index 0 opens the add-contact
	 * dialog for the URI, index 1 starts a confirmed delete. isDeleteBlackFlag records which path
	 * was taken.
	 */
	private void showOptBlackDialog(final String uri) {
		String[] optList = new String[2];
		optList[0] = getString(R.string.add_contact_title);
		optList[1] = getString(R.string.delete_black_item);

		showListDialog(getString(R.string.dialog_title), optList,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {

						switch (which) {
						case 0:
							isDeleteBlackFlag = false;
							showAddContactDialog(uri);
							mBlackUriForDB = uri;
							break;
						case 1:
							isDeleteBlackFlag = true;
							mBlackUriForDB = uri;
							deleteBlack(uri);
							break;
						default:
							break;
						}
					}
				});
	}

	private void addBlack(String uri) {

		try {
			// Returns quietly when the service is not bound. A RemoteException is only printed, so
			// the caller cannot tell whether the add failed.
			if (mService == null) {
				return;
			}
			mContactForDB = new Contact();
			mContactForDB.setUri(uri);
			mContactForDB.setStatus("offline");
			mService.addToBlackList(uri);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	private void deleteBlack(final String uri) {
		// The service call happens only when OK is pressed; the null cancel listener just
		// dismisses the dialog.
		showConfirmDialog(getString(R.string.delete_black_msg),
				R.string.dialog_ok, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {

						try {
							if (mService == null) {
								return;
							}
							mBlackUriForDB = uri;
							mService.deleteFromBlackList(uri);
						} catch (RemoteException e) {
							e.printStackTrace();
						}

					}
				}, R.string.dialog_cancel, null);
	}

	/**
	 * The Handler is created on the calling thread, so onChange runs there, on the main thread
	 * when called from onCreate. Passing true also reports changes to URIs below the registered
	 * one.
	 */
	final protected void registerObserver(final Uri uri) {
		ContentObserver contentObserver = new ContentObserver(new Handler()) {
			@Override
			public void onChange(boolean selfChange) {
				onChangeByUri(selfChange, uri);
			}
		};
		getActivity().getContentResolver().registerContentObserver(uri, true,
				contentObserver);
		mObservers.add(contentObserver);
	}

	protected void onChangeByUri(boolean selfChange, Uri uri) {
		// Identity comparison works because registerObserver hands onChangeByUri the same Uri
		// instance it registered; an equal but separately built Uri would not match.
		if (uri == ContactURIField.OBBETIA_GROUP_URI
				|| uri == ContactURIField.OBBETIA_CONTACT_URI
				|| uri == ContactURIField.OBBETIA_BLACK_URI) {
			initContactData();
			Log.e(TAG, "onChangeByUri" + uri);
		}
	}

	/**
	 * Loads groups together with their contacts for the list, plus a flat contact list that the
	 * status poll and onComplete read. When no groups exist, three default groups are inserted.
	 */
	private void initContactData() {
		mGroups = ContactDbAdapter.getInstance(mContext)
				.queryAllGroupsContainContact();
		if (mGroups.size() == 0) {
			ContactDbAdapter.getInstance(mContext).insertGroup(
					new Group("myfriend", "好友"));
			ContactDbAdapter.getInstance(mContext).insertGroup(
					new Group("myfamily", "家人"));
			ContactDbAdapter.getInstance(mContext).insertGroup(
					new Group("myclass", "同学"));
		}
		mContacts = ContactDbAdapter.getInstance(mContext).queryAllContact();
		mExpandAdapter.setData(mGroups);
		mExpandAdapter.notifyDataSetChanged();
	}

	private void showOptContactDialog(final Contact contact) {
		// The array order must match the switch in the click listener below: 0 video call, 1
		// rename, 2 delete.
		String[] optList = new String[3];
		optList[0] = getString(R.string.dialog_opt_contact_video);
		optList[1] = getString(R.string.dialog_opt_contact_info);
		optList[2] = getString(R.string.delete_contact);
		String contactUri = contact.getUri();
		if (contactUri.contains("sip:")) {
			String temp = contactUri.split("sip:")[1];
			temp.split("@")[0].trim();
		}
		// The full stored URI, including any "sip:" prefix and host, is passed to placeVideoCall.
		final String uri = contactUri;

		showListDialog(getString(R.string.dialog_title), optList,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						switch (which) {
						case 0:
							placeVideoCall(uri);
							break;
						case 1:
							showModifyContactName(contact);
							break;
						case 2:
							showDeleteContactDialog(contact);
							break;
						default:
							break;
						}
					}
				});
	}

	/**
	 * The contact is deleted only on OK, and it is matched by URI, not by display name.
	 */
	private void showDeleteContactDialog(final Contact contact) {
		showConfirmDialog(getString(R.string.delete_contact_msg),
				R.string.dialog_ok, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {

						ContactDbAdapter.getInstance(mContext)
								.deleteContactByUri(contact.getUri());
					}
				}, R.string.dialog_cancel, null);
	}

	/**
	 * The new name is trimmed and must not be empty. It is rejected when another contact already
	 * has it, but re-entering the contact's own current name is accepted: if "Bob" keeps "Bob",
	 * the query finds Bob, yet the equality check lets it through.
	 */
	public void showModifyContactName(final Contact contact) {
		LayoutInflater layoutInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = layoutInflater.inflate(R.layout.modify_group_name_layout,
				null);

		final EditText inputName = (EditText) view
				.findViewById(R.id.new_name_edittext);
		TextView titleView = (TextView) view.findViewById(R.id.new_name_title);
		titleView.setText(R.string.modify_contact_dialog_msg);

		new AlertDialog.Builder(mContext)
				.setTitle(R.string.modify_contact_dialog_title)
				.setView(view)
				.setPositiveButton(R.string.dialog_ok,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
								String displayname = inputName.getText()
										.toString().trim();
								if ("".equals(displayname)) {
									showToast(R.string.edit_friend_toast_info);
								} else {
									if (ContactDbAdapter.getInstance(mContext)
											.queryContactByName(displayname) != null
											&& !(displayname.equals(contact
													.getDisplayName()))) {
										showToast("“" + displayname + "”"
												+ getString(R.string.edit_friend_name));
									} else {
										contact.setDisplayName(displayname);
										ContactDbAdapter
												.getInstance(mContext)
												.updateContact(contact);
										showToast(R.string.edit_contact_name_toast_success);
									}
								}
							}
						})
				.setNegativeButton(R.string.dialog_cancel, null).create()
				.show();
	}

	/**
	 * Management menu: index 0 adds a contact, index 1 opens GroupManagerActivity.
	 */
	public void showPopWindow() {

		String[] optList = new String[2];
		optList[0] = getString(R.string.add_contact_title);
		optList[1] = getString(R.string.contact_group_opt);
		showListDialog("管理", optList, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				switch (which) {
				case 0:
					showAddContactDialog();
					break;
				case 1:
					mContext.startActivity(new Intent(mContext,
							GroupManagerActivity.class));
					break;
				default:
					break;
				}
			}
		});

	}

}
