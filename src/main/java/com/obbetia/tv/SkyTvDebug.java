/*
 * Shows log lines as coloured text in a transparent scrolling overlay and writes each one to
 * Logcat as well. info, debug and error always log. When an overlay has been constructed, they
 * also tag the text with a letter and the time and send it to a class-level Handler, which builds
 * a TextView and appends it through addDebug. The static instance and context come from the most
 * recently constructed overlay.
 */
package com.obbetia.tv;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.Date;

public class SkyTvDebug extends ScrollView{
	
	private static final boolean SKYDEBUG = false;
	private static SkyTvDebug instance = null;
	private LinearLayout debugLayout = null;
	private static Context mContext = null;
	
	public SkyTvDebug(Context context){
		super(context);
		//在屏幕创建一个ScrolView和里层的linearlayout
		debugLayout = new LinearLayout(context);
		debugLayout.setOrientation(LinearLayout.VERTICAL);
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT);
		debugLayout.setLayoutParams(lp);
		debugLayout.setBackgroundColor(Color.TRANSPARENT);	
		
		FrameLayout.LayoutParams lp2 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT);
		this.setLayoutParams(lp2);
		this.setBackgroundColor(Color.TRANSPARENT);
		
		this.addView(debugLayout);
		instance = this;
		mContext = context;
		this.setOnKeyListener(new View.OnKeyListener() {
			
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Returning false leaves each key event unconsumed, so it goes on to other
				// handlers.
				return false;
			}
		});
	}
	
	public void addDebug(TextView info){
		debugLayout.addView(info);
		// Measured height comes from the last layout pass, so it does not yet include the view
		// just added. Once content exceeds the visible height by over 100 px, for example 820
		// against 700, every line is removed, including the new one.
		int off=debugLayout.getMeasuredHeight()-this.getHeight();
		if (off-100>0){
			debugLayout.removeAllViews ();
		}
	}

	public static void info(String i){
		if(instance!=null){
			Date date = new Date(System.currentTimeMillis());
			Message msg=new Message();
			// For example, info("tuner ready") at 9:05:03 sends "i:tuner ready(9:5:3)", because
			// the time parts are not zero-padded.
			msg.obj="i:" + i+"("+date.getHours()+":"+date.getMinutes()+":"+date.getSeconds()+")";
			debugHandler.sendMessage(msg);
		}
		
		Log.i("SkyTvDebug", i);
	}
	
	public static void debug(String info){
		if(instance!=null){
			Date date = new Date(System.currentTimeMillis());
			Message msg=new Message();
			msg.obj="d:" + info+"("+date.getHours()+":"+date.getMinutes()+":"+date.getSeconds()+")";
			debugHandler.sendMessage(msg);
		}
		
		Log.d("SkyTvDebug", info);
	}
	
	public static void error(String info){
		if(instance!=null){
			Date date = new Date(System.currentTimeMillis());
			Message msg=new Message();
			msg.obj="e:" + info+"("+date.getHours()+":"+date.getMinutes()+":"+date.getSeconds()+")";
			debugHandler.sendMessage(msg);
		}
		
		Log.e("SkyTvDebug", info);
	}
	
	/**
	 * Created with no Looper argument, it runs on the thread that initialises this class, and that
	 * thread must have a Looper.
	 */
	private static final Handler debugHandler=new Handler(){
		@Override
		public void handleMessage(android.os.Message msg) {
			String info=(String)msg.obj;
			TextView txt=new TextView(mContext);
			if (info.startsWith("e:")){
				txt.setTextColor(Color.RED);
			}
			else if (info.startsWith("i:")){
				txt.setTextColor(Color.argb(255, 255, 0, 204));
			}
			else{
				txt.setTextColor(Color.YELLOW);
			}
			txt.setTextSize(20);
			// The two-character tag picks the colour and is then cut off; "d:" falls through to
			// yellow.
			txt.setText(info.substring(2));
			txt.setBackgroundColor(Color.TRANSPARENT);
			instance.addDebug(txt);
		}
	};
	
}
