/*
 * Shows rows from a message cursor as list items, where each row's "msg_type" column picks either
 * a title section or a content section of the same inflated layout. bindView reads that column
 * from the row it is given, while getItemViewType and isEnabled read it from a stored cursor
 * reference, so title rows render as headers that cannot be selected. changeCursor keeps that
 * stored reference in step with the adapter's own cursor. Content rows show the account part of
 * the request URI, a status string, and either extra read info or the date and time.
 */
package com.normetix.ui.phone.msgmanager;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.support.v4.widget.ResourceCursorAdapter;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.actionbarsherlock.R;
import com.normetix.api.SipProfile;
import com.normetix.ui.phone.manager.Manager;
import com.normetix.ui.phone.utils.Utils;

import java.text.SimpleDateFormat;

public class MsgAdapter extends ResourceCursorAdapter
{
	private static final String TAG = "MsgAdapter";
	
	/**
	 * Same cursor the adapter binds from, kept here so getItemViewType can seek to any position;
	 * it is replaced in changeCursor.
	 */
	private Cursor result;
	private Context mContext;
	private LayoutInflater mInflater = null;
	
	public MsgAdapter(Context context, Cursor c)
	{
		super(context, R.layout.msg_list_item, c, 0);
		Log.d(TAG, "MsgAdapter");
		result = c;
		mContext = context;
		mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	}
	
	
	static final class MsgListItemCache
	{
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		Log.d(TAG, "bindView");
		ContentValues cv =  new ContentValues();
		// Copies the current row into ContentValues so columns can be read by name; a column the
		// cursor lacks simply reads back as null.
		DatabaseUtils.cursorRowToContentValues(cursor, cv);
		
		
		// Rows with no "msg_type" column, or a null value there, are treated as content rows.
		int type = Manager.TYPE_MSG_CONTENT;
		if(cv.containsKey("msg_type") && cv.getAsInteger("msg_type") != null) {
			type = cv.getAsInteger("msg_type");
		}
		
		showViewForType(view, type);
		
        // Only content rows are filled in; title rows keep whatever the layout holds, with just
        // the title section visible.
        switch(type) {
        case Manager.TYPE_MSG_CONTENT:
        	ImageView contactIconView = (ImageView) view.findViewById(R.id.contact_icon);
    		TextView mTitleBottomView = (TextView) view.findViewById(R.id.msg_name);
    		TextView mStatusView = (TextView) view.findViewById(R.id.msg_status);
    		TextView msg_date =(TextView) view.findViewById(R.id.msg_date);
    		TextView msg_time =(TextView) view.findViewById(R.id.msg_time);
    		TextView msg_read_extra_info = (TextView) view.findViewById(R.id.msg_read_extra_info);
    		mTitleBottomView.setText(Utils.getAccFromSipUri(cv.getAsString("requestUri")));
    		mStatusView.setText(cv.getAsString("status"));
    		
    		// Known status codes are matched without regard to case and swapped for localized
    		// strings; any other value is shown as it is stored.
    		if(cv.getAsString("status").equalsIgnoreCase("PJWATCHER_INFO_PENDING")) {
    			mStatusView.setText(mContext.getString(R.string.req_pending));
    		} else if(cv.getAsString("status").equalsIgnoreCase("Agree")) {
    			mStatusView.setText(mContext.getString(R.string.notify_allow));
    		} else if(cv.getAsString("status").equalsIgnoreCase("Reject")) {
    			mStatusView.setText(mContext.getString(R.string.notify_reject));
    		} else if(cv.getAsString("status").equalsIgnoreCase("Ignore")) {
    			mStatusView.setText(mContext.getString(R.string.notify_ignore));
    		} else {
    			mStatusView.setText(cursor.getString(cursor.getColumnIndex("status")));
    		}
    		
    		String extrainfo = cv.getAsString("read_extra");
    		
    		// A non-null "read_extra" takes the place of the date and time fields; otherwise the
    		// date and time are shown and the extra field is hidden.
    		if(extrainfo != null) {
    			msg_read_extra_info.setVisibility(View.VISIBLE);
    			msg_date.setVisibility(View.GONE);
    			msg_time.setVisibility(View.GONE);
    			msg_read_extra_info.setText(cv.getAsString("read_extra"));
    		} else {
    			msg_read_extra_info.setVisibility(View.GONE);
    			msg_date.setVisibility(View.VISIBLE);
    			msg_time.setVisibility(View.VISIBLE);
    		}
    		// The pattern always yields 16 characters, such as "yyyy-MM-dd HH:mm": the first 10
    		// are the date, and index 11 onward, after the space, is the time. The text is set
    		// even when those fields are hidden.
    		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    		String dateString = formatter.format(cv.getAsLong("date"));
    		msg_date.setText(dateString.substring(0,10).trim());
    		msg_time.setText(dateString.substring(11).trim());
    		break;
        }
	}

	/**
	 * Makes at most one section visible: the title for TYPE_MSG_READ_TITLE, the content for
	 * TYPE_MSG_CONTENT; any other type hides both.
	 */
	private void showViewForType(View view, int type) {
		Log.d(TAG, "showViewForType");
		View typeTitleView = view.findViewById(R.id.msg_type_title_view);
		typeTitleView.setVisibility(type == Manager.TYPE_MSG_READ_TITLE ? View.VISIBLE : View.GONE);

		View contentView = view.findViewById(R.id.msg_content_view);
		contentView.setVisibility(type == Manager.TYPE_MSG_CONTENT ? View.VISIBLE : View.GONE);
	}
	
	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		return super.newView(context, cursor, parent);
	}
	
	 /**
	  * Counts rows in the watcher-info table whose account matches this profile's URI. It returns
	  * 0 when the display name is empty or the query returns null, and it closes the cursor after
	  * counting.
	  */
	 private int getMsgCountForAcc(SipProfile acc) {

		int nbrMsg = 0;
		Cursor c = null;
		if (!TextUtils.isEmpty(acc.display_name)) {
			final String selection = "account=?";
			final String[] selectionArgs = { Utils.getAccFromSipUri(acc.getUriString()) };
			c = mContext.getContentResolver().query(Manager.WATCHINFO_URI, null, selection, selectionArgs,
					null);
 		}
		if (c != null) {
			nbrMsg = c.getCount();
			c.close();
		}
		return nbrMsg;
	}

	@Override
	public boolean isEnabled(int position) {
		// Title rows are headers and cannot be clicked.
		return getItemViewType(position) != Manager.TYPE_MSG_READ_TITLE;
	}

	@Override
	public boolean areAllItemsEnabled() {
		// Returning false makes the list ask isEnabled for each row, so that title rows can be
		// disabled.
		return false;
	}
	
	@Override
	public int getItemViewType(int position) {
		// Moving the stored cursor changes its position, and bindView is later handed a cursor
		// positioned for the row it binds.
		if(result == null) {
			return Manager.TYPE_MSG_CONTENT;
		}
		
		int type = Manager.TYPE_MSG_CONTENT;
		if(result.moveToPosition(position)
				&& result.getColumnIndex("msg_type") != -1) {
			type = result.getInt(result.getColumnIndex("msg_type"));
		}
		return type;
	}
	@Override
	public void changeCursor(Cursor cursor) {
		// Assigned before super so the view-type lookups run by the refresh that super starts see
		// the new cursor.
		result = cursor;
		super.changeCursor(cursor);
	}
}
