/*
 * Common base of display data, with its kind given by type.
 */
package com.obbetia.mobileui;

/**
 * 用于暂存显示层数据的数据结构
 */
public abstract class UIData {
	protected UIDataType type=null;
	public UIDataType getType(){return type;}
}
