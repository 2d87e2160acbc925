/*
 * Loads the system call log and then the app's SIP call log, and hands the combined list to a
 * callback. Setting the callback posts the first message to mHandler. Each query's completion
 * handler appends parsed rows to the shared mCallerInfoList and posts its own action code back,
 * and that code drives the next step: phone query, then SIP query, then a short worker thread,
 * then the callback. mHandler binds to the Looper of the thread that creates this object, so that
 * thread needs one.
 */
package com.normetix.ui.phone.call_log;

import android.annotation.SuppressLint;
import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.provider.CallLog;
import android.provider.CallLog.Calls;

import com.normetix.db.base.DbAdapterUtil;
import com.normetix.db.calllog.CallLogURIField;
import com.normetix.models.CallerInfo;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("NewApi")
public class SkyCalllogUtils {

	/**
	 * Message codes for mHandler. The two *_OK codes are also given to SkyAsyncQueryHandler, which
	 * posts its code when its query finishes, so each code both reports a result and starts the
	 * next step.
	 */
	private static final int ACTION_START_INIT_PHONE_CALLLOG_DATA = 1;
	private static final int ACTION_START_INIT_SIP_CALLLOG_DATA = 2;

	private static final int ACTION_INIT_PHONE_CALLLOG_OK = 3;
	private static final int ACTION_INIT_SIP_CALLLOG_OK = 4;

	private static final int ACTION_SORT_CALLLOG_LIST_OK = 5;
	private static final String sipCalllogOrderBy = "date DESC ";
	private static final Uri phoneCalllogUri = CallLog.Calls.CONTENT_URI;
	private static final Uri sipCalllogUri = CallLogURIField.OBBETIA_CALL_LOG_URI;

	/**
	 * Columns read by parseCallLogModel. The SIP query passes a null projection instead, which
	 * returns every column of that table.
	 */
	private String[] phoneProjection = { Calls.NUMBER, Calls.CACHED_NAME,
			Calls.TYPE, Calls.DATE, Calls.DURATION, Calls.NEW,
			Calls.CACHED_NUMBER_TYPE, Calls.CACHED_NUMBER_LABEL };

	private CalllogDataCallback mCallback;

	private SkyAsyncQueryHandler asyncQueryPhoneCalllog;
	private SkyAsyncQueryHandler asyncQuerySipCalllog;

	private Context mContext;
	private ContentResolver mContentResolver;
	/**
	 * Phone rows are appended first, in Calls.DEFAULT_SORT_ORDER, then SIP rows by date
	 * descending; this class does not reorder them across the two sources.
	 */
	private List<CallerInfo> mCallerInfoList;
	private Thread mSortListThread;

	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			switch (msg.what) {
			case ACTION_START_INIT_PHONE_CALLLOG_DATA:

				asyncQueryPhoneCalllog.startQuery(0, null, phoneCalllogUri,
						phoneProjection, null, null, Calls.DEFAULT_SORT_ORDER);

				break;

			// Falling through means a finished phone query starts the SIP query, so SIP rows
			// always follow the phone rows.
			case ACTION_INIT_PHONE_CALLLOG_OK:
			case ACTION_START_INIT_SIP_CALLLOG_DATA:

				asyncQuerySipCalllog.startQuery(0, null, sipCalllogUri, null,
						null, null, sipCalllogOrderBy);

				break;

			case ACTION_INIT_SIP_CALLLOG_OK:

				sortCallLogList();

				break;

			case ACTION_SORT_CALLLOG_LIST_OK:

				// With no callback set, the loaded list is kept but not delivered.
				if (mCallback != null)
					mCallback.calllogDataInitOk(mCallerInfoList);

				break;

			default:
				break;
			}

		}
	};

	public SkyCalllogUtils(Context context) {
		this.mContext = context;
		mCallerInfoList = new ArrayList<CallerInfo>();

		mContentResolver = mContext.getContentResolver();

		asyncQueryPhoneCalllog = new SkyAsyncQueryHandler(mContentResolver,
				ACTION_INIT_PHONE_CALLLOG_OK);
		asyncQuerySipCalllog = new SkyAsyncQueryHandler(mContentResolver,
				ACTION_INIT_SIP_CALLLOG_OK);
	}

	public void setCalllogDataCallback(CalllogDataCallback callback) {
		this.mCallback = callback;
		// Nothing loads until a callback is set, and each call starts the whole chain again from
		// the phone query.
		mHandler.sendEmptyMessage(ACTION_START_INIT_PHONE_CALLLOG_DATA);
	}

	/**
	 * Interrupts a previous worker that is still running, then starts a new one. The worker only
	 * posts ACTION_SORT_CALLLOG_LIST_OK, so the callback runs on mHandler's thread.
	 */
	private void sortCallLogList() {
		if (mSortListThread != null
				&& mSortListThread.getState() != Thread.State.TERMINATED) {
			mSortListThread.interrupt();
		}
		mSortListThread = null;
		if (mSortListThread == null) {
			mSortListThread = new Thread(new SortListThread());
			mSortListThread.start();
		}
	}

	/**
	 * SIP rows are read by literal column names, including account_id, status_code, status_text
	 * and call_log_id.
	 */
	private CallerInfo parseSipLogModel(Cursor cursor) {
		CallerInfo callInfo = new CallerInfo();

		callInfo.setType(DbAdapterUtil.getCursorIntValues(cursor,
				"type"));
		callInfo.setNumber(DbAdapterUtil.getCursorStringValues(cursor,
				"number"));
		callInfo.setDate(DbAdapterUtil.getCursorLongValues(cursor,
				"date"));
		callInfo.setDuration(DbAdapterUtil.getCursorIntValues(cursor,
				"duration"));
		callInfo.setNew(DbAdapterUtil.getCursorIntValues(cursor,
				"new"));
		callInfo.setName(DbAdapterUtil.getCursorStringValues(cursor,
				"name"));
		callInfo.setNumbertype(DbAdapterUtil.getCursorIntValues(cursor,
				"numbertype"));
		callInfo.setNumberlabel(DbAdapterUtil.getCursorStringValues(cursor,
				"numberlabel"));
		callInfo.setAccountId(DbAdapterUtil.getCursorIntValues(cursor,
				"account_id"));
		callInfo.setStatusCode(DbAdapterUtil.getCursorIntValues(cursor,
				"status_code"));
		callInfo.setStatusText(DbAdapterUtil.getCursorStringValues(cursor,
				"status_text"));
		callInfo.setLogID(DbAdapterUtil.getCursorStringValues(cursor,
				"call_log_id"));

		return callInfo;
	}

	private CallerInfo parseCallLogModel(Cursor cursor) {
		CallerInfo callInfo = new CallerInfo();

		callInfo.setType(DbAdapterUtil.getCursorIntValues(cursor,
				Calls.TYPE));
		callInfo.setNumber(DbAdapterUtil.getCursorStringValues(cursor,
				Calls.NUMBER));
		callInfo.setDate(DbAdapterUtil.getCursorLongValues(cursor,
				Calls.DATE));
		callInfo.setDuration(DbAdapterUtil.getCursorIntValues(cursor,
				Calls.DURATION));
		callInfo.setNew(DbAdapterUtil.getCursorIntValues(cursor,
				Calls.NEW));
		callInfo.setName(DbAdapterUtil.getCursorStringValues(cursor,
				Calls.CACHED_NAME));
		callInfo.setNumbertype(DbAdapterUtil.getCursorIntValues(cursor,
				Calls.CACHED_NUMBER_TYPE));
		callInfo.setNumberlabel(DbAdapterUtil.getCursorStringValues(cursor,
				Calls.CACHED_NUMBER_LABEL));
		
		// The phone projection has none of these columns, so fixed defaults fill the fields that
		// SIP entries carry.
		callInfo.setAccountId(0);
		callInfo.setStatusCode(0);
		callInfo.setStatusText("");
		callInfo.setLogID("");

		return callInfo;
	}

	class SortListThread implements Runnable {

		@Override
		public void run() {
			mHandler.sendEmptyMessage(ACTION_SORT_CALLLOG_LIST_OK);
		}
	}

	/**
	 * The action given at construction decides which parser onQueryComplete uses and which code it
	 * posts back; token and cookie are not used.
	 */
	class SkyAsyncQueryHandler extends AsyncQueryHandler {
		private int action = -1;

		public SkyAsyncQueryHandler(ContentResolver cr, int action) {
			super(cr);
			this.action = action;
		}

		@Override
		protected void onQueryComplete(int token, Object cookie, Cursor cursor) {
			switch (action) {
			case ACTION_INIT_PHONE_CALLLOG_OK:

				if (cursor != null && cursor.getCount() > 0) {
					cursor.moveToFirst();
					CallerInfo info;
					for (int i = 0; i < cursor.getCount(); i++) {
						cursor.moveToPosition(i);
						info = parseCallLogModel(cursor);
						mCallerInfoList.add(info);
					}
				}

				break;
			case ACTION_INIT_SIP_CALLLOG_OK:

				if (cursor != null && cursor.getCount() > 0) {
					cursor.moveToFirst();
					CallerInfo info;
					for (int i = 0; i < cursor.getCount(); i++) {
						cursor.moveToPosition(i);
						info = parseSipLogModel(cursor);
						mCallerInfoList.add(info);
					}
				}

				break;

			default:
				break;
			}

			// Posted even when the cursor is null or empty, so the chain still advances with no
			// rows added.
			mHandler.sendEmptyMessage(action);

			super.onQueryComplete(token, cookie, cursor);

			// Rows are already copied into CallerInfo objects, so the cursor can be closed here.
			if (cursor != null) {
				cursor.close();
			}

		}

	}

	public interface CalllogDataCallback {
		public void calllogDataInitOk(List<CallerInfo> mList);
	}

}
