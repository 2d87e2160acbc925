/*
 * Shows the call history for one number. The activity receives a list of call records in its
 * intent and uses the first one to set the header, the visible call buttons and the more-menu.
 * onResume sorts the list on the main thread through UpdateDataRunnable and mHandler, then hands
 * it to SkyCallLogDetailAdapter. Three content observers are registered in onCreate and removed in
 * onDestroy. They refill the same infos list from the system or SIP call log, or refresh the title
 * from the SIP contact table. Clicks place a phone, SIP voice or video call after a self-call
 * check, or open a popup to add or edit a contact or delete the history.
 */
package com.normetix.ui.phone.call_log;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.ContentObserver;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.CallLog;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.R;
import com.normetix.api.Contact;
import com.normetix.api.SipUri;
import com.normetix.db.base.DbAdapterUtil;
import com.normetix.db.calllog.CallLogDbAdapter;
import com.normetix.db.calllog.CallLogURIField;
import com.normetix.db.contact.ContactDbAdapter;
import com.normetix.db.contact.ContactURIField;
import com.normetix.models.CallerInfo;
import com.normetix.ui.phone.SkySipBaseActivity;
import com.normetix.ui.phone.setting.RoundImageView;
import com.normetix.utils.PreferencesWrapper;
import com.obbetia.voip.ui.contact.AddSipContact;
import com.obbetia.voip.ui.contact.EditSipContact;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SkyCallLogDetailActivity extends SkySipBaseActivity implements OnClickListener {

	private static final String THIS_FILE = "SkyCallLogDetailActivity";
	/**
	 * Avatar choice from the intent. Values 0 to 3 select one of four head icons; any other value,
	 * including the default 4, shows the default contact picture.
	 */
	private int iconIndex;
	private RoundImageView headIcon;
	private TextView displayName;
	private TextView displayNum;
	private ImageView backImg;
	private TextView backTxt;
	private ListView mListView;
	
	private ImageButton makePhoneCallBt;
	private ImageButton sendMsgBt;
	private ImageButton makeSipCallBt;
	private ImageButton moreBt;
	
	private LinearLayout phoneDividingLine;
	private LinearLayout msgDividingLine;
	private LinearLayout sipDividingLine;
	
	/**
	 * First record of the intent list. It is assigned only in onCreate, and the SIP-or-phone
	 * branches, the popup choice, delete and edit all read it.
	 */
	private CallerInfo info;
	/**
	 * Records shown in the list. onCreate swaps this empty initial list for the intent's list.
	 * After that, the observers clear and refill it in place and UpdateDataRunnable sorts it in
	 * place, so the object never changes again.
	 */
	private List<CallerInfo> infos = new ArrayList<CallerInfo>();
	private SkyCallLogDetailAdapter mAdapter;
	
	private CallLogDbAdapter mCallLogDbAdapter;
	/**
	 * Copied from info.phoneNumber in initView and onResume. It is the filter value for the call
	 * log queries and the target of every call and message.
	 */
	private String mNumber = "";

	private boolean isSipAccount = false;
	private boolean isOnline = false;
	
	private PopupWindow mPopupWindow;
	/**
	 * SIP address with angle brackets removed, set only in onResume for SIP records. The
	 * edit-contact path sends it as contactUri.
	 */
	private String sipUri;
	/**
	 * The only message mHandler handles. It is sent after the sort, which runs on the main thread,
	 * so the list is redrawn there.
	 */
	private static final int UPDATE_DATA_TO_UI = 1;	
	
	private ContentResolver resolver;
	private SipContactsObserver mSipContactsObserver = null;
	private PhoneCalllogObserver mPhoneCalllogObserver = null;
	private SipCalllogObserver mSipCalllogObserver = null;
    private static final Uri phoneCalllogUri = CallLog.Calls.CONTENT_URI;
    private static final Uri sipCalllogUri = CallLogURIField.OBBETIA_CALL_LOG_URI;
	private static final String sipCalllogOrderBy = "date DESC ";
	
	//Get User Information
	private SharedPreferences pref;
	/**
	 * Own phone account from shared preferences, empty when absent. Together with selfSipNum it is
	 * used to refuse calls to oneself.
	 */
	private String selfPhoneNum;
	private String selfSipNum;

	
	/**
	 * Created along with the activity on the main thread, so handleMessage runs there and can
	 * touch views.
	 */
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			int id = msg.what;
			Log.d(THIS_FILE, "msg id = " + id);
			switch (id) {
			case UPDATE_DATA_TO_UI:			
				updateCallLogList();
				break;
			}
		}
	};
	
	/**
	 * Returns null for a null cursor and an empty list for a cursor with no rows. Otherwise it
	 * returns one CallerInfo per row in cursor order, so the query's date order carries over.
	 */
	private List<CallerInfo> parseCallLogFromCursor(Cursor c) {
		List<CallerInfo> list = new ArrayList<CallerInfo>();
		if (c == null) {
			list = null;
		} else if (c.getCount() > 0) {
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
	 * Reads the columns shared by the system and SIP call logs. A row whose number contains "sip"
	 * takes its log id from call_log_id and gets an empty name. Other rows use the system _id and
	 * name columns. For example, "sip:1001@host" gets the call_log_id value and name "".
	 */
	private CallerInfo parseCallLogModel(Cursor cursor) {
		CallerInfo callInfo = new CallerInfo();

		callInfo.setType(DbAdapterUtil.getCursorIntValues(cursor, "type"));
		callInfo.setNumber(DbAdapterUtil.getCursorStringValues(cursor, "number"));   
		callInfo.setDate(DbAdapterUtil.getCursorLongValues(cursor, "date"));
		callInfo.setDuration(DbAdapterUtil.getCursorIntValues(cursor, "duration"));
		callInfo.setNew(DbAdapterUtil.getCursorIntValues(cursor, "new"));
		callInfo.setNumbertype(DbAdapterUtil.getCursorIntValues(cursor, "numbertype"));
		callInfo.setNumberlabel(DbAdapterUtil.getCursorStringValues(cursor, "numberlabel"));


		if(callInfo.phoneNumber.contains("sip")) {
		    callInfo.setLogID(DbAdapterUtil.getCursorStringValues(cursor, "call_log_id"));
		    callInfo.setName("");
		} else {
		    callInfo.setLogID(DbAdapterUtil.getCursorStringValues(cursor, "_id"));
		    callInfo.setName(DbAdapterUtil.getCursorStringValues(cursor, "name"));
		}

		return callInfo;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.d(THIS_FILE, "onCreate");
		setContentView(R.layout.sky_calllog_detail_layout);
		
		mCallLogDbAdapter = CallLogDbAdapter.getInstance(SkyCallLogDetailActivity.this);
		// The adapter is built around the empty list from the field initializer. The intent's list
		// reaches it only through updateCallLogList, first after onResume's sort.
		mAdapter = new SkyCallLogDetailAdapter(SkyCallLogDetailActivity.this, infos);
		Intent intent = getIntent();
		iconIndex = intent.getIntExtra("iconIndex", 4);
		// The caller must put a non-empty serializable list under "infos"; get(0) throws on an
		// empty list.
		infos = (List<CallerInfo>) intent.getSerializableExtra("infos");
		info = infos.get(0);
		
		//Get User Information
		pref = getSharedPreferences("first_login", MODE_MULTI_PROCESS);
		selfPhoneNum = pref.getString("sp_coocaa_account", "");
		selfSipNum = PreferencesWrapper.getActiveAccount(this, MODE_MULTI_PROCESS);

		initView();
		
        // Create Contacts Observer and Register
        mSipContactsObserver = new SipContactsObserver(new Handler());
        mPhoneCalllogObserver = new PhoneCalllogObserver(new Handler());
        mSipCalllogObserver = new SipCalllogObserver(new Handler());
        resolver = getContentResolver();
        // Passing true also matches descendant URIs, so changes to single rows under each table
        // trigger the observers too.
        getContentResolver().registerContentObserver(ContactURIField.OBBETIA_CONTACT_URI, true, mSipContactsObserver);
        getContentResolver().registerContentObserver(phoneCalllogUri, true, mPhoneCalllogObserver);
        getContentResolver().registerContentObserver(sipCalllogUri, true, mSipCalllogObserver);
	}
	
	private void initView() {
		headIcon = (RoundImageView) findViewById(R.id.headicon);
		displayName = (TextView) findViewById(R.id.display);
		
		displayNum = (TextView) findViewById(R.id.number);
        backImg = (ImageView) findViewById(R.id.returnback);
        backTxt = (TextView) findViewById(R.id.returntxt);
        mListView = (ListView) findViewById(R.id.list);
        
        makePhoneCallBt = (ImageButton) findViewById(R.id.makephonecall);
        sendMsgBt = (ImageButton) findViewById(R.id.makemsg);
        makeSipCallBt = (ImageButton) findViewById(R.id.makesipcall);
        moreBt = (ImageButton) findViewById(R.id.morebt);
        
        phoneDividingLine = (LinearLayout) findViewById(R.id.phonedividingline);
        sipDividingLine = (LinearLayout) findViewById(R.id.sipdividingline);
        msgDividingLine = (LinearLayout) findViewById(R.id.msgdividingline);
        
        
        backImg.setOnClickListener(this);
        backTxt.setOnClickListener(this);
        moreBt.setOnClickListener(this);
        makePhoneCallBt.setOnClickListener(this);
        makeSipCallBt.setOnClickListener(this);
        sendMsgBt.setOnClickListener(this);
        
        mListView.setAdapter(mAdapter);
        
		// Phone numbers registered to SIP show the SIP-call button, plain phone numbers hide it,
		// and SIP addresses always show it.
		if(!info.phoneNumber.contains("sip")){
			if(info.hasReg2Sip()) {
				if(info.getSipStatus()) {
					visibilityControl(true, true, true);
				} else {
					visibilityControl(true, true, false);
				}
			} else {
				
    			visibilityControl(true, false, false);
			}
		} else {
			if(info.getSipStatus()) {
				visibilityControl(false, true, true);
			} else {
				visibilityControl(false, true, false);
			}
		}
        
        String name;
        boolean hasname;
        
        // The title is the stored name when there is one. Otherwise it is the number, or, for a
        // SIP address, its parsed display name and then its user name. Without a stored name the
        // second line is hidden, so a nameless SIP record shows only the parsed name.
        if(info.name != null && !TextUtils.isEmpty(info.name) ){
        	name = info.name;
			mNumber = info.phoneNumber;
			hasname = true;
        } else {
        	name = info.phoneNumber;
			mNumber = info.phoneNumber;
			hasname = false;
			if(name.contains("sip:")) {
    			SipUri.ParsedSipContactInfos uriInfos = SipUri.parseSipContact(name);
    			if(uriInfos.displayName !=null && !TextUtils.isEmpty(uriInfos.displayName)) {
    				 name = uriInfos.displayName;
    			} else if (uriInfos.userName !=null && !TextUtils.isEmpty(uriInfos.userName)) {
    				 name = uriInfos.userName;
    			}
			}
        }
		
        // Second header line: the parsed SIP display name or user name, or the plain number. It
        // stays empty when a SIP address yields neither.
        String displayname = "";
		if(mNumber.contains("sip:")){
			SipUri.ParsedSipContactInfos uriInfos = SipUri.parseSipContact(mNumber);
			if(uriInfos.displayName !=null && !TextUtils.isEmpty(uriInfos.displayName)) {
				displayname = uriInfos.displayName;
			}
			else if (uriInfos.userName !=null && !TextUtils.isEmpty(uriInfos.userName)) {
				displayname = uriInfos.userName;
			}
		} else {
			displayname = mNumber;
		}
		
		if(hasname) {
			displayNum.setVisibility(View.VISIBLE);
			displayNum.setText(displayname);
		} else {
			displayNum.setVisibility(View.GONE);
		}
		displayName.setText(name);
		
		switch (iconIndex) {
        case 0:
        	headIcon.setImageResource(R.drawable.head_icon_1);
            break;
        case 1:
        	headIcon.setImageResource(R.drawable.head_icon_2);
            break;
        case 2:
        	headIcon.setImageResource(R.drawable.head_icon_3);
            break;
        case 3:
        	headIcon.setImageResource(R.drawable.head_icon_4);
            break;
        default:
        	headIcon.setImageResource(R.drawable.contacts_head_default);
            break;
		}
	}
	
	/**
	 * 匹配手机号码
	 */
	public boolean isMobileNO(String mobiles){
		// matches() needs the whole string to fit from ^ to $, so spaces or any extra character
		// give false. A null argument makes matcher throw.
		Pattern p = Pattern.compile("^((13[0-9])|(15[^4,\\D])|(18[0,5-9]))\\d{8}$");
		Matcher m = p.matcher(mobiles);
		return m.matches();
	}
	
	private void updateCallLogList(){
		// Callers must be on the main thread because the adapter drives the ListView; the handler
		// and all observers run there.
		mAdapter.updateDetail(infos);
	}
	
	/**
	 * 
	 * @param isPhone  是否是电话联系人
	 * @param isReg    是否注册SIP
	 */
	private void visibilityControl(boolean isPhone, boolean isReg, boolean isOnline) {
		// In every branch the phone-call button stays visible and the message button stays hidden.
		// Only a phone number not registered to SIP hides the SIP-call button and its divider.
		if(isPhone) { //PHONE
			if(isReg) { //SIP
				makePhoneCallBt.setVisibility(View.VISIBLE);
				phoneDividingLine.setVisibility(View.VISIBLE);
				sendMsgBt.setVisibility(View.GONE);
				msgDividingLine.setVisibility(View.GONE);
				makeSipCallBt.setVisibility(View.VISIBLE);
				sipDividingLine.setVisibility(View.VISIBLE);
			} else { //NOT SIP
				makePhoneCallBt.setVisibility(View.VISIBLE);
				phoneDividingLine.setVisibility(View.VISIBLE);
				sendMsgBt.setVisibility(View.GONE);
				msgDividingLine.setVisibility(View.GONE);
				makeSipCallBt.setVisibility(View.GONE);
				sipDividingLine.setVisibility(View.GONE);
			}
		} else { //NOT PHONE
			makePhoneCallBt.setVisibility(View.VISIBLE);
			phoneDividingLine.setVisibility(View.VISIBLE);
			sendMsgBt.setVisibility(View.GONE);
			msgDividingLine.setVisibility(View.GONE);
			makeSipCallBt.setVisibility(View.VISIBLE);
			sipDividingLine.setVisibility(View.VISIBLE);
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		Log.d(THIS_FILE, "onResume");
		
		// The runnable sorts the same list object the activity holds on the main thread, then
		// UPDATE_DATA_TO_UI refreshes the adapter there.
		mHandler.post(new UpdateDataRunnable(infos));
		
        // hasname is true when the record carries a stored name, and below it decides between the
        // edit and the add popup for SIP records.
        String name;
        boolean hasname;
        
        if(info.name != null && !TextUtils.isEmpty(info.name) ){
        	name = info.name; 
			mNumber = info.phoneNumber;
			hasname = true;
        } else {
        	name = info.phoneNumber;
			mNumber = info.phoneNumber;
			hasname = false;
			if(name.contains("sip:")) {
    			SipUri.ParsedSipContactInfos uriInfos = SipUri.parseSipContact(name);
    			if(uriInfos.displayName !=null && !TextUtils.isEmpty(uriInfos.displayName)) {
    				 name = uriInfos.displayName;
    			} else if (uriInfos.userName !=null && !TextUtils.isEmpty(uriInfos.userName)) {
    				 name = uriInfos.userName;
    			}
			}
        }
		
        String displayname = "";
		if(mNumber.contains("sip:")){
			SipUri.ParsedSipContactInfos uriInfos = SipUri.parseSipContact(mNumber);
			if(uriInfos.displayName !=null && !TextUtils.isEmpty(uriInfos.displayName)) {
				displayname = uriInfos.displayName;
			}
			else if (uriInfos.userName !=null && !TextUtils.isEmpty(uriInfos.userName)) {
				displayname = uriInfos.userName;
			}
		} else {
			displayname = mNumber;
		}
		
        // For SIP records, info.phoneNumber must contain a '<' with text after it, or the split
        // that reads the bracketed part throws. For example, "<sip:1001@host>" gives sipUri
        // "sip:1001@host", which is then looked up in the SIP contact table.
        if(info.phoneNumber.contains("sip")) {
        		String newacc;

    			String uri = info.phoneNumber;
    			SipUri.ParsedSipContactInfos uriInfos = SipUri.parseSipContact(uri);
    			String acc = uri.split("<")[1].split(">")[0].trim();
    			String name1 = uriInfos.userName;
    			String number = uriInfos.displayName;
                newacc = "sip:" + number + "@sip2.voip.example";
                sipUri = uri.replace("<", "").replace(">", "");
    			boolean isFriend;
    			Contact contact = ContactDbAdapter.getInstance(this).queryContactByUri(sipUri);
    			if(contact != null)
    				isFriend = true;
    			else
    				isFriend = false;
    			
    			// A known SIP contact or a stored name gives the edit popup and hides the more
    			// button. Only an unknown, unnamed SIP caller gets the add popup with the button
    			// shown. INVISIBLE keeps the button's space but takes no clicks.
    			if(isFriend) {
    				mPopupWindow = getPopWindow(true);
    				moreBt.setVisibility(View.INVISIBLE);
    			} else if(hasname) {
    				mPopupWindow = getPopWindow(true);
    				moreBt.setVisibility(View.INVISIBLE);
    			} else {
    				mPopupWindow = getPopWindow(false);
    				moreBt.setVisibility(View.VISIBLE);
    			}
    			
        } else {
        	// For phone records, a contact id above -1 gives the edit popup, otherwise the add
        	// popup. The more button stays invisible in both cases, so this popup cannot be opened
        	// for phone numbers.
        	if(info.getContactId() > -1) {
				mPopupWindow = getPopWindow(true);
				moreBt.setVisibility(View.INVISIBLE);
        	}
			else {
				mPopupWindow = getPopWindow(false);
				moreBt.setVisibility(View.INVISIBLE);
			}
        }
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		Log.d(THIS_FILE, "onKeyDown");
		// Back finishes the activity and consumes the key, so the base class's back handling does
		// not run.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
    @Override
    protected void onDestroy() {
        Log.d(THIS_FILE, "onDestroy");
        // Clears the list object shared with the adapter. Unregistering the observers stops the
        // resolver from holding them, and through them this activity, after destroy.
        infos.clear();
        if (mSipContactsObserver != null) {
            getContentResolver().unregisterContentObserver(mSipContactsObserver);
        }
        if (mPhoneCalllogObserver != null) {
            getContentResolver().unregisterContentObserver(mPhoneCalllogObserver);
        }
        if (mSipCalllogObserver != null) {
            getContentResolver().unregisterContentObserver(mSipCalllogObserver);
        }
        super.onDestroy();
    }
    
	/**
	 * Sorts the given list in place with SkySortList, then asks mHandler to refresh the adapter.
	 * Because onResume passes the activity's own infos, the adapter shows the sorted order.
	 */
	class UpdateDataRunnable implements Runnable{
		private List<CallerInfo> infos;
		UpdateDataRunnable(List<CallerInfo> infos){
			this.infos = infos;
		}
   
		@Override
		public void run() {
			Log.d(THIS_FILE, "start run");
			SkySortList sort = new SkySortList();
			Collections.sort(infos,sort);
			
			mHandler.sendEmptyMessage(UPDATE_DATA_TO_UI);
		}
	} 
    
    /**
     * Runs only for SIP records. It requeries the SIP call log for rows whose number equals
     * mNumber, newest first, and replaces infos in place. This result skips SkySortList, so its
     * order is the query's date order.
     */
    class SipCalllogObserver extends ContentObserver {
        public SipCalllogObserver(Handler h) {
            super(h);
        }

        @Override
        public void onChange(boolean selfChange) {
            if((info != null) && (info.phoneNumber.contains("sip"))) {
            Cursor sipCallLogCursor = resolver.query(sipCalllogUri, null, 
                    "number =? ", 
                    new String[]{mNumber}, sipCalllogOrderBy);

                    List<CallerInfo> list = parseCallLogFromCursor(sipCallLogCursor);
                    if (sipCallLogCursor != null) sipCallLogCursor.close();
                    infos.clear();
                    infos.addAll(list);
                    updateCallLogList();
            }
        }
    }
    
    /**
     * Counterpart for phone records, and it also runs when info is null. It reloads the system
     * call log rows for mNumber, newest first, into infos.
     */
    class PhoneCalllogObserver extends ContentObserver {

        public PhoneCalllogObserver(Handler h) {
            super(h);
        }

        @Override
        public void onChange(boolean selfChange) {
            if((info == null) || (!info.phoneNumber.contains("sip"))) {
            Cursor phoneCallLogCursor = resolver.query(phoneCalllogUri, null, 
                    "number =? ", 
                    new String[]{mNumber}, "date DESC");
            List<CallerInfo> list = parseCallLogFromCursor(phoneCallLogCursor);
            if (phoneCallLogCursor != null) phoneCallLogCursor.close();
            infos.clear();
            infos.addAll(list);
            updateCallLogList();
            }
        }
    }
    
    
    /**
     * Refreshes only the header title. For a SIP record it looks up the bracket-stripped address
     * in the SIP contact table and shows that contact's display name if one is found.
     */
    class SipContactsObserver extends ContentObserver {
        public SipContactsObserver(Handler h) {
            super(h);
        }

        @Override
        public void onChange(boolean selfChange) {
            if (info == null)
                return;
            if(info.phoneNumber.contains("sip")){
    			Contact sipcontact = ContactDbAdapter.getInstance(SkyCallLogDetailActivity.this).queryContactByUri(info.phoneNumber.replace("<", "").replace(">", ""));
    	        if(sipcontact != null)
    	        	displayName.setText(sipcontact.getDisplayName());
            }
        }
    }

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.returntxt:
		case R.id.returnback:
			finish();
			break;
		case R.id.morebt:
			controlPop(v);
			break;
		// Self-call check: the parsed display name is compared with the own phone account, and the
		// parsed user name with both own accounts. If the parsed user name is 1001 and the active
		// SIP account is 1001, the "cannot call yourself" toast shows and nothing is dialed.
		// Otherwise a plain number goes to the system dialer and a SIP address to the base class's
		// two-argument call.
		case R.id.makephonecall:
			SipUri.ParsedSipContactInfos uinfos = SipUri.parseSipContact(mNumber);
			String disname = uinfos.displayName;
			String name = uinfos.userName;
			if(disname != null && !TextUtils.isEmpty(disname) && selfPhoneNum.equals(disname)) {
				Toast.makeText(this, "无法呼叫自己!", Toast.LENGTH_SHORT).show();
			} else if(name != null && !TextUtils.isEmpty(name) && (selfPhoneNum.equals(name) || selfSipNum.equals(name))) {
				Toast.makeText(this, "无法呼叫自己!", Toast.LENGTH_SHORT).show();
			} else if (!mNumber.contains("sip")) {
				placeVoiceCall(mNumber);
			} else {
				placeVoiceCall(mNumber, 0);
			}
			break;
		// Same self-call check as the phone button, followed by a video call through the base
		// class's placeVideoCall.
		case R.id.makesipcall:
			SipUri.ParsedSipContactInfos uriInfos = SipUri.parseSipContact(mNumber);
			String displayName = uriInfos.displayName;
			String userName = uriInfos.userName;
			
			if(displayName != null && !TextUtils.isEmpty(displayName) && selfPhoneNum.equals(displayName)) {
				Toast.makeText(this, "无法呼叫自己!", Toast.LENGTH_SHORT).show();
			} else if(userName != null && !TextUtils.isEmpty(userName) && (selfPhoneNum.equals(userName) || selfSipNum.equals(userName))) {
				Toast.makeText(this, "无法呼叫自己!", Toast.LENGTH_SHORT).show();
			} else {
				placeVideoCall(mNumber, 0);
			}
			break;
		case R.id.makemsg:
			sendSMS(mNumber);
			break;
		}
	}
	
	/**
	 * Toggles the popup: dismisses it when showing, otherwise drops it down under the clicked
	 * view. Does nothing before onResume has built the popup.
	 */
	private void controlPop(View v){
		if(mPopupWindow != null){
			if(mPopupWindow.isShowing()){
				mPopupWindow.dismiss();
			} else if (!mPopupWindow.isShowing() && v != null) {
				mPopupWindow.showAsDropDown(v);
			}
		}
	}
	
	/**
	 * A new popup is built on every onResume. iscontact picks the first button's icon and label
	 * ("edit number" or "add number") and is captured by its click handler for editCallLog.
	 */
	private PopupWindow getPopWindow(final boolean iscontact){
		
		View vPopWindow;
		LayoutInflater inflater =  (LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);
		vPopWindow = inflater.inflate(R.layout.sky_calllog_detail_pop_layout, null);
		
		final PopupWindow popWindow = new PopupWindow(vPopWindow,
                LayoutParams.WRAP_CONTENT, 
                LayoutParams.WRAP_CONTENT,
                true);
		    	
	    	// Older PopupWindow versions dismiss on outside touches only when a background is set,
	    	// so an empty BitmapDrawable goes with outside touchability.
	    	popWindow.setBackgroundDrawable(new BitmapDrawable());
	    	popWindow.setOutsideTouchable(true);
	    	popWindow.setFocusable(true);
	    	
	    	Button copybt = (Button) vPopWindow.findViewById(R.id.copybt);
	    	if(iscontact) {
	    		copybt.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.small_edit_contact_icon), null, null, null);
	    		copybt.setText("编辑号码");
	    	} else {
	    		copybt.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.small_add_contact_icon), null, null, null);
	    		copybt.setText("添加号码");
	    	}
	    	copybt.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					editCallLog(iscontact);
					popWindow.dismiss();
				}
			});
	    	Button delbt = (Button) vPopWindow.findViewById(R.id.delbt);
	    	delbt.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					
					// deleteCalllog always returns true, so a delete click always closes this
					// screen.
					boolean status = deleteCalllog();
					popWindow.dismiss();
					if(status)
						finish();
				}
			});
	    	
		return popWindow;
	}
	
	/**
	 * Puts the text on the clipboard as plain text with no label.
	 */
	private void copyText(String text) {
		ClipboardManager cm = (ClipboardManager)getSystemService(Context.CLIPBOARD_SERVICE);
		cm.setPrimaryClip(ClipData.newPlainText(null, text));
	}
	
	/**
	 * Trims the number and ignores empty or blank ones. ACTION_CALL dials at once through the
	 * system and needs the CALL_PHONE permission.
	 */
	private void placeVoiceCall(String phoneNumber) {
		String phone_number = phoneNumber;
		if (!TextUtils.isEmpty(phone_number)) {
			phone_number = phone_number.trim();
			if (phone_number != null && !phone_number.equals("")) {
				Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone_number));
				startActivity(intent);
			}
		}
	}
    
    /**
     * Opens the default messaging app addressed to phoneNumber, with an empty body prefilled.
     */
    public void sendSMS(String phoneNumber){        
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"+ phoneNumber));   
        intent.putExtra("sms_body", ""); 
        startActivity(intent);       
   }  
	
	/**
	 * SIP records delete the single entry whose log id came from call_log_id. Phone records delete
	 * every system call log row with the same number, not only the shown one.
	 */
	private boolean deleteCalllog() {
       
        if(info.phoneNumber.contains("sip")) {
            mCallLogDbAdapter.deleteCallLogByID(info.getLogID());
        } else {
            getContentResolver().delete(CallLog.Calls.CONTENT_URI, "number=?", new String[]{info.phoneNumber});
        }
        return true;
	}

	/**
	 * For SIP records, the parsed display name is passed, or the user name when there is none. If
	 * both are empty, nothing opens.
	 */
	private void editCallLog(boolean iscontact) {
		String number = info.phoneNumber;
		if(number.contains("sip")) {
			SipUri.ParsedSipContactInfos uriInfos = SipUri.parseSipContact(number);
			if(uriInfos.displayName !=null && !TextUtils.isEmpty(uriInfos.displayName)) {
				startAddSipContactActivity(uriInfos.displayName, iscontact);
			}
			else if (uriInfos.userName !=null && !TextUtils.isEmpty(uriInfos.userName)) {
				startAddSipContactActivity(uriInfos.userName, iscontact);
			}
		} else {
			startAddPhoneContactActivity(info.phoneNumber, iscontact);
		}
	}
	
	/**
	 * The edit path identifies the contact by the sipUri field set in onResume, and the add path
	 * passes acc as the new contact's account. FLAG_ACTIVITY_NEW_TASK starts either screen in a
	 * new task.
	 */
	private void startAddSipContactActivity(String acc, boolean iscontact) {
		if(iscontact) {
			Intent intent = new Intent(this, EditSipContact.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			Bundle bundle = new Bundle();
			bundle.putString("contactUri", sipUri);
			intent.putExtras(bundle);
			startActivity(intent);
		} else {
			Intent intent = new Intent(this, AddSipContact.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			Bundle bundle = new Bundle();
			bundle.putString("account", acc);
			intent.putExtras(bundle);
			startActivity(intent);
		}
	}
	
	//Edit the existing contact, or add the phone number to a new contact
	private void startAddPhoneContactActivity(String number, boolean iscontact) {
		// The edit intent addresses the system contact by info's contact id, and the insert intent
		// prefills the phone field with number. Each setType call replaces the one before, so the
		// intent carries the raw_contact type.
		if(iscontact) {
			Intent inte = new Intent("android.intent.action.EDIT", Uri.parse("content://com.android.contacts/contacts/" + info.getContactId()));
			startActivity(inte);
		} else {
            Intent intent = new Intent(Intent.ACTION_INSERT);    
            intent.setType("vnd.android.cursor.dir/person");    
            intent.setType("vnd.android.cursor.dir/contact");    
            intent.setType("vnd.android.cursor.dir/raw_contact");    
            intent.putExtra("phone", number);
            startActivity(intent);
		}
	}
    
}
