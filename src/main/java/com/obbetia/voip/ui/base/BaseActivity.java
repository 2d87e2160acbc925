/*
 * Activity base class whose onCreate only defers to the platform Activity.
 */
package com.obbetia.voip.ui.base;

import android.app.Activity;
import android.os.Bundle;

public class BaseActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	
	}
}
