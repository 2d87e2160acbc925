/*
 * Contract for sending input events to a connected device. It covers keys as presses or down/up
 * pairs, the mouse by relative move or absolute down/move/up, mouse buttons, scrolling, a
 * three-axis position and text.
 */
package com.obbetia.interfaces;

import com.obbetia.system.ObbetiaKeyMap;

/**
 * Remote input toward the connected device: keys, mouse, motion and text.
 */
public interface IInputService {
	void pressKey(ObbetiaKeyMap.ObbetiaKey key);

	void downKey(ObbetiaKeyMap.ObbetiaKey key);

	void upKey(ObbetiaKeyMap.ObbetiaKey key);

	void mouseMove(int dx, int dy);

	void mouseDown(int x, int y);

	void mouseMoveTo(int x, int y);

	void mouseUp(int x, int y);

	void mouseKeyClick(ObbetiaKeyMap.ObbetiaKey key);

	void mouseKeyDown(ObbetiaKeyMap.ObbetiaKey key);

	void mouseKeyUp(ObbetiaKeyMap.ObbetiaKey key);

	void changeAccuracy(int flag);

	void changePosition(float x, float y, float z);

	void summitText(String text);

	void rollDown();

	void rollUp();
}
