/*
 * Media kinds for a logged URL; TVActivityLogger sends the name lower-cased.
 */
package com.obbetia.mobileui.apk;

public enum UrlType {
	PIC,AUD,VID,MP3
}
