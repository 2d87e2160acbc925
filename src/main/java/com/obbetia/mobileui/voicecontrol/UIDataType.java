/*
 * The kinds a UIData payload can report through getType.
 */
package com.obbetia.mobileui.voicecontrol;

public enum UIDataType {
	Value,
	Item,
	List,
}
