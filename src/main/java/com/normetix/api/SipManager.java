/*
 * Holds constants shared with the SIP service: the service's intent action and the own-presence
 * states. It cannot be instantiated.
 */
package com.normetix.api;

public final class SipManager {

	/** Action of the SIP service (com.normetix.service.SipService). */
	public static final String INTENT_SIP_SERVICE = "com.normetix.service.SipService";

	/** Own presence; the ordinal (0 to 4) is what goes to ISipService.setExtendPresence. */
	public enum PresenceStatus {
		UNKNOWN, ONLINE, OFFLINE, BUSY, AWAY
	}

	private SipManager() {
	}
}
