/*
 * Shows the call log as a list and lets the user act on a single entry. Rows come from
 * CallLogDbAdapter, and each row's number is matched against ContactDbAdapter to show a contact
 * name. Content observers registered in onCreate for the call log and contact URIs reload the
 * whole list through onChangeByUri whenever either one changes. Tapping a row opens a dialog whose
 * options depend on whether the number belongs to a saved contact. showOptCallLog never reloads
 * the list itself, and the dialog helpers, mService and mObservers are inherited from
 * BaseFragment.
 */
package com.normetix.ui.phone.call_log;

import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.database.ContentObserver;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;
import android.provider.CallLog;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.actionbarsherlock.R;
import com.normetix.api.Contact;
import com.normetix.db.calllog.CallLogDbAdapter;
import com.normetix.db.calllog.CallLogURIField;
import com.normetix.db.contact.ContactDbAdapter;
import com.normetix.db.contact.ContactURIField;
import com.normetix.models.CallerInfo;
import com.normetix.ui.phone.BaseFragment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

/**
 * 通话记录
 * */
public class CallLogFragment extends BaseFragment {

	private static final String TAG = "CallLogFragment";

	/**
	 * Set in onCreate and used by the adapter to inflate row views.
	 */
	private LayoutInflater mInflater = null;

	private CallLogDbAdapter mCallLogDbAdapter;

	private ContactDbAdapter mContactDbAdapter;

	private ListView mCallLogList;

	private CallLogAdapter mCallLogAdapter;

	/** 禁止通话，来电拒绝 **/
	private String blackUri;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mInflater = (LayoutInflater) getActivity().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		mCallLogDbAdapter = CallLogDbAdapter.getInstance(getActivity());
		mContactDbAdapter = ContactDbAdapter.getInstance(getActivity());
		// Each URI gets its own observer, which passes that same URI object to onChangeByUri when
		// notified.
		registerObserver(CallLogURIField.OBBETIA_CALL_LOG_URI);
		registerObserver(ContactURIField.OBBETIA_CONTACT_URI);
		mContext = getActivity();
		Log.e(TAG, "onCreate");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.call_log_layout, container, false);
		mCallLogList = (ListView) v.findViewById(R.id.call_log_list);
		// The adapter is filled with the full call log before it is attached, because getCount
		// reads its list directly.
		mCallLogAdapter = new CallLogAdapter();
		mCallLogAdapter.setData(mCallLogDbAdapter.queryAllCallLog());
		mCallLogList.setAdapter(mCallLogAdapter);

		mCallLogList.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The position maps straight into the adapter's list, so the dialog acts on the
				// same CallerInfo that the row shows.
				showOptCallLog(mCallLogAdapter.getItem(position));
			}

		});
		return v;
	}

	private void showOptCallLog(final CallerInfo log) {
		String contactUri = log.phoneNumber;
		// Angle brackets are stripped so the number matches the form used for the contact lookup;
		// for example, <sip:1001@host> becomes sip:1001@host.
		String blackUri = contactUri.replace("<", "").replace(">", "");

		// This local blackUri is separate from the field of the same name and serves only this
		// lookup.
		boolean isFriend = mContactDbAdapter.queryContactByUri(blackUri) != null;

		// The dialog title and the number dialled keep only the user part, so <sip:1001@host>
		// gives 1001. Numbers without sip: are used as they are, brackets included.
		if(contactUri.contains("sip:")){
			contactUri = contactUri.split("sip:")[1].split("@")[0].trim();
		}
		final String uri = contactUri;

		// Non-contacts get an extra add-contact entry at index 1, which shifts both delete options
		// down by one; each switch below must follow the order of its own optList array.
		if (!isFriend) {
			String[] optList = new String[] {
					getString(R.string.dialog_opt_contact_video),
					getString(R.string.add_contact_title),
					getString(R.string.delete_call_log),
					getString(R.string.delete_all_log), };
			showListDialog(uri, optList, new OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {

					switch (which) {
					case 0:
						// 视频通话
						placeVideoCall(uri);
						break;
					case 1:
						showAddContactDialog(uri);
						break;
					case 2:
						// Deletes only this row's entry, at once, while deleting everything goes
						// through a confirmation dialog first.
						mCallLogDbAdapter.deleteCallLogByID(log.getLogID());
						break;
					case 3:
						showConfirmDialog(
								getString(R.string.delete_call_log_dialog_msg),
								R.string.dialog_ok,
								new OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										// Runs only when the user confirms; the cancel button has
										// no listener.
										mCallLogDbAdapter.deleteAllLog();
									}
								}, R.string.dialog_cancel,
								null);
						break;

					default:
						break;
					}

				}
			});
		} else {
			String[] optList = new String[] {
					getString(R.string.dialog_opt_contact_video),
					getString(R.string.delete_call_log),
					getString(R.string.delete_all_log), };
			showListDialog(uri, optList, new OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {

					switch (which) {
					case 0:
						// 视频通话
						placeVideoCall(uri);
						break;
					case 1:
						mCallLogDbAdapter.deleteCallLogByID(log.getLogID());
						break;
					case 2:
						showConfirmDialog(
								getString(R.string.delete_call_log_dialog_msg),
								R.string.dialog_ok,
								new OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										mCallLogDbAdapter.deleteAllLog();
									}
								}, R.string.dialog_cancel,
								null);
						break;
					default:
						break;
					}

				}
			});
		}

	}

	/**
	 * The Handler is created on the calling thread, so onChange runs on that thread's looper. With
	 * notifyForDescendants set to true, changes under child URIs of uri also trigger the observer,
	 * which is kept in mObservers.
	 */
	protected final void registerObserver(final Uri uri) {
		ContentObserver observer = new ContentObserver(new Handler()) {
			public void onChange(boolean selfChange) {
				// Passes the registration URI object rather than the URI that changed, which is
				// why onChangeByUri can match it with ==.
				onChangeByUri(selfChange, uri);
			}
		};
		getActivity().getContentResolver().registerContentObserver(uri, true,
				observer);
		mObservers.add(observer);
	}

	/**
	 * 通话记录或联系人数据变化时更新ListAdapter
	 * **/
	protected void onChangeByUri(boolean selfChange, Uri uri) {
		// The identity comparison works because registerObserver hands back the exact constant
		// objects registered in onCreate.
		if (uri == CallLogURIField.OBBETIA_CALL_LOG_URI
				|| uri == ContactURIField.OBBETIA_CONTACT_URI) {
			// Reloads the entire call log rather than updating single rows.
			mCallLogAdapter.setData(mCallLogDbAdapter.queryAllCallLog());
			mCallLogAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * 通话记录Adapter
	 * **/
	class CallLogAdapter extends BaseAdapter {
		/**
		 * Null until setData is called; getCount and getItem assume it has been set.
		 */
		ArrayList<CallerInfo> callLogs;

		public void setData(ArrayList<CallerInfo> _callLogs) {
			this.callLogs = _callLogs;
		};

		@Override
		public int getCount() {
			return callLogs.size();
		}

		@Override
		public CallerInfo getItem(int position) {
			return callLogs.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Every row reports id 0, so callers rely on the position, as onItemClick does.
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// The child views are looked up only when a new row is inflated; recycled rows reuse
			// the holder stored in their tag.
			if (convertView == null) {
				convertView = mInflater.inflate(
						R.layout.call_log_list_item_layout, null);
				holder = new ViewHolder();
				holder.contactIcon = (ImageView) convertView
						.findViewById(R.id.contact_icon);
				holder.callStatus = (ImageView) convertView
						.findViewById(R.id.call_status_icon);
				holder.contactName = (TextView) convertView
						.findViewById(R.id.display_name);
				holder.callDuration = (TextView) convertView
						.findViewById(R.id.call_duration);
				holder.callDate = (TextView) convertView
						.findViewById(R.id.call_date);
				holder.callNumber = (TextView) convertView
						.findViewById(R.id.number);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.callDuration.setText(formatDuration(getItem(position).duration));
			// Dates show month, day and time, without the year.
			SimpleDateFormat formatter = new SimpleDateFormat("MM-dd HH:mm");
			String dateString = formatter.format(getItem(position).date);
			holder.callDate.setText(dateString);

			// Only the three standard CallLog types set an icon and a number colour; any other
			// type leaves both as the view already had them.
			switch (getItem(position).type) {
			case CallLog.Calls.INCOMING_TYPE:
				holder.callStatus.setImageResource(R.drawable.call_log_incoming);
				holder.callNumber.setTextColor(Color.parseColor("#008abc"));
				break;
			case CallLog.Calls.OUTGOING_TYPE:
				holder.callStatus.setImageResource(R.drawable.call_log_out);
				holder.callNumber.setTextColor(Color.parseColor("#6B6A6A"));
				break;
			case CallLog.Calls.MISSED_TYPE:
				holder.callStatus
						.setImageResource(R.drawable.call_log_missing);
				holder.callNumber.setTextColor(Color.parseColor("#EE1111"));
				break;
			}

			// The same bracket stripping as in showOptCallLog, followed by a contact lookup for
			// each row as it is drawn.
			String contactUri = getItem(position).phoneNumber.replace("<", "")
					.replace(">", "");
			Contact c = ContactDbAdapter.getInstance(getActivity())
					.queryContactByUri(contactUri);
			
			if(contactUri.contains("sip:")){
				contactUri = contactUri.split("sip:")[1].split("@")[0].trim();
			}
			
			holder.callNumber.setText(contactUri);
			if (c != null) {
				String name = c.getDisplayName();
				// A contact with an empty name shows its number, with %23 turned back into #.
				holder.contactName.setText(TextUtils.isEmpty(name) ? contactUri
						.replace("%23", "#") : name);
			} else {
				// Numbers not found in contacts get a fixed unknown-contact label.
				holder.contactName.setText("未知联系人");
			}
			return convertView;
		}

		class ViewHolder {
			ImageView contactIcon;
			ImageView callStatus;
			TextView contactName;
			TextView callDuration;
			TextView callDate;
			TextView callNumber;
		}
	}

	/**
	 * Splits seconds into whole minutes and the remainder: 125 gives 2 and 5, and 45 gives 0 and
	 * 45, both passed to the callDetailsDurationFormat resource.
	 */
	private String formatDuration(long elapsedSeconds) {
		long minutes = 0;
		long seconds = 0;

		if (elapsedSeconds >= 60) {
			minutes = elapsedSeconds / 60;
			elapsedSeconds -= minutes * 60;
		}
		seconds = elapsedSeconds;

		return getString(R.string.callDetailsDurationFormat, minutes, seconds);
	}

	/**
	 * Returns quietly when the service is not bound; the field is updated only after the service
	 * accepts the number without a RemoteException.
	 */
	private void addBlack(String uri) {
		try {
			if (mService == null) {
				return;
			}
			mService.addToBlackList(uri);
			blackUri = uri;
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

}
