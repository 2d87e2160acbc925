/*
 * Renders CommonContact rows for a list view and implements SectionIndexer over the first
 * character of each contact's sortLetters. A row shows its letter header only when it is the first
 * row of its section. The SIP and bind buttons carry a listener that remembers the row position
 * and forwards the matching contact to the host through OnFragmentCallBackListener. The host
 * replaces the data with updateContacts.
 */
package com.obbetia.voip.ui.contact;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.actionbarsherlock.R;

import java.util.List;

public class ContactsListAdapter extends BaseAdapter implements SectionIndexer {

	private LayoutInflater mInflater = null;
	private Context mContext = null;

	private OnFragmentCallBackListener listener;

	/**
	 * The adapter keeps the caller's list reference. updateContacts swaps it and triggers a
	 * redraw.
	 */
	private List<CommonContact> contacts;

	public ContactsListAdapter(Context ctx, List<CommonContact> cons) {
		this.mContext = ctx;
		this.contacts = cons;
		this.mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public void setFragmentCallBackListener(OnFragmentCallBackListener l) {
		listener = l;
	}

	public void updateContacts(List<CommonContact> cons) {
		this.contacts = cons;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return contacts.size();
	}

	@Override
	public Object getItem(int position) {
		return contacts.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are just positions, so they change whenever the list is replaced.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CommonContact mContent = contacts.get(position);
		ContactViewHolder holder = null;

		// Recycled rows reuse the holder stored in the view tag, so every visibility and image
		// below must be set again for each row.
		if (convertView == null) {
			convertView = mInflater
					.inflate(R.layout.sky_voip_fragment_contact_item, null);
			holder = new ContactViewHolder();
			holder.mContactIcon = (ImageView) convertView
					.findViewById(R.id.head);

			holder.sipAccFlag = (ImageView) convertView
					.findViewById(R.id.sipAccFlag);

			holder.mDisplayname = (TextView) convertView
					.findViewById(R.id.displayname);
			holder.mPhoneNum = (TextView) convertView
					.findViewById(R.id.phonenum);
			holder.mSipStatus = (ImageButton) convertView
					.findViewById(R.id.sipflag);
			holder.mSipAcc = (TextView) convertView.findViewById(R.id.sipacc);
			holder.mBindTvFlag = (ImageButton) convertView
					.findViewById(R.id.bindflag);
			holder.tvLetter = (TextView) convertView.findViewById(R.id.catalog);
			holder.mDivider = (ImageView) convertView
					.findViewById(R.id.divider);
			convertView.setTag(holder);
		} else {
			holder = (ContactViewHolder) convertView.getTag();
		}

		// The avatar cycles through four icons by position, for example row 6 gives 6 % 4 = 2 and
		// head_icon_3. Positions are non-negative, so only cases 0 to 3 occur.
		switch (position % 4) {
		case 0:
			holder.mContactIcon.setImageResource(R.drawable.head_icon_1);
			break;
		case 1:
			holder.mContactIcon.setImageResource(R.drawable.head_icon_2);
			break;
		case 2:
			holder.mContactIcon.setImageResource(R.drawable.head_icon_3);
			break;
		case 3:
			holder.mContactIcon.setImageResource(R.drawable.head_icon_4);
			break;
		default:
			holder.mContactIcon.setImageResource(R.drawable.contacts_head_default);
			break;
		}

		int section = getSectionForPosition(position);

		// The header shows when this row is the first in its section. For sort letters "A", "A",
		// "B", row 2 has section 'B', getPositionForSection('B') returns 2, and the header
		// appears.
		if (position == getPositionForSection(section)) {
			holder.tvLetter.setVisibility(View.VISIBLE);

			if (mContent.isTVbind()) {
				holder.tvLetter.setTextSize(15);
				holder.tvLetter.setTypeface(Typeface.SANS_SERIF);
			}

			holder.tvLetter.setText(mContent.getSortLetters());

			holder.mDivider.setVisibility(View.GONE);
		} else {
			holder.tvLetter.setVisibility(View.GONE);
			holder.mDivider.setVisibility(View.VISIBLE);
		}

		holder.mDisplayname.setText(contacts.get(position).getDisplayName());

		List<CellPhoneNumber> numbers = contacts.get(position).getNumbers();

		// Scans the numbers until one is registered to SIP. That number sets the online or offline
		// icon and ends the scan, and earlier numbers leave the button hidden.
		if (numbers != null && numbers.size() > 0) {
			for (CellPhoneNumber number : numbers) {
				if (number.hasReg2Sip()) {
					holder.mSipStatus.setVisibility(View.VISIBLE);
					holder.mSipStatus.setOnClickListener(new lvButtonListener(
							position));
					if (number.getOnlineStatus()) {
						holder.mSipStatus
								.setImageResource(R.drawable.sky_voip_contact_right_btn_selector);
					} else {
						holder.mSipStatus
								.setImageResource(R.drawable.sky_voip_contact_right_btn_offline_selector);
					}

					break;
				} else {
					holder.mSipStatus.setVisibility(View.GONE);
				}
			}
		} else {
			holder.mPhoneNum.setVisibility(View.GONE);
			holder.mSipStatus.setVisibility(View.GONE);
		}

		if (mContent.isTVbind()) {
			holder.mBindTvFlag.setVisibility(View.GONE);
		} else {
			holder.mBindTvFlag.setVisibility(View.GONE);
		}

		// SIP contacts always show the call button. Their icons come from the first number's
		// online status, so the number list must not be empty.
		if (contacts.get(position).isSipContact()) {
			holder.mSipStatus.setVisibility(View.VISIBLE);
			holder.mSipStatus
					.setOnClickListener(new lvButtonListener(position));
			holder.mBindTvFlag.setOnClickListener(new lvButtonListener(position));

			if (contacts.get(position).getNumbers().get(0).getOnlineStatus()) {
				holder.mSipStatus
						.setImageResource(R.drawable.sky_voip_contact_right_btn_selector);
				holder.mBindTvFlag
						.setBackgroundResource(R.drawable.sky_can_monitor);
			} else {
				holder.mSipStatus
						.setImageResource(R.drawable.sky_voip_contact_right_btn_offline_selector);
				holder.mBindTvFlag
						.setBackgroundResource(R.drawable.sky_canot_monitor);
			}
		}

		if (contacts.get(position).isSipContact()) {
			if (contacts.get(position).getNumbers().get(0).getOnlineStatus()) {
			}
		} else {
			// Non-SIP rows hide the SIP account flag. SIP rows do not change its visibility here.
			holder.sipAccFlag.setVisibility(View.GONE);
		}

		return convertView;
	}

	/**
	 * Captures the position when the row is bound, and looks the contact up in the current list
	 * only when clicked.
	 */
	class lvButtonListener implements View.OnClickListener {
		private int position;

		lvButtonListener(int pos) {
			position = pos;
		}

		@Override
		public void onClick(View v) {
			int id = v.getId();
			switch (id) {
			case R.id.sipflag:
				if (listener != null) {
					listener.placeSipCall(contacts.get(position));
				}
				break;

			case R.id.bindflag:
				if (listener != null) {
					listener.placeMonitorCall(contacts.get(position));
				}
				break;

			default:
				break;
			}

		}
	}

	private class ContactViewHolder {
		ImageView mContactIcon;
		ImageView sipAccFlag;
		TextView mDisplayname;
		TextView mPhoneNum;
		ImageButton mSipStatus;
		TextView mSipAcc;
		ImageButton mBindTvFlag;
		TextView tvLetter;
		ImageView mDivider;
	}

	/**
	 * Scans linearly for the first contact whose uppercased first sort character equals the
	 * section code. It returns -1 when there is no match or the list is null.
	 */
	@Override
	public int getPositionForSection(int section) {
		if (contacts == null) {
			return -1;
		}
		for (int i = 0; i < getCount(); i++) {
			String sortStr = contacts.get(i).getSortLetters();
			char firstChar = sortStr.toUpperCase().charAt(0);
			if (firstChar == section) {
				return i;
			}
		}
		return -1;
	}

	@Override
	public int getSectionForPosition(int position) {
		if(contacts == null) {
			return -1;
		}
		// Returns the character code of the first sort letter without uppercasing, for example "B"
		// gives 66.
		return contacts.get(position).getSortLetters().charAt(0);
	}

	@Override
	public Object[] getSections() {
		// No section objects are provided, so a fast-scroll overlay has no labels to show.
		return null;
	}

	/**
	 * The host implements this to place a SIP call or a monitor call for the tapped row's contact.
	 */
	public interface OnFragmentCallBackListener {
		void placeSipCall(CommonContact contact);

		void placeMonitorCall(CommonContact contact);
	}

}
