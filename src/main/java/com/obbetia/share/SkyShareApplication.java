/*
 * Application subclass that holds one string in memory, read and replaced through a plain getter
 * and setter.
 */
package com.obbetia.share;

import android.app.Application;

public class SkyShareApplication extends Application{
	/**
	 * 保存bitmap的API
	 */
	private String mBitmap;

	public String getBitmap() {
		return mBitmap;
	}

	public void setBitmap(String bitmap) {
		mBitmap = bitmap;
	}

}
