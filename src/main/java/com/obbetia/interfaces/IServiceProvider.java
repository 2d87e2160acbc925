/*
 * Phone-side contract. search reports devices and link changes through IServiceListener, connect
 * attaches to a device by name, and the input and player services are reached through the getters.
 */
package com.obbetia.interfaces;

/**
 * A device-extension provider as the phone sees it: find devices, connect to one and reach its
 * services.
 */
public interface IServiceProvider {
	interface IServiceListener {
		void onNewSP(String name);

		void onConnected(String name);

		void onDisconnected();

		void onInterrupted();

		void onRecovered(String name);
	}

	/** Blocks until the search ends; connectDefaultDevice ends it at the first device found. */
	void search(int timeout, boolean connectDefaultDevice, IServiceListener listener);

	void connect(String deviceName, int timeout);

	void disconnect();

	IInputService getInputService();

	String getConnectedDevice();

	IPlayerService getPlayerService();
}
