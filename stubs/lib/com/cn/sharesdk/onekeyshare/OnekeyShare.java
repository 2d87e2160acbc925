/*
 * Stand-in for ShareSDK's one-key share panel com.cn.sharesdk.onekeyshare.OnekeyShare (served by
 * no registry here). It collects the same fields and shows Android's own share chooser
 * (ACTION_SEND, text/plain) with the title as subject and the text (plus the URL when the text
 * lacks it) as body. SSO, notification and site fields are kept but have no panel to act on.
 */
package com.cn.sharesdk.onekeyshare;

import android.content.Context;
import android.content.Intent;

public class OnekeyShare {
	private String title, titleUrl, text, imageUrl, url, comment, site, siteUrl, notificationTitle;
	private int notificationIcon;
	private boolean disableSSO;

	public void disableSSOWhenAuthorize() {
		disableSSO = true;
	}

	public void setNotification(int icon, String title) {
		notificationIcon = icon;
		notificationTitle = title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setTitleUrl(String titleUrl) {
		this.titleUrl = titleUrl;
	}

	public void setText(String text) {
		this.text = text;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public void setSite(String site) {
		this.site = site;
	}

	public void setSiteUrl(String siteUrl) {
		this.siteUrl = siteUrl;
	}

	/**
	 * imageUrl is stored but never read, so the chosen app receives no image, whereas ShareSDK's
	 * panel shares the image at that URL along with the text.
	 */
	public void show(Context context) {
		String body = text == null ? "" : text;
		String link = url != null ? url : titleUrl;
		if (link != null && !body.contains(link)) {
			body = body.isEmpty() ? link : body + "\n" + link;
		}
		Intent send = new Intent(Intent.ACTION_SEND);
		send.setType("text/plain");
		if (title != null) {
			send.putExtra(Intent.EXTRA_SUBJECT, title);
		}
		send.putExtra(Intent.EXTRA_TEXT, body);
		Intent chooser = Intent.createChooser(send, title);
		chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(chooser);
	}
}
