/*
 * Sends and receives command requests on the "CommandService" channel: execCmd packs action=exec
 * with the command and params into SRTDEData text and sends it, and onProcessData unpacks incoming
 * data and hands exec requests to the registered listener.
 */
package com.obbetia.deservice;

public class SRTDECommandService extends SRTDEService
{
	public SRTDECommandService()
	{
		super("CommandService");
	}

	public void execCmd(String command, String params)
	{
		SRTDEData data = new SRTDEData();
		data.addValue("action", "exec");
		data.addValue("command", command);
		data.addValue("params", params);

		sendData(data.toString().getBytes());
	}

	public interface SRTDECmdListener extends SRTDEServiceListener
	{
		void onExecCmd(String command, String params);
	}

	@Override
	public void onProcessData(String target, final byte[] data, int dataLen)
	{
		// The inherited listener must implement SRTDECmdListener; any other type fails this cast.
		SRTDECmdListener infoListener = (SRTDECmdListener) listener;
		if (infoListener != null)
		{
			SRTDEData deData = new SRTDEData(data, dataLen);
			if (deData.getStringValue("action").equals("exec"))
			{
				infoListener.onExecCmd(deData.getStringValue("command"), deData.getStringValue("params"));
			}
		}
	}

}
