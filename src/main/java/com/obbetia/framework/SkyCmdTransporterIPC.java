/*
 * Transport through a bound IPC service plus Android broadcast. One-way and blocking sends go
 * through SkyContext.getIPCService(), incoming calls arrive on the stub returned by
 * getIPCReceiver, and broadcasts go out and come in as intents. A single lazily created instance
 * is shared; because the factory resets its id and setReceiver replaces the receiver, the most
 * recently constructed handler owns it.
 */
package com.obbetia.framework;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.RemoteException;

import com.obbetia.logger.Logger;
import com.obbetia.ui.SkyContext;

public class SkyCmdTransporterIPC extends SkyCmdTransporter {
	
	private SkyBoardcastCmdReceiver BCReceiver = null;
	private SkyCmdIPCReceiver ipcReceiver = new SkyCmdIPCReceiver();
	private static SkyCmdTransporterIPC theInstance = null; 
    
	class SkyBoardcastCmdReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			int sourceid = intent.getIntExtra("source", -1);
			String info = intent.getStringExtra("data");
			if(cmdReceiver != null) cmdReceiver.onReceive(sourceid, info);
		}

	}
	
	public class SkyCmdIPCReceiver extends ICmdReceiver.Stub {
		
		SkyCmdIPCReceiver() {			
		}
		
		/**
		 * Writes the outer cmdReceiver field, the same one the broadcast receiver reads, so one
		 * receiver serves both paths.
		 */
		void setReceiver(SkyCmdReceiver r) {
			cmdReceiver = r;
		}
		
		@Override
		public void onReceive(int sourceid, String cmdInfo) throws RemoteException {
			if(cmdReceiver != null) cmdReceiver.onReceive(sourceid, cmdInfo);
		}

		@Override
		public String onReceiveSync(int sourceid, String cmdInfo) throws RemoteException {
			// Returns "" when no receiver is set; the sending side's execCommand treats this like
			// no reply.
			if(cmdReceiver != null) return cmdReceiver.onReceiveSync(sourceid, cmdInfo).toString();
			return "";
		}
		
	}
	
    public SkyCmdTransporterIPC() {
    	super();
    	
    	BCReceiver = new SkyBoardcastCmdReceiver();
		register(BCReceiver);
    }
    
    public SkyCmdTransporterIPC(int id) {
    	super(id);
    	
    	BCReceiver = new SkyBoardcastCmdReceiver();
		register(BCReceiver);
    }
	
    /** Other apps (the system service) send this broadcast, so the receiver is exported. */
    private static void register(BroadcastReceiver receiver) {
        IntentFilter filter = new IntentFilter(SERVICE_BROADCAST_ACTION);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
            SkyContext.context.registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED);
        else
            SkyContext.context.registerReceiver(receiver, filter);
    }

    /**
     * Creates the instance on the first call and returns that same object afterwards.
     */
    public static SkyCmdTransporterIPC getInstance() {
    	if(theInstance == null)
    		theInstance = new SkyCmdTransporterIPC();
    	
    	return theInstance;
    }
	
	public ICmdReceiver.Stub getIPCReceiver() {
		return ipcReceiver;
	}
	
	@Override
	public void broadcast(String info) {
		Intent intent = new Intent(SERVICE_BROADCAST_ACTION);
		intent.putExtra("source", transporterID);
		intent.putExtra("data", info);
		SkyContext.context.sendBroadcast(intent);
	}

	@Override
	public void onDestroy() {
		// Only the broadcast receiver is released; the IPC stub stays reachable through
		// getIPCReceiver.
		SkyContext.context.unregisterReceiver(BCReceiver);
	}

	@Override
	public void send(int targetid, String cmdInfo) {
		try {
			// With no IPC service bound, the record is silently dropped.
			if(SkyContext.getIPCService() != null) {
				SkyData data = new SkyData();
				data.add("source", transporterID);
				data.add("data", cmdInfo);
				
				SkyContext.getIPCService().send(targetid, data.toString());
			}
		} catch (RemoteException e) {
			Logger.error(e.toString());
		}
	}

	@Override
	public String sendWithAck(int targetid, String cmdInfo) {
		try {
			// With no service bound, or on a RemoteException, this returns null, which the handler
			// maps to an empty ack.
			if(SkyContext.getIPCService() != null) {
				SkyData data = new SkyData();
				data.add("source", transporterID);
				data.add("data", cmdInfo);
				return SkyContext.getIPCService().sendWithAck(targetid, data.toString());
			}
		} catch (RemoteException e) {
			Logger.error(e.toString());
		}
		return null;
	}

	@Override
	public int getTransportId() {
		return transporterID;
	}
	
	@Override
	public void setReceiver(SkyCmdReceiver r) {		
		// Routes to the stub so both IPC calls and broadcasts reach the new receiver.
		ipcReceiver.setReceiver(r);
	}
}
