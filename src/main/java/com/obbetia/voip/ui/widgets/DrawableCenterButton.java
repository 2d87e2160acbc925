/*
 * Centres the left drawable and the text as one block. The constructor aligns the content to the
 * left, and onDraw then shifts the canvas right by half the free width before the normal drawing.
 */
package com.obbetia.voip.ui.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.Button;

/**
 * A Button whose left drawable and text are centred together, instead of the drawable sitting at
 * the left edge.
 */
public class DrawableCenterButton extends Button {

	public DrawableCenterButton(Context context) {
		this(context, null);
	}

	public DrawableCenterButton(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.buttonStyle);
	}

	public DrawableCenterButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// drawn from the left, then the whole body is shifted to the centre in onDraw
		setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Drawable left = getCompoundDrawables()[0];
		if (left != null) {
			float textWidth = getPaint().measureText(getText().toString());
			float bodyWidth = textWidth + left.getIntrinsicWidth() + getCompoundDrawablePadding();
			// Take width 300, left padding 10, a 100 px text, a 40 px drawable and 8 px drawable
			// padding. The block is 148 wide and the shift is (300 − 148) / 2 − 10 = 66, so the
			// block starts at 76. Without a left drawable nothing shifts and the text stays at the
			// left.
			canvas.translate((getWidth() - bodyWidth) / 2 - getPaddingLeft(), 0);
		}
		super.onDraw(canvas);
	}
}
