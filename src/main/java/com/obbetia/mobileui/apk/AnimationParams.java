/*
 * Mutable public fields with no validation; all start at zero.
 */
package com.obbetia.mobileui.apk;

/**
 * Size and position of a view at one end of a ShrinkAnimation or SpreadAnimation, in pixels.
 */
public class AnimationParams
{
	public int width;
	public int height;
	public int left;
	public int top;
}
