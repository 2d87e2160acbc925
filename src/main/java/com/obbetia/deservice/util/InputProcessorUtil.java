/*
 * Turns remote input commands into calls on one VirtualInput: key names, mouse buttons, wheel
 * steps, pointer moves and touch points. The device is open in only one mode at a time. Keyboard
 * mode also carries mouse movement, wheel and buttons, while touch mode carries touch and pointer
 * down/up. Before acting, each entry point calls open(), which closes and reopens the device when
 * the mode changes. Soft-keyboard start and stop go out as broadcast intents instead.
 */
package com.obbetia.deservice.util;

import android.content.Intent;

import com.obbetia.deservice.data.SRTDEMoveData;
import com.obbetia.deservice.data.SRTDETouchData;
import com.obbetia.device.VirtualInput;
import com.obbetia.logger.Logger;
import com.obbetia.system.ObbetiaKeyMap.ObbetiaKey;
import com.obbetia.ui.SkyContext;

public class InputProcessorUtil {
	private final static InputProcessorUtil instance = new InputProcessorUtil();
	/**
	 * In non-test mode, open() keeps at most one of these two flags true, and they track which
	 * mode the device is open in.
	 */
	private boolean isTouchOpen = false;
	private boolean isKeyBoardOpen = false;
	private boolean test = false;
	private boolean hasInit = false;
	public static enum InputType {
		vKeyBoard, vTouch
	};

	private VirtualInput virtualInput = new VirtualInput();

	private InputProcessorUtil() {

	}

	public static InputProcessorUtil getInstance() {
		return instance;
	}

	/**
	 * Clearing both flags makes the next open() reopen the device in whichever mode it asks for.
	 */
	public void cleanup() {
		virtualInput.close();
		isTouchOpen = false;
		isKeyBoardOpen = false;
	}

	public VirtualInput getVirtualInput() {
		return virtualInput;
	}

	/**
	 * Unknown key names map to null and are ignored. The mode switch still happens, though.
	 */
	public void onKeyDown(String value) {
		ObbetiaKey key = null;
		open(InputType.vKeyBoard);
		key = EnumUtil.getObbetiaKey(value);
		onKeyDown(key);
	}

	private void onKeyDown(ObbetiaKey key) {
		if (null != key) {
			// Down, pressed and up map to press, click and release, so a held key needs onKeyDown
			// followed later by onKeyUp.
			virtualInput.pressKey(key.key_value());
		}
	}

	public void onKeyPressed(String value) {
		ObbetiaKey key = null;
		open(InputType.vKeyBoard);
		key = EnumUtil.getObbetiaKey(value);
		onKeyPressed(key);
	}

	private void onKeyPressed(ObbetiaKey key) {
		Logger.i(">dbg, key = " + key);
		if (null != key) {
			virtualInput.clickKey(key.key_value());
		}
	}

	public void onKeyUp(String value) {
		ObbetiaKey key = null;
		open(InputType.vKeyBoard);
		key = EnumUtil.getObbetiaKey(value);
		onKeyUp(key);
	}

	private void onKeyUp(ObbetiaKey key) {
		if (null != key) {
			virtualInput.releaseKey(key.key_value());
		}
	}

	/** A pointer at a screen position is one finger on the touch device: down, moved, lifted. */
	public void onMouseDown(int x, int y) {
		open(InputType.vTouch);
		onTouch(new float[] { x }, new float[] { y }, 1);
	}

	/**
	 * Sends press 0 at the point, which lifts the single finger.
	 */
	public void onMouseUp(int x, int y) {
		open(InputType.vTouch);
		onTouch(new float[] { x }, new float[] { y }, 0);
	}

	/**
	 * A move is sent as another press-1 touch at the new point, so the finger is dragged while it
	 * stays down.
	 */
	public void onMoveTo(int x, int y) {
		onMouseDown(x, y);
	}

	/**
	 * Parses the serialized move data and moves the mouse through keyboard mode, not touch.
	 */
	public void onMove(String value) {
		open(InputType.vKeyBoard);
		SRTDEMoveData data = new SRTDEMoveData(value);
		onMove(data.x, data.y);
	}

	private void onMove(float x, float y) {
		virtualInput.moveMouse(x, y);
	}

	public void onRollDown() {
		open(InputType.vKeyBoard);
		virtualInput.rollMdlBtnDown();
	}

	public void onRollUp() {
		open(InputType.vKeyBoard);
		virtualInput.rollMdlBtnUp();
	}

	public void mouseClick(String value) {
		open(InputType.vKeyBoard);
		ObbetiaKey key = EnumUtil.getObbetiaKey(value);
		if (null != key) {
			virtualInput.clickButton(key.key_value());
		}
	}

	public void mouseDown(String value) {
		open(InputType.vKeyBoard);
		ObbetiaKey key = EnumUtil.getObbetiaKey(value);
		if (null != key) {
			virtualInput.buttonDown(key.key_value());
		}
	}

	public void mouseUp(String value) {
		open(InputType.vKeyBoard);
		ObbetiaKey key = EnumUtil.getObbetiaKey(value);
		if (null != key) {
			virtualInput.buttonUp(key.key_value());
		}
	}

	public void onTouch(String value) {
		open(InputType.vTouch);
		SRTDETouchData data = new SRTDETouchData(value);
		onTouch(data.xArrays, data.yArrays, data.press);
	}

	/**
	 * The x and y arrays are paired by index, one entry per touch point.
	 */
	private void onTouch(float[] x, float[] y, int press) {
		virtualInput.touch(x, y, press);
	}

	private void open(InputType inputType) {

		// Test path: the device is opened once with an empty parameter and never switched between
		// modes.
		if (test) {
			if (!hasInit) {
				Logger.e("dbg, open, no params...");
				virtualInput.open("");
			}
			hasInit = true;
		} else {
			// Example: with the keyboard open, a vTouch request finds isTouchOpen false and
			// reopens the device. The flags become touch true and keyboard false. Further touch
			// calls then do nothing here.
			switch (inputType) {
			case vKeyBoard:
				if (!isKeyBoardOpen) {
					reopenInput(inputType);
					isKeyBoardOpen = true;
					isTouchOpen = false;
				}
				break;
			case vTouch:
				if (!isTouchOpen) {
					reopenInput(inputType);
					isTouchOpen = true;
					isKeyBoardOpen = false;
				}
				break;
			default:
				break;

			}
		}
	}

	private void reopenInput(InputType inputType) {
		// Closes only when some mode is open. The device is then opened with the enum name,
		// "vKeyBoard" or "vTouch".
		if (isKeyBoardOpen || isTouchOpen) {
			cleanup();
		}
		virtualInput.open(inputType.toString());
	}

	// =================softkeyboard==========

	public void onSoftKeyboardIn(String value) {
		// The value travels as the "value" extra of the start broadcast.
		Intent inputintent = new Intent("com.obbetia.sky.inputstart");
		inputintent.putExtra("value", value);
		SkyContext.context.sendBroadcast(inputintent);

	}

	/**
	 * The argument is not sent; the stop broadcast carries no extras.
	 */
	public void onSoftKeyboardStop(String value) {
		Intent inputintent = new Intent("com.obbetia.sky.inputstop");
		SkyContext.context.sendBroadcast(inputintent);
	}

}
