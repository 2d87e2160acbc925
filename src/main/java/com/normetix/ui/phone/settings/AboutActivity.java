/*
 * Shows the about screen. It fills the version label from the package manager and renders the
 * rights line from HTML, then sends taps on four views through one onClick switch. Back finishes
 * the activity, the update area asks the shared UpdateManager to check, the feedback area opens
 * FeedbackActivity, and the customer-service area copies the mQQGroupAccount text to the
 * clipboard. updateManager is assigned and bound to this activity only in onCreate, so the update
 * tap depends on onCreate having run.
 */
package com.normetix.ui.phone.settings;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.R;
import com.normetix.ui.phone.utils.UpdateManager;

public class AboutActivity extends Activity implements View.OnClickListener{
	private ImageButton mBack;
	private TextView mAppname;
	private TextView mAppVersion;
	private TextView mUpdateTextHint;
	private TextView mRights;
	private ImageButton mUpdateNext;
	private RelativeLayout mUpdateLayout;
	private RelativeLayout mFeedbackLayout;
	private RelativeLayout mCustomerService;
	private TextView mQQGroupAccount;
	/**
	 * Shared singleton fetched in onCreate. It stays null until then.
	 */
	private UpdateManager updateManager = null;
	/**
	 * Loading dialog built lazily by displayProgressDlg and kept for later show or cancel calls.
	 */
	private Dialog mCheckProgressDlg;
	/**
	 * Screen size captured in onCreate. The width later sizes the loading dialog.
	 */
	private int mScreenWidth;
	private int mScreenHeight;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sky_voip_activity_about);
		
		mBack = (ImageButton) findViewById(R.id.back);
		mAppname = (TextView) findViewById(R.id.appname);
		mAppVersion = (TextView) findViewById(R.id.appversion);
		mUpdateLayout = (RelativeLayout) findViewById(R.id.updatearea);
		mFeedbackLayout = (RelativeLayout) findViewById(R.id.feedbackarea);
		mCustomerService = (RelativeLayout) findViewById(R.id.customer_service);
		mUpdateTextHint = (TextView) findViewById(R.id.updatehint);
		mUpdateNext = (ImageButton) findViewById(R.id.update_next);
		mRights = (TextView) findViewById(R.id.rights);
		mQQGroupAccount = (TextView) findViewById(R.id.qq_acc);
		
		// The empty default leaves the version label as laid out if the package lookup throws,
		// because the emptiness check below skips it.
		String vername = "";
		try {
			vername = this.getPackageManager().getPackageInfo(this.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		if(!TextUtils.isEmpty(vername)) {
			// For example, a versionName of 1.2 is shown as v1.2.
			mAppVersion.setText("v"+vername);
		}
		
		String rights_str = "酷酷聊天<sup>TM</sup> All Rights Reserved 2015-2018";
		// Html.fromHtml turns the sup tag into superscript styling instead of showing the tag as
		// text.
		mRights.setText(Html.fromHtml(rights_str));
		
		mBack.setOnClickListener(this);
		mUpdateLayout.setOnClickListener(this);
		mFeedbackLayout.setOnClickListener(this);
		mCustomerService.setOnClickListener(this);
		
		updateManager = UpdateManager.getInstance();
		WindowManager m = getWindowManager();
        Display d = m.getDefaultDisplay();
		mScreenWidth = d.getWidth();
		mScreenHeight = d.getHeight();
		// Binds the shared UpdateManager to this activity and the display size, and passes false
		// through as given.
		updateManager.setContext(this, false, d.getWidth(), d.getHeight());
	}

	@Override
	protected void onResume() {
		super.onResume();
		
	}
	
	private void copyQQGroupAccount() {
		ClipboardManager copy = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
		// Trimming keeps surrounding whitespace from the layout text out of the clipboard.
		copy.setText(mQQGroupAccount.getText().toString().trim());
		Toast.makeText(this, "复制成功", Toast.LENGTH_LONG).show();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch(id) {
		case R.id.back:
			finish();
			break;
		case R.id.updatearea:
			// The whole update check is delegated to the UpdateManager that was bound in onCreate.
			updateManager.checkUpdateInfo(true);
			break;
		case R.id.feedbackarea:
		{
			Intent feedback = new Intent(this, FeedbackActivity.class);
			startActivity(feedback);
			break;
		}
		case R.id.customer_service:
			copyQQGroupAccount();
			break;
		default:
			break;
		}
	}
	
	/**
	 * Builds the loading dialog when none is kept, then shows or cancels it. When show is true,
	 * any kept dialog is dropped first, so each show inflates a fresh view carrying msg and
	 * restarts the animation. When show is false, the kept dialog is cancelled, and if none exists
	 * one is built just to be cancelled.
	 */
	private void displayProgressDlg(boolean show, String msg) {
		if (show) {
			if (mCheckProgressDlg != null) {
				mCheckProgressDlg = null;
			}
		}

		if (mCheckProgressDlg == null) {
			View v = LayoutInflater.from(this).inflate(R.layout.custom_loading_dialog, null);//创建对话框的布局view
			LinearLayout layout = (LinearLayout)v.findViewById(R.id.dialog_view);
			ImageView spaceshipImage = (ImageView)v.findViewById(R.id.imgrotate);
			TextView tipTextView = (TextView)v.findViewById(R.id.txtip);
			// 加载动画
			Animation hyperspaceJumpAnimation = AnimationUtils.loadAnimation(
					this, R.anim.custom_loading_animation);
			// 使用ImageView显示动画
			spaceshipImage.startAnimation(hyperspaceJumpAnimation);
			tipTextView.setText(msg);// 设置加载信息
			
			tipTextView.setTextColor(Color.rgb(200, 200, 200));
			
			// Back cannot cancel the dialog, so only a later call with show false dismisses it.
			mCheckProgressDlg = new Dialog(this, R.style.custom_loading_dialog);
			mCheckProgressDlg.setCancelable(false);// 不可以用“返回键”取消
			
			Window dialogWindow = mCheckProgressDlg.getWindow();
			WindowManager.LayoutParams lp = dialogWindow.getAttributes();
			// Half the screen width; for example, a 1080 px wide screen gives a 540 px wide
			// dialog.
			lp.width = (int) (mScreenWidth * 0.5);
			lp.gravity = Gravity.CENTER;
			dialogWindow.setAttributes(lp);
		}

		if (show) {
			mCheckProgressDlg.show();
		} else {
			mCheckProgressDlg.cancel();
		}
	}
}
