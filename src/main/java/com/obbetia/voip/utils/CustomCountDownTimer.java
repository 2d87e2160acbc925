/*
 * Once start is called, counts down from 60 s in one-second ticks, changing the given button on
 * each tick and again at the end.
 */
package com.obbetia.voip.utils;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.CountDownTimer;
import android.widget.Button;

/**
 * The 60 s wait before a captcha may be requested again: the button shows the seconds left on a
 * grey background and is disabled; at the end it reads "重新发送" with its own background back.
 */
public class CustomCountDownTimer extends CountDownTimer {

	private final Button mButton;
	private final Drawable mBackground;

	public CustomCountDownTimer(Button button) {
		super(60000, 1000);
		mButton = button;
		// Saved before any tick replaces it with a flat colour, so onFinish can restore it.
		mBackground = button.getBackground();
	}

	@Override
	public void onTick(long millisUntilFinished) {
		// Whole seconds by integer division, so 59400 ms left shows 59.
		mButton.setText(millisUntilFinished / 1000 + "秒");
		mButton.setEnabled(false);
		mButton.setBackgroundColor(Color.rgb(119, 119, 119));
	}

	@Override
	public void onFinish() {
		mButton.setText("重新发送");
		mButton.setEnabled(true);
		mButton.setBackground(mBackground);
	}
}
