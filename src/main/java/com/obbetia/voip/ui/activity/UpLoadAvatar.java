/*
 * Lets a user set a profile picture by choosing an album image or taking a photo, cropping it to a
 * 150x150 square, saving it as a JPEG named after the account and posting it to a server. Control
 * runs as a chain of activity results: a button starts the picker or camera, onActivityResult
 * sends either result to the crop screen, and the crop result is written to disk and handed to a
 * background thread. That thread reports back through mUploadAvatarHandler, which on success shows
 * the saved image, opens SipHome and closes this screen. The account read in onCreate names both
 * the file and the multipart part, so it must be loaded before any upload.
 */
package com.obbetia.voip.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.R;
import com.normetix.ui.SipHome;
import com.normetix.ui.phone.setting.RoundImageView;
import com.normetix.utils.FileUtil;
import com.normetix.utils.Log;
import com.normetix.utils.PreferencesWrapper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.ContentBody;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.impl.client.DefaultHttpClient;

public class UpLoadAvatar extends Activity implements View.OnClickListener {
	/**
	 * Request codes that onActivityResult uses to tell the three started activities apart, so each
	 * must stay distinct.
	 */
	private static final int PICK_ALBUM = 0;
	private static final int TAKE_PICTURE = 1;
	private static final int ZOOM_PICTURE = 2;
	private Button mBtnChooseAlbum;
	private Button mBtnTakePicture;
	private Button mBtnSkip;

	private RoundImageView mImgAvatar;

	/**
	 * Crop intent action plus a 1:1 target size in pixels; the crop screen hands back a bitmap of
	 * this size in its result extras.
	 */
	private static final String ACTION_IMAGE_CROP = "com.android.camera.action.CROP";
	private static final int CROP_OUTPUT_X = 150;
	private static final int CROP_OUTPUT_Y = 150;

	private TextView mAccount;
	private String mCellPhoneAccount;

	private static final String TAG = "UpLoadAvatar";
	/**
	 * Message codes start above 0xFF00 (65280), so success is 65281 and failure is 65282.
	 */
	private static final int MSG_BASE = 0xFF00;
	private static final int MSG_UPLOAD_AVATAR_SUCESS = MSG_BASE + 1;
	private static final int MSG_UPLOAD_AVATAR_FAILED = MSG_BASE + 2;
	/**
	 * Created with the activity on the main thread, so messages posted by the upload thread are
	 * handled there, where toasts and view changes are allowed.
	 */
	private uploadavatarHandler mUploadAvatarHandler = new uploadavatarHandler();

	public class uploadavatarHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_UPLOAD_AVATAR_SUCESS:
				// Reloads the JPEG from the same path that savePic2File wrote and
				// uploadAvatarToServer sent.
				setPicToView(FileUtil.getSmallAvatarPath(UpLoadAvatar.this)
						+ mCellPhoneAccount + ".jpg");

				Toast.makeText(UpLoadAvatar.this, "头像上传成功", Toast.LENGTH_LONG)
						.show();
				// Success leaves this screen: SipHome is started before finish so the user lands
				// on it.
				startMainActivity();
				UpLoadAvatar.this.finish();
				break;

			case MSG_UPLOAD_AVATAR_FAILED:
				Toast.makeText(UpLoadAvatar.this, "头像上传失败", Toast.LENGTH_LONG)
						.show();
				break;
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The account comes from the shared first_login preferences, with an empty default when
		// nothing is stored.
		SharedPreferences firstloginPreferences = getSharedPreferences(
				"first_login", Context.MODE_MULTI_PROCESS);
		mCellPhoneAccount = firstloginPreferences.getString(
				"sp_coocaa_account", "");

		setContentView(R.layout.activity_upload_avatar_layout);
		// Passes true for this account as soon as the screen opens, before the user picks, uploads
		// or skips.
		PreferencesWrapper.putHasUploadAvatar(this, true, mCellPhoneAccount);

		initViews();
		setListener();
	}

	private void initViews() {
		mBtnChooseAlbum = (Button) findViewById(R.id.choose_album);
		mBtnTakePicture = (Button) findViewById(R.id.take_picture);
		mBtnSkip = (Button) findViewById(R.id.skip);
		mImgAvatar = (RoundImageView) findViewById(R.id.avatar);
		mAccount = (TextView) findViewById(R.id.account);
		mAccount.setText(mCellPhoneAccount);

	}

	private void setListener() {
		mBtnChooseAlbum.setOnClickListener(this);
		mBtnTakePicture.setOnClickListener(this);
		mBtnSkip.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		// Back also opens SipHome; super then finishes this activity.
		startMainActivity();
		super.onBackPressed();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();

		switch (id) {
		case R.id.choose_album:
			// The album pick targets external MediaStore images, and the chosen image's Uri comes
			// back in the result Intent.
			Intent pick_intent = new Intent(Intent.ACTION_PICK, null);
			pick_intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
							"image/*");
			startActivityForResult(pick_intent, PICK_ALBUM);
			break;

		case R.id.take_picture:
			Intent capture_intent = new Intent(
					MediaStore.ACTION_IMAGE_CAPTURE);
			// 下面这句指定调用相机拍照后的照片存储的路径
			capture_intent
					.putExtra(
							MediaStore.EXTRA_OUTPUT,
							Uri.fromFile(new File(Environment
									.getExternalStorageDirectory(),
									"head_portrait.jpg")));
			// The camera writes the full photo to head_portrait.jpg on external storage, and
			// onActivityResult rebuilds that same path, so both must change together.
			startActivityForResult(capture_intent, TAKE_PICTURE);
			break;

		case R.id.skip:
			// Skip goes straight to SipHome without any upload.
			startMainActivity();
			this.finish();
			break;
		}

	}

	private void startMainActivity() {
		Log.d(TAG, "SipHome has been launched!");
		startActivity(new Intent(this, SipHome.class));
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		switch (requestCode) {

		case PICK_ALBUM:
			// A null result Intent stops the chain here.
			if (data != null) {
				startPhotoZoom(data.getData());
			}
			break;
		case TAKE_PICTURE:
			// resultCode is not checked, so the crop is started on this file whenever the camera
			// returns.
			File temp = new File(Environment.getExternalStorageDirectory()
					+ "/head_portrait.jpg");
			startPhotoZoom(Uri.fromFile(temp));
			break;
		case ZOOM_PICTURE:
			if (data != null) {
				// Writes the cropped bitmap first, then uploads the file at that same path; the
				// upload runs on its own thread, so the try only covers starting it.
				savePic2File(data);

				try {
					uploadAvatarToServer(FileUtil
							.getSmallAvatarPath(UpLoadAvatar.this)
							+ mCellPhoneAccount + ".jpg");
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			break;
		default:
			break;
		}
	}

	private void savePic2File(Intent picdata) {
		Bundle extras = picdata.getExtras();
		String avatarSmallFilePath = FileUtil.getSmallAvatarPath(this);

		if (extras != null) {

			try {
				// The crop screen returns the bitmap under "data" because startPhotoZoom asks for
				// return-data.
				Bitmap bitmap = extras.getParcelable("data");
				File file = new File(avatarSmallFilePath + mCellPhoneAccount
						+ ".jpg");

				// Parent folders are only created when the file is new; if mkdirs fails the method
				// returns without writing.
				if (!file.exists()) {
					File parentFile = file.getParentFile();
					if (parentFile != null && !parentFile.exists()) {
						if (!parentFile.mkdirs()) {
							return;
						}
					}
				}
				FileOutputStream mFileOutputStream = new FileOutputStream(file);
				// JPEG at quality 100, overwriting any earlier avatar for the same account.
				bitmap.compress(android.graphics.Bitmap.CompressFormat.JPEG,
						100, mFileOutputStream);
				mFileOutputStream.close();
			}

			catch (Exception e) {
				Log.e(TAG, e.toString());
			}
		}
	}

	private void setPicToView(String path) {
		byte[] icon = FileUtil.fileToByte(path);

		// An empty or unreadable file, or bytes that do not decode, leave the current image
		// unchanged.
		if (icon != null && icon.length > 0) {
			Bitmap bitmap = BitmapFactory.decodeByteArray(icon, 0, icon.length);
			if (bitmap != null) {
				Drawable drawable = new BitmapDrawable(bitmap);
				mImgAvatar.setImageDrawable(drawable);
			}
		}

	}

	/**
	 * Asks the crop activity for a square (aspect 1:1) cut scaled to 150 by 150 and returned
	 * inline in the result; that result arrives as ZOOM_PICTURE.
	 */
	public void startPhotoZoom(Uri uri) {
		Intent intent = new Intent(ACTION_IMAGE_CROP);
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", CROP_OUTPUT_X);
		intent.putExtra("outputY", CROP_OUTPUT_Y);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, ZOOM_PICTURE);
	}

	public void uploadAvatarToServer(String AvatarPath) throws Exception {
		Log.d(TAG, "uploadToServer");

		// A null path starts nothing and sends no message, so the handler shows nothing.
		if (AvatarPath != null) {
			new Thread(new SendAvatarRunnable(AvatarPath)).start();
		}
	}

	/**
	 * Posts one avatar file as a multipart request and reports the outcome to
	 * mUploadAvatarHandler; it runs on a worker thread because Android refuses network calls on
	 * the main thread.
	 */
	public class SendAvatarRunnable implements Runnable {
		private String filePath = null;

		public SendAvatarRunnable(String filePathTmp) {
			Log.d(TAG, "new SendAvatarRunnable");
			filePath = filePathTmp;
		}

		@Override
		public void run() {
			Log.d(TAG, "SendAvatarRunnable run");
			HttpClient httpClient = new DefaultHttpClient();
			HttpPost httpPost = new HttpPost(
					"http://avatar-api.example:6592/opensips/index.php/Home/SkyChat/upload");
			HttpResponse httpResponse = null;

			File avatarfile = new File(filePath);
			ContentBody fileBody = new FileBody(avatarfile, "image/jpg");

			MultipartEntity mEntity = new MultipartEntity();
			// The part is named by the account string rather than a fixed field name.
			mEntity.addPart(mCellPhoneAccount, fileBody);

			httpPost.setEntity(mEntity);

			// A ClientProtocolException only reports failure, while an IOException also deletes
			// the local avatar file; either way httpResponse stays null, so no second message is
			// sent below.
			try {
				httpResponse = httpClient.execute(httpPost);
			} catch (ClientProtocolException e) {
				mUploadAvatarHandler.sendEmptyMessage(MSG_UPLOAD_AVATAR_FAILED);
				e.printStackTrace();
			} catch (IOException e) {
				if (avatarfile != null){
					mUploadAvatarHandler
							.sendEmptyMessage(MSG_UPLOAD_AVATAR_FAILED);
					avatarfile.delete();
				}
				
				e.printStackTrace();
			}

			if (httpResponse != null) {
				// Only status 200 counts as success; any other status, such as 404 or 500, reports
				// failure and keeps the file.
				if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
					Log.d(TAG, "HttpStatus.SC_OK");
					mUploadAvatarHandler
							.sendEmptyMessage(MSG_UPLOAD_AVATAR_SUCESS);
				} else {
					mUploadAvatarHandler
							.sendEmptyMessage(MSG_UPLOAD_AVATAR_FAILED);
				}
			}

		}
	}

}
