/*
 * Callback that receives each XCAP intent the handler dispatches.
 */
package com.normetix.service.receiver;

import android.content.Intent;

public interface XcapCallBackEvent {

    public void onXcapCallBackEvent(Intent intent);

}
