/* Stand-in for the TV's native key/mouse/touch injector (a device): records what is sent to it. */
package com.obbetia.device;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the native virtual input device of the TV (key, mouse and touch injection through
 * the kernel's uinput). Here no device exists: each call is recorded as one line in events, in
 * order, so the code that drives it runs.
 */
public class VirtualInput {
	public final List<String> events = new ArrayList<String>();
	private String mode = null;

	public boolean open(String type) {
		mode = type;
		events.add("open " + type);
		return true;
	}

	public void close() {
		mode = null;
		events.add("close");
	}

	public String getMode() {
		return mode;
	}

	public void pressKey(int code) {
		events.add("press " + code);
	}

	public void releaseKey(int code) {
		events.add("release " + code);
	}

	public void clickKey(int code) {
		events.add("click " + code);
	}

	public void moveMouse(float x, float y) {
		events.add("move " + x + "," + y);
	}

	public void rollMdlBtnDown() {
		events.add("roll down");
	}

	public void rollMdlBtnUp() {
		events.add("roll up");
	}

	public void clickButton(int code) {
		events.add("button click " + code);
	}

	public void buttonDown(int code) {
		events.add("button down " + code);
	}

	public void buttonUp(int code) {
		events.add("button up " + code);
	}

	public void touch(float[] x, float[] y, int press) {
		events.add("touch " + x.length + " " + press);
	}
}
