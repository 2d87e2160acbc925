/*
 * Shows a swipe-to-delete list of call log entries, merged with contact numbers while filter text
 * is present, and places a call when a row is tapped. A loader delivers a cursor to changeCursor,
 * which parses it into cacheLogs, posts the raw list to CallLogHandler and submits an UpdateStatus
 * task to the thread pool. That task resolves names and SIP status from the contact maps and posts
 * the enriched list the same way. The handler deduplicates and sorts the list, then rebuilds the
 * adapter rows. calllogLock guards the lists and map that the pool threads and the handler share,
 * and a connectivity receiver registered in onAttach shows or hides a no-network banner.
 */
package com.normetix.ui.phone.call_log;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.CallLog;
import android.provider.CallLog.Calls;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.support.v4.content.Loader;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.AnticipateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.R;
import com.normetix.api.SipUri;
import com.normetix.db.base.DbAdapterUtil;
import com.normetix.db.calllog.CallLogDbAdapter;
import com.normetix.models.CallerInfo;
import com.normetix.models.SkyCalllogAndPhoneInfo;
import com.normetix.ui.SipHome;
import com.normetix.ui.dialpad.DigitsEditText;
import com.normetix.ui.phone.manager.Manager;
import com.normetix.utils.Log;
import com.normetix.utils.PreferencesProviderWrapper;
import com.normetix.utils.PreferencesWrapper;
import com.obbetia.voip.swipemenulistview.SwipeMenu;
import com.obbetia.voip.swipemenulistview.SwipeMenuCreator;
import com.obbetia.voip.swipemenulistview.SwipeMenuItem;
import com.obbetia.voip.swipemenulistview.SwipeMenuListView;
import com.obbetia.voip.ui.contact.BaseListFragment;
import com.obbetia.voip.ui.contact.CellPhoneNumber;
import com.obbetia.voip.ui.contact.CommonContact;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Serves as the adapter's callback listener, the list's click and touch listener, and the receiver
 * of SipHome updates: contact maps arrive through onCalllogChanged and contact lists through
 * onContactsChanged.
 */
public class SkyCallLogListFragment extends BaseListFragment implements
		SkyCallLogListAdapter.OnFragmentCallBackListener, AdapterView.OnItemClickListener, View.OnTouchListener,
		SipHome.CalllogUpdateListener, View.OnClickListener, SipHome.ContactsChangeListener {
	private static final String THIS_FILE = "SkyCallLogListFragment";
	private static final String[] PHONE_SEARCH_PROJECTION = new String[] {
			ContactsContract.PhoneLookup.CONTACT_ID };

	private static final String ENGINEERING_MODE = "*#1234#*";
	private static final String ENGINEERING_CHANGE_ACC = "*#4321#*";
	private static final int CHANGE_PREFS = 1;

	/**
	 * Message ids for CallLogHandler; SORT_CALLLOG_LIST carries a List<CallerInfo> (or null) in
	 * msg.obj, while UPDATE_CALLLOG_LIST carries nothing and only rebuilds the rows from callLogs.
	 */
	private static final int MSG_BASE = 0xf000;
	private static final int SORT_CALLLOG_LIST = MSG_BASE + 1;
	private static final int UPDATE_CALLLOG_LIST = MSG_BASE + 2;

	// 临时变量，容纳合并好的数据和原始log数据以及log的map
	private List<CallerInfo> cacheLogs = new ArrayList<CallerInfo>();
	/**
	 * Deduplicated, sorted call logs built by the handler on each SORT message; the field is
	 * reassigned there, so readers must hold calllogLock.
	 */
	private List<CallerInfo> callLogs = new ArrayList<CallerInfo>();
	/**
	 * Rows last built for the adapter: call log rows first, then contact number rows while
	 * filtering; reassigned on every UPDATE message.
	 */
	private List<SkyCalllogAndPhoneInfo> mInfoList = new ArrayList<SkyCalllogAndPhoneInfo>();
	/**
	 * Groups every call log entry from before deduplication, so openCallLogDetail can pass all
	 * entries behind one row to the detail screen.
	 */
	private Map<String, List<CallerInfo>> callLogMap = new HashMap<String, List<CallerInfo>>();

	private SkyCallLogListAdapter mAdapter;
	/**
	 * Created without a looper argument, so messages run on the thread that constructs the
	 * fragment; both changeCursor and the pool tasks post here.
	 */
	private Handler mHandler = new CallLogHandler();
	/**
	 * Set once initLoader has started the loader, so later calls do nothing.
	 */
	boolean alreadyLoaded = false;
	/**
	 * Created in onAttach; each changeCursor with data and each onCalllogChanged call submits one
	 * UpdateStatus task to it.
	 */
	private ExecutorService pool = null;

	private SwipeMenuListView callLogList;
	private TextView mFragmentTitle;
	/**
	 * Guards cacheLogs, callLogs, callLogMap and mInfoList, which the pool threads and the handler
	 * both touch; each lock taken in this class is released before the method returns.
	 */
	private Lock calllogLock = new ReentrantLock();
	private ContentResolver resolver;
	private List<CommonContact> mContacts = new ArrayList<CommonContact>();
	// 呼叫记录中的号码在联系人中是否存在
	private HashMap<String, CellPhoneNumber> mPhoneContactsmap = new HashMap<String, CellPhoneNumber>();
	/**
	 * Contact numbers keyed by SIP account string, looked up by UpdateStatus; mPhoneContactsmap
	 * above is keyed by plain phone number, and onCalllogChanged replaces both maps rather than
	 * merging them.
	 */
	private HashMap<String, CellPhoneNumber> mSipContactsmap = new HashMap<String, CellPhoneNumber>();

	private DigitsEditText mInputEdit;
	private PreferencesProviderWrapper prefProviderWrapper;
	private SharedPreferences pref;
	/**
	 * The user's own phone number from the first_login preferences and the active SIP account;
	 * onItemClick uses them to refuse calls to oneself.
	 */
	private String selfPhoneNum, selfSipNum;
	/**
	 * True once SipHome has delivered contact maps, false again if UpdateStatus finds
	 * READ_CONTACTS missing; only while it is true does UpdateStatus clear cached names of numbers
	 * absent from the contacts.
	 */
	private boolean hasContactsLoaded = false;
	private RelativeLayout mNetstate;

	private ConnectivityManager mConnectivityManager;
	private NetworkInfo netInfo;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		Log.d(THIS_FILE, "onActivityCreated");
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedState) {

		Log.d(THIS_FILE, "onCreateView");
		View v = inflater.inflate(R.layout.sky_voip_fragment_calllog, container, false);
		return v;
	}

	@Override
	public void onAttach(Activity activity) {

		super.onAttach(activity);
		// Context, resolver, preferences and the thread pool are set here, before onViewCreated
		// starts the loader whose callbacks use them.
		mContext = activity;
		prefProviderWrapper = new PreferencesProviderWrapper(mContext);
		resolver = activity.getContentResolver();
		pref = activity.getSharedPreferences("first_login",
				Activity.MODE_MULTI_PROCESS);
		// Empty string when nothing is stored; onItemClick checks for that before matching numbers
		// against it.
		selfPhoneNum = pref.getString("sp_coocaa_account", "");
		selfSipNum = PreferencesWrapper.getActiveAccount(activity,
				Activity.MODE_MULTI_PROCESS);

		pool = Executors.newCachedThreadPool();
		// 添加广播接收器
		IntentFilter filter = new IntentFilter();
		filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		// Registered here and unregistered in onDetach, so the banner follows connectivity only
		// while the fragment is attached.
		mContext.registerReceiver(DialNetReceiver, filter);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.netstate:
			// Tapping the no-network banner opens the system settings screen.
			jump2Setting();
			break;

		default:
			break;
		}
	}

	private void jump2Setting() {
		Intent intent = new Intent(Settings.ACTION_SETTINGS);
		startActivity(intent);
	}

	@Override
	public void onDetach() {
		// 移除广播接收器
		if (DialNetReceiver != null) {
			mContext.unregisterReceiver(DialNetReceiver);
		}
		super.onDetach();
	}

	private int dp2px(int dp) {
		// Converts density-independent pixels to pixels for the current display; for example, 65
		// dp becomes 130 px at density 2.0, truncated by the int cast.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
				getResources().getDisplayMetrics());
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		Log.d(THIS_FILE, "onViewCreated");
		// The layout must provide a SwipeMenuListView as the list view, or this cast throws.
		callLogList = (SwipeMenuListView) getListView();
		mFragmentTitle = (TextView) view.findViewById(R.id.title);
		// 子线程同步，不能用局部变量
		calllogLock.lock();
		mInfoList.clear();
		// The adapter gets the current mInfoList and callLogMap objects; because the handler later
		// reassigns those fields, new data reaches the adapter through updateCalllogs.
		mAdapter = new SkyCallLogListAdapter(getActivity(), mInfoList,
				callLogMap);
		calllogLock.unlock();
		callLogList.setAdapter(mAdapter);
		callLogList.setTextFilterEnabled(true);

		SwipeMenuCreator creator = new SwipeMenuCreator() {
			@Override
			public void create(SwipeMenu menu) {

				// Each swiped row gets a single 65 dp delete item, which the click listener below
				// sees as index 0.
				SwipeMenuItem deleteItem = new SwipeMenuItem(mContext);
				deleteItem
						.setBackground(R.drawable.sky_calllog_del_icon_selector);
				// set width of an item
				deleteItem.setWidth(dp2px(65));
				// set an icon
				deleteItem.setIcon(R.drawable.del_calllog_icon);
				// add menu item
				menu.addMenuItem(deleteItem);
			}
		};

		callLogList.setMenuCreator(creator);

		// step 2. listener item click event
		callLogList
				.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
					@Override
					public void onMenuItemClick(int position, SwipeMenu menu,
							int index) {
						// Index 0 is the only item the creator builds; it deletes the call log
						// behind the row at that position.
						switch (index) {
						case 0:
							delCallLog(mAdapter.getInfo(position)
									.getCallerInfo());
							break;
						default:
							break;
						}
					}
				});

		callLogList.setOnSwipeListener(new SwipeMenuListView.OnSwipeListener() {
			@Override
			public void onSwipeStart(int position) {
				// swipe start
			}

			@Override
			public void onSwipeEnd(int position) {
				// swipe end
			}
		});

		// The anticipate interpolator pulls back before the menu opens, and the overshoot
		// interpolator runs past the end before it settles on close.
		callLogList.setOpenInterpolator(new AnticipateInterpolator());
		callLogList.setCloseInterpolator(new OvershootInterpolator());

		// 网络切换通知提示
		mNetstate = (RelativeLayout) view.findViewById(R.id.netstate);
		mConnectivityManager = (ConnectivityManager) mContext
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// getActiveNetworkInfo returns null when no network is active, which falls into the
		// show-banner branch.
		netInfo = mConnectivityManager.getActiveNetworkInfo();
		Animation show_animation = AnimationUtils.loadAnimation(mContext,
				R.anim.fade_in);
		Animation hide_animation = AnimationUtils.loadAnimation(mContext,
				R.anim.fade_out);
		// Same rule as DialNetReceiver: the banner is hidden when an active network is available
		// and shown otherwise.
		if (netInfo != null && netInfo.isAvailable()) {
			if (mNetstate != null) {
				mNetstate.setAnimation(hide_animation);
				mNetstate.setVisibility(View.GONE);
			}
			if (netInfo.getType() == ConnectivityManager.TYPE_WIFI
					|| netInfo.getType() == ConnectivityManager.TYPE_ETHERNET) {
			} else if (netInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
			}
		} else {
			if (mNetstate != null) {
				mNetstate.setAnimation(show_animation);
				mNetstate.setVisibility(View.VISIBLE);
			}
		}
		mNetstate.setOnClickListener(this);
		// The listeners are set before initLoader runs at the end of this method, so changeCursor
		// finds mAdapter set.
		mAdapter.setFragmentCallBackListener(this);
		callLogList.setOnItemClickListener(this);
		callLogList.setOnTouchListener(this);

		// 开始加载数据
		initLoader(true);

	}

	@Override
	public void onVisibilityChanged(boolean visible) {
		Log.d(THIS_FILE, "onVisibilityChanged");
	}

	private void initLoader(boolean visible) {
		// Starts loader id 0 with this fragment as its callbacks once per instance; onCreateLoader
		// supplies the SkyCalllogLoader that feeds changeCursor.
		if (visible && !alreadyLoaded) {
			Log.e(THIS_FILE, "initLoader");
			getLoaderManager().initLoader(0, null, this);
			alreadyLoaded = true;
		}
	}

	@Override
	public Loader<Cursor> onCreateLoader(int loader, Bundle args) {

		Log.d(THIS_FILE, "onCreateLoader");
		return new SkyCalllogLoader(getActivity());
	}

	// 从子线程获取的数据
	@Override
	public void changeCursor(Cursor c) {
		// The cursor is parsed only when the adapter exists; with mAdapter null, tmplog stays null
		// and the SORT message below only reveals the list.
		Log.d(THIS_FILE, "changeCursor");
		List<CallerInfo> tmplog = null;
		// 处理数据
		if (mAdapter != null) {
			tmplog = parseCallLogFromCursor(c);
		}

		if (tmplog != null) {
			calllogLock.lock();
			// cacheLogs must be refilled before UpdateStatus is constructed, because that
			// constructor copies cacheLogs.
			cacheLogs.clear();
			cacheLogs.addAll(tmplog);
			calllogLock.unlock();
		}

		// 重新加载联系人和电话日志
		if (tmplog != null)
			pool.execute(new UpdateStatus(mPhoneContactsmap, mSipContactsmap));
		// The raw list is posted at once so rows appear before UpdateStatus finishes; the task
		// later posts a second SORT message with names and SIP status filled in.
		Message msg = new Message();
		msg.what = SORT_CALLLOG_LIST;
		msg.obj = tmplog;
		mHandler.sendMessage(msg);
	}

	@Override
	public void placeSipCall(CallerInfo callerInfo) {

	}

	/**
	 * 将数据库中的值循环逐一取出，并添加到list中
	 * 
	 * @param c
	 *            取得所有数据的游标
	 * @return 通信记录列表
	 */
	private List<CallerInfo> parseCallLogFromCursor(Cursor c) {

		List<CallerInfo> list = null;
		// A null cursor yields null, which changeCursor treats as having no data.
		if (c == null) {
			Log.d(THIS_FILE, "ERROR: cursor is null");
			return null;
		}

		list = new ArrayList<CallerInfo>();
		// An empty cursor yields an empty list rather than null, so the handler still clears
		// callLogs and rebuilds the rows.
		if (c.getCount() > 0) {
			c.moveToFirst();
			for (int i = 0; i < c.getCount(); i++) {
				c.moveToPosition(i);
				CallerInfo info = parseCallLogModel(c);
				list.add(info);
			}
		}
		return list;
	}

	/**
	 * Keeps rows whose number contains str. Contact rows also match on allLetters2Number, and SIP
	 * call log numbers are cut to their user part first: "sip:1001@host" becomes "1001", so the
	 * filter "00" matches it.
	 */
	private List<SkyCalllogAndPhoneInfo> filtedList(
			List<SkyCalllogAndPhoneInfo> datalist, String str) {

		List<SkyCalllogAndPhoneInfo> resultlist = new ArrayList<SkyCalllogAndPhoneInfo>();
		if (datalist.size() > 0) {
			for (SkyCalllogAndPhoneInfo tmpinfo : datalist) {
				if (!tmpinfo.isCallLog()) {
					CellPhoneNumber cellphone = tmpinfo.getCellPhone();
					String num = cellphone.getNumber();
					String pingyin = cellphone.getAllLetters2Number();
					if (num.indexOf(str) > -1 || pingyin.indexOf(str) > -1)
						resultlist.add(tmpinfo);
				} else {
					CallerInfo info = tmpinfo.getCallerInfo();
					String num = info.phoneNumber;
					// Keeps only the text after the first "sip:" and before the next "@"; plain
					// numbers are matched unchanged.
					if (num.contains("sip:")) {
						num = info.phoneNumber.split("sip:")[1].split("@")[0].trim();
					}
					if (num.indexOf(str) > -1)
						resultlist.add(tmpinfo);
				}
			}
		}
		return resultlist;
	}

	/**
	 * Call log rows always come first, in callLogs order, followed by one row for each number of
	 * each contact; with contacts null, only call log rows are returned.
	 */
	private List<SkyCalllogAndPhoneInfo> mergeCalllogandContacts(
			List<CallerInfo> calllogs, List<CommonContact> contacts) {
		List<SkyCalllogAndPhoneInfo> result = new ArrayList<SkyCalllogAndPhoneInfo>();
		for (CallerInfo info : calllogs) {
			SkyCalllogAndPhoneInfo tmpinfo = new SkyCalllogAndPhoneInfo();
			tmpinfo.setCallLog(true);
			tmpinfo.setCallerInfo(info);
			result.add(tmpinfo);
		}

		if (contacts != null) {

			for (CommonContact contact : contacts) {
				String allLetters2Number = contact.getAllLetters2Number();
				List<CellPhoneNumber> list = contact.getNumbers();
				if (list != null) {
					for (CellPhoneNumber cellphone : list) {
						// Stores the contact's allLetters2Number on each number object itself, so
						// filtedList can match a number row by its contact's value.
						cellphone.setAllLetters2Number(allLetters2Number);
						SkyCalllogAndPhoneInfo tmpinfo = new SkyCalllogAndPhoneInfo();
						tmpinfo.setCallLog(false);
						tmpinfo.setCellPhone(cellphone);
						result.add(tmpinfo);
					}

				}
			}
		}
		return result;
	}

	/**
	 * 解析数据库中存储的一条通信记录
	 * 
	 * @param cursor
	 *            数据库游标
	 * @return {@link CallerInfo}
	 */
	private CallerInfo parseCallLogModel(Cursor cursor) {
		CallerInfo callInfo = new CallerInfo();

		// Reads the standard call log columns through DbAdapterUtil; the Calls.NEW value is stored
		// through setNew.
		int type = DbAdapterUtil.getCursorIntValues(cursor, Calls.TYPE);
		String phoneNumber = DbAdapterUtil.getCursorStringValues(cursor,
				Calls.NUMBER);
		long date = DbAdapterUtil.getCursorLongValues(cursor, Calls.DATE);
		int duration = DbAdapterUtil.getCursorIntValues(cursor, Calls.DURATION);
		int hasRead = DbAdapterUtil.getCursorIntValues(cursor, Calls.NEW);
		int numbertype = DbAdapterUtil.getCursorIntValues(cursor,
				Calls.CACHED_NUMBER_TYPE);
		String numberlabel = DbAdapterUtil.getCursorStringValues(cursor,
				Calls.CACHED_NUMBER_LABEL);
		callInfo.setType(type);
		callInfo.setNumber(phoneNumber);
		callInfo.setDate(date);
		callInfo.setDuration(duration);
		callInfo.setNew(hasRead);
		callInfo.setNumbertype(numbertype);
		callInfo.setNumberlabel(numberlabel);
		// SIP entries take their id from the call_log_id column, which delCallLog passes to
		// CallLogDbAdapter, and start with an empty name that UpdateStatus fills in; other entries
		// use the system _ID, which modifyCallLog matches on, together with the cached name.
		if(callInfo.phoneNumber.contains("sip")){
			callInfo.setLogID(DbAdapterUtil.getCursorStringValues(cursor,
					"call_log_id"));
			
			callInfo.setName("");
		}else{
			callInfo.setLogID(DbAdapterUtil.getCursorStringValues(cursor,
					Calls._ID));
			callInfo.setName(DbAdapterUtil.getCursorStringValues(cursor,
					Calls.CACHED_NAME));
		}
		
		
		return callInfo;
	}

	@Override
	public void openCallLogDetail(String keynum, int iconIndex) {
		// Looks up every entry grouped under keynum while holding calllogLock and releases the
		// lock before starting SkyCallLogDetailActivity; a null or unknown key does nothing.
		List<CallerInfo> infos = null;
		Log.d(THIS_FILE, "keynum: " + keynum);
		calllogLock.lock();
		if (keynum != null && callLogMap != null) {
			if (callLogMap.containsKey(keynum)) {
				infos = callLogMap.get(keynum);
				calllogLock.unlock();
				Intent intent = new Intent();
				intent.setClass(mContext, SkyCallLogDetailActivity.class);
				// Passes the same list object held in callLogMap; the cast throws unless that list
				// is Serializable.
				intent.putExtra("infos", (Serializable) infos);
				intent.putExtra("iconIndex", iconIndex);
				mContext.startActivity(intent);
				return;
			}
		}
		calllogLock.unlock();
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position,
			long arg3) {

		if (mAdapter != null) {
			// Call log rows use their stored number and contact rows their CellPhoneNumber.
			// Numbers containing "sip", and plain numbers of contacts registered to SIP and
			// online, go to placeSipCall; all others are dialed as voice calls.
			SkyCalllogAndPhoneInfo info = mAdapter.getInfo(position);
			if (info != null) {
				String number = null;
				CellPhoneNumber cellphone = null;
				if (info.isCallLog()) {
					CallerInfo loginfo = info.getCallerInfo();
					number = loginfo.phoneNumber;
				} else {
					cellphone = info.getCellPhone();
					number = cellphone.getNumber();
				}
				if (number != null) {
					Log.e(THIS_FILE, "number: " + number);
					if (number.contains("sip")) {
						// A SIP number containing the user's own phone number is refused before
						// its user part is even extracted.
						if (!TextUtils.isEmpty(selfPhoneNum) && number.contains(selfPhoneNum))
							Toast.makeText(mContext, "无法呼叫自己!",
									Toast.LENGTH_SHORT).show();
						else {
							// Reduces, for example, "sip:1001@host" to "1001" before comparing it
							// with the user's own SIP account.
							number = number.split("sip:")[1].split("@")[0]
									.trim();
							if (number.equals(selfSipNum))
								Toast.makeText(mContext, "无法呼叫自己!",
										Toast.LENGTH_SHORT).show();
							else
								placeSipCall(number);
						}
					} else {
						// cellphone is null for call log rows, so a plain number from the call log
						// always goes to placeVoiceCall.
						if (cellphone != null && cellphone.hasReg2Sip()
								&& cellphone.getOnlineStatus()) {
							if (!TextUtils.isEmpty(selfPhoneNum) && number.contains(selfPhoneNum))
								Toast.makeText(mContext, "无法呼叫自己!",
										Toast.LENGTH_SHORT).show();
							else
								placeSipCall(number);
						} else {
							placeVoiceCall(number);
						}
					}
				}
			}
		}
	}

	/**
	 * Hands the number to the inherited placeVideoCall; a null number does nothing.
	 */
	public void placeSipCall(String contactUri) {
		if (contactUri != null) {
			placeVideoCall(contactUri, 0);
		}
	}

	// 号码呼叫
	private void placeVoiceCall(String phoneNumber) {
		String phone_number = phoneNumber;
		// Null, empty and whitespace-only numbers place no call.
		if (!TextUtils.isEmpty(phone_number)) {
			phone_number = phone_number.trim();
			if (phone_number != null && !phone_number.equals("")) {
				// ACTION_CALL dials immediately instead of opening the dialer, so the app needs
				// the CALL_PHONE permission for this to succeed.
				Intent intent = new Intent(Intent.ACTION_CALL,
						Uri.parse("tel:" + phone_number));
				startActivity(intent);
			}
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		Log.d(THIS_FILE, "onTouch");
		// Returning false leaves the touch to the list's normal handling.
		return false;
	}

	public void requestFocus() {
		// Does nothing while mInputEdit is null.
		if (mInputEdit != null) {
			mInputEdit.requestFocus();
		}
	}

	/**
	 * Rewrites the cached name of one system call log row matched by its _ID; UpdateStatus calls
	 * it from a pool thread.
	 */
	private void modifyCallLog(String log_id, String name) {
		ContentValues values = new ContentValues();
		values.put(Calls.CACHED_NAME, name);
		resolver.update(Calls.CONTENT_URI, values,
				Calls._ID + "=?", new String[] { log_id });
	}

	/**
	 * 限定电话号码
	 * 
	 * @param mobiles
	 * @return boolean
	 */
	public boolean isMobileNO(String mobiles) {
		// Accepts exactly 11 digits starting with 13x, with 15x other than 154, or with 180 or
		// 185–189. For example, "13812345678" matches and "15412345678" does not; UpdateStatus
		// queries the extra contacts table only for user names that fail this test.
		Pattern p = Pattern
				.compile("^((13[0-9])|(15[^4,\\D])|(18[0,5-9]))\\d{8}$");

		Matcher m = p.matcher(mobiles);

		return m.matches();
	}

	// 根据联系人的更新操作2个参数，更新calllog表
	public class UpdateStatus implements Runnable {

		private HashMap<String, CellPhoneNumber> phoneMap = new HashMap<String, CellPhoneNumber>();
		private HashMap<String, CellPhoneNumber> sipMap = new HashMap<String, CellPhoneNumber>();
		private List<CallerInfo> logs = new ArrayList<CallerInfo>();
		private List<CallerInfo> resultlogs = new ArrayList<CallerInfo>();

		public UpdateStatus(HashMap<String, CellPhoneNumber> phoneContactsmap,
				HashMap<String, CellPhoneNumber> sipContactsmap) {
			// Runs on the submitting thread and copies both maps and cacheLogs, so later changes
			// to those collections don't reach this task; the CallerInfo objects are shared,
			// though, so the setters in run also change the entries held in cacheLogs.
			phoneMap.putAll(phoneContactsmap);
			sipMap.putAll(sipContactsmap);
			logs.clear();
			calllogLock.lock();
			logs.addAll(cacheLogs);
			calllogLock.unlock();
		}

		public void run() {
			for (CallerInfo info : logs) {
				String number = info.phoneNumber;
				PackageManager pm = mContext.getPackageManager();
				boolean hasReadContactPermission = pm.checkPermission(
						Manifest.permission.READ_CONTACTS,
						mContext.getPackageName()) == PackageManager.PERMISSION_GRANTED;
				// Without READ_CONTACTS, the task stops at the first plain-number entry and posts
				// nothing, so the raw list stays on screen.
				if (!number.contains("sip")) {
					if (!hasReadContactPermission) {
						Log.e("chenmo",
								"has no permission of read contacts");
						hasContactsLoaded = false;
						return;
					}
					// Normalizes the number to the form of the phoneMap keys: "+86 138-0000-1234"
					// loses its spaces, then "+86", then its dashes, giving "13800001234".
					number = number.replace(" ", "");
					if (number.startsWith("+86"))
						number = number.substring(3);
					if (number.startsWith("86"))
						number = number.substring(2);
					if (number.contains("-"))
						number = number.replace("-", "");
					CellPhoneNumber cellPhone = phoneMap.get(number);
					if (cellPhone != null) {
						info.setSipStatus(cellPhone.getOnlineStatus());
						info.setHasReg2Sip(cellPhone.hasReg2Sip());
						info.setContactId(cellPhone.getContactId());
						// A missing or different name is written to the system log only; the
						// in-memory name keeps its old value in this pass.
						if (info.name == null
								|| TextUtils.isEmpty(info.name)
								|| !info.name.equals(cellPhone
										.getDisplayName())) {
							modifyCallLog(info.getLogID(),
									cellPhone.getDisplayName());
						}
					} else {
						// Stale names are cleared only after contact maps have arrived, so the
						// empty maps held before loading do not wipe names.
						if (hasContactsLoaded && info.name != null
								&& !TextUtils.isEmpty(info.name))
							modifyCallLog(info.getLogID(), "");
					}
				} else {
					CellPhoneNumber cellPhone = null;
					
					SipUri.ParsedSipContactInfos uriInfos = SipUri
							.parseSipContact(number);
					// Expects the account between angle brackets: "Name <sip:1001@host>" gives
					// userAccount "sip:1001@host".
					String userAccount = number.split("<")[1].split(">")[0]
							.trim();
					String userName = uriInfos.userName;
					String displayName = uriInfos.displayName;
					// Puts the display name on a fixed domain so it can match a SIP account key in
					// sipMap.
					String displayAccount = "sip:" + displayName
							+ "@voice.example";
					Log.d(THIS_FILE, "number: " + number);
					Log.d(THIS_FILE, "userAccount: " + userAccount);
					Log.d(THIS_FILE, "userName: " + userName);
					Log.d(THIS_FILE, "displayName: " + displayName);
					Log.d(THIS_FILE, "displayAccount: " + displayAccount);
					// Lookup order with a display name: phone map by display name, SIP map by the
					// built account, SIP map by userAccount, then phone map by userName.
					if (!TextUtils.isEmpty(displayName)) {
						if (phoneMap.containsKey(displayName)) {
							cellPhone = phoneMap.get(displayName);
						} else if (sipMap.containsKey(displayAccount)) {
							cellPhone = sipMap.get(displayAccount);
						} else if (sipMap.containsKey(userAccount)) {
							cellPhone = sipMap.get(userAccount);
						} else if (phoneMap.containsKey(userName)) {
							cellPhone = phoneMap.get(userName);
						}

					} else {
						if (sipMap.containsKey(userAccount)) {
							cellPhone = sipMap.get(userAccount);
						} else if (phoneMap.containsKey(userName)) {
							cellPhone = phoneMap.get(userName);
						} else {
							// Only user names that fail the mobile pattern are looked up in the
							// contacts table, and the phone number found there is then looked up
							// in phoneMap.
							boolean isMobilePhoneNum = isMobileNO(userName);
							if (!isMobilePhoneNum) {
								
								Cursor c = mContext.getContentResolver()
										.query(Manager.COOCAA_CONTACTS_URI,
												null,
												"coocaanumber=?",
												new String[] { userName }, null);
								if (c != null && c.getCount() > 0) {
									c.moveToFirst();
									String mobile = c.getString(c
											.getColumnIndex("phonenumber"));
									if (mobile != null
											&& !TextUtils.isEmpty(mobile)) {
										cellPhone = phoneMap.get(mobile);
									}
								}
								// The cursor is closed whether or not it had rows.
								if (c != null) {
									c.close();
									c = null;
								}
							}
						}
					}
					// Unlike plain numbers, SIP entries get their name only in memory, and an
					// empty name when no contact matches.
					if (cellPhone != null) {
						info.setSipStatus(cellPhone.getOnlineStatus());
						info.setHasReg2Sip(cellPhone.hasReg2Sip());
						info.setName(cellPhone.getDisplayName());
					} else {
						info.setName("");
					}
				}
				resultlogs.add(info);
			}
			// Posts every processed entry, so the handler replaces the raw list with this one.
			Message msg = new Message();
			msg.what = SORT_CALLLOG_LIST;
			msg.obj = resultlogs;
			mHandler.sendMessage(msg);
		}
	}

	class CallLogHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {

			int what = msg.what;
			Log.d(THIS_FILE, "msg.what = " + what);
			switch (what) {
			// 取出数据库数据
			case SORT_CALLLOG_LIST: {
				// The map is built from the full list first; the list is then deduplicated and
				// sorted with the same SkySortList as comparator. The lock is released before the
				// UPDATE message runs.
				calllogLock.lock();
				List<CallerInfo> tmp = (List<CallerInfo>) msg.obj;
				if (tmp != null) {
					callLogs.clear();
					callLogs.addAll(tmp);
					SkySortList sort = new SkySortList();
					callLogMap = sort.mergeToMap(callLogs);
					callLogs = sort.mergeDeduplication(callLogs);
					Collections.sort(callLogs, sort);
					calllogLock.unlock();
					// 数据排序结束，更新显示列表
					sendEmptyMessage(UPDATE_CALLLOG_LIST);
				} else {
					calllogLock.unlock();
					if (isResumed()) {
						setListShown(true);
					} else {
						setListShownNoAnimation(true);
					}
				}
			}
				break;
			case UPDATE_CALLLOG_LIST: {
				calllogLock.lock();
				// With filter text, the rows are call logs plus contact numbers narrowed by
				// filtedList; otherwise only call logs are shown, and the adapter gets an empty
				// filter string.
				if (mInputEdit != null
						&& !TextUtils.isEmpty(mInputEdit.getText().toString())) {
					String str = mInputEdit.getText().toString();
					mInfoList.clear();
					mInfoList = mergeCalllogandContacts(callLogs, mContacts);
					List<SkyCalllogAndPhoneInfo> tmplist = filtedList(
							mInfoList, str);
					mAdapter.updateCalllogs(tmplist, callLogMap, str, true);
				} else {
					mInfoList.clear();
					mInfoList = mergeCalllogandContacts(callLogs, null);
					mAdapter.updateCalllogs(mInfoList, callLogMap, "", false);
				}

				// setListShown animates only while the fragment is resumed.
				if (isResumed()) {
					setListShown(true);
				} else {
					setListShownNoAnimation(true);
				}
				calllogLock.unlock();
				break;
			}
			default:
				break;
			}

		}

	}

	// 日志信息发生变化
	@Override
	public void onCalllogChanged(HashMap<String, CellPhoneNumber> phoneContactsmap,
			HashMap<String, CellPhoneNumber> sipContactsmap) {

		// Stores SipHome's map objects themselves and marks contacts as loaded before submitting a
		// task, whose constructor copies the maps.
		mPhoneContactsmap = phoneContactsmap;
		mSipContactsmap = sipContactsmap;
		hasContactsLoaded = true;
		pool.execute(new UpdateStatus(mPhoneContactsmap, mSipContactsmap));
	}

	// 联系人信息发生变化
	@Override
	public void onContactsChanged(List<CommonContact> contacts) {

		// Copies the list; a null or empty list clears mContacts. No refresh is triggered here, so
		// new contacts appear on the next UPDATE message.
		if (contacts != null && contacts.size() > 0) {
			mContacts.clear();
			mContacts.addAll(contacts);
		} else
			mContacts.clear();
	}

	/**
	 * The field has the same name as its class; this one instance is registered in onAttach and
	 * unregistered in onDetach.
	 */
	private DialNetReceiver DialNetReceiver = new DialNetReceiver();

	private class DialNetReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Re-reads the active network on each connectivity broadcast and applies the same
			// banner rule as onViewCreated; mNetstate is null until onViewCreated has run, hence
			// the null checks.
			if (intent.getAction().equals(
					ConnectivityManager.CONNECTIVITY_ACTION)) {
				mConnectivityManager = (ConnectivityManager) mContext
						.getSystemService(Context.CONNECTIVITY_SERVICE);
				netInfo = mConnectivityManager.getActiveNetworkInfo();
				Animation show_animation = AnimationUtils.loadAnimation(
						mContext, R.anim.fade_in);
				Animation hide_animation = AnimationUtils.loadAnimation(
						mContext, R.anim.fade_out);
				if (netInfo != null && netInfo.isAvailable()) {
					if (mNetstate != null) {
						mNetstate.setAnimation(hide_animation);
						mNetstate.setVisibility(View.GONE);
					}
					if (netInfo.getType() == ConnectivityManager.TYPE_WIFI) {
					} else if (netInfo.getType() == ConnectivityManager.TYPE_ETHERNET) {
					} else if (netInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
					}
				} else {
					if (mNetstate != null) {
						mNetstate.setAnimation(show_animation);
						mNetstate.setVisibility(View.VISIBLE);
					}
				}
			}
		}

	}

	@Override
	public void delCallLog(CallerInfo callerInfo) {
		// A null caller info does nothing. SIP entries are deleted through CallLogDbAdapter by
		// their log id; plain numbers delete every system call log row with the same number, not
		// only this entry.
		if(callerInfo!=null){
			if(callerInfo.phoneNumber.contains("sip")){
				CallLogDbAdapter.getInstance(mContext).deleteCallLogByID(callerInfo.getLogID());
			}else{
				mContext.getContentResolver().delete(CallLog.Calls.CONTENT_URI,
				Calls.NUMBER + "=?",
				new String[] { callerInfo.phoneNumber });
			}
		}
		
	}
}
