/*
 * A dial pad view that inflates its own button layout and routes button clicks to two listeners
 * set by its owner. Phone and video buttons call OnDialActionListener. Digit, star and pound
 * buttons call OnDialKeyListener.onTrigger with a key code and a digit value. onFinishInflate
 * attaches this view as the click handler of every known button. A click whose listener is unset
 * does nothing.
 */
package com.obbetia.voip.ui.dialpad;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TableLayout;

import com.actionbarsherlock.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class SkyCallDialPad extends TableLayout implements View.OnClickListener{
	private static final String TAG = "SkyCallDialPad";
	private OnDialActionListener actionListener;
	private OnDialKeyListener onDialKeyListener;
	@SuppressLint("UseSparseArrays")
	private static final Map<Integer, int[]> DIGITS_BTNS = new HashMap<Integer, int[]>();
	static {
		DIGITS_BTNS.put(R.id.tvbt0, new int[]{0, KeyEvent.KEYCODE_0});
		DIGITS_BTNS.put(R.id.tvbt1, new int[]{1, KeyEvent.KEYCODE_1});
		DIGITS_BTNS.put(R.id.tvbt2, new int[]{2, KeyEvent.KEYCODE_2});
		DIGITS_BTNS.put(R.id.tvbt3, new int[]{3, KeyEvent.KEYCODE_3});
		DIGITS_BTNS.put(R.id.tvbt4, new int[]{4, KeyEvent.KEYCODE_4});
		DIGITS_BTNS.put(R.id.tvbt5, new int[]{5, KeyEvent.KEYCODE_5});
		DIGITS_BTNS.put(R.id.tvbt6, new int[]{6, KeyEvent.KEYCODE_6});
		DIGITS_BTNS.put(R.id.tvbt7, new int[]{7, KeyEvent.KEYCODE_7});
		DIGITS_BTNS.put(R.id.tvbt8, new int[]{8, KeyEvent.KEYCODE_8});
		DIGITS_BTNS.put(R.id.tvbt9, new int[]{9, KeyEvent.KEYCODE_9});
		
		DIGITS_BTNS.put(R.id.tvbuttonpound, new int[]{11, KeyEvent.KEYCODE_POUND});
		DIGITS_BTNS.put(R.id.tvbuttonstar, new int[]{10, KeyEvent.KEYCODE_STAR});
		
	}
	
	/**
	 * These buttons go to OnDialActionListener instead of the key listener.
	 */
	private static final ArrayList<Integer> ACTION_BTNS = new ArrayList<Integer>();
	static {
		ACTION_BTNS.add(R.id.btn_phone);
		ACTION_BTNS.add(R.id.btn_video);
	}
	
	
	public SkyCallDialPad(Context context) {
		super(context);
	}
	
	/**
	 * Used when the pad is declared in XML. The layout is inflated here, before onFinishInflate
	 * runs, so the buttons exist when listeners are attached.
	 */
	public SkyCallDialPad(Context context, AttributeSet attrs) {
		super(context, attrs);
		initLayout(context);
	}
	
	private void initLayout(Context context) {
		LayoutInflater inflater = LayoutInflater.from(context);
		inflater.inflate(R.layout.sky_call_dial_pad, this, true);
	}
	
	@Override
	public void onClick(View v) {
		// Phone and video clicks need an action listener. Digit keys need a key listener.
		int id = v.getId();
		// With no action listener set, phone and video clicks stop here, so the switch never calls
		// a null listener. Any other id reaches the default branch.
		if(actionListener != null || !ACTION_BTNS.contains(id)) {
			switch (id) {
			case R.id.btn_phone:
				actionListener.placePhoneCall();
				break;
			case R.id.btn_video:
				actionListener.placeVideoCall();
				break;
			default:
				if(onDialKeyListener != null){
					dispatchDialKeyEvent(v.getId());
				}
				break;
			}
		}
	}
	
	/**
	 * 添加拨号键盘的按键监听
	 * @param listener
	 */
	public void setOnDialKeyListener(OnDialKeyListener listener) {
		onDialKeyListener = listener;
	}
	
	/**
	 * 添加拨号键盘的拨号动作监听
	 * @param l
	 */
	public void setOnDialActionListener(OnDialActionListener l) {
		actionListener =l;
	}
	
	private void dispatchDialKeyEvent(int buttonId) {
		// Ids not in DIGITS_BTNS are ignored. For tvbt5 the listener gets
		// onTrigger(KeyEvent.KEYCODE_5, 5).
		if(onDialKeyListener != null && DIGITS_BTNS.containsKey(buttonId)) {
			int[] datas = DIGITS_BTNS.get(buttonId);
			onDialKeyListener.onTrigger(datas[1], datas[0]);
		}
	}
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Ids missing from the inflated layout give null and are skipped, so a layout may leave
		// out any of these buttons.
		for(int buttonId : DIGITS_BTNS.keySet()) {
			ImageButton button = (ImageButton) findViewById(buttonId);
			if(button != null) {
				button.setOnClickListener(this);
			}
		}
		
		for(int buttonId : ACTION_BTNS) {
			ImageButton button = (ImageButton) findViewById(buttonId);
			if(button != null) {
				button.setOnClickListener(this);
			}
		}
	}
	
	
	/**
	 * 接口类，用于监听拨号动作用。如拨打视频电话，语音电话
	 */
	public static interface OnDialActionListener {
		/**
		 * 拨打视频电话
		 */
		void placeVideoCall();
		/**
		 * 拨打语音通话
		 */
		void placePhoneCall();
	}
	
	
		
	/**
	 * 接口类，用于监听拨号键盘用户输入的动作。
	 * 如：数字0-9,*,#
	 */
	public static interface OnDialKeyListener{
		/**
		 * 
		 * @param keyCode 监听到按下的按键
		 * @param digit 按键的值，只有数字有效
		 */
		void onTrigger(int keyCode, int digit);
	}



	/**
	 * Maps the same button ids to the character each one stands for.
	 */
	private static final SparseArray<String> DIGITS_NAMES = new SparseArray<String>();
	static {
		DIGITS_NAMES.put(R.id.tvbt0, "0");
		DIGITS_NAMES.put(R.id.tvbt1, "1");
		DIGITS_NAMES.put(R.id.tvbt2, "2");
		DIGITS_NAMES.put(R.id.tvbt3, "3");
		DIGITS_NAMES.put(R.id.tvbt4, "4");
		DIGITS_NAMES.put(R.id.tvbt5, "5");
		DIGITS_NAMES.put(R.id.tvbt6, "6");
		DIGITS_NAMES.put(R.id.tvbt7, "7");
		DIGITS_NAMES.put(R.id.tvbt8, "8");
		DIGITS_NAMES.put(R.id.tvbt9, "9");
		DIGITS_NAMES.put(R.id.tvbuttonstar, "*");
		DIGITS_NAMES.put(R.id.tvbuttonpound, "#");
	}
}
