package com.obbetia.framework;

import com.obbetia.framework.ICmdReceiver;

interface ISkyIPCService {
	int getTransportID();
	void addReceiver(int id, ICmdReceiver receiver);
	void removeReceiver(int id);
	void send(int targetid, String info);
	String sendWithAck(int targetid, String info);
}
