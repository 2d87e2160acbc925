/*
 * Holds one menu button's look and width. SwipeMenuListView uses the width both to size the button
 * and to add up how far a row may slide.
 */
package com.obbetia.voip.swipemenulistview;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * One button of a SwipeMenu: its background, icon and width in pixels.
 */
public class SwipeMenuItem {

	private final Context mContext;
	private Drawable background;
	private Drawable icon;
	private int width;

	public SwipeMenuItem(Context context) {
		mContext = context;
	}

	public void setBackground(int resId) {
		// The drawable is looked up through the context's resources at the moment of the call. The
		// width stays 0 until setWidth is called, and a 0-width button adds nothing to the swipe
		// distance.
		background = mContext.getResources().getDrawable(resId);
	}

	public void setIcon(int resId) {
		icon = mContext.getResources().getDrawable(resId);
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public Drawable getBackground() {
		return background;
	}

	public Drawable getIcon() {
		return icon;
	}

	public int getWidth() {
		return width;
	}
}
