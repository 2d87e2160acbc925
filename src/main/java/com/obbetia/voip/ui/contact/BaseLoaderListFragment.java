/*
 * Base list fragment that gives contact screens a bound SIP service, a shared toast, dialog
 * helpers, contact-adding dialogs, call placement and a thread pool for HTTP requests. onCreate
 * binds the service and builds the pool, so mService stays null until the connection callback
 * fires, and the call methods quietly do nothing before then. Both add-contact dialogs fill a
 * group spinner that writes the static choosedGroup, then check and insert through the
 * ContactDbAdapter singleton when OK is pressed. Calls go through getAvailableAccount, which picks
 * the account id handed to the service. onDestroy unbinds the connection that onCreate bound.
 */
package com.obbetia.voip.ui.contact;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.ContentUris;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.os.IBinder;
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
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.R;
import com.normetix.api.Contact;
import com.normetix.api.Group;
import com.normetix.api.ISipService;
import com.normetix.api.SipProfile;
import com.normetix.api.SipProfileState;
import com.normetix.db.DBProvider;
import com.normetix.db.contact.ContactDbAdapter;
import com.normetix.ui.SipHome;
import com.normetix.utils.CallHandlerPlugin;
import com.obbetia.voip.http.common.HttpConnect;
import com.obbetia.voip.http.common.Request;
import com.obbetia.voip.http.common.RequestMsg;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public abstract class BaseLoaderListFragment extends LoaderListFragment
		implements SipHome.ViewPagerVisibilityListener {

	private static final String TAG = "BaseFragment";
	protected ISipService mService;
	protected ServiceConnection connection;
	protected Context mContext;
	protected SharedPreferences mSp;
	/**
	 * Cached pool: threads are created on demand and reused, so each doTaskAsync call runs at once
	 * rather than waiting in a queue.
	 */
	protected ExecutorService taskPool;// 线程池(主要用于响应收到的异步请求)
	/**
	 * Static, so it is shared by every fragment instance; the add dialogs read whatever value it
	 * holds when OK is pressed, including a value left by an earlier dialog.
	 */
	protected static String choosedGroup;
	protected static Contact mContactForDB;
	
	/**
	 * One Toast is reused so that a new message replaces the shown text instead of queueing behind
	 * it.
	 */
	protected Toast mToast;
	
	protected int mXcapCode;// 状态码
	protected int mXcapState;// 状态码
	
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		mContext = getActivity();
		
		connection = new ServiceConnection() {
			@Override
			public void onServiceConnected(ComponentName name, IBinder service) {
				mService = ISipService.Stub.asInterface(service);
			}

			@Override
			public void onServiceDisconnected(ComponentName name) {
				mService = null;
			}
	    };
	    // The explicit package on the intent keeps the bind inside this app; BIND_AUTO_CREATE
	    // starts the service if it is not running.
	    mContext.bindService(new Intent("com.normetix.service.SipService").setPackage(mContext.getPackageName()),
	    		connection, Context.BIND_AUTO_CREATE);
	    
		mSp = mContext.getSharedPreferences("account",Context.MODE_PRIVATE);
		taskPool = Executors.newCachedThreadPool();
	}

	@Override
	public void onPause() {
		super.onPause();
		// Cancelling here stops a message from staying on screen after the fragment leaves;
		// clearing the field makes the next showToast build a fresh Toast.
		if(mToast != null){
			mToast.cancel();
			mToast = null;
		}
	}
	
	@Override
	public void onDestroy(){
		super.onDestroy();
		// Pairs with the bind in onCreate, using the same connection object.
		mContext.unbindService(connection);
	}
	
	protected void showToast(CharSequence message) {
		if (mToast == null) {
			mToast = Toast.makeText(mContext, message, Toast.LENGTH_SHORT);
		} else {
			mToast.setText(message);
		}
		mToast.show();
	}
	
	protected void showToast(int messageId) {
		if(mToast == null){
			mToast = Toast.makeText(mContext, mContext.getString(messageId), Toast.LENGTH_SHORT);
		}else {
			mToast.setText(mContext.getString(messageId));
		}
		mToast.show();
	}
	
	/**
	 * 创建通用的AlertDialog.Builder
	 */
	public AlertDialog.Builder getBuilder() {
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		return builder;
	}

	/**
	 * The wrapper calls listener without a null check, so a non-null listener is required, and the
	 * dialog is dismissed after it returns.
	 */
	public void showListDialog(String titleStr,String[] strArray,
			final DialogInterface.OnClickListener listener) {
		AlertDialog.Builder builder = getBuilder().setTitle(titleStr).setItems(strArray,
				new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog,int which) {
						listener.onClick(dialog, which);
						dialog.dismiss();
					}
				});
		Dialog mDialog = builder.create();
		mDialog.show();
	}
	
	/**
	 * Returns the input field so the caller can read its text inside the button listeners; msg 0
	 * means no message line, and a null listener only closes the dialog.
	 */
	public EditText showTextEditDialog(int textId,int msg,
			int leftButton,final DialogInterface.OnClickListener leftListener,
			int rightButton,final DialogInterface.OnClickListener rightListener){
		LayoutInflater inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		ViewGroup parent = (ViewGroup) inflater.inflate(
				R.layout.dialog_edittext_parent, null);
		if (msg != 0) {
			TextView msgTv = (TextView) parent.findViewById(R.id.message_text);
			msgTv.setVisibility(View.VISIBLE);
			msgTv.setText(msg);
		}
		EditText editText = (EditText) parent.findViewById(R.id.input_text);
		// Input is capped at 20 characters; longer typing or pasting is cut at the filter.
		editText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(20) });
		AlertDialog.Builder builder = getBuilder()
				.setTitle(textId)
				.setView(parent)
				.setPositiveButton(leftButton,
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								if (null != leftListener) {
									leftListener.onClick(dialog, which);
								}
							}
						})
				.setNegativeButton(rightButton,
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								if (null != rightListener) {
									rightListener.onClick(dialog, which);
								}
							}
						});

		Dialog mDialog = builder.create();
		mDialog.show();
		return editText;
	} 
	
	/**
	 * Cancel has no listener, so it only closes the dialog; listener runs on OK.
	 */
	public void showViewDialog(int textId , final DialogInterface.OnClickListener listener,View view){
		AlertDialog.Builder builder = getBuilder().setTitle(textId).setView(view)
				.setPositiveButton(R.string.dialog_ok, listener)
				.setNegativeButton(R.string.dialog_cancel, null);
		Dialog mDialog = builder.create();
		mDialog.show();
	}
	
	public void showConfirmDialog(String msg,int ok,final DialogInterface.OnClickListener okClickListener,
			int cancel,final DialogInterface.OnClickListener cancelClickListener){
		AlertDialog.Builder builder = getBuilder().setTitle(R.string.dialog_title)
				.setMessage(msg)
				.setPositiveButton(ok, okClickListener)
				.setNegativeButton(cancel, cancelClickListener);
		Dialog mDialog = builder.create();
		mDialog.show();
	}
	
	public void showAddContactDialog(){
		
		LayoutInflater mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = mInflater.inflate(R.layout.add_contact_layout, null);
		final EditText contactUri = (EditText) view.findViewById(R.id.add_contact_uri);
		final EditText contactDisplayName = (EditText) view.findViewById(R.id.add_contact_name);
		List<String> groupDisplayname = new ArrayList<String>();
		final List<String> groupName = new ArrayList<String>();
		
		
		// Groups are filtered into two parallel lists with the same indexes, so a spinner position
		// maps straight to the internal group name.
		ArrayList<Group> mGroups = ContactDbAdapter.getInstance(mContext)
				.queryAllGroupsContainContact();
		Log.e(TAG, "size===="+mGroups.size());
		for (int i = 0; i< mGroups.size() ; i++) {
				  Group g = mGroups.get(i);
				// The blocked-contacts group is left out, so a new contact cannot be filed into it
				// from here.
				if(!g.getName().equals("oma_blockedcontacts")){
				  groupDisplayname.add(g.getDisplayName());
				  groupName.add(g.getName());
				}
		}
		Spinner chooseGroup = (Spinner) view.findViewById(R.id.choose_group);
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(
		mContext,android.R.layout.simple_spinner_item,groupDisplayname);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		chooseGroup.setAdapter(adapter);
		chooseGroup.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				choosedGroup = groupName.get(position);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				
			}
		});
		
		// Checks run in this order: empty fields, blacklisted URI, URI already a contact, display
		// name already taken, then insert; only the first failing check shows its toast. The
		// dialog closes on OK even when a check fails.
		showViewDialog(R.string.add_contact_title, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				try {
					String reg_uri = mContext
							.getString(R.string.sip_server_address);
					String inputStr = contactUri.getText().toString().trim();
					// For input "1001" the stored URI is "sip:1001@" followed by the server
					// address string; the whole URI, not the typed part, is used for the lookups.
					final String uri = "sip:" + inputStr
							+ "@" + reg_uri;
					final String displayname = contactDisplayName.getText()
							.toString().trim();
					if(TextUtils.isEmpty(inputStr) || TextUtils.isEmpty(displayname)){
						showToast(R.string.add_friend_toast_info);
					} else if(!TextUtils.isEmpty(ContactDbAdapter.getInstance(mContext).queryBlackByUri(uri))){
						showToast(R.string.is_black_toast_info);
					}else if(isFriend(uri)){
						showToast(R.string.is_friend_toast_info);
					}else if (ContactDbAdapter.getInstance(mContext).queryContactByName(displayname) != null) {
						showToast(("“" + displayname + "”") + getString(R.string.edit_friend_name));
					}else {
						mContactForDB = new Contact();
						mContactForDB.setUri(uri);
						mContactForDB.setDisplayName(displayname);
						mContactForDB.setGroup(choosedGroup);
						ContactDbAdapter.getInstance(mContext).insertContact(mContactForDB);
						showToast(R.string.add_contact_success);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}, view);
	}
	
	/**
	 * Same flow as the no-argument version, but the URI comes from the caller and the field is
	 * shown locked, so only the display name is typed.
	 */
	public void showAddContactDialog(final String _contactUri){

		LayoutInflater mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = mInflater.inflate(R.layout.add_contact_layout, null);
		final EditText contactUri = (EditText) view.findViewById(R.id.add_contact_uri);
		contactUri.setText(_contactUri);
		contactUri.setEnabled(false);
		final EditText contactDisplayName = (EditText) view.findViewById(R.id.add_contact_name);
		contactDisplayName.requestFocus();
		List<String> groupDisplayname = new ArrayList<String>();
		final List<String> groupName = new ArrayList<String>();
		
		
		ArrayList<Group> mGroups = ContactDbAdapter.getInstance(mContext)
				.queryAllGroupsContainContact();
		for (int i = 0; i< mGroups.size() ; i++) {
				  Group g = mGroups.get(i);
				if(!g.getName().equals("oma_blockedcontacts")){
				  groupDisplayname.add(g.getDisplayName());
				  groupName.add(g.getName());
				}
		}
		Spinner chooseGroup = (Spinner) view.findViewById(R.id.choose_group);
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(
		mContext,android.R.layout.simple_spinner_item,groupDisplayname);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		chooseGroup.setAdapter(adapter);
		chooseGroup.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				choosedGroup = groupName.get(position);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				
			}
		});
		
		showViewDialog(R.string.add_contact_title, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				try {
					String uri = _contactUri;
					// A value already starting with "sip:" is used as given; a bare "1001" becomes
					// "sip:1001@" plus the server address.
					if(!uri.startsWith("sip:")){
						String reg_uri = mContext.getString(R.string.sip_server_address);
						uri = "sip:"+ _contactUri + "@" + reg_uri;
					}
					final String displayname = contactDisplayName.getText().toString().trim();
					if(TextUtils.isEmpty(displayname)){
						showToast(R.string.add_friend_toast_info);
					} else if(!TextUtils.isEmpty(ContactDbAdapter.getInstance(mContext).queryBlackByUri(uri))){
						showToast(R.string.is_black_toast_info);
					}else if(isFriend(uri)){
						showToast(R.string.is_friend_toast_info);
					}else if (ContactDbAdapter.getInstance(mContext).queryContactByName(displayname) != null) {
						// Unlike the other variant, this toast does not quote the clashing name.
						showToast(R.string.edit_friend_name);
					}else {
						mContactForDB = new Contact();
						mContactForDB.setUri(uri);
						mContactForDB.setDisplayName(displayname);
						mContactForDB.setGroup(choosedGroup);
						ContactDbAdapter.getInstance(mContext).insertContact(mContactForDB);
						showToast(R.string.add_contact_success);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}, view);
	
	}
	
	/**
	 * A contact counts as a friend when any contact row matches the exact full URI.
	 */
	private boolean isFriend(String uri){
		return ContactDbAdapter.getInstance(mContext).queryContactByUri(uri) != null;
	}
	
	/**
	 * 拨打电话
	 * @param contactUri  被叫的SipUri
	 */
	public void placeCall(String contactUri){
		placeCallWithOption(null, contactUri);
	}

	public void placeVideoCall(String contactUri){
		Bundle b = new Bundle();
		b.putBoolean("opt_call_video", true);
		placeCallWithOption(b, contactUri);
	}
	
	/**
	 * 拨打电话带选类型
	 * @param b
	 * @param contactUri 被叫的SipUri
	 */
	public void placeCallWithOption(Bundle b,String contactUri) {
		// The binder is not yet connected, or has dropped; the call is skipped with no message.
		if (mService == null) {
            return;
        }
		Long accountToUse = SipProfile.INVALID_ID;
        
        SipProfile acc = getAvailableAccount();
        if (acc != null) {
            accountToUse = acc.id;
        }
        
        String toCall = contactUri;
        
        // Well we have now the sip uri to call
        if (!TextUtils.isEmpty(toCall)) {
            // Three outcomes: a non-negative id calls through the service, INVALID_ID shows a
            // login-problem toast, and any other negative id is handed to CallHandlerPlugin with
            // an empty load listener.
            if (accountToUse >= 0) {
                // It is a SIP account, try to call using the service
                try {
                    mService.makeCallWithOptions(toCall, accountToUse.intValue(), b);
                } catch (RemoteException e) {
                }
            } else if (accountToUse == SipProfile.INVALID_ID) {
                // Reached when getAvailableAccount found no account, so accountToUse kept its
                // INVALID_ID start value.
                showToast("账号登录异常，请检查网络");
            } else if (accountToUse != SipProfile.INVALID_ID) {
                // Outgoing call plugin
                CallHandlerPlugin ch = new CallHandlerPlugin(getActivity());
                ch.loadFrom(accountToUse, toCall, new CallHandlerPlugin.OnLoadListener() {
                    @Override
                    public void onLoad(CallHandlerPlugin ch) {
                    }
                });

                
            }
        }
   }
	
	/**
	 * Only accounts flagged active are examined. An account qualifies if its status row is active
	 * and it has no registration URI, or if it is added to the stack with a 200 status and a
	 * positive expiry. The search stops at the first usable account in cursor order.
	 */
	public SipProfile getAvailableAccount(){
		SipProfile acc = null;
        Cursor c = getActivity().getContentResolver().query(SipProfile.ACCOUNT_URI, DBProvider.ACCOUNT_FULL_PROJECTION, "active=?", new String[] {
            "1"
        }, null);
		if(c != null) {
            try {
                // The acc == null test ends the loop at the first account that gets set, so later
                // accounts are not queried.
                while(acc == null && c.moveToNext()) {
                    SipProfile account = new SipProfile(c);
                    SipProfileState accountInfo = null;
                    // The status of each account is read by its id; a missing status row, or an
                    // exception while reading it, leaves accountInfo null and the account is
                    // skipped.
                    Cursor modifiedC = getActivity().getContentResolver().query(ContentUris.withAppendedId(SipProfile.ACCOUNT_STATUS_ID_URI_BASE, account.id), null, null,
                            null, null);
                    if(modifiedC != null) {
                        try {
                            if(modifiedC.getCount() > 0) {
                                modifiedC.moveToFirst();
                                accountInfo = new SipProfileState(modifiedC);
                            }
                        }catch(Exception e) {
                            
                        } finally {
                            modifiedC.close();
                        }
                    }
                    if (accountInfo != null && accountInfo.isActive()){
                    	
                    	int valid = accountInfo.getAddedStatus(); 
                        if(valid >= 0) {
                        	acc = null;
                        	
                            // No registration URI: the account is usable as is
                            if(TextUtils.isEmpty(accountInfo.getRegUri())) {
                            	acc = account;
                                continue;
                            }
                            // Check status "Added to stack" we consider that it should work fine
                            if(accountInfo.isAddedToStack()) {
                                int statuscode = accountInfo.getStatusCode();
                                if(statuscode == 200) {

                                    // Example: status 200 with expiry 3600 selects the account;
                                    // status 200 with expiry 0, or any other status, leaves acc
                                    // null and the loop goes on to the next row.
                                    if(accountInfo.getExpires() > 0) {
                                        acc = account;
                                    } else {
                                    	acc = null;
                                    }
                                } else if(statuscode != -1) {
                                    if(statuscode != 183 
                                            && statuscode != 100) {
                                    	acc = null;
                                    } else {
                                    	acc = null;
                                    }
                                } else{
                                	acc = null;
                                }
                            }
                        }else{
                        	if(accountInfo.isAddedToStack()) {
                        		acc = null;
                            } else {
                            	acc = null;
                            }
                        }
                    }
                }
                
            } finally {
                // The outer cursor is closed even if parsing a profile throws; the inner one is
                // closed in its own finally.
                c.close(); 
            }
		}
		return acc;
	}
	
	@Override
	public void onVisibilityChanged(boolean visible) {
		
	}
	
	
	
	public ExecutorService getTaskPool() {
		return taskPool;
	}

	/**
	 * 执行一个异步请求
	 * @param request  请求消息体
	 */
	public void doTaskAsync(Request request) {
		// The request is wrapped in a RequestMsg, and HttpConnect runs as a Runnable on a pool
		// thread, so any result comes back off the main thread.
		RequestMsg reqMsg = new RequestMsg(request);
		taskPool.execute(new HttpConnect(reqMsg));
	}
	
}
