/*
 * Shows the active user's settings page: the account number, display name and avatar, a
 * do-not-disturb checkbox, an update check and a quit button. onAttach must run before
 * onCreateView, because it stores the context, the preference wrapper, the active account and the
 * update manager that the view code and click handlers read. Taps on the name, number, either
 * image or the row open SettingsHomeActivity. The checkbox writes the disturb preference, and the
 * update views start an update check. The close button marks the account as quit, broadcasts an
 * unregister request and finishes the activity. The edit dialogs and onActivityResult change the
 * display name through DBAdapter or upload a new avatar.
 */
package com.normetix.ui.phone.setting;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.RemoteException;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.R;
import com.normetix.db.DBAdapter;
import com.normetix.ui.SipHome;
import com.normetix.ui.phone.BaseFragment;
import com.normetix.ui.phone.contact.BitmapUtil;
import com.normetix.ui.phone.settings.PhotoUtil;
import com.normetix.ui.phone.settings.SettingsHomeActivity;
import com.normetix.ui.phone.utils.UpdateManager;
import com.normetix.utils.PreferencesProviderWrapper;
import com.normetix.utils.PreferencesWrapper;

public class SettingFragment2 extends BaseFragment implements View.OnClickListener {

	private ImageView mImageView;
	private ImageView mHeadImg;
	private ImageView mUpdateView;
	private TextView mName;
	private TextView mNum;
	private RelativeLayout mLayout;
	private LinearLayout updateLayout;
	private CheckBox mCheckBox;
	private Button mCloseBt;
	private Context mContext;
	private PreferencesProviderWrapper prefProviderWrapper;
	private String mUserAccount;
	private UpdateManager updateManager = null;
	private EditText mInputDisplayName;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v;
		v = inflater.inflate(R.layout.settings_layout, container, false);
		// 获取页面上的各个控件
		mLayout = (RelativeLayout) v.findViewById(R.id.child_item);
		updateLayout = (LinearLayout) v.findViewById(R.id.update_layout);
		mHeadImg = (ImageView) v.findViewById(R.id.head_img);
		mImageView = (ImageView) v.findViewById(R.id.contact_img);
		mCheckBox = (CheckBox) v.findViewById(R.id.troggle_checkbox);
		mUpdateView = (ImageView) v.findViewById(R.id.update_sys_bt);
		mCloseBt = (Button) v.findViewById(R.id.close_bt);
		mName = (TextView) v.findViewById(R.id.display_name);
		mNum = (TextView) v.findViewById(R.id.call_num);
		// 给用户名称和号码赋值
		if (mUserAccount != null) {
			mNum.setText(mUserAccount);
			mName.setText(DBAdapter.qureyUserDisplayName(mContext, mUserAccount));
		}
		BitmapUtil.setUserAvatar(mContext, mHeadImg, mUserAccount, false, true,
				false);
		// 给开关控件赋值
		if (PreferencesWrapper.getDisturb(mContext)) {
			mCheckBox.setChecked(true);
		} else {
			mCheckBox.setChecked(false);
		}
		mImageView.setOnClickListener(this);
		mName.setOnClickListener(this);
		mNum.setOnClickListener(this);
		mHeadImg.setOnClickListener(this);
		mLayout.setOnClickListener(this);
		mCloseBt.setOnClickListener(this);
		mUpdateView.setOnClickListener(this);
		mCheckBox.setOnClickListener(this);
		updateLayout.setOnClickListener(this);
		return v;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The Activity is kept as the context for the preference, database and broadcast calls
		// made later.
		mContext = activity;
		prefProviderWrapper = new PreferencesProviderWrapper(
				mContext);
		// The account is read once per attach, so an account switched later is only picked up
		// after the fragment attaches again.
		mUserAccount = PreferencesWrapper.getActiveAccount(mContext, Context.MODE_MULTI_PROCESS);
		updateManager = UpdateManager.getInstance();
		WindowManager windowManager = getActivity().getWindowManager();
		Display display = windowManager.getDefaultDisplay();
		updateManager.setContext(mContext, false, display.getWidth(),
				display.getHeight());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.display_name:
		case R.id.child_item:
		case R.id.call_num:
		case R.id.head_img:
		case R.id.contact_img:
			Intent it = new Intent(mContext, SettingsHomeActivity.class);
			startActivity(it);
			break;
		case R.id.troggle_checkbox:
			// The click listener runs after the checkbox has toggled, so isChecked() already holds
			// the new state to store.
			if (mCheckBox.isChecked()) {
				PreferencesWrapper.putDisturb(mContext, true);
			} else {
				PreferencesWrapper.putDisturb(mContext, false);
			}
			break;
		case R.id.update_layout:
		case R.id.update_sys_bt:
			updateManager.checkUpdateInfo(true);
			break;
		case R.id.close_bt:
			// Quitting only proceeds if incoming calls are possible now or at least one network is
			// set for incoming. If neither holds, the button does nothing.
			boolean currentlyActiveForIncoming = prefProviderWrapper.isValidConnectionForIncoming();
			boolean futureActiveForIncoming = prefProviderWrapper.getAllIncomingNetworks().size() > 0;
			if(currentlyActiveForIncoming || futureActiveForIncoming){
				//设置已经退出账号
				prefProviderWrapper.setPreferenceBooleanValue("has_been_quit", true);
				disconnect(true);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// The thumbnail is reloaded on every resume, so an avatar changed in SettingsHomeActivity
		// shows here. A null bitmap leaves the image set in onCreateView.
		Bitmap bitmap = PhotoUtil.getHeadThumbnail(100, 100);
		if(bitmap != null){
			mHeadImg.setImageBitmap(bitmap);
		}
		// mName is still null if onResume runs before onCreateView has built the views.
		if(mUserAccount != null && mName != null){
			mName.setText(DBAdapter.qureyUserDisplayName(mContext, mUserAccount));
		}
	}

	/**
	 * This code marks the CameraActivity result so that onActivityResult can tell it apart from
	 * other results.
	 */
	private static final int REQUEST_CODE = 2;

	public void showEditProfileDialog() {
		String[] editTitle = { "修改昵称", "修改头像" };
		showListDialog(getString(R.string.dialog_title), editTitle,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// which is the index into editTitle: 0 is the first entry (nickname) and 1
						// is the second (avatar). The array order must match these cases.
						switch (which) {
						case 0:
							showEditUserNameDialog();
							break;
						case 1:
							startActivityForResult(new Intent(mContext,
									CameraActivity.class), REQUEST_CODE);
							break;
						}
					}
				});
	}

	public void showEditUserNameDialog() {
		// The returned EditText is kept in a field because the OK listener reads the typed text
		// from it later.
		mInputDisplayName = showTextEditDialog(
				R.string.modify_contact_dialog_title,
				R.string.modify_contact_dialog_msg, R.string.dialog_ok,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,
							int whichButton) {
						String inputText = mInputDisplayName.getEditableText()
								.toString().trim();
						// The input is trimmed first, so "   " counts as empty. It shows the toast
						// and leaves the stored name unchanged.
						if(TextUtils.isEmpty(inputText)){
							Toast.makeText(mContext, "编辑昵称不能为空。", Toast.LENGTH_SHORT).show();
						} else {
							DBAdapter.updateUserDisplayName(mContext,
									mUserAccount, inputText);
							// The label is re-read from the database instead of showing the input,
							// so it shows what was actually stored.
							mName.setText(DBAdapter
									.qureyUserDisplayName(mContext,
											mUserAccount));
						}
					}
				}, R.string.dialog_cancel, null);
	}

	/**
	 * The broadcast asks for an outgoing unregister and names SipHome as the outgoing activity.
	 * When quit is true, the hosting activity is also finished. The close button is the only
	 * caller here, and it passes true.
	 */
	private void disconnect(boolean quit) {
		Intent intent = new Intent("com.normetix.service.ACTION_OUTGOING_UNREGISTER");
		intent.putExtra("outgoing_activity", new ComponentName(mContext, SipHome.class));
		mContext.sendBroadcast(intent);
		if(quit){
			getActivity().finish();
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// This if has no braces, so the whole switch below is its body.
		if (resultCode == Activity.RESULT_CANCELED)
			switch (requestCode) {
			case REQUEST_CODE:
				// A null Intent skips the upload and the avatar refresh.
				if (data != null) {
					byte[] imageData = data.getByteArrayExtra("image_data");
					String icon = BitmapUtil.bitmapToBase64(imageData);
					try {
						// The Base64 string goes through mService. A RemoteException is only
						// printed, and the avatar is still reloaded afterwards.
						mService.uploadIcon(icon);
					} catch (RemoteException e) {
						e.printStackTrace();
					}
					BitmapUtil.setUserAvatar(mContext, mHeadImg, mUserAccount, false, true,
							false);
				}
				break;
			}
	};
}
