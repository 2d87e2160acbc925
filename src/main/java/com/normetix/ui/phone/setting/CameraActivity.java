/*
 * Hosts a CameraPreview and turns one captured photo into the user's avatar. The take button asks
 * the preview to focus and shoot, and the preview hands the JPEG bytes back through
 * onCameraStopped. The use button writes a rotated copy to a per-account file and returns the raw
 * bytes to the caller. The captured bytes in mImagedata are the only state the callbacks share:
 * the use button only shows a toast until a shot has arrived, and re-preview clears them.
 */
package com.normetix.ui.phone.setting;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.actionbarsherlock.R;
import com.normetix.utils.FileUtil;
import com.normetix.utils.PreferencesWrapper;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 显示摄像头图像Activity 1.点击拍照，得到拍照图片字节流
 * 2.点击"重新预览"，重新获取摄像头图像，复位上次拍照图像 3.点击"上传"，保存照片到本地。
 * 4.完毕调用setResult(RESULT_CANCELED, data)方法，将图片字节流传递给调用当前Activity的Activity
 */
public class CameraActivity extends Activity implements CameraPreview.OnCameraStatusListener {

	private static final String TAG = "CameraActivity";

	private CameraPreview mCameraPreview;

	private Button mTakePic;
	private Button mUsePic;
	private Button mRepreviewPic;

	/**
	 * Raw JPEG bytes from the last shot, set by onCameraStopped and cleared by re-preview; null
	 * means no photo is available to use.
	 */
	private byte[] mImagedata;

	private String mUserAccount;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.camera_view_layout);

		// Read once at creation, so the saved file is named after the account active when the
		// screen opened.
		mUserAccount = PreferencesWrapper.getActiveAccount(this, MODE_MULTI_PROCESS);

		mCameraPreview = (CameraPreview) findViewById(R.id.camera_view);
		mCameraPreview.setOnCameraStatusListener(this);

		// 拍照
		mTakePic = (Button) findViewById(R.id.take_pic);
		mTakePic.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mCameraPreview.isCameraReady()) {
					mCameraPreview.takePicture();
				} else
					Toast.makeText(CameraActivity.this, "打开摄像头失败", Toast.LENGTH_LONG).show();
			}
		});

		// 上传拍照图片
		mUsePic = (Button) findViewById(R.id.use_pic);
		mUsePic.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 将图片保存到本地并返回图片数据
				if (mImagedata != null) {
					// The file name is this avatar directory path followed by the account and
					// ".jpg".
					String url = FileUtil.getSmallAvatarPath(CameraActivity.this) + mUserAccount;

					try {
						Bitmap b = BitmapFactory.decodeByteArray(mImagedata, 0, mImagedata.length);
						// 图片向右旋转了90度，要调整回来
						b = rotateBitmap(90, b);

						File myCaptureFile = new File(url + ".jpg");
						FileOutputStream fos = new FileOutputStream(myCaptureFile);
						b.compress(Bitmap.CompressFormat.JPEG, 100, fos);
						fos.close();
					} catch (Exception e) {
						// A decode or write failure is only logged; the result below is still
						// returned with the unrotated bytes.
						Log.e(TAG, e.toString());
					}

					Intent in = new Intent();
					// The extra carries the original camera bytes, not the rotated bitmap written
					// to the file; SettingFragment reads it under the key image_data and checks
					// for RESULT_CANCELED.
					in.putExtra("image_data", mImagedata);
					setResult(RESULT_CANCELED, in);

					finish();
				} else {
					Toast.makeText(CameraActivity.this, "请拍摄照片。", Toast.LENGTH_LONG).show();
				}
			}
		});

		// 重新预览
		mRepreviewPic = (Button) findViewById(R.id.re_preview);
		mRepreviewPic.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				mImagedata = null;
				mCameraPreview.startPreview();
			}
		});
	}

	/**
	 * Returns a new bitmap turned by ori degrees, leaving the source unchanged; a 90 degree turn
	 * swaps the dimensions, so a 640x480 input becomes 480x640.
	 */
	public static Bitmap rotateBitmap(int ori, Bitmap bitmap) {
		Matrix matrix = new Matrix();
		matrix.postRotate(ori);
		Bitmap bm = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix,
				true);
		return bm;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onAutoFocus(boolean arg0) {

	}

	@Override
	public void onCameraStopped(byte[] data) {
		Log.e(TAG, "==onCameraStopped==");
		// Stores the frozen shot so the use button can save it; a later shot after re-preview
		// overwrites it.
		mImagedata = data;
	}
}
