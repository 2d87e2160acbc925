/*
 * Callback pair; SRTDEService calls it from its own connect and disconnect handlers, passing the
 * peer nick.
 */
package com.obbetia.deservice;

/**
 * Told when a peer connects to (actived) or leaves (deactived) a service.
 */
public interface SRTDEServiceListener {
	void onServiceActived(SRTDEService service, String targetName);

	void onServiceDeactived(SRTDEService service, String targetName);
}
