/*
 * Turns image bytes into unwrapped Base64 and picks the bitmap that an avatar ImageView shows.
 * setUserAvatar tries three sources in order: the head thumbnail from PhotoUtil when isSelf, then
 * <account>.jpg in the FileUtil small-avatar directory, then the default drawable. It then applies
 * or clears a zero-saturation filter on every call, so a view shown again for an online account
 * loses an earlier gray.
 */
package com.normetix.ui.phone.contact;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.util.Base64;
import android.widget.ImageView;

import com.actionbarsherlock.R;
import com.normetix.ui.phone.settings.PhotoUtil;
import com.normetix.utils.FileUtil;

import java.io.File;

/**
 * Avatars: Base64 for the XCAP icon upload, and the avatar an ImageView shows for an account.
 */
public class BitmapUtil {

	/** The image bytes as Base64 without line breaks (the XCAP icon document's data). */
	public static String bitmapToBase64(byte[] data) {
		if (data == null) {
			return null;
		}
		return Base64.encodeToString(data, Base64.NO_WRAP);
	}

	/**
	 * Shows the avatar of account in view: the saved head photo for the user's own account
	 * (isSelf), else the account's avatar from the small-avatar cache (FileUtil), else the default
	 * head. isBuddy marks a contact's avatar; gray draws it desaturated (offline).
	 */
	public static void setUserAvatar(Context context, ImageView view, String account, boolean isBuddy,
			boolean isSelf, boolean gray) {
		if (view == null) {
			return;
		}
		Bitmap avatar = null;
		if (isSelf) {
			// The 200x200 thumbnail is null when no head photo is saved, so the cached file is
			// still tried for the user's own account.
			avatar = PhotoUtil.getHeadThumbnail(200, 200);
		}
		if (avatar == null && account != null) {
			// getSmallAvatarPath ends with "/" and creates the directory, so the account name is
			// appended directly. A file that fails to decode leaves avatar null and falls through
			// to the default head.
			File cached = new File(FileUtil.getSmallAvatarPath(context) + account + ".jpg");
			if (cached.isFile()) {
				avatar = BitmapFactory.decodeFile(cached.getAbsolutePath());
			}
		}
		if (avatar != null) {
			view.setImageBitmap(avatar);
		} else {
			view.setImageResource(R.drawable.contacts_head_default);
		}
		if (gray) {
			ColorMatrix m = new ColorMatrix();
			m.setSaturation(0);
			view.setColorFilter(new ColorMatrixColorFilter(m));
		} else {
			view.clearColorFilter();
		}
	}
}
