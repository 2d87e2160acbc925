/*
 * Keeps a phone-number field focusable, with a visible cursor, while holding the soft keyboard
 * down. The constructor sets phone input and turns off show-on-focus. Focus changes and touches
 * then run the normal EditText handling first and call hideSoftInput after it, which closes any
 * keyboard that still opened.
 */
package com.normetix.ui.dialpad;

import android.content.Context;
import android.graphics.Rect;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * The dialer's number field. Digits come from the dial pad (the dialer hands its key events to
 * onKeyDown), so the field takes focus and a cursor but never raises the soft keyboard.
 */
public class DigitsEditText extends EditText {

	public DigitsEditText(Context context) {
		this(context, null);
	}

	public DigitsEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		setInputType(InputType.TYPE_CLASS_PHONE);
		setShowSoftInputOnFocus(false);
		setCursorVisible(true);
	}

	@Override
	protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
		super.onFocusChanged(focused, direction, previouslyFocusedRect);
		hideSoftInput();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The super call runs first so a touch still moves the cursor or selects text; its handled
		// result is returned unchanged.
		boolean handled = super.onTouchEvent(event);
		hideSoftInput();
		return handled;
	}

	private void hideSoftInput() {
		InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null) {
			// Flag 0 hides the keyboard even if it was opened explicitly, not just implicitly.
			imm.hideSoftInputFromWindow(getWindowToken(), 0);
		}
	}
}
