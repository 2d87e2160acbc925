/*
 * Plain data holder pairing a circle id with a message count.
 */
package com.obbetia.api.member;

public class StatObj {
	public int circle_id;
	public int msgCount;
}
