/*
 * Settings fragment that shows an expandable settings list and the dialogs behind its actions:
 * editing the nickname, capturing a new avatar, and creating or deleting contact groups. Nickname
 * edits go to the local database, while the avatar goes through CameraActivity and back via
 * onActivityResult to the service as Base64. Group creation checks the local database for a
 * duplicate display name before asking the service to add it. Deletion picks a group from a
 * spinner and asks for confirmation. Dialogs hand back their EditText or keep choices in fields
 * that the button listeners read later, so each field is set before its dialog's buttons can fire.
 */
package com.normetix.ui.phone.setting;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.RemoteException;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.R;
import com.normetix.api.Group;
import com.normetix.db.DBAdapter;
import com.normetix.db.contact.ContactDbAdapter;
import com.normetix.ui.phone.BaseFragment;
import com.normetix.ui.phone.contact.BitmapUtil;
import com.normetix.utils.PreferencesWrapper;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class SettingFragment extends BaseFragment
{
    private ExpandableListView mSettingsList;

    private SettingsListAdapter mSettingsListAdapter;

    private Group mGroupForDB;

    /**
     * Refreshed in onResume; nickname updates are stored under this account.
     */
    public String mUserAccount;

    private static final String TAG = "SettingFragment";

    /**
     * Pairs the camera screen started from the edit dialog with its result in onActivityResult.
     */
    private static final int REQUEST_CODE = 2;
    /**
     * Input of the open nickname dialog, read when its OK button is pressed.
     */
    private EditText mInputDisplayName;
    
    /**
     * Input of the open create-group dialog, read by addGroup.
     */
    private EditText groupDisplayName;
    
    /**
     * Internal name of the group last chosen in the delete spinner; the confirm dialog sends it to
     * the service.
     */
    private String choosedGroupId;
    
    /**
     * Display name of that same group, shown in the confirmation message.
     */
    private String choosedGroupName;
    
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        
        mContext = this.getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.setting_fragment_layout, container, false);
        mSettingsList = (ExpandableListView)view.findViewById(R.id.settings_expand_list);
        // A null indicator removes the default expand arrows from the group rows.
        mSettingsList.setGroupIndicator(null);
        
        mSettingsListAdapter = new SettingsListAdapter(mContext, mSettingsList, this);
        mSettingsList.setAdapter(mSettingsListAdapter);
        // The first section starts expanded when the view is built.
        mSettingsList.expandGroup(0);
        
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Read on every resume so a change of active account applies to the next nickname edit.
        mUserAccount = PreferencesWrapper.getActiveAccount(mContext, Context.MODE_MULTI_PROCESS);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e(TAG, "==onActivityResult==");
        // CameraActivity returns its image with RESULT_CANCELED, so only that code is handled and
        // other result codes are ignored.
        if (resultCode == Activity.RESULT_CANCELED)
        {
            switch (requestCode)
            {
                case REQUEST_CODE:
                    if (data != null)
                    {
                        // These are the unrotated camera bytes, encoded to Base64 for the service
                        // call; a RemoteException is only printed and the list is still refreshed.
                        byte[] imageData = data.getByteArrayExtra("image_data");
                        String base64 = BitmapUtil.bitmapToBase64(imageData);
                        try
                        {
                            mService.uploadIcon(base64);
                        } catch (RemoteException e)
                        {
                            e.printStackTrace();
                        }
                        
                        mSettingsListAdapter.notifyDataSetChanged();
                        
                    }
                    break;

            }
        }
    }

    public void showEditProfileDialog()
    {
    	String[] editTitle = {"修改昵称","修改头像"};
        // Item 0 opens the nickname dialog; item 1 launches the camera screen, whose result
        // arrives in onActivityResult with REQUEST_CODE.
        showListDialog(getString(R.string.dialog_title),editTitle, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				switch(which){
				case 0:
					showEditUserNameDialog();
					break;
				case 1:
					startActivityForResult(new Intent(mContext, CameraActivity.class), REQUEST_CODE);
					break;
				}
			}
		});
    }
    
    public void showEditUserNameDialog(){
    	mInputDisplayName = showTextEditDialog(R.string.modify_contact_dialog_title, R.string.modify_contact_dialog_msg, R.string.dialog_ok,
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Input that trims to empty is rejected with a toast; otherwise the name
                        // is written for the current account and the list redrawn.
                        String inputText = mInputDisplayName.getEditableText().toString().trim();
                        if (TextUtils.isEmpty(inputText)) {
                            //昵称不能为空
                        	Toast.makeText(mContext, "编辑昵称不能为空。", Toast.LENGTH_SHORT).show();
                        } else {
                            DBAdapter.updateUserDisplayName(mContext, mUserAccount, inputText);
                            mSettingsListAdapter.notifyDataSetChanged();
                        }
                    }

                }, R.string.dialog_cancel, null);
    }
    

    @Override
    public EditText showTextEditDialog(int textId, int msg, int leftButton,
            final DialogInterface.OnClickListener leftListener, int rightButton,
            final DialogInterface.OnClickListener rightListener)
    {
        // Builds and shows the dialog, then returns its EditText at once, before any button is
        // pressed, so callers keep it to read the text inside their listeners. A msg of 0 leaves
        // the message hidden, and input is capped at 20 characters.
        ViewGroup parent = ((ViewGroup)((LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                R.layout.dialog_edittext_parent, null));
        if (msg != 0)
        {
            TextView msgTv = (TextView)parent.findViewById(R.id.message_text);
            msgTv.setVisibility(View.VISIBLE);
            msgTv.setText(msg);
        }
        EditText editText = (EditText)parent.findViewById(R.id.input_text);
        InputFilter[] filters = new InputFilter[] {
            new InputFilter.LengthFilter(20)
        };
        editText.setFilters(filters);
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle(textId)
                .setView(parent)
                .setPositiveButton(leftButton, new DialogInterface.OnClickListener()
                {

                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        // Either listener may be null, in which case that button only closes the
                        // dialog.
                        if (leftListener != null)
                        {
                            leftListener.onClick(dialog, which);
                        }
                    }

                })
                .setNegativeButton(rightButton, new DialogInterface.OnClickListener()
                {

                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        if (rightListener != null)
                        {
                            rightListener.onClick(dialog, which);
                        }
                    }

                })
                .create()
                .show();

        return editText;
    }
    
    public void createGroup(){
    	// The returned field is kept so addGroup can read the typed name when OK is pressed.
    	groupDisplayName = showTextEditDialog(R.string.contact_add_group,
        		R.string.create_group_displayname, R.string.dialog_ok,
                		new DialogInterface.OnClickListener()
                {

                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                    	addGroup();
                    }

                }, R.string.dialog_cancel, null);
    }
    
    /**
     * 创建群名称
     */
    private void addGroup()
    {
        // An empty name or a display name already in the local database stops here with a toast,
        // and nothing reaches the service.
        String groupDiaplaynameStr = groupDisplayName.getText().toString().trim();
        if (TextUtils.isEmpty(groupDiaplaynameStr))
        {
            showToast(R.string.add_group_toast_info);
        } else
        {
            //数据库中已存在
            if (ContactDbAdapter.getInstance(mContext).queryGroupByDisplayName(groupDiaplaynameStr) != null)
            {
                showToast(R.string.already_add_group_toast_info);
            } else
            {
                // The internal name is a random UUID with its hyphens removed, 32 hex characters,
                // so it never depends on the display name.
                String groupName = UUID.randomUUID().toString().replaceAll("-", "");
                mGroupForDB = new Group(groupName, groupDiaplaynameStr);
                try
                {
                    mService.addGroup(groupName,groupDiaplaynameStr);
                } catch (RemoteException e)
                {
                    e.printStackTrace();
                }
            }
        }
    }
    
    public void showDeleteGroup(){
    	
    	// Entry 0 of this list is always skipped below, so a size of 1 means there is no group to
    	// delete.
    	ArrayList<Group> mGroups = ContactDbAdapter.getInstance(mContext).queryAllGroupsContainContact();
    	//没有群名称
    	if(mGroups.size() == 1){
    		showToast(R.string.opt_group_toast_info);
    	}else{
    		//有群名称
            ViewGroup parent = ((ViewGroup)((LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                    R.layout.delete_group_dialog_layout, null));
            
            final List<String> groupDisplayname = new ArrayList<String>();
            final List<String> groupName = new ArrayList<String>();
            
            // Starts at 1 to skip entry 0, and the blocked-contacts group is left out as well. The
            // two lists are filled together, so they stay aligned by position: spinner item 2 maps
            // to groupName.get(2).
            for(int i = 1 ; i < mGroups.size() ; i ++){
            	Group g = mGroups.get(i);
            	
            	//排除黑名单分组，其余添加到Spinner选项中
            	if(!g.getName().equals("oma_blockedcontacts")){
            		groupDisplayname.add(g.getDisplayName());
            		groupName.add(g.getName());
            	}
            	
            }
            
            Spinner chooseGroup = (Spinner)parent.findViewById(R.id.group_list);
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(mContext, android.R.layout.simple_spinner_item, groupDisplayname);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            chooseGroup.setAdapter(adapter);
            chooseGroup.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

				@Override
				public void onItemSelected(AdapterView<?> parent, View view,
						int position, long id) {
					// The spinner also reports its initial selection, so the fields name the first
					// listed group as soon as the dialog shows.
					choosedGroupId = groupName.get(position);
					choosedGroupName = groupDisplayname.get(position);
				}

				@Override
				public void onNothingSelected(AdapterView<?> arg0) {
					
				}
			});
            
            
            showViewDialog(R.string.delete_group_title, new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// A second dialog names the chosen group, and only its OK button sends the
					// delete request using the internal name.
					showConfirmDialog(
							"“" + choosedGroupName + "”" + getString(R.string.delete_group_dialog_msg), 
							R.string.dialog_ok, 
							new DialogInterface.OnClickListener() {
								
								@Override
								public void onClick(DialogInterface dialog, int which) {
									try
	                                {
		            					mService.deleteGroup(choosedGroupId);
	                                } catch (RemoteException e)
	                                {
	                                    e.printStackTrace();
	                                }
								}
							}, 
							R.string.dialog_cancel, null);
				}
			}, parent);
    	}
    }
    

}
