package com.obbetia.framework;

interface ICmdReceiver {
	void onReceive(int sourceid, String cmdInfo);
	String onReceiveSync(int sourceid, String cmdInfo);
}
