/*
 * Keeps one user connected to a push server and passes its messages to a Handler. connect(uId,
 * handler) builds the user's registration line, asks PushApi for the server address, opens a
 * socket, sends the line and waits for an "OK" reply. After that reply it starts a five-minute
 * keepalive timer and hands the listener up to maxMsgNum unread messages. It then blocks, reading
 * '#'-separated messages until the stream ends or stopConnect closes the socket. The caller's
 * thread, the timer thread and stopConnect all share the socket, the streams and stopFlag.
 */
package com.obbetia.comet.client;

import com.obbetia.api.ResultList;
import com.obbetia.api.push.PushApi;
import com.obbetia.api.push.PushHost;
import com.obbetia.api.push.PushMessage;
import com.obbetia.comet.parser.IMsgData;
import com.obbetia.logger.Logger;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;
import java.util.Timer;
import java.util.TimerTask;

public class ConnectClient {
	private Socket socket = null;
	private BufferedReader in;
	private PrintWriter out;
	private Handler listener;
	private boolean stopFlag = false;
	/**
	 * Forces a host lookup on the first handshake; later handshakes reuse the cached host unless
	 * it is null.
	 */
	private boolean isFirst = true;
	private PushHost host = null;
	private final int maxMsgNum = 30;
	
	private Timer timer = null;
	
	private User user = new User();
	
	private PushApi pushApi = new PushApi();
	  
	/**
	 * Sends "1" with no line terminator on the timer thread, while the connect thread keeps
	 * reading.
	 */
	private class connectTask extends TimerTask
	{
		@Override
		public void run() {
			sendRequest("1");
			Logger.i("====ttxx, sendRequest...");
		}
	}
	
	/**
	 * stopFlag is set only after close() succeeds. If close() throws, the flag stays false and a
	 * later call tries again. Not synchronized: connect holds the lock for its whole read loop,
	 * and closing the socket here is what ends that loop.
	 */
	public void stopConnect()
	{
		if(!stopFlag)
		{
			if(timer != null)
			{
				timer.purge();
				timer.cancel();
				timer = null;
			}
			try {
				close();
			} catch (IOException e) {
				e.printStackTrace();
				return ;
			}
			stopFlag = true;
		}
	}
	
	synchronized public void connect(int uId, Handler handler)
	{
		// Cleared so that a client stopped earlier can connect again.
		stopFlag = false;
		
		try {
			// A fresh User keeps a second call from appending the uid twice; otherwise uid 10058
			// would give "110058#110058".
			user = new User();
			setUser(UserInfo.UID,uId);
			setListener(handler);
			
			// Stored statically so that every parsed payload's setReaded reports this uid.
			IMsgData.setUser(uId);
			
			// connect with push center!
			if(connect(uId))
			{
				if(listener != null)
				{
					// sync unreaded msg...
					ResultList<PushMessage> unreadedMsgRS = pushApi.getUserMessage(uId, null, maxMsgNum, 0);
					if((unreadedMsgRS != null) && (unreadedMsgRS.result != null))
					{
						listener.messageReceived(unreadedMsgRS.result);
					}
				}
				
				// receive msg from push...
				while (!stopFlag) {
					String response = getResponse();
					if(response == null)
						break;
					if(listener != null)
					{
						if(!response.equals(""))
						{
							// A limit of 4 keeps any further '#' inside the fourth (time) field,
							// so "delivery#12#x#t#u" gives the time "t#u". Lines with fewer than
							// four parts are dropped.
							String[] responseList = response.split("#",4);
							if(responseList != null && responseList.length == 4)
							{
								listener.messageReceived(responseList[0],responseList[1],responseList[2],responseList[3]);
							}
						}
					}
				}
			}
			
			// Reached after a failed handshake and also after the read loop ends, so the listener
			// hears connectFailed on every exit.
			Logger.d("gqw====ttxx, connect failed...");
			connectFailed();
		} catch (IOException e) {
			Logger.d("gqw====ttxx, connect failed: "+e.toString());
			connectFailed();
		}
	}
	
	private void connectFailed()
	{
		if(listener != null)
		{
			listener.connectFailed();
		}
	}
	
	/**
	 * Returns true only when the server's first response to the registration line is exactly "OK".
	 */
	private boolean connect(int u_id) throws IOException
	{
		boolean result = false;
		
		// 去推送中心获取推送服务器ip、端口
		if(isFirst || (host == null))
		{
			host = pushApi.getPushHost(u_id);
		}
		
		if(host != null && host.connect_ip != null)
		{
			Logger.i("gqw, connect_ip = "+host.connect_ip+", port = "+host.connect_port);
			// Returns before isFirst is cleared, so the next call queries the host again.
			if(host.connect_port <= 0)
				return result;
			
			isFirst = false;
			// 连接推送中心
			connect(host.connect_ip, host.connect_port, true);
			// 上报用户信息
			sendRequest(user.getVaule());
			String re = getResponse();
			if(re != null)
			{
				if(re.equals(UserInfo.RESPONSE_OK))
				{
					result = true;
					timer = new Timer();
					// The first run and the period are both 300000 ms (five minutes).
					timer.schedule(new connectTask(), 1000*60*5, 1000*60*5);
				}
			}
		}
		
		return result;
	}
	
	/**
	 * Opens a blocking socket with no connect timeout; the reader and writer use the platform
	 * default charset.
	 */
	private void connect(String ip, int port, boolean isKeepAlive) throws IOException
	{
		SocketAddress addr = new InetSocketAddress(ip,port);
		socket = new Socket();
		socket.setKeepAlive(isKeepAlive);
		socket.connect(addr);
		
		in = new BufferedReader(new InputStreamReader(socket.getInputStream()));
		out = new PrintWriter(socket.getOutputStream());
	}
	
	private void sendRequest(String request)
	{
		if(out != null)
		{
			out.print(request);
			out.flush();
		}
	}
	
	/**
	 * Joins lines with no separator until a line holding only ENDFLAG, then pauses 100 ms. Returns
	 * null at end of stream and "" when no reader exists.
	 */
	private String getResponse() throws IOException
	{
		String response = "";
		
		while(in != null)
		{
			String r = in.readLine();
			Logger.i("====ttxx, r: "+r);
			if(r == null)
			{
				response = null;
				break;
			}
			else if((r != null) && (r.length() == 1) && (r.charAt(0) == UserInfo.ENDFLAG))
			{
				try {
					Thread.sleep(100);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				break;
			}
			response += r;
		}
		
		return response;
	}
	
	/**
	 * Nulling out makes later keepalive sends no-ops; closing the socket also unblocks a pending
	 * readLine.
	 */
	private void close() throws IOException
	{
		Logger.i("gqw, close out/in and socket...");
		if(out != null)
		{
			out.close();
			out = null;
		}
		
		if(socket != null)
		{
			socket.close();
			socket = null;
		}
		
		if(in != null)
		{
			in.close();
			in = null;
		}
	}
	
	private void setUser(int key, Object value)
	{
		user.add(key, value);
	}
	
	private void setListener(Handler handler)
	{
		listener = handler;
	}
	
	/**
	 * Blocks in connect for a fixed uid and prints what arrives.
	 */
	public static void main(String[] args) {
		ConnectClient cc = new ConnectClient();
		cc.connect(10058,new MsgReceivedHandler());
	}
}
