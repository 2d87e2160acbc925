/*
 * Transport over loopback sockets plus Android broadcast. Each module id owns UDP port
 * UDPBASEPORT+id for one-way records and TCP port TCPBASEPORT+id for request and reply, and
 * broadcasts use an intent. The constructor binds the ports, choosing a free id in random mode,
 * then starts one thread that reads datagrams and one that accepts TCP connections, each of which
 * is served on a pool of 10 by SkyClientCmdHandler. Outgoing records wrap the payload in SkyData
 * under "source" and "data".
 */
package com.obbetia.framework;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.obbetia.defines.SkyModuleDefs;
import com.obbetia.logger.Logger;
import com.obbetia.ui.SkyContext;
import com.obbetia.utils.SkyThreadHandler;
import com.obbetia.utils.SkyThreadPool;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketException;
import java.util.ArrayList;

public class SkyCmdTransporterCombined extends SkyCmdTransporter {

	private static final int TCPBASEPORT = 54388;
	private static final int UDPBASEPORT = 43838;

	private InetAddress localAddress;

	private ServerSocket syncReceiverSocket;
	private DatagramSocket receiverSocket;

	private DatagramSocket senderSocket;
	private Thread receiverThread = null;
	private Thread syncReceiverThread = null;

	private static final String LocalHost = "127.0.0.1";

	private SkyCmdTransporterCombined.SkyCmdReceiver BCReceiver = null;

	private SkyThreadPool commandSyncHandlePool = new SkyThreadPool(10);


	/**
	 * Ports are bound in initTransporterID before either thread starts, because both threads read
	 * the sockets directly. initTransporterID retries until it succeeds, so the constructor blocks
	 * until then.
	 */
	public SkyCmdTransporterCombined(int id) {
		super(id);
		try {
			senderSocket = new DatagramSocket();
			localAddress = InetAddress.getByName(LocalHost);
		} catch (Exception e) {
			Logger.error(e.toString());
		}

		initTransporterID();

		receiverThread = new Thread(new Runnable() {
			@Override
			public void run() {
				SkyCmdTransporterCombined.this.HandleAsyncCommand();
			}
		});
		receiverThread.start();
		syncReceiverThread = new Thread(new Runnable() {
			@Override
			public void run() {
				SkyCmdTransporterCombined.this.HandleSyncCommand();
			}
		});
		syncReceiverThread.start();
		BCReceiver = new SkyCmdReceiver();
		SkyContext.context
				.registerReceiver(BCReceiver, new IntentFilter(
						SERVICE_BROADCAST_ACTION));
	}

	@Override
	public void send(int targetid, String cmdInfo) {

		SkyData info = new SkyData();
		info.add("source", transporterID);
		info.add("data", cmdInfo);
		// Record size is limited by the receiver's 40000-byte buffer; a longer datagram is cut
		// short on arrival.
		byte[] bytes = info.toString().getBytes();
		// The target's UDP port is the base plus its id; for example, id 3 gives 43841.
		DatagramPacket dp = new DatagramPacket(bytes,
				bytes.length, localAddress, UDPBASEPORT + targetid);
		try {
			senderSocket.send(dp);
		} catch (IOException e) {
			Logger.error(e.toString());
		}
	}

	/**
	 * In random mode, ServerSocket(0) lets the system pick a port and the id becomes port minus
	 * TCPBASEPORT; for example, TCPBASEPORT+5 gives id 5. An id inside [SKY_MODUAL_RANDOM,
	 * SKY_MODULE_COUNT) is rejected, and its socket stays open so that port stays taken while
	 * retrying.
	 */
	private void initTransporterID(){
		//SKY_MODUAL_RANDOM 时侦听随机端口，落在预留范围内的端口不用
		//要预留端口，可以去修改SkyModuleDefs.java文件中的 SKY_SERVICE
		ArrayList<ServerSocket> badServerSocketList = new ArrayList<ServerSocket>();
		while (true) {
			try {
				if(transporterID == SkyModuleDefs.SKY_SERVICE.SKY_MODUAL_RANDOM.ordinal()){
					syncReceiverSocket = new ServerSocket(0);
					int tmp_id = syncReceiverSocket.getLocalPort()
							- TCPBASEPORT;

					Logger.d("random tcpport:"+syncReceiverSocket.getLocalPort()+"  tmp_id:"+tmp_id);
					
					if(tmp_id >= SkyModuleDefs.SKY_SERVICE.SKY_MODUAL_RANDOM.ordinal() &&
							tmp_id < SkyModuleDefs.SKY_SERVICE.SKY_MODULE_COUNT.ordinal()){
						//跳过我预留的端口范围
						badServerSocketList.add(syncReceiverSocket);
						continue;
					}
					
					receiverSocket = new DatagramSocket(UDPBASEPORT
							+ tmp_id);
					transporterID = tmp_id;
					break;
				} else {
					// A fixed id binds both ports directly; if either is in use, the attempt is
					// retried every 500 ms with no limit.
					receiverSocket = new DatagramSocket(transporterID + UDPBASEPORT);
					syncReceiverSocket = new ServerSocket(transporterID
							+ TCPBASEPORT);
					break;
				}
				
			} catch (SocketException e) {
				// A TCP socket that bound before the failure is parked for closing later.
				if (syncReceiverSocket != null)
					badServerSocketList.add(syncReceiverSocket);
				syncReceiverSocket = null;
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			// A UDP socket left from a failed attempt is closed so the retry can bind again.
			if (receiverSocket != null) {
				receiverSocket.close();
				receiverSocket = null;
			}
			Logger.e("initTransportID failed!!, retry!!!");
			try {
				Thread.sleep(500);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		Logger.d("initTransportID done, transportID:" + transporterID);
		
		//将出问题的servicesocket都回收掉
		for(ServerSocket s : badServerSocketList){
			try {
				s.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Allocates a fresh buffer per packet. A receive failure, such as the socket being closed in
	 * onDestroy, ends the thread; a bad packet only logs and the loop goes on.
	 */
	private void HandleAsyncCommand() {

		while (true) {
			byte[] buf = new byte[40000];
			DatagramPacket recedp = new DatagramPacket(buf, 40000);
			try {
				receiverSocket.receive(recedp);
			} catch (Exception e) {
				Logger.e(e.toString() + transporterID);
				receiverSocket.close();
				break;
			}
			try {
				handlePacket(recedp);
			} catch (Exception e) {
				Logger.e(e.toString() + transporterID);
			}

		}
	}
	
	/**
	 * Serves one TCP request: it reads one SkyData line, calls onReceiveSync, and writes the ack's
	 * string as one line, which is the exchange sendWithAck expects.
	 */
	public class SkyClientCmdHandler extends SkyThreadHandler {

		Socket servSocket;

		public SkyClientCmdHandler(Socket c) {
			servSocket = c;
		}

		@Override
		public void run() {
			try {
				Socket connectedSocket = servSocket;
				BufferedReader in = new BufferedReader(new InputStreamReader(
						connectedSocket.getInputStream()));
				PrintWriter out = new PrintWriter(connectedSocket
						.getOutputStream(), true);

				String info = in.readLine();
				SkyData inputData = new SkyData(info);
				int sourceId = inputData.getInt("source");
				String commandInfo = inputData.getString("data");
				out.println(cmdReceiver.onReceiveSync(sourceId,
						commandInfo));

				out.close();
				in.close();
				connectedSocket.close();

			} catch (Exception e) {
				Logger.e(e.toString());
			}
		}
	}
	
	/**
	 * Hands each accepted connection to the pool so a slow handler doesn't block accept; accept
	 * failures are logged and retried after 500 ms.
	 */
	private void HandleSyncCommand() {
		Socket connectedSocket;
		while (true) {
			try {
				connectedSocket = syncReceiverSocket.accept();

				 commandSyncHandlePool.addHandler(new SkyClientCmdHandler(connectedSocket));
			} catch (Exception e) {
				try {
					Thread.sleep(500);
				} catch (Exception ee) {
					ee.printStackTrace();
				}
				Logger.e(e.toString() + transporterID);
			}
		}
	}

	private void handlePacket(DatagramPacket recedp) {

		// Uses getLength rather than the buffer size, so unused buffer bytes are left out.
		String instr = new String(recedp.getData(), 0, recedp.getLength());

		SkyData inputData = new SkyData(instr);
		int sourceid = inputData.getInt("source");
		String commandInstr = inputData.getString("data");
		cmdReceiver.onReceive(sourceid, commandInstr);
	}

	@Override
	public String sendWithAck(int targetid, String cmdInfo) {
		String result = null;
		try {

			Socket clientSocket = new Socket(LocalHost, TCPBASEPORT + targetid);
			BufferedReader in = new BufferedReader(new InputStreamReader(
					clientSocket.getInputStream()));
			PrintWriter out = new PrintWriter(clientSocket.getOutputStream(),
					true);

			SkyData info = new SkyData();
			info.add("source", transporterID);
			info.add("data", cmdInfo);
			out.println(info.toString());

			result = in.readLine();

			out.close();
			in.close();
			clientSocket.close();
		} catch (Exception e) {
			Logger.e(e.toString());
			result = null;
		}

		return result;
	}

	@Override
	public void broadcast(String cmdInfo) {
		Intent intent = new Intent(SERVICE_BROADCAST_ACTION);
		intent.putExtra("source", transporterID);
		intent.putExtra("data", cmdInfo);
		SkyContext.context.sendBroadcast(intent);
	}

	@Override
	public void onDestroy() {
		// Closing the sockets makes the datagram thread's receive fail, which ends that thread.
		try {
			if (syncReceiverSocket != null)
				syncReceiverSocket.close();
			if (receiverSocket != null)
				receiverSocket.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		SkyContext.context.unregisterReceiver(BCReceiver);
	}

	/**
	 * Has the same simple name as the base interface, so BCReceiver's type resolves to this
	 * broadcast receiver. A missing "source" extra arrives as -1.
	 */
	class SkyCmdReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			int sourceid = intent.getIntExtra("source", -1);
			String info = intent.getStringExtra("data");

			cmdReceiver.onReceive(sourceid, info);
		}

	}

	@Override
	public int getTransportId() {
		return transporterID;
	}


}
