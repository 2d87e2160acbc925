/*
 * Shows one contact's detail screen: an avatar, the display name and a list of the contact's
 * numbers, where each row offers voice call, SIP call or invitation buttons depending on the
 * contact type and the row's SIP registration. onCreate reads the contact and icon index from the
 * intent, fills the numbers from the system contacts provider when the contact carries none,
 * builds the views and registers a content observer. onResume then builds the list adapter over
 * the shared numbers field. For SIP contacts the observer later replaces that list with a single
 * fresh entry read from the app database. Deleting goes through a confirmation dialog: SIP
 * contacts are removed from the app database, and bound ones also publish an unbind over MQTT;
 * phone contacts are removed with a provider batch.
 */
package com.obbetia.voip.ui.contact;

import android.app.Dialog;
import android.content.ContentProviderOperation;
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
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Nickname;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.R;
import com.normetix.api.Contact;
import com.normetix.api.SipUri;
import com.normetix.db.contact.ContactDbAdapter;
import com.normetix.db.contact.ContactURIField;
import com.normetix.ui.phone.SkySipBaseActivity;
import com.normetix.ui.phone.setting.RoundImageView;
import com.normetix.utils.PreferencesWrapper;
import com.obbetia.voip.mqtt.utils.SkyMqttPubInfo;
import com.obbetia.voip.mqtt.utils.SkyMqttPublish;
import com.obbetia.voip.ui.widgets.DrawableCenterButton;

import java.util.ArrayList;
import java.util.List;

public class DetailContact extends SkySipBaseActivity implements View.OnClickListener,
		SkyMqttPublish.MqttReleaseCallBack {
	private static final String TAG = "DetailContact";
	/**
	 * Column and MIME type names from ContactsContract, used to build provider selections and read
	 * cursor columns; LoadCellNumbers reads the number and its type, and LoadCoocaaAcc filters on
	 * the raw contact id and the MIME type.
	 */
	private static final String COLUMN_CONTACT_ID = ContactsContract.RawContacts.CONTACT_ID;
	private static final String COLUMN_RAW_CONTACT_ID = ContactsContract.Data.RAW_CONTACT_ID;
	private static final String COLUMN_MIMETYPE = ContactsContract.Data.MIMETYPE;
	private static final String MIMETYPE_STRING_NAME = StructuredName.CONTENT_ITEM_TYPE;
	private static final String COLUMN_NAME = StructuredName.DISPLAY_NAME;

	private static final String MIMETYPE_STRING_PHONE = Phone.CONTENT_ITEM_TYPE;
	private static final String COLUMN_NUMBER = Phone.NUMBER;
	private static final String COLUMN_NUMBER_TYPE = Phone.TYPE;

	private static final String MIMETYPE_STRING_EMAIL = Email.CONTENT_ITEM_TYPE;
	private static final String COLUMN_EMAIL = Email.DATA;
	private static final String COLUMN_EMAIL_TYPE = Nickname.TYPE;


	private ImageButton mBack;
	private ImageButton mEdit;
	private RoundImageView mAvatar;
	private TextView mDisplayname;
	private ListView mNumberlist;
	private Button mBtnDeleteContact;

	private DetailContactListAdapter mNumberAdapter;
	private SharedPreferences pref;
	private  PopupWindow  mPopupWindow;
	private DrawableCenterButton mAddbuddy;
	private ImageButton mMoreBt;
	private ContentResolver mContentResolver = null;
	/**
	 * Appended to the invitation text that is sent by SMS from the addbuddy button and from a
	 * row's share button.
	 */
	private String apkDownloadUrl = "http://videochat.example:8080/voip/apps/download" ;
	/**
	 * Created in onCreate with the screen width. unbindContact publishes through it, and
	 * onMqttDestroy releases it.
	 */
	private SkyMqttPublish publish;//南京mqtt API

	/**
	 * Shared by the adapter and the observer: it is set from contact.getNumbers() in onCreate, and
	 * the observer replaces it with a one-entry list. onResume builds a new adapter over whatever
	 * it holds at that moment.
	 */
	private List<CellPhoneNumber> numbers = new ArrayList<CellPhoneNumber>();
	/**
	 * True when at least one of the contact's numbers has registered to SIP. It is computed once
	 * in onCreate, before initView reads it.
	 */
	private boolean hasRegister2Sip = false;
	/**
	 * Chooses the avatar in initView: values 0 to 3 pick a head icon, and any other value picks
	 * the default icon. That includes the fallback 4 used when the extra is missing.
	 */
	private int iconIndex;
	private CommonContact contact;
	/**
	 * The user's own identifiers, read from preferences at the end of onCreate. The row listener
	 * compares a dialled number with them so it can refuse to call the user.
	 */
	private String selfPhoneNum;
	private String selfSipNum;
	private SipContactsObserver mSipContactsObserver = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sky_voip_activity_detail_contact);
        Intent intent=getIntent();
        mContentResolver = getContentResolver() ;
		// Every later step dereferences contact, so the launching intent is expected to carry this
		// parcelable.
		contact=intent.getParcelableExtra("contact");
		iconIndex=intent.getIntExtra("iconIndex", 4);

	//只有在联系人没有号码时才从本地通讯录加载号码及酷开帐号
        numbers=contact.getNumbers();
	   // A contact that arrives without numbers gets them from the system provider.
	   // LoadCellNumbers has to run first, because LoadCoocaaAcc matches IM labels against the
	   // list it builds.
	   if(numbers==null||numbers.size()<=0) {
	     LoadCellNumbers();
		 LoadCoocaaAcc() ;
	   }
        // Read again because LoadCellNumbers installs a new list through setNumbers, so the
        // earlier reference may be stale.
        numbers=contact.getNumbers();
		// Stops at the first registered number; a single one is enough to set the flag.
		for (CellPhoneNumber number : numbers) {
			if(number.hasReg2Sip()){
				hasRegister2Sip = true;
				break;
			}
		}
		
		// initView must run before setListener, because setListener attaches handlers to the views
		// that initView looks up.
		initView();
		setListener();
		WindowManager m = this.getWindowManager();
		Display d = m.getDefaultDisplay(); // 获取屏幕宽、高   
		publish = new SkyMqttPublish(this,d.getWidth());//南京mqtt API
		publish.setMqttReleaseCallBack(this);
		//注册SipContactsChanged 观察者
		mSipContactsObserver=new SipContactsObserver(new Handler());
		// The true flag also delivers changes to descendant URIs. The observer is unregistered in
		// onDestroy so it does not outlive the activity.
		getContentResolver().registerContentObserver(ContactURIField.OBBETIA_CONTACT_URI, true, mSipContactsObserver);
		
		// Multi-process mode makes the preference file be reloaded, so account values written by
		// another process are seen here.
		pref=getSharedPreferences("first_login", Context.MODE_MULTI_PROCESS);
		selfPhoneNum=pref.getString("sp_coocaa_account", "");
		selfSipNum=PreferencesWrapper.getActiveAccount(this, Context.MODE_MULTI_PROCESS);
		Log.d(TAG,"onCreate");
		
	}
	
	@Override
	protected void onDestroy() {
		//注销SipContactsChanged 观察者
		if(mSipContactsObserver!=null) {
			getContentResolver().unregisterContentObserver(mSipContactsObserver);
		}
		super.onDestroy();
	}

 	/**
 	 * Rebuilds the contact's number list from the Phone data rows of its raw contact and
 	 * normalises each number. It then copies online status, SIP account and registration flag from
 	 * any previous entry with the same normalised text. It returns without changes when the
 	 * contact reports no phones.
 	 */
 	private void LoadCellNumbers() {
		int count=contact.getPhoneCount();
		if(count<=0)return;
		String  Selection=COLUMN_RAW_CONTACT_ID + "=?";
		String[] SelectionArgs={String.valueOf(contact.getRawContactId())};
		Cursor phones=mContentResolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, Selection, SelectionArgs, null);
		List<CellPhoneNumber> currentCellPhoneNumbers=new ArrayList<CellPhoneNumber>();
		if(phones!=null&&phones.getCount()>0&&phones.moveToFirst()){
            do{
				CellPhoneNumber phoneNum=new CellPhoneNumber();
	  			// Spaces go first. For example, '+86 12-345' becomes '+8612-345', then '12-345'
	  			// after the prefix strip, and '12345' after the dash removal.
	  			String phoneNumber=phones.getString(phones.getColumnIndex(COLUMN_NUMBER)).replace(" ", "");
                //去掉+86/86前缀及"-"
				if(phoneNumber.startsWith("+86")){
					phoneNumber=phoneNumber.replace("+86","");
				}
				// Catches the country prefix written without the plus sign; for example, '8612345'
				// becomes '12345'.
				if(phoneNumber.startsWith("86")){
					phoneNumber=phoneNumber.substring(2);
				}
				if(phoneNumber.contains("-")){
					phoneNumber=phoneNumber.replace("-","");
				}
				int phoneType = phones.getInt(phones.getColumnIndex(COLUMN_NUMBER_TYPE));
				phoneNum.setNumber(phoneNumber);
				phoneNum.setType(phoneType);
				currentCellPhoneNumbers.add(phoneNum);
			}while(phones.moveToNext());
		}
		phones.close();
		
		//留住最后一次的号码的状态值  若存在 则更新
		List<CellPhoneNumber> lastCellPhoneNumbers=contact.getNumbers();
		// Matches by exact normalised string. When the old list holds the same number more than
		// once, the last match overwrites the earlier ones.
		for(CellPhoneNumber currentnum : currentCellPhoneNumbers) {
			for(CellPhoneNumber lastnum : lastCellPhoneNumbers) {
				if(currentnum.getNumber().equals(lastnum.getNumber())){
					//更新保存新的注册及在线状态
					currentnum.setOnlineStatus(lastnum.getOnlineStatus());
					currentnum.setSipAcc(lastnum.getSipAcc());
					currentnum.setReg2SipStatus(lastnum.hasReg2Sip());
				}
			}
		}
        //更新至现有的联系人信息 
		contact.setNumbers(currentCellPhoneNumbers);
	}

	/**
	 * Finds IM data rows of this raw contact that use a custom protocol with a fixed name. For
	 * each row, every number whose text equals the row's label is marked as registered and given
	 * the row's data value as its SIP account.
	 */
	private void LoadCoocaaAcc() {
		//从本地联系人中数据表中挖掘酷开帐号
		String Selection=COLUMN_RAW_CONTACT_ID+"=? and "+COLUMN_MIMETYPE+"=? and "+ContactsContract.CommonDataKinds.Im.PROTOCOL+"=? and "+ContactsContract.Data.DATA6+"=?";
		String[] SelectionArgs={String.valueOf(contact.getRawContactId()),ContactsContract.CommonDataKinds.Im.CONTENT_ITEM_TYPE,String.valueOf(-1),"coocaa"};
		Cursor IMs=mContentResolver.query(ContactsContract.Data.CONTENT_URI,null, Selection, SelectionArgs, null);
		  if(IMs!=null&&IMs.getCount()>0&&IMs.moveToFirst()){
			  do {
				  String data=IMs.getString(IMs.getColumnIndex(ContactsContract.CommonDataKinds.Im.DATA));
	 			  String label=IMs.getString(IMs.getColumnIndex(ContactsContract.CommonDataKinds.Im.DATA3));
		          // Fetched again for each row. The number objects are changed in place, so
		          // matched numbers keep their other fields.
		          List<CellPhoneNumber> contactNumbers=contact.getNumbers();
				  //为现有的联系人新增 酷开帐号与在线状态
				  for(CellPhoneNumber number : contactNumbers) {
					  if(number.getNumber().equals(label)){
					  number.setSipAcc(data);
					  number.setReg2SipStatus(true);
					  }
				  } 
				 } while(IMs.moveToNext());
			 }
		  IMs.close();
	}

	
	/**
	 * The Handler is created on the main thread in onCreate, so onChange runs there and may update
	 * views directly.
	 */
	class SipContactsObserver extends ContentObserver {
	    public SipContactsObserver(Handler h) {
			super(h);
		}
	
	@Override
    public void onChange(boolean selfChange) {
		//对于sip联系人更新返回信息,更新界面
		if(contact!=null&&contact.isSipContact()) {
			ContactDbAdapter dBAdapter=ContactDbAdapter.getInstance(DetailContact.this);
			Contact sipcontact=dBAdapter.queryContactById(contact.getContactId());
			if(sipcontact!=null) {
	    	List<CellPhoneNumber> sipNumbers=new ArrayList<CellPhoneNumber>();
			CellPhoneNumber sipContact=new CellPhoneNumber();
			sipContact.setNumber(sipcontact.getUri());
			sipContact.setDisplayName(sipcontact.getDisplayName());
			sipNumbers.add(sipContact);
			numbers=sipNumbers;
			// The adapter exists only after onResume has run; updateNumbers swaps its list and
			// redraws.
			mNumberAdapter.updateNumbers(numbers);
			mDisplayname.setText(sipcontact.getDisplayName());
			}
		 }
	  }
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// A fresh adapter is built on every resume over the current numbers field, so a list
		// replaced by the observer survives. The popup is also rebuilt each time.
		mNumberAdapter = new DetailContactListAdapter(this, numbers,contact);
		mNumberlist.setAdapter(mNumberAdapter);
		mPopupWindow=getPopWindow();
	}

	/**
	 * Looks up the header views and picks the avatar from iconIndex. It shows the edit button only
	 * for SIP contacts and wires the delete button to the confirmation dialog.
	 */
	private void initView() {
		mBack=(ImageButton) findViewById(R.id.back);
		mAvatar = (RoundImageView) findViewById(R.id.avatar);
		mDisplayname = (TextView) findViewById(R.id.displayname);
		mNumberlist = (ListView) findViewById(R.id.numberlist);
		switch (iconIndex) {
		case 0:
			mAvatar.setImageResource(R.drawable.head_icon_1);
			break;
		case 1:
			mAvatar.setImageResource(R.drawable.head_icon_2);
			break;
		case 2:
			mAvatar.setImageResource(R.drawable.head_icon_3);
			break;
		case 3:
			mAvatar.setImageResource(R.drawable.head_icon_4);
			break;
		default:
			mAvatar.setImageResource(R.drawable.contacts_head_default);
			break;
		}
		mDisplayname.setText(contact.getDisplayName());
		mAddbuddy = (DrawableCenterButton)findViewById(R.id.addbuddy);
		if(!contact.isSipContact()&&hasRegister2Sip){
		}
		mEdit = (ImageButton) findViewById(R.id.edit);
		if(contact.isSipContact()){
			mEdit.setVisibility(View.VISIBLE);
		}else{
			mEdit.setVisibility(View.GONE);
		}
		mBtnDeleteContact = (Button) findViewById(R.id.delete);
		mBtnDeleteContact.setOnClickListener(new  View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				showDeleteContactDialog(contact);
			
			}
		});
	}

	/**
	 * All three buttons are routed to onClick below. The delete button already has its own
	 * listener from initView.
	 */
	private void setListener() {
		mBack.setOnClickListener(this);
		mAddbuddy.setOnClickListener(this);
		mEdit.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.back:
			finish();
			break;
		case R.id.edit:
			//进入编辑状态
			 starteditSipContactActivity(contact);
			break;
		// The invitation goes to the first number in the contact's list.
		case R.id.addbuddy:
			String msg="我在用“酷开聊天”免费视频通话啦，你也来试试吧："+apkDownloadUrl;
			sendSMS(contact.getNumbers().get(0).getNumber(),msg);
			break;
		default:
			break;
		}
	}


	/**
	 * Builds a focusable popup with edit and delete actions. The background drawable is set so
	 * that a touch outside the popup dismisses it. Edit opens the SIP editor or the system editor,
	 * depending on the contact type, and closes this screen; delete opens the confirmation dialog.
	 */
	private  PopupWindow getPopWindow(){
		View vPopWindow=((LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE)).inflate(R.layout.sky_detail_contact_pop_layout, null);
		final  PopupWindow popWindow=new PopupWindow(vPopWindow,ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);  
  
	    // 空白区域响应 
		popWindow.setBackgroundDrawable(new BitmapDrawable()); 
		popWindow.setOutsideTouchable(true);  
		popWindow.setFocusable(true);
		
			
		Button editContact=(Button)vPopWindow.findViewById(R.id.edit_contact);
		editContact.setOnClickListener(new  View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				 if(contact.isSipContact()){
					 starteditSipContactActivity( contact);
				 }else{
					 starteditPhoneContactActivity(contact);
				}
				popWindow.dismiss();
				finish();
				}
		    });
		Button deleteContact=(Button)vPopWindow.findViewById(R.id.del_contact);
		deleteContact.setOnClickListener(new  View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				showDeleteContactDialog(contact);
				popWindow.dismiss();
			}
		    });
		return popWindow;
	}

	/**
	 * Opens the system contact editor through ACTION_EDIT on the aggregate contact id, not the raw
	 * contact id.
	 */
	private void starteditPhoneContactActivity(CommonContact contact) {
		//打开本地手机联系人编辑界面
		Intent intent = new Intent(Intent.ACTION_EDIT, Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, String.valueOf(contact.getContactId())));
        startActivity(intent); 
	}

	/**
	 * Hands the app contact id and the TV binding flag to EditSipContact in a bundle.
	 */
	private void starteditSipContactActivity(CommonContact contact ) {
		Intent intent = new Intent(this,com.obbetia.voip.ui.contact.EditSipContact.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		Bundle bundle=new Bundle();
		bundle.putInt("contactId", contact.getContactId());
		bundle.putBoolean("isTVbind",contact.isTVbind());
		intent.putExtras(bundle);
		startActivity(intent);
		
	}

	/**
	 * Shows a centred, slightly transparent confirmation dialog. Confirming a SIP contact deletes
	 * it from the app database; for a TV-bound contact it then publishes an unbind and does not
	 * finish here, leaving that to onMqttDestroy. Unbound SIP contacts and phone contacts close
	 * the screen at once.
	 */
	private void showDeleteContactDialog(final CommonContact contact) {
		final Dialog contactDlg = new Dialog(this,R.style.contact_custom_dialog);
		View  v = LayoutInflater.from(this).inflate(R.layout.custom_contact_dialog, null);
		TextView  view = (TextView) v.findViewById(R.id.title);
		TextView  msg = (TextView) v.findViewById(R.id.msg);
		msg.setText("删除联系人"+contact.getDisplayName()+"?");
		Button cancel = (Button) v.findViewById(R.id.cancelbtn);
		cancel.setOnClickListener(new  View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				contactDlg.dismiss();
			}
		});
		
		Button del = (Button) v.findViewById(R.id.delbtn);
		del.setOnClickListener(new  View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if(contact.isSipContact()){
					ContactDbAdapter dBAdapter=ContactDbAdapter.getInstance(DetailContact.this);
					dBAdapter.deleteContactById(contact.getContactId());
					Toast.makeText(DetailContact.this, "成功删除联系人", Toast.LENGTH_SHORT).show();
					if(contact.isTVbind()){
						//当联系人包含绑定信息时,请求服务器解除绑定关系
						Log.d(TAG, "unbind contacts from server");
						unbindContact(contact);
					}else{
						finish();
					}
					
				}else{
					deletePhoneContact(contact);
					Toast.makeText(DetailContact.this, "成功删除联系人", Toast.LENGTH_SHORT).show();
					finish();
				}
				contactDlg.dismiss();
			}
			
		});
		
		contactDlg.setContentView(v);                                                                           
		Window dialogWindow = contactDlg.getWindow();
		dialogWindow.setGravity(Gravity.CENTER);
		WindowManager m = getWindowManager();
		Display d = m.getDefaultDisplay(); // 获取屏幕宽、高
		WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的参数值
		// Width is 80% of the display; for example, a 1080 px wide screen gives a dialog 864 px
		// wide.
		lp.width = (int) (d.getWidth() * 0.8); // 宽度设置为屏幕的0.8
		lp.alpha=0.95f;
		dialogWindow.setAttributes(lp);
		contactDlg.show();
            
	}

	/**
	 * Takes the user part of the first number's SIP URI and publishes an unbind that pairs it with
	 * the user's own account from preferences. The request is stamped with the current time in
	 * milliseconds.
	 */
	private void unbindContact(CommonContact contact){
		String contactUri=contact.getNumbers().get(0).getNumber();
		
		if(contactUri.contains("sip:")) {
		   // For example, 'sip:1001@host' becomes '1001'. A value without 'sip:' is used as it is.
		   contactUri=contactUri.split("sip:")[1].split("@")[0].trim();
		}
		
		String coocaaAcc=getSharedPreferences("first_login", Context.MODE_MULTI_PROCESS).getString("sp_coocaa_account", "");
		
		SkyMqttPubInfo info=new SkyMqttPubInfo();
		info.setScidPhone(coocaaAcc);
		info.setScidTv(contactUri);
		info.setBindTime(String.valueOf(System.currentTimeMillis()));
		publish.publishUnbind(info);
	}

	/**
	 * Deletes the raw contact row and every data row of that raw contact in one provider batch. A
	 * failure is only logged and is not reported to the caller.
	 */
	public void deletePhoneContact(CommonContact contact) {
	    ArrayList<android.content.ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();
	    String id = String.valueOf(contact.getRawContactId());
	    ops.add(ContentProviderOperation.newDelete(ContactsContract.RawContacts.CONTENT_URI).withSelection(ContactsContract.RawContacts._ID + "=" + id, null).build());
	    ops.add(ContentProviderOperation.newDelete(android.provider.ContactsContract.Data.CONTENT_URI).withSelection(android.provider.ContactsContract.Data.RAW_CONTACT_ID + "=" + id, null).build());
	    try {
	            mContentResolver.applyBatch(ContactsContract.AUTHORITY, ops);
	            Log.d(TAG, "delete contact success");
	    } catch (Exception e) {
	            Log.e(TAG, "delete contact failed");
	            Log.e(TAG,e.getMessage());
	        }
	    }
	
	/**
	 * Toggles the popup: it dismisses the popup if it is showing, and otherwise anchors it below
	 * v. It does nothing before onResume has created the popup, or when v is null.
	 */
	private void controlPop(View v) {
		if(mPopupWindow != null) {
           if(mPopupWindow.isShowing()) {
        	   mPopupWindow.dismiss();
           }else if(!mPopupWindow.isShowing()&&v!=null) {
               mPopupWindow.showAsDropDown(v);
              }
           }

	}
	
		
	/**
	 * Starts a CALL intent for a tel: URI. Empty or whitespace-only input returns without
	 * dialling.
	 */
	private void placeVoiceCall(String phoneNumber) {

		String phone_number = phoneNumber;
		if (TextUtils.isEmpty(phone_number)) {
			return;
		}
		phone_number = phone_number.trim();
		if (phone_number == null || phone_number.equals("")) {
			return;
		}
		Intent contactphone = new Intent("android.intent.action.CALL", Uri.parse("tel:" + phone_number));
		startActivity(contactphone);
	}

	public void sendSMS(String phoneNumber) {
		sendSMS(phoneNumber, "");
	}

	/**
	 * Opens the SMS composer addressed to the number, with the body filled in; the one-argument
	 * form passes an empty body.
	 */
	public void sendSMS(String phoneNumber, String msgbody) {
		
		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + phoneNumber));
		intent.putExtra("sms_body", msgbody);
		startActivity(intent);
	}

	/**
	 * The MQTT callback registered in onCreate. It releases the helper and closes the screen,
	 * which completes the unbind path of the delete dialog.
	 */
	@Override
	public void onMqttDestroy() {
		        //注销mqtt服务
		       if(publish != null)
		     	  publish.release();
		       finish();
	        }
	

	 
   /**
    * Adapter over its own reference to a number list; updateNumbers swaps that reference and
    * redraws the list. Each row's text and visible buttons depend on the contact type and on that
    * row's SIP registration.
    */
   public class DetailContactListAdapter extends BaseAdapter {
	        private Context mContext;
	        private LayoutInflater mInflater = null;
	        private List<CellPhoneNumber> numbers;
	        private CommonContact mContact;
	        
			public DetailContactListAdapter(final Context ctx,List<CellPhoneNumber> numbers,final CommonContact contact) {
				this.mContext = ctx;
				this.numbers=numbers;
				this.mContact=contact;
				this.mInflater = (LayoutInflater) this.mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			}
			
			public void updateNumbers(List<CellPhoneNumber> numbers){
				this.numbers = numbers;
				this.notifyDataSetChanged();
			}

			@Override
			public int getCount() {
				return numbers.size();
			}

			@Override
			public Object getItem(int position) {
				return numbers.get(position);
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			/**
			 * Reuses row views through a NumberViewHolder tag. Text, listeners and visibility are
			 * set in every branch, because a recycled row would otherwise keep what its previous
			 * position set.
			 */
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
		        NumberViewHolder holder;
		        //每次convertView设置为空时 进去 重新加载item信息 
		        CellPhoneNumber mContent=numbers.get(position);
		        if (convertView == null) {
		            convertView = mInflater.inflate(R.layout.sky_voip_detail_contact_item, null);

                    holder=new NumberViewHolder();
                    holder.number=(TextView)convertView.findViewById(R.id.number);
                    holder.sipacc=(TextView)convertView.findViewById(R.id.sipacc);
		            holder.phonedividingline=(LinearLayout)convertView.findViewById(R.id.phonedividingline);
			   	    holder.btn_makephonecall=(ImageButton)convertView.findViewById(R.id.makephonecall);
			   	    holder.monitordividingline= (LinearLayout)convertView.findViewById(R.id.monitordividingline);
			   	    holder.btn_makemonitorcall= (ImageButton)convertView.findViewById(R.id.makemonitorcall);
			   	    holder.sharedividingline= (LinearLayout)convertView.findViewById(R.id.sharedividingline);
			   	    holder.btn_share= (ImageButton)convertView.findViewById(R.id.share);
                    holder.sipdividingline= (LinearLayout)convertView.findViewById(R.id.sipdividingline);
					holder.btn_makesipcall= (ImageButton)convertView.findViewById(R.id.makesipcall);
					holder.msgdividingline= (LinearLayout)convertView.findViewById(R.id.msgdividingline);
					holder.btn_makemsg= (ImageButton)convertView.findViewById(R.id.makemsg);
		            convertView.setTag(holder);
		        } else {
		        	holder = (NumberViewHolder) convertView.getTag();
		        }	
				if(mContact.isSipContact()){
					// SIP contact entries hold URIs. For example, 'sip:1001@host' split at '@'
					// gives 'sip:1001', and splitting that at 'sip:' gives '1001'.
					holder.number.setText(mContent.getNumber().split("@")[0].split("sip:")[1]);
					holder.sipacc.setVisibility(View.GONE);
				}else if(mContent.hasReg2Sip()){
					holder.sipacc.setVisibility(View.VISIBLE);
					holder.number.setText(mContent.getNumber());
					holder.sipacc.setText(mContent.getSipAcc());
				}else{
					holder.sipacc.setVisibility(View.GONE);
					holder.number.setText(mContent.getNumber());
					
				}
				
			 	// New listeners are made on each bind and carry the current position, so a
			 	// recycled button acts on the row now shown.
			 	holder.btn_makephonecall.setOnClickListener(new AdapterButtonListener(position,mContact));
			 	holder.btn_makesipcall.setOnClickListener(new AdapterButtonListener(position,mContact));
			 	holder.btn_makemsg.setOnClickListener(new AdapterButtonListener(position,mContact));
			 	holder.btn_makemonitorcall.setOnClickListener(new AdapterButtonListener(position,mContact));
			 	holder.btn_share.setOnClickListener(new AdapterButtonListener(position,mContact));
			 	
			 	// There are three cases. A SIP contact and a SIP-registered number both show the
			 	// phone and SIP call buttons; any other number shows only the share button. The
			 	// SMS button is hidden in every case.
			 	if(mContact.isSipContact()){
					holder.phonedividingline.setVisibility(View.VISIBLE);
				    holder.btn_makephonecall.setVisibility(View.VISIBLE);
					holder.sharedividingline.setVisibility(View.GONE);
					holder.btn_share.setVisibility(View.GONE);
					holder.sipdividingline.setVisibility(View.VISIBLE);
					holder.btn_makesipcall.setVisibility(View.VISIBLE);
					holder.msgdividingline.setVisibility(View.GONE);
					holder.btn_makemsg.setVisibility(View.GONE);
			 	} else if(mContent.hasReg2Sip()){
			 		holder.phonedividingline.setVisibility(View.VISIBLE);
			 		holder.btn_makephonecall.setVisibility(View.VISIBLE);
			 		holder.sharedividingline.setVisibility(View.GONE);
			 		holder.btn_share.setVisibility(View.GONE);
					holder.sipdividingline.setVisibility(View.VISIBLE);
					holder.btn_makesipcall.setVisibility(View.VISIBLE);
					holder.msgdividingline.setVisibility(View.GONE);
					holder.btn_makemsg.setVisibility(View.GONE);
					//隐藏分享及短信
			 	}else{
			 		holder.phonedividingline.setVisibility(View.GONE);
			 		holder.btn_makephonecall.setVisibility(View.GONE);
					holder.sharedividingline.setVisibility(View.VISIBLE);
					holder.btn_share.setVisibility(View.VISIBLE);
					holder.sipdividingline.setVisibility(View.GONE);
					holder.btn_makesipcall.setVisibility(View.GONE);
					holder.msgdividingline.setVisibility(View.GONE);
					holder.btn_makemsg.setVisibility(View.GONE);
			 		//隐藏电话 sip
			 	}
			 	
			 	if(mContact.isTVbind()){
			 		holder.monitordividingline.setVisibility(View.GONE);
					holder.btn_makemonitorcall.setVisibility(View.GONE);
			 	}else{
			 		holder.monitordividingline.setVisibility(View.GONE);
					holder.btn_makemonitorcall.setVisibility(View.GONE);
			 		//隐藏监控
			 	}
		        
		        return convertView;
		    }
		
	        
	        
	      /**
	       * Caches a row's views, so findViewById runs only when a row is first inflated.
	       */
	      private class NumberViewHolder {
			  TextView number;
			  TextView sipacc;
			  LinearLayout phonedividingline;
			  ImageButton btn_makephonecall;
			  LinearLayout monitordividingline;
			  ImageButton btn_makemonitorcall;
			  LinearLayout sharedividingline;
			  ImageButton btn_share;
			  LinearLayout sipdividingline;
			  ImageButton btn_makesipcall;
			  LinearLayout msgdividingline;
			  ImageButton btn_makemsg;
	      }
	      
	      
	      /**
	       * Handles the buttons of one row. At click time it reads from the adapter's numbers
	       * field, which shadows the activity's field, and it refuses to call the user's own
	       * account.
	       */
	      public class AdapterButtonListener implements  View.OnClickListener {
	            private int position=-1 ;
	            private boolean isSipContact=false;
	            private CommonContact mContact;
	            
	  		  AdapterButtonListener(int position,CommonContact contact){
	  			this.position=position;
	  			this.mContact=contact;
	  			this.isSipContact=this.mContact.isSipContact();
	  		  }
	  		
	  		 @Override
	  		  public void onClick(View v) {
	  		      int id = v.getId();
		  		  switch (id) {
		  		   case R.id.makephonecall:
		  			   String voiceAcc;
		  			   // For SIP contacts the stored number is a SIP URI. It is parsed so that its
		  			   // display name and user name can each be compared with the user's own
		  			   // identifiers; a match shows a toast and breaks out of the switch without
		  			   // calling.
		  			   if(isSipContact){
		  				   voiceAcc=numbers.get(position).getNumber();
		  				 //当拨打号码为自己时自动过滤
		  				   SipUri.ParsedSipContactInfos  uriInfos =SipUri.parseSipContact(voiceAcc);
		  				   String displayName=uriInfos.displayName;
		  				   String userName=uriInfos.userName;
		  				   if(displayName!=null&&!TextUtils.isEmpty(displayName)&&selfPhoneNum.equals(displayName)){
		  					   Toast.makeText(mContext, "无法呼叫自己!", Toast.LENGTH_SHORT).show(); 
		  					    break;
		  				   }else if(userName!=null&&!TextUtils.isEmpty(userName)&&(selfPhoneNum.equals(userName)||selfSipNum.equals(userName))){
		  					   Toast.makeText(mContext, "无法呼叫自己!", Toast.LENGTH_SHORT).show(); 
		  					   break;
		  				   }
		  			   }else{
		  				   // Plain numbers are compared directly with both of the user's own
		  				   // identifiers.
		  				   voiceAcc=numbers.get(position).getNumber();
		  				 //当拨打号码为自己时 自动过滤
		  				  if(selfPhoneNum.equals(voiceAcc)||selfSipNum.equals(voiceAcc)){
		  					   Toast.makeText(mContext, "无法呼叫自己!", Toast.LENGTH_SHORT).show(); 
		  					   break;
		  				   }
		  		        }
		  			   placeVoiceCall(voiceAcc,0);
		  			   break;
		  		   case R.id.makesipcall:
			  			   String sipAcc;
			  			   if(isSipContact){
			  				   sipAcc=numbers.get(position).getNumber();
			  				   //当拨打号码为自己时自动过滤
			  				  SipUri.ParsedSipContactInfos  uriInfos =SipUri.parseSipContact(sipAcc);
				  				   String displayName=uriInfos.displayName;
				  				   String userName=uriInfos.userName;
				  				   if(displayName!=null&&!TextUtils.isEmpty(displayName)&&selfPhoneNum.equals(displayName)){
				  					   Toast.makeText(mContext, "无法呼叫自己!", Toast.LENGTH_SHORT).show(); 
				  					    break;
				  				   }else if(userName!=null&&!TextUtils.isEmpty(userName)&&(selfPhoneNum.equals(userName)||selfSipNum.equals(userName))){
				  					   Toast.makeText(mContext, "无法呼叫自己!", Toast.LENGTH_SHORT).show(); 
				  					   break;
				  				   }
			  			   }else{
			  				   sipAcc=numbers.get(position).getNumber();
			  				   //当拨打号码为自己时 自动过滤
			  				  if(selfPhoneNum.equals(sipAcc)||selfSipNum.equals(sipAcc)){
			  					   Toast.makeText(mContext, "无法呼叫自己!", Toast.LENGTH_SHORT).show(); 
			  					   break;
			  				   }
			  		        }
			  			   placeVideoCall(sipAcc,0);
			  			   break;
		  		   case R.id.makemsg:
		  			 sendSMS(numbers.get(position).getNumber(),"");
		  			    break;
		  		   case R.id.makemonitorcall:
		  			   String acc;
		  			   if(isSipContact){
		  				   acc=numbers.get(position).getNumber();
		  			   }else{
		  				   acc=numbers.get(position).getNumber();
		  			   }
		  			   placeVideoCall(acc,1);
		  			   break;
		  		   // Sends the invitation to the first number of the activity's contact, whatever
		  		   // row was tapped.
		  		   case R.id.share:
		  			  String msg="我在用“酷开聊天”免费视频通话啦，你也来试试吧："+apkDownloadUrl;
		  			  sendSMS(contact.getNumbers().get(0).getNumber(),msg);
					  break;
		  		  default :
		  			 break;
		  			}
	  		}
	      }
	      
	        
	        
    }

	



}
