/*
 * Stand-in for pjsip's XCAP client (native, through SWIG in org.pjsip.pjsua), which can't be had
 * here. Replaces org.pjsip.pjsua.XcapEvent: the event XcapStack hands its callback, carrying the
 * response message.
 */
package org.pjsip.pjsua;

public class XcapEvent {
	private final XcapMessage message;

	XcapEvent(XcapMessage message) {
		this.message = message;
	}

	public XcapMessage getXcapMessage() {
		return message;
	}
}
