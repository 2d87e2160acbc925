/*
 * Loads the SIP call log as a Cursor on a background thread and reloads it when that data changes.
 * loadInBackground queries the SIP call-log URI, wraps the result in a MergeCursor and registers a
 * force-load observer on both that URI and the cursor. deliverResult, onReset, onCanceled and
 * onReleaseResources share currentResult and the observer, unregistering and closing each cursor
 * that is replaced or dropped.
 */
package com.normetix.ui.phone.call_log;

import android.content.ContentResolver;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.database.MergeCursor;
import android.net.Uri;
import android.provider.CallLog;
import android.support.v4.content.AsyncTaskLoader;
import android.support.v4.content.Loader;
import android.util.Log;

import com.normetix.db.calllog.CallLogURIField;

public class SkyCalllogLoader extends AsyncTaskLoader<Cursor>{

	private static final String TAG = "SkyCalllogLoader";
	private Cursor currentResult;
	private ContentObserver loaderObserver;
	private Context mContext;
	private final static Uri phoneCalllogUri = CallLog.Calls.CONTENT_URI;
	private final static Uri sipCalllogUri = CallLogURIField.OBBETIA_CALL_LOG_URI;
	/**
	 * Sorts the SIP log by the platform call log's default order.
	 */
	private final static String sipCalllogOrderBy = CallLog.Calls.DEFAULT_SORT_ORDER + " ";
	
	public SkyCalllogLoader(Context context) {
		super(context);
		loaderObserver = new Loader.ForceLoadContentObserver();
		mContext = context;
	}

	@Override
	public Cursor loadInBackground() {
		Log.d(TAG, "loadInBackground");
		ContentResolver cr = mContext.getContentResolver();
		Cursor sipCalllogCursor;
		// Holds the cursors merged into one result; only the SIP log is placed in it.
		Cursor[] allCallLogCursor = new Cursor[1];
		sipCalllogCursor = cr.query(sipCalllogUri, null, null, null, sipCalllogOrderBy);
		allCallLogCursor[0] = sipCalllogCursor;
		// Watching the URI and its descendants makes any change to the SIP log start a new load
		// through the observer.
		getContext().getContentResolver().registerContentObserver(sipCalllogUri, true, loaderObserver);
		Cursor cursor = null;
		if (allCallLogCursor.length > 0) {
			cursor = new MergeCursor(allCallLogCursor);
			cursor.registerContentObserver(loaderObserver);
			Log.d(TAG, "return MergeCursor");
		} else {
			Log.d(TAG, "error: return null");
		}
		
		return cursor;
	}
	
	@Override
	public void deliverResult(Cursor data) {
		Log.d(TAG, "deliverResult");
		// The old cursor is released at once when the loader has been reset; otherwise it is closed after the new one is delivered.
		if (isReset() && isReset() && currentResult != null) { 	//如果被中断
            onReleaseResources(currentResult);
		}
         // The previous result is closed only after the new one is delivered, so the client moves
         // to the new cursor before the old one is closed.
         Cursor oldResult = currentResult;
         currentResult = data;

         if (isStarted()) {
             super.deliverResult(data);
             // 把数据传递给结果调用接口
         }

         if (oldResult != null && oldResult != data && !oldResult.isClosed()) {
             oldResult.unregisterContentObserver(loaderObserver);
             oldResult.close();
         }
	}

	@Override
	protected void onReset() {
		super.onReset();
        // Ensure the loader is stopped
        onStopLoading();
        
         if (currentResult != null) { //先关闭当前数据
             onReleaseResources(currentResult);
             currentResult = null;
         }
	}

	@Override
	protected void onStartLoading() {
		Log.d(TAG, "onStartLoading");
        if (currentResult != null && !takeContentChanged()) {
            // If the Loader has cached data, then we can just deliver that data
            deliverResult(currentResult);
        } else {
            // Have no data, so we need to force load it
            forceLoad();
        }
	}

	@Override
	protected void onStopLoading() {
		Log.d(TAG, "onStopLoading");
		// Attempt to cancel the current load task if possible.
        cancelLoad();
	}

	@Override
	public void onCanceled(Cursor data) {
		 super.onCanceled(data);
         onReleaseResources(data);
	}
    
    /**
     * Unregisters the observer from the cursor and from the content resolver, then closes the
     * cursor; a null cursor skips only the cursor steps.
     */
    protected void onReleaseResources(Cursor c) {
       if (c != null) {
           c.unregisterContentObserver(loaderObserver);
           c.close();
       }

       getContext().getContentResolver().unregisterContentObserver(loaderObserver);
   }
}
