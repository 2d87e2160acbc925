/*
 * Surface view that owns the device camera and reports focus and capture results to a single
 * listener. The surface callbacks drive the camera lifecycle: surfaceCreated opens camera 0,
 * surfaceChanged sets 640x480 JPEG capture and starts the preview, and surfaceDestroyed releases
 * it. takePicture chains autofocus into capture. The picture callback then stops the preview and
 * passes the JPEG bytes to the listener, so startPreview must be called again before another shot.
 */
package com.normetix.ui.phone.setting;

import android.content.Context;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.Toast;

/**
 * 自定义相机类
 */
public class CameraPreview extends SurfaceView implements SurfaceHolder.Callback {
	public static final int WIDTH = 640;
	public static final int HEIGHT = 480;

	private static final String TAG = "CameraPreview";

	// 定义系统所用的照相机
	private Camera camera;

	/* 声明一个PictureCallback接口 */
	private Camera.PictureCallback pictureCallback = new Camera.PictureCallback() {
		@Override
		public void onPictureTaken(byte[] data, Camera camera) {
			//处理返回到的图片
			camera.stopPreview();

			Log.e(TAG, "==onPictureTaken==");

			if (listener != null) {
				// 回调byte[] 数据
				listener.onCameraStopped(data);
			}
		}
	};

	/* 声明一个SurfaceHolder类 */
	private SurfaceHolder holder = null;

	public CameraPreview(Context context, AttributeSet attrs) {
		super(context, attrs);
		holder = getHolder();
		holder.addCallback(this);
		// 缓冲类型
		holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);

	}

	// 开始预览
	public void startPreview() {
		if (camera != null) {
			try {
				// Orientation is reapplied on every restart and turns only the on-screen image 90
				// degrees; the JPEG bytes stay unrotated, which is why CameraActivity rotates the
				// saved image.
				camera.setDisplayOrientation(90);
				// 显示图像
				camera.startPreview();
			} catch (Exception e) {
				e.printStackTrace();

				Toast.makeText(getContext(), "打开摄像头失败", Toast.LENGTH_LONG).show();
			}
		}
	}

	// 释放照相机
	public void releaseCamera() {
		if (camera != null) {
			camera.release();
			camera = null;
		}
	}

	// Surface创建时打开摄像头
	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		Log.e(TAG, "==Camera.getNumberOfCameras()==" + Camera.getNumberOfCameras());
		Log.e(TAG, "==surfaceCreated==");

		//安全地打开摄像头
        try {
            // attempt to get a Camera instance
            //默认启动后置摄像头
        	camera = Camera.open(0);
        }
        catch (Exception e){
            // Camera is not available (in use or does not exist)
        	e.printStackTrace();
        	
        	if (camera != null) {
				camera.release();
				camera = null;
			}
        }
	}

	// 判断摄像头是否可用
	public boolean isCameraReady() {
		// Both must hold: a camera object was opened in surfaceCreated and the device reports at
		// least one camera.
		return camera != null && Camera.getNumberOfCameras() > 0;
	}

	// 释放照相机，相当于有的surfaceView的onPause()方法
	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		releaseCamera();
	}

	// 当预览的接面改变时调用
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
		Log.e(TAG, "surfaceChanged>>>" + WIDTH + "---" + HEIGHT);

		// If opening failed in surfaceCreated, camera is null here and the resulting exception
		// lands in the catch, so no preview starts. Otherwise the fixed sizes are applied before
		// the display is attached and the preview begins.
		try {
			// 获得参数
			Camera.Parameters parameters = camera.getParameters();
			parameters.setPictureFormat(PixelFormat.JPEG);
			// 设置预览图像大小
			parameters.setPreviewSize(WIDTH, HEIGHT);
			// 设置生产的图像大小
			parameters.setPictureSize(WIDTH, HEIGHT);

			// 设置系统相机参数
			camera.setParameters(parameters);
			camera.setPreviewDisplay(holder);
			camera.setDisplayOrientation(90);

			// 开始预览
			camera.startPreview();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 自动聚焦，得到摄像头图像
	public void takePicture() {
		Log.e(TAG, "==takePicture==");
		if (camera != null) {
			// Capture is requested only from inside the autofocus callback, so the shot is taken
			// after focusing ends whether or not focus succeeded; the success flag is just
			// forwarded to the listener.
			try {
			// 自动对焦，聚焦时调用onAutoFocus()
			camera.autoFocus(new Camera.AutoFocusCallback() {

				@Override
				public void onAutoFocus(boolean success, Camera camera) {
					if (listener != null)
						// 焦点准备完毕
						listener.onAutoFocus(success);

					try {
						//自动聚焦成功，得到拍照图片
						camera.takePicture(null, null, pictureCallback);
					} catch (Exception e) {

						Toast.makeText(getContext(), "打开摄像头失败", Toast.LENGTH_LONG).show();

					}
				}
			});
			} catch (RuntimeException e) {
				e.printStackTrace();
			}
		}

	}

	/* 声明一个OnCameraStatusListener的实例 */
	private OnCameraStatusListener listener;

	/* 设置OnCameraStatusListener对象 */
	public void setOnCameraStatusListener(OnCameraStatusListener listener) {

		// Only one listener is kept: a later call replaces it, and null silences both callbacks.
		this.listener = listener;
	}

	/* 回调接口，用于回调byte[]数组 */
	public static interface OnCameraStatusListener {

		// 在停止预览时调用，参数为byte数组,由界面显示
		void onCameraStopped(byte[] data);

		// 焦点准备完毕
		void onAutoFocus(boolean success);
	}
}
