/*
 * Base for UI payloads. type stays null unless a subclass assigns it.
 */
package com.obbetia.mobileui.voicecontrol;

public abstract class UIData {
	protected UIDataType type = null;
	
	public UIDataType getType(){
		return type;
	}

}
