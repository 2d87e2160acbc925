/*
 * Binds a list of call-log and contact entries to row views, showing for each call its direction
 * icon, a name or number with a repeat count, a location label, its duration and a relative date.
 * Rows come from mInfoList, which the constructor and updateCalllogs refill, while callLogMap,
 * keyed by phone number, supplies how many calls share a number. When isfilter is set, rows may
 * also be plain contacts, and filterNum is shown in red inside matching text. Taps on a row, its
 * detail button or its delete button go through CallLogClickListener to the
 * OnFragmentCallBackListener given to setFragmentCallBackListener.
 */
package com.normetix.ui.phone.call_log;

import android.content.Context;
import android.graphics.Color;
import android.provider.CallLog.Calls;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.actionbarsherlock.R;
import com.normetix.api.SipUri;
import com.normetix.models.CallerInfo;
import com.normetix.models.SkyCalllogAndPhoneInfo;
import com.obbetia.voip.ui.contact.CellPhoneNumber;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class SkyCallLogListAdapter extends BaseAdapter {

	private static final String TAG = "SkyCallLogListAdapter";
	/**
	 * The adapter's own list of rows; the constructor and updateCalllogs clear it and add the
	 * given entries, so later changes to the caller's list do not reach the adapter until the next
	 * update.
	 */
	private List<SkyCalllogAndPhoneInfo>  mInfoList = new ArrayList<SkyCalllogAndPhoneInfo>();
	private LayoutInflater mInflater = null;
	private Context mContext;
	private SimpleDateFormat formatter = new SimpleDateFormat("MM-dd HH:mm");
	/**
	 * Maps a phone number to the calls with that number; the size of its list becomes the "(n)"
	 * suffix after a name.
	 */
	private Map<String, List<CallerInfo>> callLogMap;
	/**
	 * Text searched for and shown in red in names and numbers while isfilter is true.
	 */
	private String filterNum;
	
	private boolean isfilter = false;
	
	public SkyCallLogListAdapter(Context cx, List<SkyCalllogAndPhoneInfo> list, Map<String, List<CallerInfo>> callLogMap) {
		mContext = cx;
		mInfoList.clear();
		mInfoList.addAll(list);
		this.callLogMap = callLogMap;
		isfilter = false;
		mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
	}
	
	/**
	 * Replaces the rows and the filter state in one step and asks the list to redraw, which is how
	 * callers switch between the full and the filtered view.
	 */
	public void updateCalllogs(List<SkyCalllogAndPhoneInfo> list, Map<String, List<CallerInfo>> callLogMap, String filterNum, boolean isfilter) {
		Log.d(TAG, "updateCalllogs");
		mInfoList.clear();
		mInfoList.addAll(list);
		this.callLogMap = callLogMap;
		this.isfilter = isfilter;
		this.filterNum = filterNum;
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		
		return mInfoList.size();
	}

	/**
	 * Returns the position itself, not the entry; getInfo reads the entry at a position.
	 */
	@Override
	public Object getItem(int pos) {
		return pos;
	}

	@Override
	public long getItemId(int pos) {
		return pos;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CallLogViewHolder holder = null;
		
		// A new row is inflated only when no view is offered for reuse; its child views are cached
		// in a holder stored as the view's tag.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.sky_voip_fragment_calllog_item, null);
			holder = new CallLogViewHolder();
			
			holder.mCallLogIcon = (ImageView)convertView.findViewById(R.id.headicon);
			holder.mCallType = (ImageView)convertView.findViewById(R.id.callllogtype);
			holder.mDisplayName = (TextView)convertView.findViewById(R.id.display);
			holder.mLocation = (TextView)convertView.findViewById(R.id.location);
			holder.mDate = (TextView)convertView.findViewById(R.id.date);
			holder.mDuration = (TextView)convertView.findViewById(R.id.time);
			holder.mDetailBt = (ImageButton)convertView.findViewById(R.id.detail);
			holder.mDeleteBt = (ImageButton)convertView.findViewById(R.id.delete);
			holder.mDetailLayout = (LinearLayout)convertView.findViewById(R.id.detail_layout);
			convertView.setTag(holder);
		} else {
			holder = (CallLogViewHolder)convertView.getTag();
		}
		// Picks one of four head icons by position, so position 6 gives 6 % 4 = 2 and head_icon_3;
		// the same index is handed on to openCallLogDetail.
		int iconIndex = position % 4;
		switch (iconIndex) {
		case 0:
			holder.mCallLogIcon.setImageResource(R.drawable.head_icon_1);
			break;
		case 1:
			holder.mCallLogIcon.setImageResource(R.drawable.head_icon_2);
			break;
		case 2:
			holder.mCallLogIcon.setImageResource(R.drawable.head_icon_3);
			break;
		case 3:
			holder.mCallLogIcon.setImageResource(R.drawable.head_icon_4);
			break;
		default:
			holder.mCallLogIcon.setImageResource(R.drawable.contacts_head_default);
			break;
		}
		// In filter mode an entry may be a contact rather than a call, so each row first checks
		// isCallLog.
		if (isfilter) {
			SkyCalllogAndPhoneInfo tmpinfo = mInfoList.get(position);
			// Contact rows hide the date, detail button and call-type icon and drop every click
			// listener, since a recycled view may still carry them from a call row.
			if (!tmpinfo.isCallLog()) {
				//展示联系人
				holder.mDate.setVisibility(View.INVISIBLE);
				holder.mDetailBt.setVisibility(View.INVISIBLE);
				CellPhoneNumber cellPhone = tmpinfo.getCellPhone();
				holder.mDisplayName.setText(cellPhone.getDisplayName());
				String phonenum = cellPhone.getNumber();
				// Reduces a SIP address to its user part: "sip:1234@host" splits to "1234@host"
				// and then to "1234".
				if (phonenum.contains("sip:")) {
					phonenum = phonenum.split("sip:")[1].split("@")[0].trim();
				}
				// Wraps each occurrence of filterNum in a red font tag and renders the result as
				// HTML; with phonenum 13800 and filterNum 380 the text shows 1, then a red 380,
				// then 0.
				if ((filterNum != null || !TextUtils.isEmpty(filterNum)) && isfilter) {
					holder.mLocation.setText(Html.fromHtml(
				    		 phonenum.replace(filterNum, "<font color='#cc4141'>" + filterNum + "</font>")));
				} else {
					holder.mLocation.setText(phonenum);
				}
				holder.mCallType.setVisibility(View.INVISIBLE);
				holder.mDetailBt.setOnClickListener(null);
				holder.mDetailLayout.setOnClickListener(null);
				holder.mDetailLayout.setClickable(false);
				holder.mDeleteBt.setOnClickListener(null);
				
			} else {
				// Call rows restore what contact rows hid, because the view may have been recycled
				// from one.
				holder.mDate.setVisibility(View.VISIBLE);
				holder.mDetailBt.setVisibility(View.VISIBLE);
				holder.mCallType.setVisibility(View.VISIBLE);
				CallerInfo info = tmpinfo.getCallerInfo();
				int callType = info.type;
				// A type other than incoming, outgoing or missed leaves whatever icon the view
				// last held.
				switch (callType) {
				case Calls.INCOMING_TYPE:	//来电
					holder.mCallType.setImageResource(R.drawable.sky_call_in_flag);
					break;
				case Calls.OUTGOING_TYPE: //去电
					holder.mCallType.setImageResource(R.drawable.sky_call_out_flag);
					break;
				case Calls.MISSED_TYPE: //未接
					holder.mCallType.setImageResource(R.drawable.sky_call_miss_flag);
					break;
				}
				
				boolean islocal = true; //默认是本地号码
				int callnum = 1;
				// Counts calls with the same number; with no map entry the count stays 1 and no
				// suffix is shown, while three entries give "(3)".
				List<CallerInfo> tmpList = callLogMap.get(info.phoneNumber);
				if (tmpList != null) {
					callnum = tmpList.size();
				}
				String numstring = "";

				if (callnum > 1) {
					numstring = "(" + callnum + ")";
				} 
				String displayname;
				
				// SIP entries show the stored name, else the parsed display name, else the user
				// name, and are labelled 免费通话; other numbers show the name or the number and are
				// labelled 本地号码.
				if (info.phoneNumber.contains("sip:")) {	//sip号码，需要对分开来处理
					String showNumber;
					SipUri.ParsedSipContactInfos uriInfos;
					if (info.name == null || TextUtils.isEmpty(info.name)) {
						uriInfos = SipUri.parseSipContact(info.phoneNumber);
						if (!TextUtils.isEmpty(uriInfos.displayName)) {
							showNumber = uriInfos.displayName;
						} else {
							showNumber = uriInfos.userName;
						}
					} else {
						showNumber = info.name;
					}
					String showString = showNumber + numstring;

					SpannableString builder = new SpannableString(showString);
					// The size span covers only the count suffix, from the end of the name to the
					// end of the string.
					builder.setSpan(new AbsoluteSizeSpan(20), showNumber.length(), showString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					displayname = builder.toString();
					holder.mLocation.setText("免费通话");
				} else {
					String showString;
					SpannableString builder;
					if (info.name == null || TextUtils.isEmpty(info.name)) {
						showString = info.phoneNumber + numstring;
						builder = new SpannableString(showString);
						builder.setSpan(new AbsoluteSizeSpan(20), info.phoneNumber.length(), showString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					} else {
						showString = info.name + numstring;
						builder = new SpannableString(showString);
						builder.setSpan(new AbsoluteSizeSpan(20), info.name.length(), showString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						// A named non-SIP entry is marked non-local, which turns off highlighting
						// of filterNum in its name below.
						islocal = false;
					}
					displayname = builder.toString();
					
					holder.mLocation.setText("本地号码");
				}
				// Missed calls are drawn in red; every other type resets to black so a recycled
				// row does not stay red.
				if (callType == Calls.MISSED_TYPE) {
					holder.mDisplayName.setTextColor(Color.RED);
				} else {
					holder.mDisplayName.setTextColor(Color.BLACK);
				}
				if (islocal && (filterNum != null || !TextUtils.isEmpty(filterNum)) && isfilter) {
					holder.mDisplayName.setText(Html.fromHtml(
							displayname.replace(filterNum, "<font color='#cc4141'>" + filterNum + "</font>")));
				} else {
					holder.mDisplayName.setText(displayname);
				}
				holder.mDuration.setText(formatDuration(info.duration));
				
				// Formats the call time to the minute and parses it back, so isYeaterday gets both
				// a Date and the matching text; if parsing fails, the full formatted string is
				// shown instead.
				SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
				String dateString = formatter.format(info.date);
				
				Date now;
				try {
					now = formatter.parse(dateString);
					String nowstr = isYeaterday(now, dateString, null);
					dateString = nowstr;
				} catch (ParseException e) {
					e.printStackTrace();
				}
				
				holder.mDate.setText(dateString);
				
				// New listeners are attached on every bind so a recycled row reports the entry it
				// now shows, not the one it held before.
				holder.mDetailBt.setOnClickListener(new CallLogClickListener(info, iconIndex));
				holder.mDetailLayout.setOnClickListener(new CallLogClickListener(info, iconIndex));
				holder.mDeleteBt.setOnClickListener(new CallLogClickListener(info, iconIndex));
			}
		} else {
			// Without filtering every row is a call entry, and this path binds it the same way as
			// the call-row branch above.
			holder.mDate.setVisibility(View.VISIBLE);
			holder.mDetailBt.setVisibility(View.VISIBLE);
			holder.mCallType.setVisibility(View.VISIBLE);
			CallerInfo info = mInfoList.get(position).getCallerInfo();
			int callType = info.type;
			switch (callType) {
			case Calls.INCOMING_TYPE:	//来电
				holder.mCallType.setImageResource(R.drawable.sky_call_in_flag);
				break;
			case Calls.OUTGOING_TYPE: //去电
				holder.mCallType.setImageResource(R.drawable.sky_call_out_flag);
				break;
			case Calls.MISSED_TYPE: //未接
				holder.mCallType.setImageResource(R.drawable.sky_call_miss_flag);
				break;
			}
			
			boolean islocal = true; //默认是本地号码
			int callnum = 1;
			// The count suffix uses the same per-number lookup as in filter mode.
			List<CallerInfo> tmpList = callLogMap.get(info.phoneNumber);
			if (tmpList != null) {
				callnum = tmpList.size();
			}
			String numstring = "";

			if (callnum > 1) {
				numstring = "(" + callnum + ")";
			} 
			String displayname;
			
			if (info.phoneNumber.contains("sip:")) {	//sip号码，需要对分开来处理
				String showNumber;
				SipUri.ParsedSipContactInfos uriInfos;
				if (info.name == null || TextUtils.isEmpty(info.name)) {
					uriInfos = SipUri.parseSipContact(info.phoneNumber);
					if (!TextUtils.isEmpty(uriInfos.displayName)) {
						showNumber = uriInfos.displayName;
					} else {
						showNumber = uriInfos.userName;
					}
				} else {
					showNumber = info.name;
				}
				String showString = showNumber + numstring;

				SpannableString builder = new SpannableString(showString);
				builder.setSpan(new AbsoluteSizeSpan(20), showNumber.length(), showString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				displayname = builder.toString();
				holder.mLocation.setText("免费通话");
			} else {
				String showString;
				SpannableString builder;
				if (info.name == null || TextUtils.isEmpty(info.name)) {
					showString = info.phoneNumber + numstring;
					builder = new SpannableString(showString);
					builder.setSpan(new AbsoluteSizeSpan(20), info.phoneNumber.length(), showString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				} else {
					showString = info.name + numstring;
					builder = new SpannableString(showString);
					builder.setSpan(new AbsoluteSizeSpan(20), info.name.length(), showString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					islocal = false;
				}
				displayname = builder.toString();
				
				holder.mLocation.setText("本地号码");
			}
			if (callType == Calls.MISSED_TYPE) {
				holder.mDisplayName.setTextColor(Color.RED);
			} else {
				holder.mDisplayName.setTextColor(Color.BLACK);
			}
			if (islocal && (filterNum != null || !TextUtils.isEmpty(filterNum)) && isfilter) {
				holder.mDisplayName.setText(Html.fromHtml(
						displayname.replace(filterNum, "<font color='#cc4141'>" + filterNum + "</font>")));
			} else {
				holder.mDisplayName.setText(displayname);
			}
			holder.mDuration.setText(formatDuration(info.duration));
			
			SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			String dateString = formatter.format(info.date);
			
			Date now;
			try {
				now = formatter.parse(dateString);
				String nowstr = isYeaterday(now, dateString, null);
				dateString = nowstr;
			} catch (ParseException e) {
				e.printStackTrace();
			}
			
			holder.mDate.setText(dateString);
			
			holder.mDetailBt.setOnClickListener(new CallLogClickListener(info, iconIndex));
			holder.mDetailLayout.setOnClickListener(new CallLogClickListener(info, iconIndex));
			holder.mDeleteBt.setOnClickListener(new CallLogClickListener(info, iconIndex));
		}
		
		return convertView;
	}

	/**
	 * Splits seconds into whole minutes and leftover seconds for the duration string: 125 gives 2
	 * and 5, and anything under 60 keeps minutes at 0.
	 */
	private String formatDuration(long elapsedSeconds) {
        long minutes = 0;
        long seconds = 0;

        if (elapsedSeconds >= 60) {
            minutes = elapsedSeconds / 60;
            elapsedSeconds -= minutes * 60;
        }
        seconds = elapsedSeconds;

        return mContext.getString(R.string.callDetailsDurationFormat,
                minutes, seconds);
    }
	
	/**
	 * Implemented by the hosting screen to act on row taps; this adapter calls openCallLogDetail
	 * and delCallLog.
	 */
	public interface OnFragmentCallBackListener {

		public void placeSipCall(CallerInfo info);
		
		public void openCallLogDetail(String callnum, int iconindex);
		
		public void delCallLog(CallerInfo info);
	}
	
	/**
	 * Caches a row's child views so getView does not look them up again when the view is reused.
	 */
	private class CallLogViewHolder {
		ImageView mCallLogIcon;
		ImageView mCallType;
		TextView mDisplayName;
		TextView mLocation;
		TextView mDate;
		TextView mDuration;
		ImageButton mDetailBt;
		ImageButton mDeleteBt;
		LinearLayout mDetailLayout;
	}

	
	
	private OnFragmentCallBackListener listener;
	
	/**
	 * Carries one row's entry and icon index and dispatches on the tapped view's id: the detail
	 * button and row layout open the detail, the delete button removes the entry, and taps are
	 * ignored while no listener is set.
	 */
	class CallLogClickListener implements View.OnClickListener {

		int iconIndex;
		CallerInfo info;
		
		CallLogClickListener(CallerInfo info, int iconIndex) {
			this.iconIndex = iconIndex;
			this.info = info;
		}
		@Override
		public void onClick(View v) {
			int id = v.getId();
			Log.d(TAG, "onClick id = " + id);
			switch (id) {
			case R.id.detail:
			case R.id.detail_layout:
				if (listener != null) {
					listener.openCallLogDetail(info.phoneNumber, iconIndex);
				}
				break;
			case R.id.delete:
				if (listener != null) {
					listener.delCallLog(info);
				}
				
				break;
			}
		}
		
	}

	public void setFragmentCallBackListener(OnFragmentCallBackListener listener) {
		this.listener = listener;
	}

	/**
	 * Returns the entry behind a position, unlike getItem, which returns only the position.
	 */
	public SkyCalllogAndPhoneInfo getInfo(int pos) {
		return mInfoList.get(pos);
	}
	
	/**
	 * Turns a call date into a short label relative to newTime, or to the current time when it is
	 * null. olddatestr must start with yyyy-MM-dd, since year, month and day are read at offsets
	 * 0, 5 and 8. A year difference of 1 or more, or else a month difference of 1 or more, gives
	 * yyyy-MM; otherwise the same day gives HH:mm, day 14 against today's 15 gives 昨天, and other
	 * days give MM-dd.
	 */
	private String isYeaterday(Date oldTime, String olddatestr, Date newTime) throws ParseException{  
		String now = "";
	    Date date = new Date();
	    if(newTime == null){  
	        date = new Date();  
	    }else{  
	        date = newTime;  
	    }  
	    String todayStr = "";
	    SimpleDateFormat format0 = new SimpleDateFormat("yyyy-MM-dd");
	    todayStr = format0.format(date);  
	    int oldyear = Integer.valueOf(olddatestr.substring(0, 4));
	    int nowyear = Integer.valueOf(todayStr.substring(0, 4));
		// Only calendar fields are compared, so a call late in the previous year already counts as
		// one year apart.
		if ((nowyear - oldyear) >= 1) {	//超过一年 显示
			SimpleDateFormat format2 = new SimpleDateFormat("yyyy-MM");  
			now = format2.format(oldTime);  
		} else {
			int oldmonth = Integer.valueOf(olddatestr.substring(5, 7));
		    int nowmonth = Integer.valueOf(todayStr.substring(5, 7));
			if ((nowmonth - oldmonth) >= 1) {
				SimpleDateFormat format2 = new SimpleDateFormat("yyyy-MM");  
				now = format2.format(oldTime);  
			} else {
				int oldday = Integer.valueOf(olddatestr.substring(8, 10));
			    int nowday = Integer.valueOf(todayStr.substring(8, 10));
			    if ((nowday - oldday) == 0) {	//当天
			    	SimpleDateFormat format1 = new SimpleDateFormat("HH:mm");  
					now = format1.format(oldTime);
				} else if((nowday - oldday) == 1) { //昨天
					now = "昨天";
				} else {	//显示日期
					SimpleDateFormat format2 = new SimpleDateFormat("MM-dd");  
					now = format2.format(oldTime);  
				}
			}
		}
	    return now;
	}  
	
}
