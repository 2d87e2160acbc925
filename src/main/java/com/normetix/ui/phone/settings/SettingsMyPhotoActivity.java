/*
 * Lets the user replace a head photo by taking a camera picture or picking one from the gallery,
 * then cropping it to a square bitmap that is stored through PhotoUtil. Button clicks start
 * activities for result under three request codes, and onActivityResult routes each reply. Camera
 * and gallery images both go to startPhotoZoom, which starts a crop activity, and the crop reply
 * is passed to saveCropPhoto. The camera writes into a temporary file at a path from PhotoUtil,
 * and the same path is read again when the capture returns. The cancel button and the title both
 * close the screen.
 */
package com.normetix.ui.phone.settings;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.R;

import java.io.File;
import java.io.IOException;

public class SettingsMyPhotoActivity extends Activity implements View.OnClickListener{
	/**
	 * Request codes that onActivityResult uses to tell the three launched activities apart; they
	 * only need to differ from each other.
	 */
	private static final int PHOTO_FROM_GALLERY = 769;
	private static final int PHOTO_CROP = 770; 
	private static final int PHOTO_CAMERA = 771;

	private TextView mTxTitle;
	private Button mBtnTakephoto;
	private Button mBtnFromgallery;
	private Button mBtnCancel;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting_myphoto);
		// Views must be looked up before listeners are attached, because initListener calls
		// methods on the fields that initView fills.
		initView();
		initListener();
	}
	
	
    /******************************
	 * initial View
	 *******************************************/
	private void initView() {
		mTxTitle = (TextView)findViewById(R.id.tx_title);
		mBtnTakephoto = (Button)findViewById(R.id.btn_takephoto);
		mBtnFromgallery = (Button)findViewById(R.id.btn_fromgallery);
		mBtnCancel = (Button)findViewById(R.id.btn_cancel);
	}
	 /******************************
		 * initial listener
		 *******************************************/

   private void initListener() {
	mBtnTakephoto.setOnClickListener(this);
	mBtnFromgallery.setOnClickListener(this);
	mBtnCancel.setOnClickListener(this);
	mTxTitle.setOnClickListener(this);
   }
	
	@Override
	public void onClick(View v) {
		// Cancel and title share one branch, so tapping either closes the activity with no photo
		// change.
		switch (v.getId()) {
		case R.id.btn_takephoto:
			
			Intent intentCamera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			// create file ,store your fresh camera snapshot
			File mHeadfileUri = new File(PhotoUtil.HEAD_DIR_PATH_TEMP);
			// The directory is created first because createNewFile throws IOException when the
			// parent is missing; that exception is only printed and the camera is still launched.
			if(!mHeadfileUri.exists()){
				mHeadfileUri.mkdirs();
			}
			File mHeadFile = new File(PhotoUtil.HEAD_FILE_PATH_TEMP);
			if(!mHeadFile.exists()){
				try {
					mHeadFile.createNewFile();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			// With EXTRA_OUTPUT the camera saves its image into this file, so the PHOTO_CAMERA
			// branch reads the file rather than the returned intent.
			intentCamera.putExtra(MediaStore.EXTRA_OUTPUT,Uri.fromFile(mHeadFile));
			startActivityForResult(intentCamera,PHOTO_CAMERA);		
			break;
		case R.id.btn_fromgallery:
			Intent intentGallery = new Intent(Intent.ACTION_PICK,null);  
			intentGallery.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*"); 
			startActivityForResult(intentGallery, PHOTO_FROM_GALLERY);
			break;
		case R.id.btn_cancel :
		case R.id.tx_title:
			finish();
			break;
		default:
			break;
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
				/*******************************************************
				 * when take photo completed 处理取照之后的图片，打开截图编辑界面
				 *******************************************************/
				
				switch (requestCode) {
				case PHOTO_FROM_GALLERY:
					/************ gain original photo ************************************/
					if(data == null) {
						Toast.makeText(SettingsMyPhotoActivity.this, R.string.setting_head_unmodified, Toast.LENGTH_SHORT).show();
						break;
					}
					if (resultCode == Activity.RESULT_OK) {
						// External storage must be mounted before cropping; otherwise a toast is
						// shown and the branch stops.
						if (Environment.getExternalStorageState().equals(
								Environment.MEDIA_MOUNTED)) {

						} else {
						    Toast.makeText(SettingsMyPhotoActivity.this, R.string.setting_SD_useless, Toast.LENGTH_SHORT).show();
							break;
						}
						Uri  original=data.getData();
						// open a activity for edit photo ,after editing ,return a head-image 
						startPhotoZoom(original);
					}else{
						Toast.makeText(SettingsMyPhotoActivity.this, R.string.setting_head_unmodified, Toast.LENGTH_SHORT).show();
						break;
					}
					break;
				/**************** gain cropped photo  *****************************************/		
				case PHOTO_CROP:	
					// Only the presence of data is checked here; saveCropPhoto then checks the
					// extras and the bitmap.
					if(data == null) {
						Toast.makeText(SettingsMyPhotoActivity.this, R.string.setting_head_unmodified, Toast.LENGTH_SHORT).show();
						break;
					}
					// save cropped head photo 
					saveCropPhoto(data);
					break;
				case PHOTO_CAMERA:
					// The capture reply carries nothing that is used; the image is read back from
					// the temporary file written at launch.
					if (resultCode == Activity.RESULT_OK) { 
						if (Environment.getExternalStorageState().equals(
								Environment.MEDIA_MOUNTED)) {
							
						} else {
						    Toast.makeText(SettingsMyPhotoActivity.this, R.string.setting_SD_useless, Toast.LENGTH_SHORT).show();
							break;
						}
						File file = new File(PhotoUtil.HEAD_FILE_PATH_TEMP);
						startPhotoZoom(Uri.fromFile(file));
						
					}else{
						Toast.makeText(SettingsMyPhotoActivity.this, R.string.setting_head_unmodified, Toast.LENGTH_SHORT).show();
						break;
					}
					break;
				
				default :break;
				}
				
			}

	/**********************************************  utility  ***********************************/
				
				/****************************  photo crop *********************************/
			    /**
			     *  image resize  
			     */
				private void startPhotoZoom(Uri uri) {
					// The extras ask the crop activity for a 1:1 selection scaled to 200 by 200,
					// so a 600 by 600 selection comes back as 200 by 200. With return-data set,
					// the bitmap is returned in the result extras under "data".
					Intent intent = new Intent("com.android.camera.action.CROP");
					intent.setDataAndType(uri, "image/*");
					intent.putExtra("crop", "true");
					intent.putExtra("aspectX", 1);
					intent.putExtra("aspectY", 1);
					intent.putExtra("outputX", 200);
					intent.putExtra("outputY", 200);
					intent.putExtra("scale", true);
					intent.putExtra("noFaceDetection", true);
					intent.putExtra("return-data", true);
					startActivityForResult(intent, PHOTO_CROP);
				}
				/******************************** save cropped photo  *******************************/
				
				
				private void saveCropPhoto(Intent data){
					Bundle extras = data.getExtras();
					if(extras != null){
						// When the extras hold no bitmap under "data", no toast is shown and
						// nothing is saved.
						Bitmap head = extras.getParcelable("data");
						if(head!=null){
							uploadPhoto(head);
							Toast.makeText(SettingsMyPhotoActivity.this, R.string.setting_head_modified, Toast.LENGTH_SHORT).show();
							
							
						}
					}else{
						Toast.makeText(SettingsMyPhotoActivity.this, R.string.setting_head_unmodified, Toast.LENGTH_SHORT).show();
						
					}
				}
	
				
				
				private void uploadPhoto(Bitmap mHead){
					// The cropped bitmap is handed to PhotoUtil.saveHeadToSDCard, which stores it.
					PhotoUtil.saveHeadToSDCard(mHead);
				}
}
