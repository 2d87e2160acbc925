/*
 * Holds a toast message (content text, icon, title and a display time) and encodes it to and from
 * SkyData. The constructors and init overloads take these values in different argument orders, so
 * check which one is called. toSkyData always writes the time and writes the strings only when
 * they are non-null. deCodeSkyData keeps the current string when the incoming one is missing or
 * empty.
 */
package com.obbetia.ui.skydata;

import android.util.Log;

import com.obbetia.framework.SkyData;

public class ToastData extends UIData {
	private String content = "";
	private String icon = "";
	private String title = "";
	private int hide_time = 0;

	public ToastData(SkyData recdata) {
		super(recdata);
	}

	public ToastData(String content) {
		super(UIDataTypeDef.TYPE_TOAST);
		init(content);
	}

	public ToastData(String content, int hide_time) {
		super(UIDataTypeDef.TYPE_TOAST);
		init(content, hide_time);
	}

	public ToastData(String content, String icon, int hide_time) {
		super(UIDataTypeDef.TYPE_TOAST);
		init(content, icon, hide_time);
	}

	public ToastData(String icon, String title, String content, int hide_time) {
		super(UIDataTypeDef.TYPE_TOAST);
		init(icon, title, content, hide_time);
	}

	public void init(String content, int hide_time) {
		this.content = content;
		this.hide_time = hide_time;
	}

	public void init(String content) {
		this.content = content;
	}

	public void init(String content, String icon, int hide_time) {
		this.content = content;
		this.icon = icon;
		this.hide_time = hide_time;
	}

	/**
	 * Unlike the other overloads, a null argument here leaves the matching field unchanged, so it
	 * keeps its "" default.
	 */
	public void init(String icon, String title, String content, int hide_time) {

		if (icon != null)
			this.icon = icon;
		if (title != null)
			this.title = title;
		if (content != null)
			this.content = content;
		this.hide_time = hide_time;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * Returns hide_time, which is encoded under the "time" key.
	 */
	public int getInterval() {
		return hide_time;
	}

	@Override
	public SkyData toSkyData() {
		SkyData data = new SkyData();
		// Type is null when the object was built from SkyData and deSerialize has not run, so the
		// key is skipped.
		if (getType() != null)
			data.add("type", getType());
		data.add("time", getInterval());
		if (content != null) {
			Log.i("ui_debug", "add content" + getContent());
			data.add("content", getContent());
		}

		if (icon != null) {
			Log.i("ui_debug", "add icon" + getIcon());
			data.add("icon", getIcon());
		}

		if (title != null) {
			Log.i("ui_debug", "add title" + getTitle());
			data.add("title", getTitle());
		}
		return data;
	}

	@Override
	public void deCodeSkyData(SkyData data) {

		// Example: an incoming content of "" leaves content as it was, while time is always
		// overwritten.
		if (data.getString("content") != null
				&& !data.getString("content").equals(""))
			content = data.getString("content");
		if (data.getString("icon") != null
				&& !data.getString("icon").equals(""))
			icon = data.getString("icon");
		if (data.getString("title") != null
				&& !data.getString("title").equals(""))
			title = data.getString("title");
		hide_time = data.getInt("time");
	}

}
