/*
 * Forwards each received broadcast intent unchanged to the shared XCAP handler, which calls every
 * registered listener synchronously.
 */
package com.normetix.service.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class XcapReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        XcapCallBackEnventHandler.getInstance().onXcapEnvent(intent);
    }

}
