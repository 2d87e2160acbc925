/*
 * Shows a settings screen and acts on it: account label and avatar, do-not-disturb and
 * contacts-filter switches, key-tone choice, sending speech to a TV device, sharing, about, and a
 * hidden games entry. State comes in during onAttach (preferences, active account, key-tone index,
 * listener) and is drawn in onCreateView. The avatar runs in a loop: pick or capture an image,
 * crop it to 150x150, save it under the account name, upload it on a worker thread, then download
 * it again and redraw. Worker threads report back only through messages to uploadavatarHandler.
 * Logging out broadcasts an unregister, marks every account inactive, opens the login screen and
 * finishes the host activity.
 */
package com.normetix.ui.phone.setting;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;

import com.actionbarsherlock.R;
import com.cn.sharesdk.onekeyshare.OnekeyShare;
import com.normetix.api.SipProfile;
import com.normetix.db.DBAdapter;
import com.normetix.ui.SipHome;
import com.normetix.ui.phone.BaseFragment;
import com.normetix.ui.phone.games.SkyGamesActivity;
import com.normetix.ui.phone.settings.AboutActivity;
import com.normetix.utils.FileUtil;
import com.normetix.utils.PreferencesProviderWrapper;
import com.normetix.utils.PreferencesWrapper;
import com.obbetia.voip.ui.activity.LoginActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.ContentBody;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * Fragment that handles every clickable row of the settings layout in one onClick switch keyed on
 * view id; its host activity must implement PushHeadImageListener.
 */
public class SettingFragment3 extends BaseFragment implements OnClickListener{

    
    /**
     * Intent action for the system crop activity, used by startPhotoZoom.
     */
    private static final String ACTION_IMAGE_CROP = "com.android.camera.action.CROP";
    private static final String TAG = "SettingFragment3";
    /**
     * Request codes for onActivityResult: album pick, camera capture and crop each get their own
     * value, so a result is routed back to the step that started it.
     */
    private static final int PICK_ALBUM = 0;
    private static final int TAKE_PICTURE = 1;
    private static final int ZOOM_PICTURE = 2;
    /**
     * Width and height in pixels of the cropped avatar; the crop also asks for a 1:1 aspect, so
     * the output is square.
     */
    private static final int CROP_OUTPUT_X = 150;

    private static final int CROP_OUTPUT_Y = 150;
    /**
     * Message base 0xff << 8 = 65280, so the three avatar messages are 65281, 65282 and 65283.
     */
    private static final int MSG_BASE = 0xff<< 8;
    private static final int MSG_UPLOAD_AVATAR_SUCESS = MSG_BASE + 0x01;
    private static final int MSG_UPLOAD_AVATAR_FAILED = MSG_BASE + 0x02;
    private static final int MSG_DOWNLOAD_AVATAR_SUCESS = MSG_BASE + 0x03;
    /**
     * Same values as Activity.RESULT_OK (-1) and Activity.RESULT_CANCELED (0); only the cancel
     * value is tested in onActivityResult.
     */
    private static final int RESULT_OK = -1;
    private static final int RESULT_CANCLE = 0;
    private RoundImageView avatar;
    private CheckBox mDisturbCheckBox;
    private CheckBox mContactsCheckBox;
    private ImageButton mEdit;
    private Button mBtnClose;
    private TextView mNickname;
    private TextView mAccount;
    private TextView mKeytoneType;
    private  RelativeLayout keytonearea;
    private RelativeLayout share;
    private RelativeLayout aboutarea;
    private RelativeLayout phonemicarea;
    private RelativeLayout playgames;
    private ImageButton playnow;
    private ImageView gameline;
    private ImageView mNewVersionflag;
    /**
     * Active account from PreferencesWrapper, read in onAttach; used for the nickname lookup and
     * the account label, both skipped when it is null.
     */
    private String mUserAccount;
    /**
     * Account read from the "first_login" preferences in onCreateView; it names the local avatar
     * file, ends the download URL and names the multipart part on upload.
     */
    private String mCellPhoneAccount;
    private TextView mCoocaaAcc;
    private ImageButton mAboutNext;
    /**
     * Key-tone choice 0, 1 or 2; starts at 1 but onAttach replaces it with the stored value before
     * any view is built.
     */
    private int tone_index = 1;
    private PreferencesProviderWrapper prefProviderWrapper;
    private PreferencesWrapper pfw;
    /**
     * Created with the fragment, so it is bound to the looper of the constructing thread; the
     * download and upload threads post their results here so view updates run on that thread.
     */
    private uploadavatarHandler mUploadAvatarHandler = new uploadavatarHandler();
    private ContentResolver mContentResolver = null;

    /**
     * Counts do-not-disturb clicks toward the hidden games entry; reset in onAttach and each time
     * it reaches 20.
     */
    private int gamestyle = 0;
    /**
     * Host activity cast in onAttach and cleared in onDetach, so it is null whenever the fragment
     * is detached.
     */
    private PushHeadImageListener listener;
    
    /**
     * Inflates the layout, binds views, fills labels and checkbox states from preferences, draws
     * any cached avatar, and routes every clickable view to this fragment's onClick.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.sky_voip_settings_fragment_layout, container, false);
        avatar = (RoundImageView)v.findViewById(R.id.avatar);
        mBtnClose = (Button)v.findViewById(R.id.close_bt);
        mDisturbCheckBox = (CheckBox)v.findViewById(R.id.troggle_checkbox);
        mContactsCheckBox = (CheckBox)v.findViewById(R.id.contacts_checkbox);
        mEdit = (ImageButton)v.findViewById(R.id.edit_profile);
        mNickname = (TextView)v.findViewById(R.id.nickname);
        mAccount = (TextView)v.findViewById(R.id.account);
        mCoocaaAcc = (TextView)v.findViewById(R.id.kukuacc);
        mAboutNext = (ImageButton)v.findViewById(R.id.about_next);
        mNewVersionflag = (ImageView)v.findViewById(R.id.newflag);
        aboutarea = (RelativeLayout)v.findViewById(R.id.aboutarea);
        keytonearea = (RelativeLayout)v.findViewById(R.id.keytone);
        mKeytoneType = (TextView)v.findViewById(R.id.tx_keytone_type);
        phonemicarea = (RelativeLayout)v.findViewById(R.id.phone_mic);
        playgames = (RelativeLayout)v.findViewById(R.id.playgames);
        playnow = (ImageButton)v.findViewById(R.id.playnow);
        gameline = (ImageView)v.findViewById(R.id.gameline);
        // Maps the stored index to its label; any value other than 0, 1 or 2 shows the same label
        // as 1.
        switch (tone_index) {
        case 0:
        	mKeytoneType.setText("无");
			break;
        case 1:
        	mKeytoneType.setText("默认");
			break;
        case 2:
        	mKeytoneType.setText("钢琴音");
			break;
        default:
        	mKeytoneType.setText("默认");
			break;
		}
        
        share = (RelativeLayout)v.findViewById(R.id.share);
        
        if(mUserAccount!=null)
            mCoocaaAcc.setText("酷酷号 " + mUserAccount);
        // The account is read with MODE_MULTI_PROCESS so a value written by another process is
        // seen; a missing key gives an empty string.
        SharedPreferences pref = mContext.getSharedPreferences("first_login", Context.MODE_MULTI_PROCESS);
        String coocaaAcc = pref.getString("sp_coocaa_account", "");
        pref.getString("sp_coocaa_psw", "");
        mAccount.setText(coocaaAcc);
        mCellPhoneAccount = coocaaAcc;
        // Draws the locally cached avatar at once; the server copy fetched in onResume replaces it
        // later.
        setPicToView(FileUtil.getSmallAvatarPath(mContext) + mCellPhoneAccount + ".jpg");
        
        if(PreferencesWrapper.getDisturb(mContext)){
            mDisturbCheckBox.setChecked(true);
        }else{
        	mDisturbCheckBox.setChecked(false);
        }
        if(pfw.getShowCoocaaContactsOnlyFlag()){
        	mContactsCheckBox.setChecked(true);
        }else{
        	mContactsCheckBox.setChecked(false);
        }
        mEdit.setOnClickListener(this);
        mBtnClose.setOnClickListener(this);
        mAboutNext.setOnClickListener(this);
        mDisturbCheckBox.setOnClickListener(this);
        mContactsCheckBox.setOnClickListener(this);
        aboutarea.setOnClickListener(this);
        keytonearea.setOnClickListener(this);
        phonemicarea.setOnClickListener(this);
        share.setOnClickListener(this);
        playgames.setOnClickListener(this);
        playnow.setOnClickListener(this);
        avatar.setOnClickListener(this);
        
        return v;
    }
    
    /**
     * Refreshes the nickname from the database and starts a fresh avatar download on every resume,
     * so a picture changed elsewhere shows up.
     */
    @Override
    public void onResume() {
    	super.onResume();
    	
    	if (mUserAccount!=null && mNickname != null) {
			String name = DBAdapter.qureyUserDisplayName(mContext, mUserAccount);
			mNickname.setText(name);
		}
    	
    	
    	try {
            // Runs on a worker thread; on an HTTP 200 it overwrites the cached file and posts
            // MSG_DOWNLOAD_AVATAR_SUCESS so the handler redraws the avatar.
            downloadAvatarFromServer("http://api.videochat.example:6592/opensips/index.php/Home/SkyChat/download/AccountId/"
                    + mCellPhoneAccount);
    	} catch(Exception e) {
            e.printStackTrace();
    	}
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }
    /**
     * Everything that depends on the context is set up here, before onCreateView; the cast throws
     * ClassCastException if the activity does not implement PushHeadImageListener.
     */
    @Override
    public void onAttach(final Activity activity) {
        super.onAttach(activity);
        mContext = activity;
        listener = (PushHeadImageListener) activity;
        prefProviderWrapper = new PreferencesProviderWrapper(mContext);
        pfw = new PreferencesWrapper(mContext);
        mUserAccount = PreferencesWrapper.getActiveAccount(mContext, Context.MODE_MULTI_PROCESS);
        tone_index = prefProviderWrapper.getKeytoneType();
        gamestyle = 0;
        mContentResolver = activity.getContentResolver();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    /**
     * Sets FIELD_ACTIVE to 0 on every account row, since the update passes no selection; the
     * update runs only when the query returned at least one row, and any exception is only
     * printed.
     */
    private void setAllAccountInactive() {
        Log.d(TAG, "setAllAccountInactive!");
        Cursor c = mContentResolver.query(SipProfile.ACCOUNT_URI, null, null, null, null);

        try {
            if (c != null && c.getCount() > 0) {
                ContentValues args = new ContentValues();
                args.put(SipProfile.FIELD_ACTIVE, 0);
                mContentResolver.update(SipProfile.ACCOUNT_URI, args, null, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }finally{
             // The cursor is closed in finally so it is released even if the update throws.
             if (c != null && !c.isClosed()) {
                 c.close(); 
             }
        }
    }

    /**
     * Always broadcasts the unregister request naming SipHome as the sender; only with quit true
     * does it also deactivate accounts, open login and finish the activity, in that order, so
     * accounts are inactive before the login screen starts.
     */
    private void disconnect(boolean quit) {
        
        Intent it = new Intent("com.normetix.service.ACTION_OUTGOING_UNREGISTER");
        it.putExtra("outgoing_activity", new ComponentName(mContext, SipHome.class));
        mContext.sendBroadcast(it);
        if (quit) {
            setAllAccountInactive();
            startLoginActivity();
            getActivity().finish();
        }
    }

    private void startLoginActivity() {
        Log.d(TAG, "LoginActivity has been launched!");
        Intent intent  = new Intent(getActivity(), LoginActivity.class);
        // The "chang_acc" extra is set to true on this launch.
        intent.putExtra("chang_acc", true);
        this.startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        boolean futureActiveForIncoming;
        switch (v.getId()){
        // Logout only runs when incoming connections are valid now or at least one incoming
        // network is configured; otherwise the button does nothing. The "has_been_quit" flag is
        // written before disconnecting.
        case R.id.close_bt:
        	final boolean currentlyActiveForIncoming = prefProviderWrapper.isValidConnectionForIncoming();
            futureActiveForIncoming =  (prefProviderWrapper.getAllIncomingNetworks().size() > 0);

            if (currentlyActiveForIncoming || futureActiveForIncoming) {
                prefProviderWrapper.setPreferenceBooleanValue("has_been_quit", true);
                disconnect(true);
            }
        	break;
        case R.id.share:
        	startShareActivity();
        	break;
        case R.id.contacts_checkbox:
        	// The checkbox state is read after the click has already toggled it, so the stored
        	// flag matches what the user now sees.
        	if(mContactsCheckBox.isChecked()){
        		pfw.putShowCoocaaContactsOnlyFlag(true);
        	}else{
        		pfw.putShowCoocaaContactsOnlyFlag(false);
        	}
        	break;
        case R.id.aboutarea:
        case R.id.about_next:
        	Intent about_intent = new Intent(mContext, AboutActivity.class);
        	startActivity(about_intent);
        	break;
        case R.id.playgames:
        case R.id.playnow:
        	Intent gamesIntent = new Intent(mContext, SkyGamesActivity.class);
        	startActivity(gamesIntent);
        	break;
        case R.id.edit_profile:
        	showAvatarChooseDialog();
        	break;
        case R.id.avatar:
        	showAvatarChooseDialog();
        	break;
        case R.id.troggle_checkbox:
        	if(mDisturbCheckBox.isChecked()){
                PreferencesWrapper.putDisturb(mContext, true);
        	}else {
                PreferencesWrapper.putDisturb(mContext, false);
        	}
        	// Toggling this box 20 times reveals the games entry
        	gamestyle++;
        	if(gamestyle == 20){
        		Toast.makeText(mContext, "^^游戏模式已打开^^", Toast.LENGTH_SHORT).show();
        		playgames.setVisibility(View.VISIBLE);
        		gameline.setVisibility(View.VISIBLE);
        		gamestyle = 0;
        	}
        	break;
        case R.id.phone_mic:
        	getTVDevices();
        	break;
        case R.id.keytone:
        	showKeytoneSingleItemsDialog();
        	break;
        default:
            	break;
        }
    }
    
    /**
     * Asks mService for the count and a ';'-separated device list; does nothing when mService is
     * null, only logs when the list is null, and shows the dialog with a "no device" message when
     * the count is 0 or the list is empty.
     */
    private void getTVDevices() {
    	if (mService != null) {
    		try {
				int num = mService.phone_assistor_get_rem_dev_num();
				String devices = mService.phone_assistor_get_rem_dev_info();
				
				Log.d(TAG, "dev num = " + String.valueOf(num));
				Log.d(TAG, "device list : " + devices);
				
				if (devices == null) {
					Log.e(TAG, "no devices available!!!");
				} else {
					final String tvDevices [] = devices.split(";");
					if (num > 0 && tvDevices != null && tvDevices.length > 0) {
						showTVDeviceListDialog(tvDevices);
					} else {
						Log.e(TAG, "no devices available!!!");
						showTVDeviceListDialog(null);
					}
				}
			} catch (RemoteException e) {
				e.printStackTrace();
				Log.e(TAG, "no devices available!!! " + e.toString());
			}
    	}
    }
    
    /**
     * Builds a centred dialog listing devices; tapping an entry starts push-to-talk speech to that
     * device and closes the dialog. A null or empty array shows the "no device" text and hides the
     * list.
     */
    private void showTVDeviceListDialog(final String tvDevices[]) {
		final Dialog tvAssistorSelectDlg = new Dialog(mContext, R.style.contact_custom_dialog);
		View v = LayoutInflater.from(mContext).inflate(R.layout.custom_tv_assistor_select_dialog, null);
		TextView view1 = (TextView) v.findViewById(R.id.title);
		TextView no_device = (TextView) v.findViewById(R.id.no_device);
		ListView tvList = (ListView) v.findViewById(R.id.tv_list);
		if (tvDevices != null && tvDevices.length > 0) {
			tvList.setAdapter(new ArrayAdapter<String> (mContext, android.R.layout.simple_list_item_1, tvDevices));
			tvList.setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> arg0, View view,
						int position, long arg3) {
					// Each entry must hold a numeric field after its first dash; for example
					// "tv-1001" splits into ["tv", "1001"] and 1001 is sent as the account.
					long account = Long.parseLong(tvDevices[position].split("-")[1]);
					
					if (mService != null) {
						try {
							mService.phone_assistor_send_p2t_speech_start(account);
						} catch (RemoteException e) {
							e.printStackTrace();
							Log.e(TAG, "no devices available!!! " + e.toString());
						}
					}
					
					tvAssistorSelectDlg.dismiss();
				}
			});
		} else {
			no_device.setVisibility(View.VISIBLE);
			tvList.setVisibility(View.GONE);
		}
		tvAssistorSelectDlg.setContentView(v);
		Window dialogWindow = tvAssistorSelectDlg.getWindow();
		dialogWindow.setGravity(Gravity.CENTER);
		WindowManager m = getActivity().getWindowManager();
		Display d = m.getDefaultDisplay();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		// Dialog width is 80% of the display width, e.g. 1080 px gives 864 px, at 95% opacity.
		lp.width = (int) (d.getWidth() * 0.8);
		lp.alpha = 0.95f;
		dialogWindow.setAttributes(lp);
		tvAssistorSelectDlg.show();
    }
    
    private void showShare() {
		 ShareSDK.initSDK(mContext);
		 OnekeyShare oks = new OnekeyShare();
		 oks.disableSSOWhenAuthorize(); 
		 oks.setNotification(R.drawable.ic_launcher_new, getString(R.string.app_name));
		 oks.setTitle(getString(R.string.share));
		 oks.setTitleUrl("http://nj.videochat.example:8080/skyvoip/apps/download");
		 oks.setText("酷酷聊天一款可与创维及酷开电视进行视频聊天的专业化免费视频电话软件，可在电视、手机、PAD、等多终端上使用。\nhttp://nj.videochat.example:8080/skyvoip/apps/download");
		 oks.setImageUrl("http://img.wdjimg.com/mms/icon/v1/d/96/267ea45ee406e123c4e83e158920f96d_256_256.png");
		 oks.setUrl("http://nj.videochat.example:8080/skychat.html");
		 oks.setComment("酷酷聊天，专业视频通话软件。");
		 oks.setSite(getString(R.string.app_name));
		 oks.setSiteUrl("http://nj.videochat.example:8080/skyvoip/apps/download");
		 oks.show(mContext);
    }
    
  /**
   * Shows a radio dialog preselected from tone_index; choosing a tone updates tone_index, the
   * label on the settings row and the "key_tone_type" preference (stored as the string "0", "1" or
   * "2"), then closes the dialog.
   */
  public void showKeytoneSingleItemsDialog(){
	    final Dialog keytoneSelectDlg = new Dialog(mContext, R.style.contact_custom_dialog);
		View v = LayoutInflater.from(mContext).inflate(R.layout.custom_keytone_select_dialog, null);
		TextView view1 = (TextView) v.findViewById(R.id.title);
		RadioGroup mKeytoneGroup = (RadioGroup) v.findViewById(R.id.keytonegroup);
		final RadioButton tone_none = (RadioButton) v.findViewById(R.id.tone_none);
		final RadioButton tone_default = (RadioButton) v.findViewById(R.id.tone_default);
		final RadioButton tone_piano = (RadioButton) v.findViewById(R.id.tone_piano);
		
		tone_none.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				keytoneSelectDlg.cancel();
			}
		});
		tone_default.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				keytoneSelectDlg.cancel();
			}
		});
		tone_piano.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				keytoneSelectDlg.cancel();
			}
		});
		// An index outside 0 to 2 preselects the "none" button.
		switch (tone_index) {
        case 0:
        	mKeytoneGroup.check(tone_none.getId());
			break;
        case 1:
        	mKeytoneGroup.check(tone_default.getId());
			break;
        case 2:
        	mKeytoneGroup.check(tone_piano.getId());
			break;
        default:
        	mKeytoneGroup.check(tone_none.getId());
			break;
		}
		mKeytoneGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if(checkedId == tone_none.getId()) {
					tone_index = 0;
				    mKeytoneType.setText(tone_none.getText().toString());
				    prefProviderWrapper.setPreferenceStringValue("key_tone_type", "0");
				} else if (checkedId == tone_default.getId()) {
					tone_index = 1;
				    mKeytoneType.setText(tone_default.getText().toString());
				    prefProviderWrapper.setPreferenceStringValue("key_tone_type", "1");
				} else if (checkedId == tone_piano.getId()) { 
					tone_index = 2;
				    mKeytoneType.setText(tone_piano.getText().toString());
				    prefProviderWrapper.setPreferenceStringValue("key_tone_type", "2");
				}else {
					tone_index = 2;
					mKeytoneType.setText(tone_piano.getText().toString());
				    prefProviderWrapper.setPreferenceStringValue("key_tone_type", "2");
				}
				
				keytoneSelectDlg.cancel();
			}
		});
		keytoneSelectDlg.setContentView(v);
		Window dialogWindow = keytoneSelectDlg.getWindow();
		dialogWindow.setGravity(Gravity.CENTER);
		WindowManager m = getActivity().getWindowManager();
		Display d = m.getDefaultDisplay();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		lp.width = (int) (d.getWidth() * 0.8);
		lp.alpha = 0.95f;
		dialogWindow.setAttributes(lp);
		keytoneSelectDlg.show();
  }
    
    
    /**
     * Offers album or camera as the avatar source; both close the dialog before starting the
     * activity, and their results come back through onActivityResult to the crop step.
     */
    private void showAvatarChooseDialog(){
		final Dialog avatarSelectDlg = new Dialog(mContext, R.style.contact_custom_dialog);
		View v = LayoutInflater.from(mContext).inflate(R.layout.custom_avatar_select_dialog, null);
		TextView view1 = (TextView) v.findViewById(R.id.title);
		Button pickAlbum = (Button) v.findViewById(R.id.pickalbum);
		Button takePicture = (Button) v.findViewById(R.id.takepicture);
		Button cancel = (Button) v.findViewById(R.id.cancel);
		pickAlbum.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				avatarSelectDlg.dismiss();
		    	Intent pick_intent = new Intent(Intent.ACTION_PICK, null);
		    	pick_intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
		    	startActivityForResult(pick_intent, PICK_ALBUM);
			}
		});
		
		takePicture.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				avatarSelectDlg.dismiss();
				Intent capture_intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				// The camera writes to head_portrait.jpg in the external storage root;
				// onActivityResult rebuilds this same path, so the two names must stay equal.
				capture_intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "head_portrait.jpg")));
				startActivityForResult(capture_intent, TAKE_PICTURE);
			}
		});
		
		cancel.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				avatarSelectDlg.dismiss();
			}
		});

		avatarSelectDlg.setContentView(v);
		Window dialogWindow = avatarSelectDlg.getWindow();
		dialogWindow.setGravity(Gravity.CENTER);
        WindowManager m = getActivity().getWindowManager();
        Display d = m.getDefaultDisplay();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = (int) (d.getWidth() * 0.8);
        lp.alpha = 0.95f;
        dialogWindow.setAttributes(lp);
        avatarSelectDlg.show();
    }
    
    /**
     * Chains the avatar steps: album and camera results both go to the crop; a crop result is
     * saved under the account name and then uploaded. A cancelled crop or camera result stops the
     * chain.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
        	case PICK_ALBUM:
            	// The album case checks only that data is non-null, not the result code.
            	if(data!= null)
            		startPhotoZoom(data.getData());
            	break;
        	case TAKE_PICTURE:
        		// Any result code other than cancel is accepted, so the camera file is assumed to
        		// exist.
        		if(resultCode!=RESULT_CANCLE){
        			File temp = new File(Environment.getExternalStorageDirectory() + "/head_portrait.jpg");
        			startPhotoZoom(Uri.fromFile(temp));
        			}
        		break;
        	case ZOOM_PICTURE:
            	if(resultCode!=RESULT_CANCLE && data!=null){
            		savePic2File(data);
                    try {
                    	// The upload uses the same path savePic2File writes to; the exception from
                    	// uploadAvatarToServer is caught here so a failure to start the upload
                    	// does not escape the callback.
                    	uploadAvatarToServer(FileUtil.getSmallAvatarPath(mContext) + mCellPhoneAccount + ".jpg");
                    } catch(Exception e){
                        e.printStackTrace();
                    }
            		}
            	break;
        	default:
        		break;
        }
    }
    
    /**
     * Takes the cropped bitmap from the "data" extra, which the crop returns because
     * startPhotoZoom sets return-data, and writes it as JPEG at quality 100 to the account's
     * avatar file. It creates missing parent folders, returns if that fails, and logs any other
     * error.
     */
    private void savePic2File(Intent picdata){
    	Bundle extras = picdata.getExtras();
    	String avatarSmallFilePath = FileUtil.getSmallAvatarPath(mContext);
    	if (extras != null) {
    		try {
    			Bitmap bitmap = extras.getParcelable("data");
    			File file = new File(avatarSmallFilePath + mCellPhoneAccount + ".jpg");
    			if(!file.exists()){
                    File parent = file.getParentFile();
                    if(parent!=null && !parent.exists()){
                            if(!parent.mkdirs()) return;
                    }
    			}
    			FileOutputStream outStream = new FileOutputStream(file);
    			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outStream);
    			outStream.close();
    		} catch (Exception e) {
    			Log.e(TAG,e.toString());
    		}
    	}
    }
    

    /**
     * Leaves the current image unchanged when the file is missing, empty or cannot be decoded as a
     * bitmap.
     */
    private void setPicToView(String path) {
    	byte [] icon = FileUtil.fileToByte(path);
        if (icon != null && icon.length > 0) {
            Bitmap bitmap= BitmapFactory.decodeByteArray(icon, 0, icon.length);
        if (bitmap != null) {
            Drawable drawable = new BitmapDrawable(bitmap);
            avatar.setImageDrawable(drawable);
          }
      }
    }
    
    /**
     * Requests a square crop (1:1 aspect, 150x150 output) returned inline in the result intent
     * rather than as a file; the result arrives with ZOOM_PICTURE.
     */
    public void startPhotoZoom(Uri uri) {
		Intent intent = new Intent(ACTION_IMAGE_CROP);
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", CROP_OUTPUT_X);
		intent.putExtra("outputY", CROP_OUTPUT_Y);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, ZOOM_PICTURE);
	}
    
    private void startShareActivity(){
    	Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("image/*");
		intent.putExtra(Intent.EXTRA_SUBJECT, "share");
		intent.putExtra(Intent.EXTRA_TEXT, "酷酷聊天，免费视频通话，赶快下载试试吧！\nhttp://nj.videochat.example:8080/skyvoip/apps/download");
		// FLAG_ACTIVITY_NEW_TASK is set on the inner intent; the chooser wraps it and lets the
		// user pick the target app.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(Intent.createChooser(intent, "推荐酷酷聊天"));
	}
    
    /**
     * Returns at once; the upload runs on a new thread each call and reports only through
     * uploadavatarHandler messages. A null path starts nothing.
     */
    public void uploadAvatarToServer(String path) throws Exception{
    	Log.d(TAG, "uploadToServer");
		if(path!=null){
			Thread thread = new Thread(new SendAvatarRunnable(path));
			thread.start();
			}
        
    }
    
    /**
     * Each call starts a separate thread, so a resume and an upload success can run two downloads
     * that write the same file.
     */
    private void downloadAvatarFromServer(String path) throws Exception{
    	Log.d(TAG, "uploadToServer");
		if(path!=null){
			Thread thread = new Thread(new DownloadAvatarRunnable(path));
			thread.start();
			}
    }
    
    /**
     * Fetches the avatar with a 5000 ms connect timeout and writes the body to the account's
     * avatar file only on HTTP 200; any other status or exception sends no message, so the view
     * keeps its current image.
     */
    private class DownloadAvatarRunnable implements Runnable{
		private String urlPath;
		public DownloadAvatarRunnable(String path) {
			Log.d(TAG, "new DownloadAvatarRunnable");
			this.urlPath = path;
		}		
		
		public void run(){
			Log.d(TAG, "DownloadAvatarRunnable run");
			try {
				URL url = new URL(urlPath);
				HttpURLConnection conn = (HttpURLConnection) url.openConnection();
				conn.setConnectTimeout(5 * 1000);
				Log.d(TAG, "download response code = " + conn.getResponseCode() + "///" + conn.getResponseMessage());
				
				if (conn.getResponseCode() == 200) {
					InputStream inStream = conn.getInputStream();
					String avatarSmallFilePath = FileUtil.getSmallAvatarPath(mContext);
					
					File file = new File(avatarSmallFilePath + mCellPhoneAccount + ".jpg");
	    			if(!file.exists()){
	                        File parent = file.getParentFile();
	                        if(parent!=null && !parent.exists()){
	                                if(!parent.mkdirs()) return;
	                        }
	    			}
					// The file is fully written before the message is sent, so the handler decodes
					// a complete image.
					save2File(inStream, file);
					mUploadAvatarHandler.sendEmptyMessage(MSG_DOWNLOAD_AVATAR_SUCESS);
				}
			}catch(Exception e){
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Posts the avatar file as a multipart part named after the account with type image/jpg, then
	 * reports success only for HTTP 200. Any other status, a protocol error or an I/O error
	 * reports failure.
	 */
	public class SendAvatarRunnable implements Runnable{
		private String filePath;
		
		public SendAvatarRunnable(String path){
			Log.d(TAG, "new SendAvatarRunnable");
			this.filePath = path;
		}
		@SuppressWarnings("deprecation")
		@Override
		public void run(){
			Log.d(TAG, "SendAvatarRunnable run");
			HttpClient client = new DefaultHttpClient();
			HttpPost post = new HttpPost("http://api.videochat.example:6592/opensips/index.php/Home/SkyChat/upload");
			File f = new File(filePath);
			ContentBody contentBody = new FileBody(f, "image/jpg");
			MultipartEntity multipartEntity = new MultipartEntity();
			multipartEntity.addPart(mCellPhoneAccount, contentBody);
			post.setEntity(multipartEntity);
			HttpResponse response=null;
			try {
				response = client.execute(post);
			} catch (ClientProtocolException e) {
				mUploadAvatarHandler.sendEmptyMessage(MSG_UPLOAD_AVATAR_FAILED);
				e.printStackTrace();
			} catch (IOException e) {
				// On an I/O error the local avatar file is also deleted after the failure message
				// is sent.
				if(f!=null){
					mUploadAvatarHandler.sendEmptyMessage(MSG_UPLOAD_AVATAR_FAILED);
					f.delete();
				}
				e.printStackTrace();
			}
			if(response!=null){
				switch (response.getStatusLine().getStatusCode()) {
	            case HttpStatus.SC_OK:
	            	Log.d(TAG, "HttpStatus.SC_OK");	
		        	mUploadAvatarHandler.sendEmptyMessage(MSG_UPLOAD_AVATAR_SUCESS);
		            break;
	            default:
	            	mUploadAvatarHandler.sendEmptyMessage(MSG_UPLOAD_AVATAR_FAILED);
					break;					
				}
			}
		}
	}
	
	/**
	 * Copies the stream to the file in 1024-byte chunks until read returns -1, then closes the
	 * output stream and then the input stream.
	 */
	private void save2File(InputStream inStream, File file) throws Exception{
		FileOutputStream outStream = new FileOutputStream(file);
		byte []buffer = new byte[1024];
		int len = -1;
		while((len=inStream.read(buffer))!=-1){
			outStream.write(buffer, 0, len);
		}
		outStream.close();
		inStream.close();
	}
	
	/**
	 * Runs the main-thread side of the avatar flow: a successful upload starts a new download and
	 * tells the listener to push the new image, a failure only shows a toast, and a finished
	 * download redraws the avatar from the cached file.
	 */
	public class uploadavatarHandler extends Handler {
		@Override
		public void handleMessage(Message msg){
			switch(msg.what){
			case MSG_UPLOAD_AVATAR_SUCESS:
                try {
                	downloadAvatarFromServer("http://api.videochat.example:6592/opensips/index.php/Home/SkyChat/download/AccountId/"
                            + mCellPhoneAccount);
                } catch(Exception e) {
                    e.printStackTrace();
                }
				if(listener!=null)
					listener.startToPush();
				Toast.makeText(mContext, "头像上传成功", Toast.LENGTH_LONG).show();
				break;
			case MSG_UPLOAD_AVATAR_FAILED:
				Toast.makeText(mContext, "头像上传失败", Toast.LENGTH_LONG).show();
				break;
			case MSG_DOWNLOAD_AVATAR_SUCESS:
				setPicToView(FileUtil.getSmallAvatarPath(mContext) + mCellPhoneAccount + ".jpg");
				break;
			default:
				break;
			}
		}
	}
}
