/*
 * Static helpers that wrap a SkyData payload in a high-priority SkyCmd and send it to a service
 * module through the registered SkyCmdHandler. Every call starts its own thread and returns
 * immediately, so callers get no result and two calls have no guaranteed delivery order. When no
 * handler is registered, or sending throws, the command is silently dropped.
 */
package com.obbetia.tvos.context.menu.view;

import com.obbetia.defines.SkyModuleDefs;
import com.obbetia.defines.SkyUIViewServiceCmdDefs;
import com.obbetia.framework.SkyCmd;
import com.obbetia.framework.SkyCmdHandler;
import com.obbetia.framework.SkyData;
import com.obbetia.logger.Logger;

public class CommandTrans {

	// 向UI 模块发命令
	public static void sendToUi(final com.obbetia.framework.SkyData shuju) {
		// Always uses the UI view SHOW command and the UI view service; only the payload varies.
		new Thread() {
			@Override
			public void run() {
				Logger.i("sendUIShowCommand...");
				SkyCmd cmd = null;
				cmd = new SkyCmd(SkyCmd.Priority.HIGH, SkyUIViewServiceCmdDefs.UIViewCmdEnum.SHOW.toString(), shuju,
						false);
				SkyCmdHandler.ISkyCmdHandler ss = SkyCmdHandler.getSkyCmdHandlers();
				// A null handler means nothing is registered; the command is discarded rather than
				// queued.
				if (ss != null) {
					try {
						ss.sendCommand(SkyModuleDefs.SKY_SERVICE.SKY_MODULE_UIVIEW_SERVICE, cmd);
					} catch (Exception e) {
					}
				}
			}
		}.start();

	}

	// 向system模块发命令
	public static void sendToSystem(final String command, final SkyData shuju) {
		new Thread() {
			@Override
			public void run() {
				Logger.i(" command=" + command);
				SkyCmd cmd = null;
				cmd = new SkyCmd(SkyCmd.Priority.HIGH, command, shuju, false);
				SkyCmdHandler.ISkyCmdHandler ss = SkyCmdHandler.getSkyCmdHandlers();
				if (ss != null) {
					try {
						ss.sendCommand(SkyModuleDefs.SKY_SERVICE.SKY_MODULE_SYSTEM_SERVICE, cmd);
					} catch (Exception e) {
					}
				}

			}
		}.start();

	}

	// 向指定模块发命令
	public static void sendCommand(final SkyModuleDefs.SKY_SERVICE service, final String command,
			final SkyData shuju) {
		// General form of the two methods above: sendToSystem(c, d) behaves like sendCommand with
		// the system service module and the same command and data.
		new Thread() {
			@Override
			public void run() {
				Logger.i("service=" + service + " command=" + command);
				SkyCmd cmd = null;
				cmd = new SkyCmd(SkyCmd.Priority.HIGH, command, shuju, false);
				SkyCmdHandler.ISkyCmdHandler ss = SkyCmdHandler.getSkyCmdHandlers();
				if (ss != null) {
					try {
						ss.sendCommand(service, cmd);
					} catch (Exception e) {
					}
				}

			}
		}.start();

	}

}
