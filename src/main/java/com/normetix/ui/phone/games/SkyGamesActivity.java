/*
 * Shows one centred TextView holding the app name as the whole screen, built in code without a
 * layout resource.
 */
package com.normetix.ui.phone.games;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import com.actionbarsherlock.R;

/**
 * The games screen the settings tab opens once its hidden games entry is shown. The app ships no
 * games: the screen shows its title only.
 */
public class SkyGamesActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView title = new TextView(this);
		title.setGravity(Gravity.CENTER);
		title.setText(getString(R.string.app_name));
		setContentView(title);
	}
}
