/*
 * Static helpers that wrap a command name and a SkyData payload in a SkyCmd and hand it to the
 * SkyService singleton. UI view commands go at HIGH priority through one private helper,
 * broadcasts at MID, targeted commands at HIGH. execCommand also returns the result of the
 * acknowledgement.
 */
package com.obbetia.deservice.util;

import com.obbetia.defines.SkyModuleDefs;
import com.obbetia.defines.SkyUIViewServiceCmdDefs;
import com.obbetia.deservice.data.SRTDECommandData;
import com.obbetia.framework.SkyAck;
import com.obbetia.framework.SkyCmd;
import com.obbetia.framework.SkyData;
import com.obbetia.framework.SkyService;

public class DEServiceCmdSend {

	public static void showView(SkyData viewData) {
		String viewCmd = SkyUIViewServiceCmdDefs.UIViewCmdEnum.SHOW.toString();
		sendCmdToUIViewService(viewCmd, viewData);
	}

	public static void addView(SkyData viewData) {
		String viewCmd = SkyUIViewServiceCmdDefs.UIViewCmdEnum.ADD.toString();
		sendCmdToUIViewService(viewCmd, viewData);
	}

	public static void hideView(SkyData viewData) {
		String viewCmd = SkyUIViewServiceCmdDefs.UIViewCmdEnum.HIDE.toString();
		sendCmdToUIViewService(viewCmd, viewData);
	}

	private static void sendCmdToUIViewService(String viewCmd, SkyData viewData) {
		// Every UI view command uses HIGH priority with true as the fourth SkyCmd argument.
		SkyCmd cmd = new SkyCmd(SkyCmd.Priority.HIGH, viewCmd, viewData, true);
		SkyService.getInstance().sendCommand(SkyModuleDefs.SKY_SERVICE.SKY_MODULE_UIVIEW_SERVICE, cmd);
	}

	public static void broadcast(String command, SkyData params) {
		SkyCmd cmd = new SkyCmd(SkyCmd.Priority.MID, command, params);
		SkyService.getInstance().broadcast(cmd);
	}

	/**
	 * A null target means the command goes out as a broadcast to all modules; otherwise it goes
	 * only to that module.
	 */
	public static void sendCommand(SRTDECommandData data) {
		if (data.target == null) {
			broadcast(data.command, data.params);
		}else{
			sendCommand(data.command, data.target, data.params);
		}
	}

	public static void sendCommand(String commandString, SkyModuleDefs.SKY_SERVICE target, SkyData params) {
		SkyCmd cmd = new SkyCmd(SkyCmd.Priority.HIGH, commandString, params);
		SkyService.getInstance().sendCommand(target, cmd);
	}

	/**
	 * Returns the result carried by the SkyAck; when SkyService returns no ack, it returns null.
	 */
	public static SkyData execCommand(String commandString, SkyModuleDefs.SKY_SERVICE target, SkyData params) {
		SkyData result = null;
		SkyCmd cmd = new SkyCmd(SkyCmd.Priority.HIGH, commandString, params);
		SkyAck ack = SkyService.getInstance().execCommand(target, cmd);
		if (ack != null)
			result = ack.getResult();
		return result;
	}
}
