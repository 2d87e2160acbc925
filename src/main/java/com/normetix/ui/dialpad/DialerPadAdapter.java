/*
 * Feeds a list view under the dial pad, in one of two modes chosen by setStatus: recent call log
 * entries or contacts. setCalllog supplies both lists and keeps the contact list as the source for
 * getFilter. The filter builds a narrowed contact list from that source and swaps it in. getView
 * shows each row's SIP user part as its number, looking up a contact name for call log rows.
 */
package com.normetix.ui.dialpad;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.actionbarsherlock.R;
import com.normetix.api.Contact;
import com.normetix.db.contact.ContactDbAdapter;
import com.normetix.models.CallerInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class DialerPadAdapter extends BaseAdapter implements Filterable {

	private Context mContext;
	private LayoutInflater inflater;
	private List<CallerInfo> logInfos;
	/**
	 * The unfiltered contact list; contactInfos starts as the same list and is later replaced by
	 * each filter result.
	 */
	private List<Contact> allContactInfos;
	private List<Contact> contactInfos;
	private ViewHolder holder = null;
	private boolean isCalllog = true;
	private ContactDbAdapter mContactDbAdapter;

	public DialerPadAdapter(Context context, ContactDbAdapter mContactDbAdapter) {
		super();
		this.mContext = context;
		this.mContactDbAdapter = mContactDbAdapter;
		this.inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		logInfos = new ArrayList<CallerInfo>();
		contactInfos = new ArrayList<Contact>();
	}

	/**
	 * True means call log mode, false means contact mode.
	 */
	public boolean getStatus() {
		return isCalllog;
	}

	public void setCalllog(List<CallerInfo> logInfos, List<Contact> contactInfos) {
		this.logInfos = logInfos;
		this.contactInfos = contactInfos;
		this.allContactInfos = contactInfos;
	}

	public void setStatus(boolean isCalllog) {
		this.isCalllog = isCalllog;
	}

	// 获取记录条目
	public int getCount() {
		// Call log mode shows at most three rows: five entries give 3, two give 2.
		if (isCalllog) {
			if (logInfos.size() < 4) {
				return logInfos.size();
			} else {
				return 3;
			}
		} else {
			if (contactInfos != null) {
				return contactInfos.size();
			}else{
				return 0;
			}
		}
	}

	// 获取当前条目
	public Object getItem(int position) {
		// Returns the position itself, not the row data; callers use getContact or getCallerInfo
		// instead.
		return position;
	}

	// 获取条目id
	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.dialpad_list_item_layout, parent, false);
			holder = new ViewHolder();
			holder.contactIcon = (ImageView) convertView.findViewById(R.id.contact_icon);
			holder.name = (TextView) convertView.findViewById(R.id.display_name);
			holder.number = (TextView) convertView.findViewById(R.id.call_num);
			holder.duration = (TextView) convertView.findViewById(R.id.call_duration);
			holder.dateTime = (TextView) convertView.findViewById(R.id.call_date);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		if (isCalllog) {
			// 通话记录
			holder.duration.setVisibility(View.VISIBLE);
			holder.dateTime.setVisibility(View.VISIBLE);
			SimpleDateFormat formatter = new SimpleDateFormat("MM-dd HH:mm");
			String dateString = formatter.format(logInfos.get(position).date);
			holder.dateTime.setText(dateString);
			holder.duration.setText(formatDuration(logInfos.get(position).duration));
			// Angle brackets are removed before the lookup, so "<sip:1001@host>" is queried as
			// "sip:1001@host" and shown as "1001".
			String contactUri = logInfos.get(position).phoneNumber.replace("<", "").replace(">", "");
			
			Contact c = mContactDbAdapter.queryContactByUri(contactUri);
			String uri=contactUri;
			
			if(contactUri.contains("sip:")){
				// Everything after the first "sip:" and before the first "@" is kept and trimmed.
				uri=contactUri.split("sip:")[1].split("@")[0].trim();
			}
			
			if(c !=null){
				holder.name.setText(c.getDisplayName());
				
			}else {
				// When the database has no contact for the URI, the extracted number also stands
				// in as the name.
				holder.name.setText(uri);
			}

			holder.number.setText(uri);
		} else {
			// 联系人记录
			holder.duration.setVisibility(View.GONE);
			holder.dateTime.setVisibility(View.GONE);
			
			String contactUri = contactInfos.get(position).getUri();
			String uri=contactUri;
			
			if(contactUri.contains("sip:")){
				uri=contactUri.split("sip:")[1].split("@")[0].trim();
			}

			holder.name.setText(contactInfos.get(position).getDisplayName());
			holder.number.setText(uri);
		}

		return convertView;
	}

	class ViewHolder {
		ImageView contactIcon;
		TextView name;
		TextView number;
		TextView duration;
		TextView dateTime;
	}

	@Override
	public Filter getFilter() {
		Filter filter = new Filter() {
			@SuppressWarnings("unchecked")
			@Override
			protected void publishResults(CharSequence constraint, FilterResults results) {
				// Filter results are published on the UI thread, replacing only the shown list;
				// allContactInfos keeps every contact for the next filter pass.
				contactInfos = (ArrayList<Contact>) results.values;
				if (results.count > 0) {
					notifyDataSetChanged();
				} else {
					// An empty result invalidates the list rather than just refreshing it.
					notifyDataSetInvalidated();
				}
			}

			@Override
			protected FilterResults performFiltering(CharSequence constraint) {
				// The constraint must be non-null here, since toString is called on it directly.
				String constraintString = constraint.toString();
				FilterResults results = new FilterResults();
				List<Contact> datalist = new ArrayList<Contact>();
				String num = null;
				if ((allContactInfos != null) && (allContactInfos.size() != 0)) {
					for (Contact info : allContactInfos) {
						String contactUri = info.getUri();
						if (contactUri.contains("<") || contactUri.contains(">")) {
							contactUri = contactUri.replace("<", "").replace(">", "");
						}
						// Contacts without "sip:" keep an empty number, which matches only an
						// empty constraint because "".indexOf("") is 0.
						num = "";
						if (contactUri.contains("sip:")) {
							String[] contacts = contactUri.split("sip:");
							num = contacts[1].split("@")[0].trim();
						}
		
						// Matching is a plain substring test: constraint "10" keeps a contact
						// whose user part is "1001".
						if (num.indexOf(constraintString) > -1) {
							datalist.add(info);
						}
					}
				}
				results.values = datalist;
				results.count = datalist.size();
				return results;
			}
		};
		return filter;
	}

	private String formatDuration(long elapsedSeconds) {
		long minutes = 0;
		long seconds = 0;

		// Splits seconds into minutes and remainder: 125 gives 2 and 5, while 45 gives 0 and 45.
		if (elapsedSeconds >= 60) {
			minutes = elapsedSeconds / 60;
			elapsedSeconds -= minutes * 60;
		}
		seconds = elapsedSeconds;

		return (mContext.getString(R.string.callDetailsDurationFormat, minutes, seconds));
	}

	public Contact getContact(int position) {
		// Indexes the currently filtered list, so positions follow what the list view shows in
		// contact mode.
		return contactInfos.get(position);
	}
	
	public CallerInfo getCallerInfo(int position) {
		return logInfos.get(position);
	}
}
