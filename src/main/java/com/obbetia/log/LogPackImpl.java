/*
 * Buffers log lines and ships them in batches to a log server over a plain socket. log(String[])
 * joins fields into one line, and log(String) appends it to the current pack. When the pack
 * reaches logCountLimit, a copy is sent on a new thread and the live pack is reset with a new
 * sequence number. On first construction, a background thread asks LogServer for a "host:port" and
 * replaces the static target when the answer is usable.
 */
package com.obbetia.log;

import android.content.Context;
import android.content.pm.PackageManager;

import com.obbetia.config.SkyGeneralConfig;
import com.obbetia.logger.Logger;
import com.obbetia.ui.SkyContext;
import com.obbetia.user.SkyShareParam;
import com.obbetia.user.SkyUserUtil;

import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;

public class LogPackImpl {

	private static final char FIELD_SEPARATOR = 5; // 字段分隔符（使用ASK码）
	private static final char FIELD_END = '\n'; // 字段结束标志符
	public static final String SVC_TYPE = "100";
	
	private Socket socket;
	private LogPackByte logPack;
	private LogPackByte.LogContent logContent;

	// The sink used until the balancer answers; the system property log.server.host points it elsewhere.
	private static String SERVER_IP = System.getProperty("log.server.host", "203.0.113.10");
	/**
	 * SERVER_IP, SERVER_PORT and hasGet are static, so one successful lookup redirects every
	 * instance.
	 */
	private static int SERVER_PORT = 40022;
	private static boolean hasGet = false;
	
	private static String EntryPoint = SkyGeneralConfig.getConfig("CURRENT_SERVER");
	/**
	 * With the default of 1, every log call sends its own packet immediately.
	 */
	private int logCountLimit = 1;
	private Context context;
	
    public LogPackImpl(String moduleName) {
    	initLogPack(moduleName);
    	// The lookup runs asynchronously. Packets sent before it finishes go to the default host
    	// and port.
    	if(!hasGet) {
    		setIpAndPort();
    	}
    }

    private void initLogPack(String moduleName) {
    	logPack = new LogPackByte();
		logPack.client.name = moduleName;
		clearLogPack();
    }
    
    private void setIpAndPort() {
    	new Thread(new Runnable() {
			
			@Override
			public void run() {
				Context context = getContext();
				LogServer server = LogServer.getInstace();
				LogServerParams params = new LogServerParams(SVC_TYPE, SkyShareParam.getMac(context, ""));
				String result = server.getServer(params);
				if(result != null) {
					String[] ss = result.split(":");
					if(ss == null || ss.length < 2) {
						return;
					}
					int tmpPort = SkyUserUtil.pasreInt(ss[1]);
					if(ss[0] != null && !ss[0].equals("")
							&& tmpPort > 0) {
						SERVER_IP = ss[0];
						SERVER_PORT = tmpPort;
						hasGet = true;
					}
				}
			}
		}).start();
    }
    
    private Context getContext() {
    	if(context == null) {
			try {
				// It first tries the named package's context and, if that fails, falls back to
				// SkyContext.context. The result is cached in the field.
				context = SkyContext.context.createPackageContext("com.obbetia.tvos.userservice", Context.CONTEXT_IGNORE_SECURITY);
			} catch (PackageManager.NameNotFoundException e) {
			}
			if(context == null) {
				Logger.i("dbg, context is null...");
				context = SkyContext.context;
			}
		}
    	return context;
    }
	
	private void clearLogPack() {
	    logPack.client.uiSeq = logPack.getSeq();
		logPack.client.multiLogPack.logList.clear(); 
	}
	
	public void setLogLimit(int limit) {
		// Accepts 1 to 99. Other values are logged and the previous limit is kept.
		if (limit > 0 && limit < 100) {
			logCountLimit = limit;
		}
		else {
			Logger.e("dbg, " + limit + " is out of range");
		}
	}
	
	public void log(String[] logs) {
		if (logs != null) {
			StringBuffer strb = new StringBuffer();
			for (int i = 0; i < logs.length; i++) {
				strb.append(logs[i]);
				// Every field, including the last, is followed by the character with code 5. For
				// {"a","b"} the line is "a", sep, "b", sep, EntryPoint, newline.
				strb.append(FIELD_SEPARATOR);
			}
			strb.append(EntryPoint); // 每条数据的入口点
			strb.append(FIELD_END);
			log(strb.toString());
		}
	}
	
    public void log(String content) {
    	
		logContent = logPack.new LogContent();
		logContent.setContent(content);
		
		logPack.client.multiLogPack.logList.add(logContent);
		if (logPack.client.multiLogPack.logList.size() >= logCountLimit) {
			// Copies the pack before clearing it, because the sender thread encodes it later while
			// new logs keep going into the live list.
			final LogPackByte pack = new LogPackByte(logPack);// 复制一份logPack类
			clearLogPack();
			new Thread(new Runnable() {
				
				@Override
				public void run() {
					submit(pack);
				}
			}).start();
		}
    }
    
    /**
     * The list is not empty here, since sending starts only once the size reaches a limit of at
     * least 1.
     */
    private void submit(LogPackByte pack) {
    	Logger.i("dbg, logContent = " + pack.client.multiLogPack.logList.get(0).content);
		try {
			// A new connection is opened for each batch. On an IOException the stack trace is
			// printed and the batch is dropped without a retry.
			Socket socket = new Socket(SERVER_IP, SERVER_PORT);
			LogPackByte.printLogList(pack);
			
			// 序列化
			byte[] sendBytes = pack.client.encode();
			// 基于Socket的Buffer将数据全部发送
			OutputStream out = socket.getOutputStream(); 
			// 发送数据到服务端
			out.write(sendBytes);
			out.flush();
			// 关闭输出流、Socket
			out.close(); 
			
			socket.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
    }

    public static void main(String []args) throws InterruptedException {
    	String uid = "10011";
		String mac = "1234567890abcdef";
		String resourceArr[] = {"柯南-剧场版", "七龙珠Z", "纸牌屋第1季", "狼的孩子雨和雪", "Side.Effects.2013.720p"};	
		String url = "http://v.qq.com/";
		
		LogPackImpl comm = new LogPackImpl(LogPackConstants.BusinessEnum.PopFeedback.toString());
		comm.setLogLimit(3);
		
		for (int i = 0; i < 10; i++) {
			long curTime = System.currentTimeMillis();
			String[] tmpParam = {uid, mac, PopFeedbackDefine.PopFeedbackModule.RESOURCE.toString(), String.valueOf(curTime % 10000),
						resourceArr[i % resourceArr.length], url + resourceArr[i % resourceArr.length], PopFeedbackDefine.PopFeedbackAction.OPEN.toString(), String.valueOf(curTime)};
			
			comm.log(tmpParam);
			Thread.sleep(300);
		}
    }
}
