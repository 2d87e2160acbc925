/*
 * Runs a ping loop on its own daemon thread and judges the health of the link from the time of the
 * last pong. Pongs arriving in onProcessData update lastSeen, and run reads it after each
 * one-second sleep. The shared flags are volatile because both threads use them. Only an instance
 * with a listener starts the loop, so an instance built with null only answers pings.
 */
package com.obbetia.deservice;

/**
 * Keep-alive of a link. The side with a listener (the client) pings every second once connected;
 * the other side answers. The first answer reports onAlive, a gap of 3 s onInterrupted, answers
 * after that onRecovered, and a gap of 10 s onDead (then the pinging stops).
 */
public class SRTDEAliveService extends SRTDEService implements Runnable {
	public interface SRTAliveListener {
		void onDead();

		void onAlive(String ip);

		void onInterrupted();

		void onRecovered(String ip);
	}

	static final int INTERVAL = 1000;
	static final int INTERRUPT_AFTER = 3000;
	static final int DEAD_AFTER = 10000;

	private final SRTAliveListener aliveListener;
	private volatile boolean running = false;
	private volatile boolean interrupted = false;
	private volatile long lastSeen = 0;

	public SRTDEAliveService(SRTAliveListener listener) {
		super("AliveService");
		aliveListener = listener;
	}

	@Override
	public void onConnect(String nick) {
		super.onConnect(nick);
		// The running check stops a repeated connect from starting a second loop. Resetting
		// lastSeen to 0 marks that no pong has arrived yet.
		if (aliveListener != null && !running) {
			running = true;
			lastSeen = 0;
			interrupted = false;
			Thread t = new Thread(this, "AliveService");
			t.setDaemon(true);
			t.start();
		}
	}

	@Override
	public void exit() {
		running = false;
		super.exit();
	}

	@Override
	public void run() {
		byte[] ping = ("@str:alive=ping;").getBytes();
		while (running) {
			sendData(ping);
			try {
				Thread.sleep(INTERVAL);
			} catch (InterruptedException e) {
				break;
			}
			// With no pong yet, no gap can be measured, so the loop keeps pinging and never times
			// out.
			if (lastSeen == 0)
				continue;
			long gap = System.currentTimeMillis() - lastSeen;
			// Example: with the last pong 4 s ago, only onInterrupted fires, and only once. At 11
			// s, exit clears running, which ends the loop, and onDead fires.
			if (gap > DEAD_AFTER) {
				exit();
				aliveListener.onDead();
			} else if (gap > INTERRUPT_AFTER && !interrupted) {
				interrupted = true;
				aliveListener.onInterrupted();
			}
		}
	}

	@Override
	public void onProcessData(String target, byte[] data, int dataLen) {
		String alive = new SRTDEData(data, dataLen).getStringValue("alive");
		if ("ping".equals(alive)) {
			sendData(target, ("@str:alive=pong;").getBytes());
		} else if ("pong".equals(alive) && aliveListener != null && running) {
			boolean first = lastSeen == 0;
			lastSeen = System.currentTimeMillis();
			if (first) {
				aliveListener.onAlive(target);
			} else if (interrupted) {
				interrupted = false;
				aliveListener.onRecovered(target);
			}
		}
	}
}
