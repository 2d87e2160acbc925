/*
 * Lets the user edit a stored SIP contact's display name and account. onCreate reads the contact
 * id and a TV-bound flag from the launching intent, loads that row through ContactDbAdapter, and
 * initView fills the two fields from it. A save click runs modifySipContactName, which checks the
 * input against the blacklist and existing contacts before writing the row back by id. Both save
 * and back leave through dofinish, which hides the keyboard and closes the activity.
 */
package com.obbetia.voip.ui.contact;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import com.actionbarsherlock.R;
import com.normetix.api.Contact;
import com.normetix.db.contact.ContactDbAdapter;

public class EditSipContact 
    extends Activity implements View.OnClickListener{
	private static final String TAG = "AddSipContact";
	private EditText mEtNickname;   //昵称 
    private EditText mEtKuKuAcc;    //酷酷号
    private ImageButton mBtnBack;   //返回
    private Button mBtnEdit;      //保存
    private Contact mContactForDB;
    private Contact mOriginalContact;
    
    private Toast mToast ;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sky_voip_activity_edit_sip_contact);
		
		Intent intent = getIntent();
		Bundle b = intent.getExtras();
		// initView dereferences the loaded contact without a check, so this id must match a stored
		// row.
		int id = b.getInt("contactId");
		boolean isTVbind = b.getBoolean("isTVbind",false);//是否是酷客电视绑定的联系人
		mContactForDB = ContactDbAdapter.getInstance(EditSipContact.this).queryContactById(id);
		
		// This is the same object as mContactForDB, so modifySipContactName reads the original
		// account before it calls setUri.
		mOriginalContact = mContactForDB;
		
		initView(isTVbind);
		setListener();
	}
	
	private void initView(boolean isTVbind){
 
		mBtnBack = (ImageButton) findViewById(R.id.back);
		mEtNickname = (EditText)findViewById(R.id.nickname);
		mEtKuKuAcc = (EditText)findViewById(R.id.account);
		mBtnEdit = (Button)findViewById(R.id.edit);
		
		mEtNickname.setText(mContactForDB.getDisplayName());
		mEtNickname.setSelection(mEtNickname.getText().length());
		// Takes the text between the "sip:" prefix and the "@"; for example, sip:1001@host gives
		// 1001. A URI without "sip:" makes the [1] index throw.
		String acc = mContactForDB.getUri().split("sip:")[1].split("@")[0];
		mEtKuKuAcc.setText(acc);
		
		// For a TV-bound contact the account field is disabled, so only the name can be changed.
		if(isTVbind){
			mEtKuKuAcc.setEnabled(false);
		}else{
			mEtKuKuAcc.setEnabled(true);
		}
	}
	
	private void setListener(){
 
		mBtnBack.setOnClickListener(this);
		mBtnEdit.setOnClickListener(this);
	}

	@Override
	protected void onDestroy() {
		if(mToast != null){
			mToast.cancel();
			mToast = null;
		}
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch(id){
		case R.id.back:
			dofinish();
			break;
		case R.id.edit:
			modifySipContactName();
			break;		
		}
	}
	
	private void dofinish() {
		// The finally block closes the activity even if hiding the keyboard throws.
		try {
			InputMethodManager imm = (InputMethodManager) this
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			boolean isOpen = imm.isActive();
			// isOpen = 若返回true，则表示输入法打开
			if (isOpen) {
				imm.hideSoftInputFromWindow(mEtNickname.getWindowToken(), 0);
				imm.hideSoftInputFromWindow(mEtKuKuAcc.getWindowToken(), 0);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			finish();
		}
	}

	private void showToast(int messageId){
		Toast.makeText(getApplicationContext(), getString(messageId), Toast.LENGTH_LONG).show();
	}

	protected void showToast(CharSequence message) {
		Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
	}
	
	private boolean isFriend(String uri){
		boolean isFriend = false;	
		Contact contact = ContactDbAdapter.getInstance(EditSipContact.this).queryContactByUri(uri);
		if(contact != null){
			isFriend = true;
		}
		return isFriend;
	}
	
	private void modifySipContactName(){
		String displayname = mEtNickname.getText().toString().trim();
		String account = mEtKuKuAcc.getText().toString().trim();
		
		String reg_uri = getString(R.string.sip_server_address);
		boolean isAccChanged = false;
		// Compared with the typed account so that the blacklist and duplicate checks below run
		// only when the account really changed.
		String originalAcc = mOriginalContact.getUri().split("sip:")[1].split("@")[0];
		if(!account.equals(originalAcc)){
			isAccChanged = true;
		}
		if("".equals(displayname)){
			showToast(R.string.edit_friend_toast_info);
		}else if(account == null || TextUtils.isEmpty(account)){
				showToast("请输入账号");
		}else{
			String uri = "sip:"+account+"@"+reg_uri;
			
			// The checks run in order, and the first that fails shows a toast and stops the save:
			// the new URI is blacklisted, then the new URI is already stored, then another contact
			// uses the name. The stored-URI check needs isAccChanged, because an unchanged URI
			// would match this contact's own row.
			if(isAccChanged && !TextUtils.isEmpty(ContactDbAdapter.getInstance(EditSipContact.this).queryBlackByUri(uri))){
				showToast(R.string.is_black_toast_info);
			}
			else if(isAccChanged && isFriend(uri)){
				showToast(R.string.is_friend_toast_info);
			}
			else if(ContactDbAdapter.getInstance(EditSipContact.this).queryContactByName(displayname) != null && !displayname.equals(mContactForDB.getDisplayName()) ){
				showToast("“"+displayname+"”"+getString(R.string.edit_friend_name));
			}else{
				mContactForDB.setDisplayName(displayname);
				mContactForDB.setUri(uri);
				ContactDbAdapter.getInstance(EditSipContact.this).updateContactById(mContactForDB);
				showToast(R.string.edit_contact_name_toast_success);
				dofinish();
			}
		}
	}
}
