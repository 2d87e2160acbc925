/*
 * Sends and receives input events on the "SkyInput" channel: input tags a message type=input with
 * an action and params, and onProcessData passes such messages to the listener.
 */
package com.obbetia.deservice;

public class SRTDEInputService extends SRTDEService
{
	public SRTDEInputService( )
	{
		super("SkyInput");
	}

	public void input(String action,String param)
	{
		SRTDEData data = new SRTDEData();
		data.addValue("type", "input");
		data.addValue("action", action);
		data.addValue("params", param);

		sendData(data.toString().getBytes());
	}

	public interface SRTDEInputListener extends SRTDEServiceListener
	{
		void onInput(String action,String params);
	}

	@Override
	public void onProcessData(String target, final byte[] data, int dataLen)
	{
		SRTDEInputListener infoListener = (SRTDEInputListener) listener;
		if (infoListener != null)
		{
			SRTDEData deData = new SRTDEData(data, dataLen);
			String action = deData.getStringValue("type");
			// A message without a type key yields null here and is ignored, as is any other type.
			if (action != null&&action.equals("input"))
			{
				infoListener.onInput(deData.getStringValue("action"),deData.getStringValue("params"));
			}
		}
	}

}
