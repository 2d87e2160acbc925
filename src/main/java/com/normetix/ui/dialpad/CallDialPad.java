/*
 * Turns a table of dial-pad buttons, inflated from a layout, into listener callbacks. Static
 * tables map digit button ids to a tone and key code, and list the action buttons. Once inflation
 * finishes, onFinishInflate registers this view as the click handler for every button it finds,
 * and as the long-click handler for delete. Action clicks go to OnDialActionListener, and digit
 * clicks are translated through the tables and passed to OnDialKeyListener. Both listeners are set
 * from outside and may stay null.
 */
package com.normetix.ui.dialpad;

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
import java.util.Map;

public class CallDialPad extends TableLayout implements View.OnClickListener, View.OnLongClickListener{
	private static final String THIS_FILE = "CallDialPad";

	/**
	 * Maps each digit button id to {tone, key code}; star and pound take tones 10 and 11 after
	 * digits 0 to 9.
	 */
	@SuppressLint("UseSparseArrays")
	private static final Map<Integer, int[]> DIGITS_BTNS = new HashMap<Integer, int[]>();
	/**
	 * Action button ids, used only in onFinishInflate to find which buttons get listeners.
	 */
	private static final ArrayList<Integer> ACTION_BTNS = new ArrayList<Integer>();
	private static final SparseArray<String> DIGITS_NAMES = new SparseArray<String>();

	private OnDialKeyListener onDialKeyListener;
	private OnDialActionListener actionListener;
	
	static{
		//The first item is the DTMF tone and the second is the key code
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
		DIGITS_BTNS.put(R.id.tvbuttonpound,new int[]{11, KeyEvent.KEYCODE_POUND});
		DIGITS_BTNS.put(R.id.tvbuttonstar, new int[]{10, KeyEvent.KEYCODE_STAR});		
		
		ACTION_BTNS.add(R.id.tvbt_addcontact);
		ACTION_BTNS.add(R.id.tvbt_delete);
		ACTION_BTNS.add(R.id.tvbt_makecall);
		ACTION_BTNS.add(R.id.tvbt_makephonecall);
		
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

	/**
	 * This constructor does not inflate the pad layout, so the view has no buttons unless children
	 * are added some other way.
	 */
	public CallDialPad(Context context) {
		super(context);
	}
	
	/**
	 * The layout is inflated into this view here, and onFinishInflate then binds the buttons it
	 * contains.
	 */
	public CallDialPad(Context context, AttributeSet attrs) {
		super(context, attrs);
		initLayout(context);
	}
	
	private void initLayout(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
		inflater.inflate(R.layout.call_dial_pad, this, true);
	}

	@Override
	public void onClick(View v) {
		// Nothing is dispatched while no action listener is set, including digit presses, because
		// the digit branch sits inside this check.
		if (actionListener != null) {
			final int viewId = v.getId();
			switch (viewId) {
			case R.id.tvbt_makecall:
				actionListener.placeVideoCall();
				break;
			case R.id.tvbt_makephonecall:
				actionListener.placePhoneCall();
				break;
			case R.id.tvbt_addcontact:
				actionListener.addContact();
				break;
			case R.id.tvbt_delete:
				actionListener.deleteChar();
				break;		
			default:
				// It's a dialer key!
				if (onDialKeyListener != null) {
					// Any id that is neither an action button nor in the digit table is dropped
					// inside dispatchDialKeyEvent.
					dispatchDialKeyEvent(v.getId());
				}
				break;
			}
		}
	}
	
	@Override
	public boolean onLongClick(View v) {
		// Returning true consumes the long press on delete, so it clears everything instead of
		// also firing a single deleteChar click.
		boolean ret = false;
		if( actionListener != null 
				&& v.getId() == R.id.tvbt_delete) {
			actionListener.deleteAll();
			ret = true;
		}
		return ret;
	}
	
	public void setOnDialKeyListener(OnDialKeyListener l) {
		onDialKeyListener = l;
	}
	
	public void setOnDialActionListener(OnDialActionListener l) {
		actionListener = l;
	}
	
	private void dispatchDialKeyEvent(int buttonId) {
		if (onDialKeyListener != null && DIGITS_BTNS.containsKey(buttonId)) {
			int[] datas = DIGITS_BTNS.get(buttonId);
			// The table stores the tone first and the key code second, so the order is swapped
			// here; tapping tvbt5 calls onTrigger(KEYCODE_5, 5).
			onDialKeyListener.onTrigger(datas[1], datas[0]);
		}
		
	}
	
	public interface OnDialKeyListener {
		abstract void onTrigger(int keyCode, int dialTone);
	}

	public interface OnDialActionListener {
		abstract void placeVideoCall();
		abstract void placePhoneCall();
		abstract void addContact();
		abstract void deleteChar();
		abstract void deleteAll();
	}
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		//Bind main digits keys
		for(int buttonId : DIGITS_BTNS.keySet()) {
			// Ids missing from the inflated layout give null and are skipped; each found view must
			// be an ImageButton or the cast fails.
			ImageButton imagebutton = (ImageButton) findViewById(buttonId);
			if (imagebutton != null) {
				imagebutton.setOnClickListener(this);
			}
		}
		
		for(int buttonId : ACTION_BTNS) {
			ImageButton imagebutton = (ImageButton) findViewById(buttonId);
			if (imagebutton != null) {
				imagebutton.setOnClickListener(this);
				if(buttonId == R.id.tvbt_delete) {
					imagebutton.setOnLongClickListener(this);
				}
			}
		}
	}

}
