/*
 * Base activity for registration screens that records the application object and the screen size
 * in pixels at creation, forces the action bar overflow menu through reflection, and offers two
 * toast helpers. Both helpers inflate the same custom toast layout and place it vertically
 * centered, pushed down by a quarter of the screen height.
 */
package com.normetix.ui.phone.login;

import android.app.Activity;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.R;
import com.normetix.ui.phone.SkySipApplication;

import java.lang.reflect.Field;

/**
 * 
 * 注册界面基类
 * 
 */
public class RegisterBaseActivity extends Activity {

	/**
	 * Set in onCreate; showToast reads mScreenHeight for its offset, so it gives proper placement
	 * only after onCreate.
	 */
	protected int mScreenWidth;
	protected int mScreenHeight;// 手机分辨率
	protected SkySipApplication mApplication;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Throws ClassCastException if the application class is not SkySipApplication.
		mApplication = (SkySipApplication) getApplication();

		DisplayMetrics metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		mScreenWidth = metric.widthPixels; // 屏幕宽度（像素）
		mScreenHeight = metric.heightPixels; // 屏幕高度（像素）
		
		// 显示overflow menu
		getOverflowMenu();
	}

	/**
	 * 显示overflow menu
	 */
	protected void getOverflowMenu() {

		try {
			ViewConfiguration config = ViewConfiguration.get(this);
			// Reads the private static sHasPermanentMenuKey field of ViewConfiguration; setting it
			// to false makes the framework act as if there were no hardware menu key, so the
			// action bar shows its overflow button.
			Field menuKeyField = ViewConfiguration.class.getDeclaredField("sHasPermanentMenuKey");
			if (menuKeyField != null) {
				menuKeyField.setAccessible(true);
				menuKeyField.setBoolean(config, false);
			}
		} catch (Exception e) {
			// Any reflection error, such as the field being absent, is only printed, so creation
			// still completes.
			e.printStackTrace();
		}
	}

	/**
	 * show toast
	 * 
	 * @param stringid
	 */
	protected void showToast(int stringid) {

		LayoutInflater inflater = getLayoutInflater();
		// Inflated with no parent, because the view is handed to the Toast rather than added to
		// this screen.
		View layout = inflater.inflate(R.layout.toast_loginhint, null); // 获得自定义布局

		TextView text = (TextView) layout.findViewById(R.id.tx_toast);
		// The int overload resolves a string resource id.
		text.setText(stringid);

		Toast toast = new Toast(getApplicationContext());
		// The y offset moves the toast down from the vertical center; on a 1920-pixel-high screen
		// it sits 480 pixels below center.
		toast.setGravity(Gravity.CENTER_VERTICAL, 0, mScreenHeight / 4);
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.setView(layout);
		toast.show();
	}

	/**
	 * show toast
	 * 
	 * @param str
	 */
	protected void showToast(String str) {

		LayoutInflater inflater = getLayoutInflater();
		View layout = inflater.inflate(R.layout.toast_loginhint, null); // 获得自定义布局

		TextView text = (TextView) layout.findViewById(R.id.tx_toast);
		text.setText(str);

		Toast toast = new Toast(getApplicationContext());
		toast.setGravity(Gravity.CENTER_VERTICAL, 0, mScreenHeight / 4);
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.setView(layout);
		toast.show();
	}

}
