package com.normetix.ui.phone.msgmanager;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.MergeCursor;
import android.support.v4.content.AsyncTaskLoader;
import android.support.v4.content.Loader;
import android.text.TextUtils;
import android.util.Log;

import com.normetix.api.SipProfile;
import com.normetix.ui.phone.manager.Manager;
import com.normetix.utils.PreferencesWrapper;

/**
 * Builds one cursor for the active account: unread rows, then a header row, then read rows. It
 * reloads when WATCHINFO_URI changes.
 */
public class MsgLoader extends AsyncTaskLoader<Cursor> {

	private static final String TAG = "MsgLoader";
	private Cursor currentResult;
	private ContentObserver loaderObserver = new Loader.ForceLoadContentObserver();
	private Context mContext;
	

	public MsgLoader(Context context) {
		super(context);
		mContext = context;
	}

	@Override
	public Cursor loadInBackground() {
		Log.d(TAG, "loadInBackground");
		Cursor cursor;
		Cursor unreadMsgCursor = createUnreadContentCursor();
		Cursor readMsgCursor = createReadContentCursor();

		Cursor readMsgTitleCursor = createReadHeaderCursor();

		Cursor[] cursorsToMerge;
		// The header row is added only when read rows exist. Empty queries come back as null, so
		// with no rows at all the result is null rather than an empty cursor.
		if (unreadMsgCursor != null && readMsgCursor != null) {
			Log.d(TAG, "unreadMsgCursor != null && readMsgCursor != null");
			cursorsToMerge = new Cursor[] { unreadMsgCursor, readMsgTitleCursor, readMsgCursor };
		} else if (unreadMsgCursor == null && readMsgCursor != null) {
			Log.d(TAG, "unreadMsgCursor == null && readMsgCursor != null");
			cursorsToMerge = new Cursor[] { readMsgTitleCursor, readMsgCursor };
		} else if (unreadMsgCursor != null && readMsgCursor == null) {
			Log.d(TAG, "unreadMsgCursor != null && readMsgCursor == null");
			cursorsToMerge = new Cursor[] { unreadMsgCursor };
		} else {
			Log.d(TAG, "unreadMsgCursor == null && readMsgCursor == null");
			cursorsToMerge = new Cursor[] {};
		}
		// Registered on every load. onReleaseResources unregisters it again.
		getContext().getContentResolver().registerContentObserver(Manager.WATCHINFO_URI,
				true, loaderObserver);
		if (cursorsToMerge.length > 0) {
			MergeCursor mergeCursor = new MergeCursor(cursorsToMerge);
			// Changes reported through the returned cursor also force a reload.
			mergeCursor.registerContentObserver(loaderObserver);
			cursor = mergeCursor;
		} else {
			cursor = null;
		}
		return cursor;
	}

	@Override
	public void deliverResult(Cursor data) {
		Log.d(TAG, "deliverResult");
		// After a reset the previous result is released, but the new data is still stored.
		if (isReset()) {
			if (currentResult != null) {
				onReleaseResources(currentResult);
			}
		}
		currentResult = data;
		if (isStarted()) {
			super.deliverResult(data);
		}
	}
	
	@Override
	protected void onReset() {
		super.onReset();
		onStopLoading();
		if (currentResult != null) {
			onReleaseResources(currentResult);
			currentResult = null;
		}
	}

	@Override
	protected void onStartLoading() {
		Log.d(TAG, "onStartLoading");
		// The cached cursor is reused unless content changed since the last delivery.
		if (currentResult != null && !takeContentChanged()) {
			deliverResult(currentResult);
		} else {
			forceLoad();
		}
	}
	
	@Override
	protected void onStopLoading() {
		Log.d(TAG, "onStopLoading");
		cancelLoad();
	}


	@Override
	public void onCanceled(Cursor data) {
		super.onCanceled(data);
		onReleaseResources(data);
	}

	/**
	 * Accepts null. The resolver observer is unregistered even when there is no cursor.
	 */
	protected void onReleaseResources(Cursor c) {
		if (c != null) {
			c.unregisterContentObserver(loaderObserver);
			c.close();
		}
		getContext().getContentResolver().unregisterContentObserver(loaderObserver);
	}

	private Cursor createUnreadContentCursor() {
	    String acc = PreferencesWrapper.getActiveAccount(mContext, Context.MODE_MULTI_PROCESS);
	      String selection = "read=? and account=?";
	      String[] selectionArgs = {
	          "0",acc
	      };
		Cursor c = getContext().getContentResolver().query(Manager.WATCHINFO_URI, null, selection, selectionArgs, null);
		// An empty result becomes null so loadInBackground can choose which sections to merge.
		if (c != null && c.getCount() > 0) {
			Log.d(TAG, "unread count = " + c.getCount());
		} else {
			c = null;
		}
		return c;
	}

	private Cursor createReadHeaderCursor() {
		MatrixCursor mc = new MatrixCursor(new String[] { "_id", "msg_type" });
	    // _id -1 cannot clash with real rows. msg_type 0 makes the adapter render this row as the
	    // header.
	    mc.addRow(new Object[] {-1, Manager.TYPE_MSG_READ_TITLE});

		Log.d(TAG, "read header count = " + mc.getCount());
		return mc;
	}
	
	private Cursor createReadContentCursor() {
	    String acc = PreferencesWrapper.getActiveAccount(mContext, Context.MODE_MULTI_PROCESS);
	    String selection = "read=? and account=?";
	      String[] selectionArgs = {
	    		  "1", acc
	      };

	    Cursor c = getContext().getContentResolver().query(Manager.WATCHINFO_URI, null, selection, selectionArgs, null);
		if (c != null && c.getCount() > 0) {
			Log.d(TAG, "read count = " + c.getCount());
		} else {
			c = null;
		}
		return c;
	}
	

	private Cursor createHeaderCursorFor(SipProfile account) {
		Log.d(TAG, "createHeaderCursorFor account " + account.display_name);

		MatrixCursor matrixCursor = new MatrixCursor(new String[] {
				"_id", "wrapped_type", "display_name",
				"wizard", "android_group",
				"publish_enabled", "reg_uri",
				"proxy", "acc_id" });

		  String proxies = "";
	      if(account.proxies != null) {
	          // Several proxies are joined into one column with "|" as separator.
	          proxies = TextUtils.join("|", account.proxies);
	      }
		
	      matrixCursor.addRow(new Object[] {
	    		  account.id,
	    		  0,
	    		  account.display_name,
	    		  account.wizard,
	    		  account.android_group,
	    		  account.publish_enabled,
	    		  account.reg_uri,
	    		  proxies,
	    		  account.acc_id});
		return matrixCursor;
	}

	
	private Cursor createContentCursorFor(SipProfile account) {
		Log.d(TAG, "createContentCursorFor account = " + account.display_name);

		Cursor c = null;
		if (!TextUtils.isEmpty(account.display_name)) {
			final String selection = "account=?";
			final String[] selectionArgs = { account.display_name };
			c = getContext().getContentResolver().query(Manager.WATCHINFO_URI, null, selection, selectionArgs,
					null);
 		}
		// Falls back to one placeholder row with wrapped_type 2 when no query ran or the query
		// returned null.
		if(c == null) {
			MatrixCursor mc = new MatrixCursor(new String[] { "_id", "wrapped_type" });
			mc.addRow(new Object[] {account.id, 2});
			c = mc;
		}
		return c;
	}
}
