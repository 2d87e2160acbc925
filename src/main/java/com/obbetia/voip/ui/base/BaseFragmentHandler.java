/*
 * Binds to the main looper whatever thread creates it, so a subclass's handleMessage always runs
 * on the UI thread and reaches its fragment through ui.
 */
package com.obbetia.voip.ui.base;

import android.os.Handler;
import android.os.Looper;

/**
 * Main-thread handler of a login fragment. Subclasses handle 13972 (obj: the ErrorResp of an HTTP
 * error), 13973 (network failure) and their own codes from 0xF000.
 */
public class BaseFragmentHandler extends Handler {

	protected BaseFragment ui;

	public BaseFragmentHandler(BaseFragment ui) {
		super(Looper.getMainLooper());
		this.ui = ui;
	}
}
