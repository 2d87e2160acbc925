/*
 * Shows a bottom-anchored confirmation dialog that streams phone audio as TV speech through the
 * bound SIP service. Button clicks and the timeout post messages to mHandler, which calls the
 * service's start, pause, resume or stop method and updates the button labels and the frame
 * animation. Once speech starts, MonitorThread polls the service's rx/tx level every 100 ms and
 * posts each reading to the UI thread, where showImage picks a volume image. If speech is not
 * started within the timeout, a timer posts the stop-and-finish message; a broadcast with status
 * false also closes the dialog.
 */
package com.normetix.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;

import com.actionbarsherlock.R;
import com.normetix.api.ISipService;
import com.normetix.api.SipManager;
import com.normetix.utils.Log;

import java.util.Timer;
import java.util.TimerTask;

public class SkyAudioActivity extends Activity implements View.OnClickListener{

	private static final String TAG = "SkyAudioActivity";
	
    /**
     * Handler message codes; code 0 serves both the timeout and the buttons' stop-and-close
     * action.
     */
    private static final int MSG_START_AUDIO_ACTION = 1;
    private static final int MSG_PAUSE_AUDIO_ACTION = 2;
    private static final int MSG_RESUME_AUDIO_ACTION = 3;
    private static final int MSG_STOP_AUDIO_ACTION = 4;
    private static final int MSG_TIMEOUT_FINISH_ACTION = 0;
    
    // Dialog closes itself if not accepted within this time
    private static final int TIMEOUT = 10000;
	
	private ImageView audioVolume, animate;
	private AnimationDrawable frameAnimation;
    /**
     * True once speech has started; it switches the roles of both buttons.
     */
    private boolean isAccept = false;
    /**
     * Tracks paused speech; showImage shows the lowest image while it is set.
     */
    private boolean isPause = false;
    private Button okBt, cancleBt;
    private MonitorThread monitorThread;
    private Timer mTimer = null;
    private TimerTask mTimerTask = null;
    /**
     * Read from the launching intent's "auto_accept" extra; when true, onResume enters the started
     * state without waiting for a click.
     */
    private boolean auto_accept = false;
    
    /**
     * Closes the dialog when a broadcast carries "status" false; a missing extra defaults to true
     * and is ignored.
     */
    private BroadcastReceiver mPhoneAssistTvSpeechReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            boolean status = intent.getBooleanExtra("status", true);
            if (!status) {
            	SkyAudioActivity.this.finish();
            }
        }
    };
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.audio_confirm_dialog_layout);
        setFinishOnTouchOutside(false);
        auto_accept = getIntent().getBooleanExtra("auto_accept", false);
        initView();
        
        // mService stays null until the binding completes asynchronously, so handler actions
        // before that skip the service call but still update the UI.
        connection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName arg0, IBinder arg1) {
                mService = ISipService.Stub.asInterface(arg1);
            }

            @Override
            public void onServiceDisconnected(ComponentName arg0) {
                mService = null;
            }
        };
        bindService(new Intent(SipManager.INTENT_SIP_SERVICE).setPackage(getPackageName()), connection,
                Context.BIND_AUTO_CREATE);
        Log.d(TAG,"phone assist tv speech on create ");
        startTimeoutTimer();
    }
    
    private void initView() {
		 audioVolume = (ImageView) findViewById(R.id.audiovolume);
		 animate = (ImageView) findViewById(R.id.animate);
		 // The layout's animate image is cast to an AnimationDrawable and stopped, so it only
		 // plays while speech runs.
		 frameAnimation = (AnimationDrawable) animate.getDrawable();
		 frameAnimation.stop();
		 okBt = (Button) findViewById(R.id.dialog_ok);
		 cancleBt = (Button) findViewById(R.id.dialog_cancel);
		 okBt.setOnClickListener(this);
		 cancleBt.setOnClickListener(this);
	}
	
	@Override
    protected void onDestroy() {
        // markFinished lets the monitor loop exit after its current sleep; nulling lets a later
        // start create a fresh thread.
        if (monitorThread != null) {
            monitorThread.markFinished();
            monitorThread = null;
        }
        unregisterReceiver(mPhoneAssistTvSpeechReceiver);
        unbindService(connection);
        isAccept = false;
        stopTimeoutTimer();
        super.onDestroy();
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.obbetia.voip.action.phone.assist.tv.speech");
        registerReceiver(mPhoneAssistTvSpeechReceiver, intentFilter,null,null);
        Log.d(TAG,"phone assist tv speech on resume done");
        // Mirrors the start branch of mHandler but makes no phoneAssistTvSpeechStart call; it also
        // cancels the timeout so the dialog stays open.
        if(auto_accept){
        	isAccept = true;
        	if (monitorThread == null) {
                monitorThread = new MonitorThread();
                monitorThread.start();
            }
        	frameAnimation.start();
            okBt.setText(R.string.cancel);
            cancleBt.setText(R.string.pause_audio_change);
            stopTimeoutTimer();
        }
    }
    
    @Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Consuming BACK keeps the dialog from being dismissed without going through the stop
		// message.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
		return super.onKeyDown(keyCode, event);
	}
    
    @Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		View view = getWindow().getDecorView();
		WindowManager.LayoutParams lp = (WindowManager.LayoutParams) view.getLayoutParams();
		// Pins the dialog window to the bottom-left and stretches it to the full screen width.
		lp.gravity = Gravity.BOTTOM | Gravity.LEFT;
		lp.width = WindowManager.LayoutParams.FILL_PARENT;
		getWindowManager().updateViewLayout(view, lp);
	}
    
    
    protected ServiceConnection connection;
    protected ISipService mService;

    @Override
    public void onClick(View v) {
        int id = v.getId();
        Log.d(TAG,"v id = "+id);
        switch (id) {
            // Before speech starts, OK starts it; afterwards this button reads cancel and stops
            // speech and finishes. Each branch flips isAccept right after posting, so the flag has
            // already changed when the handler runs.
            case R.id.dialog_ok:
                if(!isAccept){
                    mHandler.sendEmptyMessage(MSG_START_AUDIO_ACTION);
                    isAccept = true;
                }else{
                    mHandler.sendEmptyMessage(MSG_TIMEOUT_FINISH_ACTION);
                    isAccept = false;
                }
                break;
            case R.id.dialog_cancel:
                // After speech starts, this button toggles pause and resume; before that it
                // declines and closes the dialog.
                if(isAccept){
                    if(isPause){
                        mHandler.sendEmptyMessage(MSG_RESUME_AUDIO_ACTION);
                        isPause = false;
                    }else{
                    	mHandler.sendEmptyMessage(MSG_PAUSE_AUDIO_ACTION);
                   		isPause = true;
                    }
                }else{
                	mHandler.sendEmptyMessage(MSG_TIMEOUT_FINISH_ACTION);
                    isAccept = false;
                }
                break;
            default:
                break;
        }
    }
    
    private Handler mHandler = new Handler() {
    	
        public void handleMessage(final Message msg) {
            switch (msg.what) {
                case MSG_START_AUDIO_ACTION:
                    if (mService != null) {
                        try {
                            mService.phoneAssistTvSpeechStart();
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                    }
                    if (monitorThread == null) {
                        monitorThread = new MonitorThread();
                        monitorThread.start();
                    }
                    frameAnimation.start();
                    okBt.setText(R.string.cancel);
                    cancleBt.setText(R.string.pause_audio_change);
                    // Stopping the timer here keeps a started session from being closed by the
                    // 10-second timeout.
                    stopTimeoutTimer();
                    break;
                case MSG_RESUME_AUDIO_ACTION:
                    if (mService != null) {
                        try {
                            mService.phoneAssistTvSpeechResume();
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                    }
                    frameAnimation.start();
                    cancleBt.setText(R.string.pause_audio_change);
                    break;
                case MSG_PAUSE_AUDIO_ACTION:
                    if (mService != null) {
                        try {
                            mService.phoneAssistTvSpeechPaush();
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                    }
                    cancleBt.setText(R.string.resume_audio_change);
                    frameAnimation.stop();
                    break;
                // Reached from the timer, from OK in the started state, or from the cancel button
                // before starting; the service stop is attempted before finishing.
                case MSG_TIMEOUT_FINISH_ACTION:
                    if (mService != null) {
                        try {
                            mService.phoneAssistTvSpeechStop();
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                    }
                    frameAnimation.stop();
                    SkyAudioActivity.this.finish();
                    break;
            }
        }
    };
    

    private class UpdateConfLevelRunnable implements Runnable {
        private final int mRx;
        private final int mTx;

        UpdateConfLevelRunnable(int rx, int tx) {
            mRx = rx;
            mTx = tx;
        }

        public void run() {
            // Both levels are reduced modulo 8, so showImage receives 0 to 7; for example, an rx
            // of 10 becomes 2 and selects audio02.
            Log.d(TAG, "TX: " + (mTx % 8) + " RX: " + (mRx % 8));
            showImage(mRx % 8);
        }
    }

    private class MonitorThread extends Thread {
        private boolean finished = false;

        public synchronized void markFinished() {
            finished = true;
        }

        public void run() {
            super.run();
            while (true) {
                // While the service is unbound the loop only sleeps, checking finished every 100
                // ms.
                if (mService != null) {
                    try {
                        long rxTxLevel = mService.confGetRxTxLevel(0);
                        // The service packs rx in bits 8–15 and tx in bits 0–7; for example,
                        // 0x0305 gives rx 3 and tx 5.
                        int rxLevel = (int) ((rxTxLevel >> 8) & 0xFF);
                        int txLevel = (int) ((rxTxLevel) & 0xFF);
                        runOnUiThread(new UpdateConfLevelRunnable(rxLevel, txLevel));
                    } catch (RemoteException e) {
                        Log.e(TAG, "Problem with remote service", e);
                        // A remote failure ends the thread; monitorThread stays non-null, so a
                        // later start message does not create a new monitor until onDestroy clears
                        // it.
                        return;
                    }
                }
                try {
                    sleep(100);
                } catch (InterruptedException e) {
                    Log.e(TAG, "Interupted monitor thread", e);
                }
                // The flag is read under the same lock that markFinished takes, so the update from
                // the UI thread is seen here.
                synchronized (this) {
                    if (finished) {
                        return;
                    }
                }
            }
        }
    }
    
    private void showImage(int level) {
    	// While paused, the level is forced to 0 and audio01 is shown regardless of the reading; 0
    	// and 1 share audio01, 7 to 9 share audio07, and any other value keeps the audio01
    	// default.
    	int audioId = isPause? 0:level;
        Bitmap hisBitmap;
        int resId = R.drawable.audio01;
        switch(audioId){
            case 0:
            case 1:
                resId = R.drawable.audio01;
                break;
            case 2:
                resId = R.drawable.audio02;
                break;
            case 3:
                resId = R.drawable.audio03;
                break;
            case 4:
                resId = R.drawable.audio04;
                break;
            case 5:
                resId = R.drawable.audio05;
                break;
            case 6:
                resId = R.drawable.audio06;
                break;
            case 7:
            case 8:
            case 9:
                resId = R.drawable.audio07;
                break;
        }
        // If the view's background is a BitmapDrawable, its bitmap is recycled before the
        // foreground image is swapped.
        BitmapDrawable bitmapDrawable=(BitmapDrawable) audioVolume.getBackground();
        if (bitmapDrawable != null){
        	hisBitmap = bitmapDrawable.getBitmap();
        	if (!hisBitmap.isRecycled()) {
        		hisBitmap.recycle();
        	}
        } 
        audioVolume.setImageDrawable(getResources().getDrawable(resId));
    }
    
    private synchronized void startTimeoutTimer() {
		Log.d(TAG, "startTimeoutTimer");
		
		if (mTimer == null) {
			mTimer = new Timer();
		}

		// If a task is already held, it is cancelled and cleared and nothing is scheduled on this
		// call; otherwise a new task is created and scheduled once, after TIMEOUT.
		if (mTimerTask != null) {
			mTimerTask.cancel();
			mTimerTask = null;
		} else {
			mTimerTask = new TimerTask() {
				@Override
				public void run() {
					// Runs on the Timer thread, so the finish is handed to mHandler, which was
					// created on the UI thread.
					mHandler.sendEmptyMessage(MSG_TIMEOUT_FINISH_ACTION);
				}
			};
		}
		if (mTimer != null && mTimerTask != null) {
			mTimer.schedule(mTimerTask, TIMEOUT);
		}
	}
	
	private synchronized void stopTimeoutTimer() {
		// The Timer is cancelled and dropped so a later startTimeoutTimer creates a new one.
		if (mTimer != null) {
			mTimer.cancel();
			mTimer = null;
		}
		
		if (mTimerTask != null) { 
			mTimerTask.cancel();
			mTimerTask = null;
		}
	}
    
}
