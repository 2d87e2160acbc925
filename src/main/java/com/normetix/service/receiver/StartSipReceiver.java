/*
 * Saves the account from a broadcast's SipProfile extra as the active account. The saved address
 * is the profile's registration URI with the sip: text removed.
 */
package com.normetix.service.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.normetix.api.SipProfile;
import com.normetix.utils.PreferencesWrapper;

public class StartSipReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        SipProfile profile = intent.getParcelableExtra("SipProfile");
        // Every "sip:" occurrence is removed, not only a leading one: sip:user@host becomes
        // user@host.
        String address = profile.reg_uri.replace("sip:", "");
        PreferencesWrapper.putActiveAccount(context, Context.MODE_MULTI_PROCESS,
                profile.username, address);
    }

}
