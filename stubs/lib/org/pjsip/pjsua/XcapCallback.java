/*
 * Stand-in for pjsip's XCAP client (native, through SWIG in org.pjsip.pjsua), which can't be had
 * here. Replaces org.pjsip.pjsua.XcapCallback: the receiver of XcapStack's responses; a subclass
 * overrides onEvent. Called on the stack's request thread, once per request.
 */
package org.pjsip.pjsua;

public class XcapCallback {

	public int onEvent(XcapEvent e) {
		return 0;
	}
}
