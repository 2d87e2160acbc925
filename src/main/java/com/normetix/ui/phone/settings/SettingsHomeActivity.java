/*
 * Settings home screen that shows the head photo, the app name with version, and the active
 * account, and opens SettingsMyDataActivity. The photo and labels are refilled in onResume rather
 * than onCreate, so changes made on the screens it opens appear on return.
 */
package com.normetix.ui.phone.settings;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.actionbarsherlock.R;
import com.normetix.utils.PreferencesWrapper;

public class SettingsHomeActivity extends Activity implements View.OnClickListener{

	private TextView mTxEditData;
	private TextView mTxName;
	private TextView mTxTitle;
	private TextView mEidtName;
	private ImageView mIvHead;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting_home);
		
		mTxEditData = (TextView)findViewById(R.id.tx_modifydata);
		mTxTitle = (TextView) findViewById(R.id.tx_title);
		mTxName = (TextView) findViewById(R.id.tx_setting_name);
		mIvHead = (ImageView) findViewById(R.id.img_head);
		mEidtName = (TextView)findViewById(R.id.tx_account_info);
		
		mTxEditData.setOnClickListener(this);
		mTxTitle.setOnClickListener(this);
		
	}
	@Override
	protected void onResume() {
		super.onResume();
        //设置头像大小显示
        Bitmap bitmap = PhotoUtil.getHeadThumbnail(300, 300);
        if(bitmap != null){
            mIvHead.setImageBitmap(bitmap);
        }
        String mUserAccount = PreferencesWrapper.getActiveAccount(this, MODE_MULTI_PROCESS);
        // With no active account, the name and account labels keep their earlier text.
        if(mUserAccount != null) {
        	String version_name = "";
    		try {
    			version_name = this.getPackageManager().getPackageInfo(this.getPackageName(), 0).versionName;
    		} catch (PackageManager.NameNotFoundException e) {
    			e.printStackTrace();
    		}
    		String appName = getString(R.string.app_name);
    		// For example, app name Chat with version 1.2 gives Chat 1.2. A failed version lookup
    		// leaves only a trailing space after the name.
    		mTxName.setText(appName + " " + version_name);
    		mEidtName.setText(mUserAccount);
        }
        
	}
	@Override
	public void onClick(View view) {
		// Only the title and edit-data views have this listener, so no other ids reach the switch.
		switch (view.getId()) {
			case R.id.tx_title:
				finish();
				break;
			case R.id.tx_modifydata:
				Intent it = new Intent(this, SettingsMyDataActivity.class);
				startActivity(it);
				break;
		}
		
	}
}
