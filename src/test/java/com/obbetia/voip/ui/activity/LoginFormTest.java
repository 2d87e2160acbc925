package com.obbetia.voip.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;

import com.actionbarsherlock.R;
import com.obbetia.voip.ui.fragment.LoginFragment;
import com.obbetia.voip.ui.fragment.LoginRegFragment;
import com.obbetia.voip.ui.fragment.LoginTelFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The voip login screen: the form's checks and its way to the register and password screens. */
@RunWith(RobolectricTestRunner.class)
public class LoginFormTest {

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

		assertEquals(activity.getString(R.string.login_account_error), toastAfterLogin(activity, "1380013", "secret1"));
		assertEquals(activity.getString(R.string.login_pwd_error), toastAfterLogin(activity, "13800138000", "12345"));
	}

	@Test
	public void registerAndForgotPasswordButtonsSwitchTheForm() {
		LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
		activity.findViewById(R.id.login_register).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.container) instanceof LoginRegFragment);

		activity.fragmentCallBack(LoginActivity.JUMP_2_LOGIN_FRAGMENT, null);
		shadowOf(Looper.getMainLooper()).idle();
		activity.findViewById(R.id.login_findpwd).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.container) instanceof LoginTelFragment);
	}
}
