/*
 * Hosts the login, registration and password-recovery screens, one at a time, in the
 * R.id.container view. onCreate puts a LoginFragment there. After that, the current fragment asks
 * for the next screen through fragmentCallBack, passing a JUMP_2_* ID and an optional Bundle. Each
 * switch goes through changeFragment, which replaces the container's content and records the new
 * fragment in mSwitchFragment. onBackPressed hands the back key to whatever fragment that field
 * holds.
 */
package com.obbetia.voip.ui.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.actionbarsherlock.R;
import com.normetix.utils.Log;
import com.obbetia.voip.ui.base.BaseSwitchFragment;
import com.obbetia.voip.ui.fragment.LoginFragment;
import com.obbetia.voip.ui.fragment.LoginModifyPwdFragment;
import com.obbetia.voip.ui.fragment.LoginRegFragment;
import com.obbetia.voip.ui.fragment.LoginRegPinFragment;
import com.obbetia.voip.ui.fragment.LoginRegPwdFragment;
import com.obbetia.voip.ui.fragment.LoginTelFragment;

public class LoginActivity extends FragmentActivity implements
		BaseSwitchFragment.FragmentCallBack {
	private static final String TAG = LoginActivity.class.getSimpleName();

	/**
	 * The IDs run consecutively from 0xfff to 0x1004, and fragmentCallBack switches on them; any
	 * other value reaches the default branch and changes nothing.
	 */
	public static final int JUMP_2_LOGIN_FRAGMENT = 0xfff;
	public static final int JUMP_2_LOGIN_REG_FRAGMENT = 0x1000;
	public static final int JUMP_2_LOGIN_PIN_FRAGMENT = 0x1001;
	public static final int JUMP_2_LOGIN_SET_PWD_FRAGMENT = 0x1002;
	public static final int JUMP_2_LOGIN_TEL_FRAGMENT = 0x1003;
	public static final int JUMP_2_MODIFY_PWD_FRAGMENT = 0x1004;

	/**
	 * Only chooses the first argument given to LoginFragment.initData in onCreate.
	 */
	private boolean isStarted2ChangeAccount = false;
	
	/** Current fragment */
	private BaseSwitchFragment mSwitchFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		 Log.v(TAG, "onCreate");
		setContentView(R.layout.sky_voip_activity_login);

		// The extra defaults to false when absent, so a plain launch takes the initData(true,
		// null) branch. SplashActivity's two launch paths, one with "chang_acc" set to false and
		// one with no extra, both end up there.
		isStarted2ChangeAccount = getIntent().getBooleanExtra("chang_acc", false);
		if (isStarted2ChangeAccount) {
			mSwitchFragment = new LoginFragment().initData(false, null).newInstance(this);
			
		}else {
			mSwitchFragment = new LoginFragment().initData(true, null).newInstance(this);
			
		}
		
		// replace, not add: a recreated activity gets its old fragment back without its callback
		// (newInstance) or data (initData), so the new login fragment takes its place.
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.container, mSwitchFragment).commit();
	}

	@Override
	public void onBackPressed() {
		 Log.v(TAG, "onBackPressed");
		// super.onBackPressed is never called, so the back key closes the activity only if the
		// fragment itself does so.
		if (mSwitchFragment != null ) {
			mSwitchFragment.doFragmentBackPressed();
		} else {
			Log.e(TAG, "mSwitchFragment == null in onBackPressed function");
		}
	}

	// callback from current fragment
	@Override
	public void fragmentCallBack(int targetID, Bundle data) {
		switch (targetID) {
		case JUMP_2_LOGIN_FRAGMENT: {
			// 登录界面
			String user_name = null;
			// With a null Bundle, user_name stays null for LoginFragment; the PIN case below
			// defaults to "" instead.
			if (data != null) {
				user_name = data.getString("phoneNumber");
			}
			changeFragment(
					new LoginFragment().initData(false,user_name).newInstance(this),
					R.anim.push_right_in, R.anim.fade_out);
			break;
		}
		case JUMP_2_LOGIN_REG_FRAGMENT: {
			// 注册界面
			changeFragment(new LoginRegFragment().newInstance(this),
					R.anim.push_left_in, R.anim.fade_out);
			break;
		}
		case JUMP_2_LOGIN_PIN_FRAGMENT: {
			// 注册 验证密码
			String user_name = "";
			
			if (data != null) {
				user_name = data.getString("phoneNumber");
			}
			
			changeFragment(new LoginRegPinFragment().initData(user_name)
					.newInstance(this), R.anim.push_left_in, R.anim.fade_out);
			break;
		}
		case JUMP_2_LOGIN_SET_PWD_FRAGMENT: {
			// 注册 设置密码
			String user_name = data.getString("phoneNumber");
			String pwd = data.getString("captcha");
			changeFragment(
					new LoginRegPwdFragment().initData(user_name, pwd)
							.newInstance(this), R.anim.push_left_in,
					R.anim.fade_out);
			break;
		}
		case JUMP_2_LOGIN_TEL_FRAGMENT: {
			// 找回密码 输入手机号码
			changeFragment(new LoginTelFragment().newInstance(this),
					R.anim.push_left_in, R.anim.fade_out);
			break;
		}
		case JUMP_2_MODIFY_PWD_FRAGMENT: {
			// 找回密码 验证密码
			String user_name = "";
			String pwd = "";
			if (data != null ) {
				user_name = data.getString("phoneNumber");
				pwd = data.getString("captcha");
			}
			changeFragment(
					new LoginModifyPwdFragment().initData(user_name, pwd)
							.newInstance(this), R.anim.push_left_in,
					R.anim.fade_out);

			break;
		}
		default:
			break;

		}

	}

	/**
	 * The View parameter lets these act as click handlers; they open the same screens as
	 * JUMP_2_LOGIN_REG_FRAGMENT and JUMP_2_LOGIN_TEL_FRAGMENT.
	 */
	public void doRegister(View view) {
		Log.v(TAG, "doRegister");
		// 注册按钮被点击， 跳转到注册界面
		changeFragment(new LoginRegFragment().newInstance(this),
				R.anim.push_left_in, R.anim.fade_out);
	}

	public void doFindPwd(View view) {
		Log.v(TAG, "doFindPwd");
		// 找回密码被点击， 跳转到找回密码界面
		changeFragment(new LoginTelFragment().newInstance(this),
				R.anim.push_left_in, R.anim.fade_out);

	}

	private void changeFragment(BaseSwitchFragment targetFragment,
			int showAnim, int fadeAnim) {
		Log.v(TAG, "changeFragment " + targetFragment.getClass().getSimpleName());
		// replace removes whatever fragment is in the container, so only one screen exists there
		// at a time; every screen uses the same "fragment" tag.
		getSupportFragmentManager()
				.beginTransaction()
				.setCustomAnimations(showAnim, fadeAnim, R.anim.push_left_in,
						R.anim.push_left_out)
				.replace(R.id.container, targetFragment, "fragment")
				.setTransitionStyle(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
				.commit();

		// commit runs asynchronously, but the field is updated at once, so a back press right
		// after a switch already goes to the new fragment.
		mSwitchFragment = targetFragment;
	}
	
}
