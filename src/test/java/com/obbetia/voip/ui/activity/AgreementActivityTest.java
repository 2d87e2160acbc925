package com.obbetia.voip.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.actionbarsherlock.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class AgreementActivityTest {

    @Test
    public void opensWithItsLayoutAndBackCloses() {
        ActivityController<AgreementActivity> controller = Robolectric.buildActivity(AgreementActivity.class).setup();
        AgreementActivity activity = controller.get();
        TextView agreement = (TextView) activity.findViewById(R.id.agreements);
        assertEquals(activity.getString(R.string.use_agreement), agreement.getText().toString());
        activity.findViewById(R.id.back).performClick();
        assertTrue(activity.isFinishing());
    }
}
