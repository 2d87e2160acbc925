/*
 * Exchanges named attribute values on the "InfoService" channel: notifyInfo pushes an attribute
 * and its value, queryInfo asks for one, and onProcessData hands incoming notify messages to the
 * listener and answers query messages by asking the listener and replying to the sender.
 */
package com.obbetia.deservice;

import com.obbetia.logger.Logger;

public class SRTDEInfoService extends SRTDEService implements SRTDENotifyListener
{
	public SRTDEInfoService()
	{
		super("InfoService");
		setTransferBufferSize(5 * 1024);
	}
	
	/**
	 * Returns this service itself, so callers holding only the SRTDENotifyListener view still send
	 * through notifyInfo.
	 */
	public SRTDENotifyListener getNotifyListener() {
		return this;
	}

	public void notifyInfo(String attribute, String value)
	{
		SRTDEData data = new SRTDEData();
		data.addValue("action", "notify");
		data.addValue("attr", attribute);
		data.addValue("value", value);

		sendData(data.toString().getBytes());
	}
	
	public void queryInfo(String attribute){
		SRTDEData data = new SRTDEData();
		data.addValue("action", "query");
		data.addValue("attr", attribute);
		
		sendData(data.toString().getBytes());
	}

	public interface SRTDEInfoListener extends SRTDEServiceListener
	{
		void onReceiveInfo(String attribute, String value);

		String onQueryInfo(String attribute);
	}

	@Override
	public void onProcessData(String target, byte[] data, int dataLen)
	{
		SRTDEInfoListener infoListener = (SRTDEInfoListener) listener;
		if (infoListener != null)
		{
			SRTDEData deData = new SRTDEData(data, dataLen);
			String action = deData.getStringValue("action");
			Logger.i("gqw, action = "+action+", attr = "+deData.getStringValue("attr"));
			if("notify".equals(action)){
				infoListener.onReceiveInfo(deData.getStringValue("attr"), deData.getStringValue("value"));
			}else if("query".equals(action)){
				String result = infoListener.onQueryInfo(deData.getStringValue("attr"));
				// A null answer sends no reply; a non-null one goes back only to the querying
				// target, as a notify message.
				if(result != null){
					//reply
					SRTDEData response = new SRTDEData();
					response.addValue("action", "notify");
					response.addValue("attr", deData.getStringValue("attr"));
					response.addValue("value",result);
					sendData(target, response.toString().getBytes());
				}
			}
			
		}
	}

	@Override
	public void onNotifyInfo(final String attribute, final String value)
	{
		if(value!=null){
			// Each non-null notification is sent on its own new thread, so onNotifyInfo returns
			// without waiting; null values are dropped.
			new Thread(new Runnable() {
				@Override
				public void run() {
					notifyInfo(attribute, value);
				}
			}).start();
		}
	}

}
