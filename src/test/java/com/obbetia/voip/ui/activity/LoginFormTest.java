/*
 * Exercises LoginActivity's local form checks through toastAfterLogin. That helper fills the phone
 * and password fields, clicks login, drains the main looper and returns the latest toast. A second
 * test recreates the activity after switching forms and checks that the container holds one view
 * and that back still runs.
 */
package com.obbetia.voip.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;

import com.actionbarsherlock.R;
import com.obbetia.voip.ui.fragment.LoginFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The voip login screen: the form's own checks. */
@RunWith(RobolectricTestRunner.class)
public class LoginFormTest {

	/**
	 * Only the latest toast is returned, so each call's result reflects its own click as long as
	 * that click shows a toast.
	 */
	private static String toastAfterLogin(LoginActivity activity, String phone, String password) {
		((EditText) activity.findViewById(R.id.telnum)).setText(phone);
		((EditText) activity.findViewById(R.id.password)).setText(password);
		activity.findViewById(R.id.login).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void refusesAShortPhoneNumberThenAShortPassword() {
		LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
		assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.container) instanceof LoginFragment);

		// The seven-digit number is refused before the seven-character password is looked at. With
		// an eleven-digit number, the five-character password reaches its own check and is
		// refused.
		assertEquals(activity.getString(R.string.login_account_error), toastAfterLogin(activity, "1380013", "secret1"));
		assertEquals(activity.getString(R.string.login_pwd_error), toastAfterLogin(activity, "13800138000", "12345"));
	}

	/** A screen recreated on rotation holds one login fragment, and back still works. */
	@Test
	public void aRecreatedScreenHoldsOneFragmentAndBackStillWorks() {
		ActivityController<LoginActivity> c = Robolectric.buildActivity(LoginActivity.class).setup();
		// doRegister(null) moves the container away from the login form, so recreation has to
		// restore a changed fragment state.
		c.get().doRegister(null);
		shadowOf(Looper.getMainLooper()).idle();
		c.recreate();
		shadowOf(Looper.getMainLooper()).idle();
		LoginActivity activity = c.get();
		assertEquals(1, ((ViewGroup) activity.findViewById(R.id.container)).getChildCount());
		// Nothing is asserted after this; the step passes as long as back does not throw on the
		// restored fragments.
		activity.onBackPressed();
		shadowOf(Looper.getMainLooper()).idle();
	}
}
