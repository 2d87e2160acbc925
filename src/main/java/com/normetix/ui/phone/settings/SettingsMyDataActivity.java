/*
 * Profile screen that links to the photo, nickname and password screens, each opened from onClick.
 * onResume reloads a 40 by 40 head thumbnail and the active account's display name from DBAdapter,
 * so a name saved in SettingsMyNameActivity shows on return.
 */
package com.normetix.ui.phone.settings;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.actionbarsherlock.R;
import com.normetix.db.DBAdapter;
import com.normetix.utils.PreferencesWrapper;

public class SettingsMyDataActivity extends Activity implements View.OnClickListener{
	private TextView mTxTitle;
	
	private LinearLayout mLyMyPhoto;
	private LinearLayout mLyNickName;
	private LinearLayout mLyModifypw;
	
	//头像缩列图
    private ImageView mIvHead;
    //昵称
    private TextView mTxName;

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting_mydata);
		
		mTxTitle = (TextView) findViewById(R.id.tx_title);
		mTxName = (TextView) findViewById(R.id.tx_nickname_info);
		
		mLyMyPhoto = (LinearLayout) findViewById(R.id.ly_head);
		mLyNickName = (LinearLayout) findViewById(R.id.ly_nickname);
		mLyModifypw = (LinearLayout) findViewById(R.id.ly_modifypw);
		
		mIvHead = (ImageView) findViewById(R.id.img_head);
		
		mLyMyPhoto.setOnClickListener(this);
		mLyNickName.setOnClickListener(this);
		mLyModifypw.setOnClickListener(this);
		mTxTitle.setOnClickListener(this);
		
	}
	@Override
	protected void onResume() {
        //设置头像大小显示
        Bitmap bitmap = PhotoUtil.getHeadThumbnail(40,40);
        if(bitmap != null){
            mIvHead.setImageBitmap(bitmap);
        }
        // Read on every resume, so a switch of active account is picked up.
        String mUserAccount = PreferencesWrapper.getActiveAccount(this, MODE_MULTI_PROCESS);
        mTxName.setText(DBAdapter.qureyUserDisplayName(this, mUserAccount));
		super.onResume();
	}
	@Override
	public void onClick(View view) {
		// The title view acts as back, and each of the three rows starts its own screen.
		switch (view.getId()) {
			case R.id.tx_title:
				finish();
				break;
			case R.id.ly_head:
				Intent it = new Intent(this, SettingsMyPhotoActivity.class);
				startActivity(it);
				break;
			case R.id.ly_nickname:
				Intent it2 = new Intent(this, SettingsMyNameActivity.class);
				startActivity(it2);
				break;
			case R.id.ly_modifypw:
				Intent it3 = new Intent(this, SettingsMyPasswordActivity.class);
				startActivity(it3);
				break;
		}
	}
}
