/*
 * Shows the use-agreement string resource in a scrollable text view, and closes the screen when
 * the back image button is clicked.
 */
package com.obbetia.voip.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.actionbarsherlock.R;

public class AgreementActivity extends Activity {

	private static final String TAG = "AgreementActivity";

	private TextView mAgreement;
	private ImageButton mBack;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sky_voip_activity_agreement);

		mAgreement = (TextView) findViewById(R.id.agreements);
		mAgreement.setText(R.string.use_agreement);
		// Lets the TextView scroll its own text without a ScrollView around it; without this, text
		// taller than the view is cut off.
		mAgreement.setMovementMethod(ScrollingMovementMethod.getInstance());
		
		mBack = (ImageButton) findViewById(R.id.back);
		mBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				finish();
			}
		});
	}	

}
