/*
 * Abstract base for command transports: it holds the local id and the receiver that incoming
 * records go to, and declares broadcast, one-way send, blocking sendWithAck and teardown.
 */
package com.obbetia.framework;

abstract public class SkyCmdTransporter {

	/**
	 * onReceive takes one-way and broadcast records; onReceiveSync must return the ack a blocked
	 * sender is waiting for.
	 */
	public interface SkyCmdReceiver {
		public void onReceive(int sourceid, String cmdInfo);
		public SkyAck onReceiveSync(int sourceid, String cmdInfo);
	}
	public SkyCmdTransporter(int id) {
		transporterID = id;
	}
	
	public SkyCmdTransporter() {
		//transporterID stays -1 until setTransporterID is called
	}
	
	static final protected String SERVICE_BROADCAST_ACTION = "com.skytvos.servicebroadcast";
	
	/**
	 * Lets the id change after construction; the factory relies on this to reuse a shared
	 * instance.
	 */
	public void setTransporterID(int id) {
		transporterID = id;
	}
	
	public void setReceiver(SkyCmdReceiver r) {
		cmdReceiver = r;
	}

	abstract public void broadcast(String info);
	abstract public void send(int targetid, String cmdInfo);
	abstract public String sendWithAck(int targetid, String cmdInfo);
	abstract public void onDestroy();
	abstract public int getTransportId();
	
	protected int transporterID = -1;
	protected SkyCmdReceiver cmdReceiver;

}
