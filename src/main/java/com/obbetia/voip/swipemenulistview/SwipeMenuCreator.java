/*
 * Single-method callback: implementors receive a SwipeMenu through create.
 */
package com.obbetia.voip.swipemenulistview;

public interface SwipeMenuCreator {
	public abstract void create(SwipeMenu menu);
}
