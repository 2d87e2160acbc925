/*
 * Base of a service host. It keeps services in a map keyed by name, runs the subclass's listen on
 * one daemon thread, and calls broadcast every three seconds on another. The running flag is
 * volatile so that exit, called from any thread, stops the broadcast loop; listen has to end on
 * its own through stop. Adding a service whose name is already present replaces the old one.
 */
package com.obbetia.deservice;

import com.obbetia.logger.Logger;

import java.io.IOException;
import java.util.HashMap;

/**
 * The TV side of the device-extension link: holds the services by name, answers queries and
 * connection requests in listen(), and announces itself by broadcast() every few seconds. It
 * always carries the keep-alive service the clients connect last.
 */
public abstract class SRTDEServiceProvider {
	static final int BROADCAST_INTERVAL = 3000;

	protected HashMap<String, SRTDEService> services = new HashMap<String, SRTDEService>();
	protected String spName;
	protected int versionCode;
	private volatile boolean running = false;

	public SRTDEServiceProvider(String name, int version) throws IOException {
		spName = name;
		versionCode = version;
		// The keep-alive service gets a null listener, so it never starts its own ping loop and
		// only answers pings with pongs.
		addService(new SRTDEAliveService(null));
	}

	public void addService(SRTDEService service) {
		services.put(service.getServiceName(), service);
	}

	/** Starts the listening thread and the periodic broadcast. */
	public void init() {
		running = true;
		Thread listenThread = new Thread(new Runnable() {
			@Override
			public void run() {
				listen();
			}
		}, "SRTDEListen");
		listenThread.setDaemon(true);
		listenThread.start();
		Thread broadcastThread = new Thread(new Runnable() {
			@Override
			public void run() {
				while (running) {
					try {
						Thread.sleep(BROADCAST_INTERVAL);
						if (running)
							broadcast();
					} catch (InterruptedException e) {
						break;
					} catch (Exception e) {
						Logger.e("SRTDE broadcast: " + e);
					}
				}
			}
		}, "SRTDEBroadcast");
		broadcastThread.setDaemon(true);
		broadcastThread.start();
	}

	/** Stops listening and broadcasting and closes every service's link. */
	public void exit() {
		running = false;
		stop();
		for (SRTDEService service : services.values())
			service.exit();
	}

	protected abstract void broadcast();

	protected abstract void listen();

	protected abstract void stop();
}
