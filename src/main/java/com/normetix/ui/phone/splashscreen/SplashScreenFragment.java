/*
 * Builds its view in code, with no XML: a vertical LinearLayout, centred, holding the launcher
 * icon above the app name. It keeps no state and needs no teardown.
 */
package com.normetix.ui.phone.splashscreen;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.actionbarsherlock.R;

/**
 * The splash PhoneLaunchMain shows over its content on a fresh launch: the app's icon and name,
 * centred, while the launcher decides where to go.
 */
public class SplashScreenFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// getActivity() is the context for every view, so this relies on the fragment being
		// attached, which holds during onCreateView.
		LinearLayout root = new LinearLayout(getActivity());
		root.setOrientation(LinearLayout.VERTICAL);
		root.setGravity(Gravity.CENTER);
		ImageView icon = new ImageView(getActivity());
		icon.setImageResource(R.drawable.ic_launcher_new);
		root.addView(icon);
		TextView name = new TextView(getActivity());
		name.setText(R.string.app_name);
		name.setGravity(Gravity.CENTER);
		root.addView(name);
		return root;
	}
}
