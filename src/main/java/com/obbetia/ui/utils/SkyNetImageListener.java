/*
 * Callbacks keyed by the original URL, reporting either a downloaded file's local path or failure
 * detail, or a decoded Bitmap or failure.
 */
package com.obbetia.ui.utils;

import android.graphics.Bitmap;

public interface SkyNetImageListener {
	/**
	 * 当把一个文件下载到本地的时候,如果下载成功,则把绝对路径返回
	 * @param absolute_path
	 */
	void onFinished(String orgurl,String absolute_path);
	/**
	 * 当把文件下载的过程中失败,返回失败详细描述,以供调试分析
	 * @param detailInfo
	 */
	void onFailed(String orgurl,String detailInfo);
	
	/**
	 * The stream variants deliver an in-memory bitmap instead of a path.
	 */
	void onStreamFinished(String orgurl,Bitmap bitmap);
	void onStreamFailed(String orgurl);
}
