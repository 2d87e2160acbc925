/*
 * Holds a connector plus a record of the last peer, shared between the receive path and the send
 * path. onReceiveData records the sender before handing the data to the subclass, and single-mode
 * sendData uses that record as its target. Both send methods copy the connector into a local
 * first, because exit and onDisconnect can set the field to null from another thread.
 */
package com.obbetia.deservice;

/**
 * One named service of a device-extension link. It sends through its connector and, as the
 * connector's listener, gets the peer's data in onProcessData. In single mode sendData(byte[])
 * goes only to the peer heard from last.
 */
public abstract class SRTDEService implements SRTDEConnector.SRTDEConnectorListener {
	private final String serviceName;
	protected SRTDEServiceListener listener;
	private SRTDEConnector connector;
	private int bufferSize = 1024;
	private boolean singleMode = false;
	/**
	 * Volatile because it is written by onReceiveData and read by sendData, possibly on different
	 * threads.
	 */
	private volatile String lastPeer;

	public SRTDEService(String name) {
		serviceName = name;
	}

	public String getServiceName() {
		return serviceName;
	}

	public void setListener(SRTDEServiceListener listener) {
		this.listener = listener;
	}

	public SRTDEConnector getConnector() {
		return connector;
	}

	public void setConnector(SRTDEConnector connector) {
		this.connector = connector;
		// A buffer size chosen before any connector existed is applied here, so
		// setTransferBufferSize may be called first.
		if (connector != null) {
			connector.setListener(this);
			connector.setBufferSize(bufferSize);
		}
	}

	public void setTransferBufferSize(int size) {
		bufferSize = size;
		if (connector != null)
			connector.setBufferSize(size);
	}

	public void setSingleMode(boolean single) {
		singleMode = single;
	}

	public void sendData(byte[] data) {
		SRTDEConnector c = connector;
		if (c == null || !c.isConnected())
			return;
		// In single mode, if no peer has been heard from yet, the data still goes to every peer.
		if (singleMode && lastPeer != null)
			c.send(lastPeer, data, 0, data.length);
		else
			c.send(data, 0, data.length);
	}

	public void sendData(String target, byte[] data) {
		SRTDEConnector c = connector;
		if (c != null && c.isConnected())
			c.send(target, data, 0, data.length);
	}

	/** Closes the link (the peer is told) and drops the connector. */
	public void exit() {
		SRTDEConnector c = connector;
		// The field is cleared before disconnect runs, so a send racing with exit sees null and
		// returns instead of using a closing connector.
		connector = null;
		if (c != null)
			c.disconnect();
	}

	public abstract void onProcessData(String target, byte[] data, int dataLen);

	@Override
	public void onConnect(String nick) {
		if (listener != null)
			listener.onServiceActived(this, nick);
	}

	/** The closed connector cannot be used again, so the next connection gets a new one. */
	@Override
	public void onDisconnect(String nick) {
		connector = null;
		if (listener != null)
			listener.onServiceDeactived(this, nick);
	}

	@Override
	public void onReceiveData(String ip, byte[] data, int length) {
		lastPeer = ip;
		onProcessData(ip, data, length);
	}
}
