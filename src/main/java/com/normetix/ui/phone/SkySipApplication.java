/*
 * Sets up the crash exception handler singleton with the application context as soon as the
 * application is created.
 */
package com.normetix.ui.phone;

import android.app.Application;

import com.normetix.ui.phone.crash.CrashExceptionHandler;

public class SkySipApplication extends Application{
	@Override
	public void onCreate() {
		super.onCreate();
		CrashExceptionHandler defaultExceptionHandler = CrashExceptionHandler.getInstance();
		defaultExceptionHandler.init(getApplicationContext());
	}
}
