/*
 * A Spinner that shows and publishes the user's own presence for one SIP account, with positions
 * 0, 1 and 2 meaning online, offline and busy. The chosen status is kept as text under the key
 * "status" in a private preferences file named after the package. While attached, it binds to
 * SipService, watches the account-status URI so it can re-check whether the account is usable and
 * publishes presence, and listens for changes to the stored status. Picking an item sends a
 * publish request through the service and then stores the new text. That preference change in turn
 * writes the status into the user's own entry in the contact database. setProfileId must be called
 * before the view is attached, because attaching reads the profile straight away.
 */
package com.normetix.ui.phone.msgmanager;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.database.ContentObserver;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.actionbarsherlock.R;
import com.normetix.api.Contact;
import com.normetix.api.ISipService;
import com.normetix.api.SipManager;
import com.normetix.api.SipProfile;
import com.normetix.db.contact.ContactDbAdapter;
import com.normetix.service.SipService;
import com.normetix.utils.AccountListUtils;
import com.normetix.utils.Log;
import com.normetix.utils.PreferencesWrapper;

import java.util.ArrayList;
import java.util.List;

public class PhonePresenceStatusSpinner extends Spinner implements AdapterView.OnItemSelectedListener,SharedPreferences.OnSharedPreferenceChangeListener {
    private final static String TAG = "PhonePresenceStatusSpinner";
	/**
	 * Selections at this position or beyond are never published.
	 */
	private static final int PRESENCES_ITEMS_LENGTH = 3;

	/**
	 * Columns loaded for the profile; "publish_enabled" decides whether the spinner is shown.
	 */
	private static final String[] ACC_PROJECTION = new String[] {
        "id",
        "acc_id",
        "reg_uri",
        "proxy",
        "default_uri_scheme",
        "display_name",
        "wizard",
        "publish_enabled"
    };
	
	/**
	 * -1 means no account has been set, so updateRegistration does nothing and nothing is
	 * published.
	 */
	private long profileId = -1L;
	private PhonePresencesAdapter mAdapter;

    /**
     * Both flags are recomputed by updateRegistration from the profile and its current account
     * status.
     */
    private boolean hasPresenceRegistration = false;
    private boolean isValid = false;
    
    /**
     * Assigned in onAttachedToWindow and set back to null on detach, so it is null before the
     * first attach.
     */
    SharedPreferences pref = null;
    SharedPreferences.Editor editor = null;
    
    /**
     * The service arrives asynchronously after binding; until it does, selections are not
     * published.
     */
    private ServiceConnection connection = new ServiceConnection() {
        @Override public void onServiceConnected(ComponentName name, IBinder binder) {
            service = ISipService.Stub.asInterface(binder);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            service = null;
        }
    };
    
    private ISipService service;
    
    /**
     * Created on the constructing thread, normally the UI thread, so observer callbacks that
     * change the view run there.
     */
    private final Handler mHandler = new Handler();
    
    private AccountStatusContentObserver statusObserver = null;

    /**
     * In edit mode the list stays empty because the string array is not loaded. The
     * updateRegistration call here has no effect, since profileId is still -1.
     */
    public PhonePresenceStatusSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);

        List<CharSequence> list = new ArrayList<CharSequence>();

        if (!isInEditMode()) {
	        String[] fromRes = context.getResources().getStringArray(R.array.user_status);
	
	        for (CharSequence item : fromRes) {
	            list.add(item);
	        }
        }

        mAdapter = new PhonePresencesAdapter(getContext(), list);
        mAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        setAdapter(mAdapter);

        updateRegistration();

        setOnItemSelectedListener(this);
    }


	@Override
    public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long arg3) {
        // setSelection calls made from setOnlineStatus also end up here, but PublishStatus only
        // sends a request when the text differs from the stored status.
        if (profileId != -1L && hasPresenceRegistration && isValid && position < PRESENCES_ITEMS_LENGTH && service != null) {
            PublishStatus(getSelectedPresence().ordinal());
        }
    }

	
	

	/**
	 * Only stores the id and does not refresh the view; attaching or an account-status change
	 * applies it.
	 */
	public void setProfileId(long accId) {
        profileId = accId;
    }

    /**
     * Any position outside 0–2 falls back to ONLINE.
     */
    private SipManager.PresenceStatus getSelectedPresence(){
    	SipManager.PresenceStatus selectedPresence;
        switch (getSelectedItemPosition()) {
        case 0:
            selectedPresence = SipManager.PresenceStatus.ONLINE;
            break;
        case 1:
            selectedPresence = SipManager.PresenceStatus.OFFLINE;
            break;
        case 2:
            selectedPresence = SipManager.PresenceStatus.BUSY;
            break;
        default:
            selectedPresence = SipManager.PresenceStatus.ONLINE;
        }
        return selectedPresence;
    }

    

    @Override
    public void onNothingSelected(AdapterView<?> arg0) {
        // Nothing to do
    }

    /**
     * An account counts as valid when its status display reports it available for calls. An
     * invalid account forces the offline entry, while a valid one restores the stored status. It
     * runs only while attached, once profileId is set, so pref is available.
     */
    private void updateRegistration() {
        if (profileId >= 0) {
            SipProfile acc = SipProfile.getProfileFromDbId(getContext(), profileId, ACC_PROJECTION);
            isValid = false;
            hasPresenceRegistration = false;
            if (acc != null) {
                AccountListUtils.AccountStatusDisplay accountStatusDisplay = AccountListUtils.getAccountDisplay(getContext(), acc.id);

                isValid = accountStatusDisplay.availableForCalls;
                hasPresenceRegistration = acc.publish_enabled == 1;
            } 
            setEnabled(isValid);

            if(!isValid){ 
                setOnlineStatus("offline");
            }else{
               setOnlineStatus(pref.getString("status", "offline"));
            }
           // Hidden when the account does not publish presence (publish_enabled other than 1).
           setVisibility(!hasPresenceRegistration ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    protected void onAttachedToWindow() {
    	super.onAttachedToWindow();
    	
        getContext().bindService(new Intent(getContext(), SipService.class), connection, Context.BIND_AUTO_CREATE);
        // Created only once per attach, so repeated attaches do not register duplicate observers;
        // changes below the account-status URI are reported too.
        if(statusObserver == null) {
        	statusObserver = new AccountStatusContentObserver(mHandler);
        	
        	getContext().getContentResolver().registerContentObserver(SipProfile.ACCOUNT_STATUS_URI, true, statusObserver);
        }
        
        
		// One preference file per package, shared by every instance of this spinner.
		String prefName = getContext().getPackageName() + "_preferences_account_status";
		pref = getContext().getSharedPreferences(prefName, Context.MODE_PRIVATE);
		editor = pref.edit();
        setOnlineStatus(pref.getString("status", "offline"));
        SipProfile acc = SipProfile.getProfileFromDbId(getContext(), profileId, ACC_PROJECTION);
        updateSelfStatus(acc,pref.getString("status", "offline"));
        // Registered after the initial sync, so restoring the selection does not trigger the
        // listener.
        pref.registerOnSharedPreferenceChangeListener(this);
        // May override the restored selection with offline when the account is not available for
        // calls.
        updateRegistration();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        
        // Unbinding throws if the service was never bound; that case is ignored.
        try {
            getContext().unbindService(connection);
        } catch (Exception e) {
            // Just ignore that
        }
        
        if(statusObserver != null) {
        	getContext().getContentResolver().unregisterContentObserver(statusObserver);
        	statusObserver = null;
        }
        
        // Released so that the next attach loads the preferences again.
        pref.unregisterOnSharedPreferenceChangeListener(this);
        pref = null;
        service = null;
        
    }
    
    /**
     * Re-checks registration whenever any account's status row changes.
     */
    class AccountStatusContentObserver extends ContentObserver {

		public AccountStatusContentObserver(Handler h) {
			super(h);
		}
    	@Override
    	public void onChange(boolean selfChange) {
    		Log.d(TAG, "Accounts status.onChange( " + selfChange + ")");
			updateRegistration();
    	}
	}


	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
			String key) {
		Log.d(TAG, "onSharedPreferenceChanged");
		// Only the "status" key matters, matched without regard to case, and the stored text is
		// copied into the contact database.
		if(key.equalsIgnoreCase("status")) {
			
			String status = sharedPreferences.getString(key, "offline");
			Log.d(TAG, "status = " + status);
			
			// update the self-status information to contact db
			SipProfile acc = SipProfile.getProfileFromDbId(getContext(), profileId, ACC_PROJECTION);
			updateSelfStatus(acc,status);
			
			
        }	
	}
	
    
    /**
     * Maps stored text to a position: "online" to 0, "busy" and "away" to 2, and anything else,
     * including "offline" and "unknown", to 1. Null does nothing. The contact database then
     * receives the original text, not the mapped position.
     */
    private void setOnlineStatus(String state_text) {
        if(state_text != null) {
        if (state_text.equals("online")) {
        	setSelection(0);
        } else if (state_text.equals("offline")) {
        	setSelection(1);
        } else if (state_text.equals("busy")) {
        	setSelection(2);
        } 
        else if (state_text.equals("away")) {
        	setSelection(2);
        } else if(state_text.equals("unknown")) {
            setSelection(1);
        }else {
            setSelection(1);
        }
        
      SipProfile acc = SipProfile.getProfileFromDbId(getContext(), profileId, ACC_PROJECTION);
      updateSelfStatus(acc,state_text);
     }
    }

    /**
     * Turns a number into presence text: 0 "unknown", 1 "online", 2 "offline", 3 "busy", 4 "away",
     * and anything else "unknown". The number, the text and profileId are sent together to the
     * service.
     */
    private void PublishStatus(int status) {
    	Log.d(TAG, "PublishStatus!");
    	
    	String statusText;
    	switch(status) {
    		case 0:
    			statusText = "unknown";
    			break;
    		case 1:
    			statusText = "online";
    			break;
    		case 2:
    			statusText = "offline";
    			break;
    		case 3:
    			statusText = "busy";
    			break;
    		case 4:
    			statusText = "away";
    			break;
    		default:
    			statusText = "unknown";
    			break;
    	}
    	
      // Skips the request when the stored status already matches, ignoring case; this stops the
      // programmatic selections made by setOnlineStatus from publishing again.
      if(!pref.getString("status", "offline").equalsIgnoreCase(statusText)) {
    	Log.d(TAG, "send publish request");
		
		try {
			service.setExtendPresence(status, statusText, profileId);
		} catch (RemoteException e) {
			// A failed remote call is only logged, and the new status is still stored below.
			e.printStackTrace();
		}
    	
        // The stored text comes from the spinner position, not statusText: position 1 stores
        // "offline", 2 stores "busy", and 0 or any other stores "online". Committing fires
        // onSharedPreferenceChanged.
        switch (getSelectedItemPosition()) {
        case 1:
        	editor.putString("status", "offline");
        	editor.commit();
            break;
        case 2:
        	editor.putString("status", "busy");
        	editor.commit();
            break;
        default:	
        	editor.putString("status", "online");
        	editor.commit();
        }
      }
    }
    
    /**
     * Writes the status only once the active account's preference flag shows contacts have already
     * been fetched, and only when a profile was found.
     */
    private void updateSelfStatus(SipProfile profile, String status) {
    	String prefName = getContext().getPackageName() + "_preferences_" + PreferencesWrapper.getActiveAccount((getContext()), Context.MODE_MULTI_PROCESS);
        Boolean alreadyGetContacts = getContext().getSharedPreferences(prefName, Context.MODE_MULTI_PROCESS).getBoolean("has_already_get_contacts_from_xcap_service", false);
        
        if(alreadyGetContacts && profile != null) {
        	Contact contact = new Contact();
        	
        	String uri = profile.getUriString();
        	if(uri != null) {
        		// Keeps the text between the angle brackets, so "Name <sip:a@b>" becomes
        		// "sip:a@b".
        		uri = uri.split("<")[1].split(">")[0];
        	}
        	
        	contact.setUri(uri);
        	contact.setStatus(status);
        	ContactDbAdapter db = ContactDbAdapter.getInstance(getContext());
        	db.updateContactStatus(contact);
        }
    }
    
    
    
    
	/**
	 * Draws both the closed spinner and its drop-down rows, using the enclosing spinner's
	 * hasPresenceRegistration flag.
	 */
	private class PhonePresencesAdapter extends ArrayAdapter<CharSequence> {
        private LayoutInflater inflater = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        public PhonePresencesAdapter(Context context, List<CharSequence> datas) {
            super(context, android.R.layout.simple_spinner_item, datas);
        }

		@Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            return getCustomView(position, convertView, parent, true);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            return getCustomView(position, convertView, parent, false);
        }


        public View getCustomView(int position, View convertView, ViewGroup parent, boolean dropDown) {
            // Inflates a new row on every call rather than reusing convertView.
            View row = inflater.inflate(R.layout.fav_presence_item, parent, false);

            TextView label = (TextView) row.findViewById(R.id.item_status_text);
            ImageView icon = (ImageView) row.findViewById(R.id.item_status_icon);

            // Drop-down rows get 15 px of padding on each side, and the closed view gets 5.
            int pad = dropDown ? 15 : 5;
            row.setPadding(pad, pad, pad, pad);
            // Without presence publishing, the closed view shows a generic "presence" label and no
            // icon, while drop-down rows still show their own text.
            if (hasPresenceRegistration) {
	            label.setText(getItem(position));
	            switch (position) {
	                case 0:
	                	icon.setImageResource(android.R.drawable.presence_online);
	                	break;
	                case 1:
	                	icon.setImageResource(android.R.drawable.presence_invisible);
	                	break;
	                case 2:
	                	icon.setImageResource(android.R.drawable.presence_busy);
	                	break;
	            }
	            icon.setVisibility(View.VISIBLE);
            } else {
            	if(dropDown) {
            		label.setText(getItem(position));
            	}else {
            		label.setText(getContext().getString(R.string.presence));
            	}
            	icon.setVisibility(View.GONE);
            }
            
            return row;
        }
    }
}
