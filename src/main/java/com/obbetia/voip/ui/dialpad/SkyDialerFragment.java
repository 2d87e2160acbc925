/*
 * Drives a dial pad screen: keys tapped on SkyCallDialPad play a tone and are replayed as key
 * events into a DigitsEditText, and dial actions pass that text to the bound SIP service as a
 * voice or video call. onAttach must run before onCreate, because it sets up the preference
 * wrapper, the dialing feedback and the user's own numbers, and onCreate reads the tone type from
 * that wrapper. onCreateView then wires the buttons, the dial pad callbacks and the text watcher.
 * The watcher shows or hides the input area and reacts to three service codes typed into the
 * field. The SoundPool and its list of sample ids are used for loading, playback and release, so
 * their positions must stay in step.
 */
package com.obbetia.voip.ui.dialpad;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Bundle;
import android.os.RemoteException;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.actionbarsherlock.R;
import com.normetix.api.SipProfile;
import com.normetix.ui.SipHome;
import com.normetix.ui.dialpad.DigitsEditText;
import com.normetix.ui.phone.BaseFragment;
import com.normetix.ui.phone.login.LoginActivity;
import com.normetix.utils.CallHandlerPlugin;
import com.normetix.utils.DialingFeedback;
import com.normetix.utils.PreferencesProviderWrapper;
import com.normetix.utils.PreferencesWrapper;
import com.obbetia.voip.ui.contact.AddSipContact;

import java.util.ArrayList;
import java.util.List;

public class SkyDialerFragment extends BaseFragment implements SipHome.ViewPagerVisibilityListener, SkyCallDialPad.OnDialActionListener, SkyCallDialPad.OnDialKeyListener, View.OnClickListener, View.OnLongClickListener{
	/**
	 * Typing exactly this code opens LoginActivity and finishes the host activity.
	 */
	private final static String ENGINEERING_CHANGE_ACC = "*#4321#*";// 切换账号的工厂模式
	/**
	 * Typing exactly this code opens global preferences for a result; see onActivityResult.
	 */
	private static final String ENGINEERING_MODE = "*#1234#*"; // engineer mode
	/**
	 * Matched with endsWith, so "12*#3644#*" also shows the version toast.
	 */
	private static final String VERSION_MODE = "*#3644#*"; // version mode
	
	
	
	private SoundPool sp;
	// for skyvoip
	private static final String TAG = "SkyDialerFragment";	
	/**
	 * Request code for the preferences screen; its result triggers a SIP restart broadcast.
	 */
	private static final int CHANGE_PREFS = 1;	
	private RelativeLayout mInputArea;
	private ImageButton mBtnAddBuddy, mBtnDeleteChar;
	private SkyCallDialPad mDialPad;
	private DigitsEditText mEtInput;
	private Context mContext;
	private SharedPreferences pref;
	private DialingFeedback dialFeedback;
	
	/**
	 * Only these ids get a long-click listener in initViews; a long press on 0 enters '+'.
	 */
	private final int[] buttonsToLongAttach = new int[] {R.id.tvbt0};
	private boolean usePianoEffect =true ;
	/**
	 * Read from preferences in onCreate and whenever the page becomes visible; any value other
	 * than 1 or 2 plays no tone, but the key is still entered.
	 */
	private int useWhichToneEffect=2;// 1 dialpad tone, 2 sky tone
	private PreferencesProviderWrapper prefProviderWrapper;
	
	/**
	 * Read in onAttach and compared with the dialed text, so the user cannot place a call to
	 * themselves.
	 */
	private String selfPhoneNum;
	private String selfSipNum;
	
	/**
	 * Sample ids in load order: positions 0-9 are digits, 10 is key_p and 11 is key_s; onTrigger
	 * indexes this list by those positions.
	 */
	List<Integer> soundEffectId=new ArrayList<Integer>();
	/**
	 * Order matters: onTrigger looks samples up by position, so adding or moving a load line
	 * shifts every later key's sound.
	 */
	private void initSoundEffect(){
		soundEffectId.add(sp.load(getActivity(), R.raw.key_0, 1)); 
		soundEffectId.add(sp.load(getActivity(), R.raw.key_1, 1)); 
		soundEffectId.add(sp.load(getActivity(), R.raw.key_2, 1)); 
		soundEffectId.add(sp.load(getActivity(), R.raw.key_3, 1)); 
		soundEffectId.add(sp.load(getActivity(), R.raw.key_4, 1)); 
		soundEffectId.add(sp.load(getActivity(), R.raw.key_5, 1)); 
		soundEffectId.add(sp.load(getActivity(), R.raw.key_6, 1)); 
		soundEffectId.add(sp.load(getActivity(), R.raw.key_7, 1)); 
		soundEffectId.add(sp.load(getActivity(), R.raw.key_8, 1)); 
		soundEffectId.add(sp.load(getActivity(), R.raw.key_9, 1)); 
		soundEffectId.add(sp.load(getActivity(), R.raw.key_p, 1)); 
		soundEffectId.add(sp.load(getActivity(), R.raw.key_s, 1)); 
	}
	@Override
	public void onCreate(Bundle savedInstanceState) { 
		super.onCreate(savedInstanceState); 
		// 实例化SoundPool 
		sp = new SoundPool(10, AudioManager.STREAM_RING, 5);    
		 // 加载音频资源    
		initSoundEffect();
		// Depends on prefProviderWrapper, which onAttach creates; the fragment lifecycle calls
		// onAttach before onCreate.
		useWhichToneEffect=prefProviderWrapper.getKeytoneType();
	}
	
	@Override
	public void onAttach( Activity activity ) {
		super.onAttach(activity);
		mContext = activity;
		prefProviderWrapper = new PreferencesProviderWrapper(mContext);
		pref = activity.getSharedPreferences("first_login", Context.MODE_MULTI_PROCESS);
		// The feedback object is created once per fragment instance and reused across re-attaches;
		// onDetach pauses it and this call resumes it.
		if (dialFeedback == null) {
			dialFeedback = new DialingFeedback(getActivity(), false);
		}
		dialFeedback.resume();
		// Defaults to an empty string, so the self-call check never matches when the preference is
		// missing.
		selfPhoneNum = pref.getString("sp_coocaa_account","");
		selfSipNum =PreferencesWrapper.getActiveAccount(mContext, Context.MODE_MULTI_PROCESS);
	}
	
	
	private void attachButtonListener(View v, int id, boolean longAttach) {
		ImageButton button = ((ImageButton) v.findViewById(id));
		if (button != null) {
			if (longAttach) {
				button.setOnLongClickListener(this);
			}else {
				button.setOnClickListener(this);
			}
		}
	}

	private void initViews(View view) {
		mBtnAddBuddy = (ImageButton) view.findViewById(R.id.btn_add_buddy);
		mBtnDeleteChar = (ImageButton) view.findViewById(R.id.btn_del);
		
		mEtInput = (DigitsEditText) view.findViewById(R.id.et_input);
		mDialPad = (SkyCallDialPad) view.findViewById(R.id.call_dialpad);
		
		mInputArea = (RelativeLayout)view.findViewById(R.id.input_area); 
		// Sets the initial visibility before the text watcher is attached; the watcher keeps it
		// updated after that.
		if (mEtInput == null || TextUtils.isEmpty(mEtInput.getText().toString())) {
			mInputArea.setVisibility(View.INVISIBLE);
		}else {
			mInputArea.setVisibility(View.VISIBLE);
		}
		for (final int id : buttonsToLongAttach) {
			attachButtonListener(view, id, true);
		}
	}

	private void setListeners() {
		mBtnAddBuddy.setOnClickListener(this);
		mBtnDeleteChar.setOnClickListener(this);
		mBtnDeleteChar.setOnLongClickListener(this);

		mDialPad.setOnDialActionListener(this);
		mDialPad.setOnDialKeyListener(this);
		
		// Registered last, after the views exist, because the watcher touches mEtInput and
		// mInputArea.
		mEtInput.addTextChangedListener(mInputTextWacher);
	}
	
	
	
	
	@Override
	public View onCreateView(LayoutInflater inflater , ViewGroup container , Bundle savedInstanceState ) {
		View view = inflater.inflate(R.layout.sky_voip_dialpad_layout , container , false);
		initViews(view);
		setListeners();		
		return view;
	}

	@Override
	public void onViewCreated( View view , Bundle savedInstanceState ) {
		super.onViewCreated(view, savedInstanceState);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// request code represents the activity ID that you have set.
		if (requestCode == CHANGE_PREFS) {
			// Sent after any return from the preferences screen, whatever resultCode is, so that
			// changed settings take effect.
			Intent intent = new Intent("com.normetix.service.ACTION_SIP_REQUEST_RESTART");
			getActivity().sendBroadcast(intent); 
		}
		super.onActivityResult(requestCode, resultCode, data);
	}


	@Override
	public void onResume() {
		super.onResume();
	}
	
	
	@Override
	public void onActivityCreated( Bundle savedInstanceState ) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onDestroy() {
		if (sp != null) {
			// Releasing frees the loaded samples; clearing the id list keeps a later reload from
			// appending behind stale ids.
			sp.release();
			sp = null;
		}
		soundEffectId.clear();
		super.onDestroy();
	}

	@Override
	public void onDetach() {
		dialFeedback.pause();
		super.onDetach();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}
	
	@Override
	public void onVisibilityChanged(boolean visible) {
		super.onVisibilityChanged(visible);
		if(visible){
			// Re-read on each show, so a tone type changed elsewhere applies without recreating
			// the fragment.
			useWhichToneEffect=prefProviderWrapper.getKeytoneType();
		}
		
	}
	private TextWatcher mInputTextWacher = new TextWatcher() {		
		@Override
		public void onTextChanged( CharSequence s , int start , int before , int count ) {
			String str = mEtInput.getText().toString();
			if(str == null || TextUtils.isEmpty(str)){
				mInputArea.setVisibility(View.INVISIBLE);
			}else {
				mInputArea.setVisibility(View.VISIBLE);
			}
			if( str != null){
				// Clearing the text inside this callback fires the watcher again with an empty
				// string, which hides the input area.
				if (str.equals(ENGINEERING_MODE)){
					Intent intent = new Intent("com.normetix.ui.action.PREFS_GLOBAL");
					startActivityForResult(intent ,CHANGE_PREFS);
					mEtInput.getText().clear();
				}
				
				if( str.equals(ENGINEERING_CHANGE_ACC)){// 这里是切换账号的工厂模式
					startActivity(new Intent(getActivity(), LoginActivity.class));
					getActivity().finish();
				}
				// The version comes from the app's own package info; the field is cleared only
				// after the toast succeeds.
				if( str.endsWith(VERSION_MODE)){
					try {
						int versionCode = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionCode;
						String versionName = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionName;
						Toast.makeText(mContext, "version_code: "+versionCode+"\nversion_name: "+versionName, Toast.LENGTH_LONG).show();
						mEtInput.getText().clear();
					} catch (PackageManager.NameNotFoundException e) {
						e.printStackTrace();
					}
				}
			}
			
			
		}		
		@Override
		public void beforeTextChanged( CharSequence s , int start , int count , int after ) {
			
		}		
		@Override
		public void afterTextChanged( Editable s ) {
			
		}
	};
	
	
	/**
	 * Builds a synthetic ACTION_DOWN event and hands it to the edit text, so digits, DEL and PLUS
	 * are applied at the cursor as a hardware key would be.
	 */
	private void keyPressed(int keyCode) {
		KeyEvent event = new KeyEvent(KeyEvent.ACTION_DOWN, keyCode);
		mEtInput.onKeyDown(keyCode, event);
	}
	
	//会在拨号界面播放声音
	@Override
	public void onTrigger(int keyCode, int dialTone) {
		
		Log.d(TAG, "onTrigger");
		if(useWhichToneEffect==1){
			dialFeedback.resume();
			dialFeedback.giveFeedback(dialTone);	
		}else if(useWhichToneEffect==2){
			// Digit keycodes map to the matching list position; POUND uses 10 and STAR uses 11.
			// For example, KEYCODE_7 plays soundEffectId.get(7), the eighth sample loaded. Other
			// keycodes play nothing.
			switch(keyCode){
			case KeyEvent.KEYCODE_0:
				sp.play(soundEffectId.get(0), 1, 1, 0, 0, 1);
				break;
			case KeyEvent.KEYCODE_1:
				sp.play(soundEffectId.get(1), 1, 1, 0, 0, 1);
				break;
			case KeyEvent.KEYCODE_2:
				sp.play(soundEffectId.get(2), 1, 1, 0, 0, 1);
				break;
			case KeyEvent.KEYCODE_3:
				sp.play(soundEffectId.get(3), 1, 1, 0, 0, 1);
				break;
			case KeyEvent.KEYCODE_4:
				sp.play(soundEffectId.get(4), 1, 1, 0, 0, 1);
				break;
			case KeyEvent.KEYCODE_5:
				sp.play(soundEffectId.get(5), 1, 1, 0, 0, 1);
				break;
			case KeyEvent.KEYCODE_6:
				sp.play(soundEffectId.get(6), 1, 1, 0, 0, 1);
				break;
			case KeyEvent.KEYCODE_7:
				sp.play(soundEffectId.get(7), 1, 1, 0, 0, 1);
				break;
			case KeyEvent.KEYCODE_8:
				sp.play(soundEffectId.get(8), 1, 1, 0, 0, 1);
				break;
			case KeyEvent.KEYCODE_9:
				sp.play(soundEffectId.get(9), 1, 1, 0, 0, 1);
				break;
			case KeyEvent.KEYCODE_STAR:
				sp.play(soundEffectId.get(11), 1, 1, 0, 0, 1);
				break;
			case KeyEvent.KEYCODE_POUND:
				sp.play(soundEffectId.get(10), 1, 1, 0, 0, 1);
				break;
			}
		}
		// Runs for every tone setting, so the character is entered even when no sound plays.
		keyPressed(keyCode);
		
	}
	
	private void placeVoiceCall(String phoneNumber){
		if(!TextUtils.isEmpty(phoneNumber)){
			// Trims the number and starts an ACTION_CALL intent with a "tel:" URI; the text is
			// skipped if it is blank after trimming.
			String phone_number =phoneNumber.trim();;			
			if (phone_number != null && !phone_number.equals("")) {
				Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone_number)); 
				startActivity(intent);
			}
		}
	}
	
	/**
	 * The bundle carries call options; null means a plain voice call. Nothing happens when no
	 * service is bound or the field is empty.
	 */
	private void placeCallWithOption(Bundle b) {
		if(mService != null){
			Long accountToUse = SipProfile.INVALID_ID;
			SipProfile acc = getAvailableAccount();
			if (acc != null) {
				accountToUse = acc.id;
			}

			String toCall = mEtInput.getText().toString();
			if (!TextUtils.isEmpty(toCall)) {
				// Dialing the user's own phone or SIP number shows a toast and returns without
				// clearing the field.
				if(selfPhoneNum.equals(toCall) || selfSipNum.equals(toCall)){
					Toast.makeText(mContext, "无法呼叫自己!", Toast.LENGTH_SHORT).show();
					return;
				}else {
					// The field is cleared before the account branch runs, so the text is gone
					// even when no call is made.
					mEtInput.getText().clear();
				}
				
				// Non-negative ids go to the service. INVALID_ID shows a login-error toast. Any
				// other negative id is given to CallHandlerPlugin together with the number.
				if (accountToUse >= 0) {
					try {
						mService.makeCallWithOptions(toCall, accountToUse.intValue(), b);
					} catch (RemoteException e) {
						Log.e(TAG, "Service can't be called to make the call");
					}
				} else if (accountToUse == SipProfile.INVALID_ID){
					showToast("账号登录异常");
				}else if (accountToUse != SipProfile.INVALID_ID){
					CallHandlerPlugin ch = new CallHandlerPlugin(mContext);
					ch.loadFrom(accountToUse, toCall, new CallHandlerPlugin.OnLoadListener() {
						@Override
						public void onLoad( CallHandlerPlugin ch ) {
						}
					});
				}
			}
		}
	}
	
	@Override
	public void placeVideoCall() {
		Log.d(TAG, "placeVideoCall");
		Bundle b = new Bundle();
		// Sets the "opt_call_video" flag that placeCallWithOption forwards to makeCallWithOptions.
		b.putBoolean("opt_call_video", true);
		placeCallWithOption(b);
	}
	
	@Override
	//会输入在栏拨打电话
	public void placePhoneCall(){
		Log.d(TAG, "placeVoiceCall");
		placeCallWithOption(null);
	}
	
	/**
	 * Passes the number as the "account" extra; NEW_TASK lets the activity start as a separate
	 * task.
	 */
	private void startAddSipContactActivity(String acc){
		Intent intent = new Intent(getActivity() , AddSipContact.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		Bundle bundle = new Bundle();
		bundle.putString("account", acc);
		intent.putExtras(bundle);
		startActivity(intent);
	}
	
	/**
	 * Opens the add-contact screen with whatever is typed, even an empty string, then clears the
	 * field.
	 */
	private void addBuddy(){
		String acc = mEtInput.getText().toString();
		startAddSipContactActivity(acc);
		mEtInput.getText().clear();	
	}
	
	@Override
	public void onClick(View v) {
		Log.d(TAG, "onClick");
		int id = v.getId();
		switch (id) {
		//start add Buddy
		case R.id.btn_add_buddy:
			addBuddy();
			break;
		case R.id.btn_del:
			// A short press on delete removes one character through the synthetic DEL key; a long
			// press clears everything.
			keyPressed(KeyEvent.KEYCODE_DEL);
			break;
		default:
			break;
		}
	}
	
	
	private void deleteAll(){
			Log.e(TAG, "deleteAll");
			mEtInput.getText().clear();
	};
	
	
	@Override
	public boolean onLongClick(View v) {
		Log.d(TAG, "onLongClick");
		int id = v.getId();
		// Returning true consumes the long press, so no click follows it.
		if (id == R.id.btn_del) {
			deleteAll();
			return true;
		}else if (id == R.id.tvbt0 ) {
			// Haptic feedback applies only to the DialingFeedback tone mode; in SoundPool mode the
			// long press gives no sound or vibration.
			if (useWhichToneEffect == 1) {
				dialFeedback.resume();
				dialFeedback.hapticFeedback();
				}
			keyPressed(KeyEvent.KEYCODE_PLUS);
			return true;
		}else {
			return false;
		}
	}
}
