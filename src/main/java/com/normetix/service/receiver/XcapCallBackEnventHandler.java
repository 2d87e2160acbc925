/*
 * Keeps a static listener list and passes each XCAP intent to every registered listener, in the
 * order they were registered. getInstance must be called first, because it creates that list
 * lazily.
 */
package com.normetix.service.receiver;

import android.content.Intent;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Dispatches XCAP callback intents to the registered listeners.
 */
public class XcapCallBackEnventHandler {

    private static XcapCallBackEnventHandler mInstance = null;

    private static CopyOnWriteArrayList<XcapCallBackEvent> xcapEventHandlers = null;

    public static XcapCallBackEnventHandler getInstance() {
        if (mInstance == null) {
            mInstance = new XcapCallBackEnventHandler();
        }
        if (xcapEventHandlers == null) {
            xcapEventHandlers = new CopyOnWriteArrayList<XcapCallBackEvent>();
        }
        return mInstance;
    }

    public void onXcapEnvent(Intent intent) {
        // Iterating a copy-on-write snapshot lets a listener add or remove listeners during
        // dispatch without a ConcurrentModificationException.
        for (XcapCallBackEvent envent : xcapEventHandlers) {
            envent.onXcapCallBackEvent(intent);
        }
    }

    public void addXcapEnvent(XcapCallBackEvent envent) {
        // The contains check skips duplicates, so each listener is called once per intent.
        if (!xcapEventHandlers.contains(envent)) {
            xcapEventHandlers.add(envent);
        }
    }

    public void removeXcapEnvent(XcapCallBackEvent envent) {
        if (xcapEventHandlers.contains(envent)) {
            xcapEventHandlers.remove(envent);
        }
    }
}
