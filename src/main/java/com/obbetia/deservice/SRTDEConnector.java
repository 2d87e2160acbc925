/*
 * Abstract transport for one service. Subclasses implement connect, send and disconnect, and
 * report events to the listener given to setListener. SRTDEService calls setListener and
 * setBufferSize when it adopts a connector, so both must work before connect.
 */
package com.obbetia.deservice;

/**
 * The data channel of one service; the service is its listener.
 */
public abstract class SRTDEConnector {
	public interface SRTDEConnectorListener {
		void onConnect(String nick);

		void onDisconnect(String nick);

		void onReceiveData(String ip, byte[] data, int length);
	}

	protected SRTDEConnectorListener connListener;

	public void setListener(SRTDEConnectorListener listener) {
		connListener = listener;
	}

	public abstract void setBufferSize(int size);

	public abstract void connect(String nick, String ip, int port);

	public abstract void disconnect();

	public abstract boolean isConnected();

	/** To every connected peer. */
	public abstract void send(byte[] data, int off, int length);

	/** To the peer with this IP only. */
	public abstract void send(String ip, byte[] data, int off, int length);
}
