/*
 * Static wrappers that build a SkyData payload, wrap it in a high-priority SkyCmd and hand it to
 * the shared SkyCmdHandler for the media service module. Every method except cancel uses
 * execCommand and returns the resulting SkyAck. cancel uses sendCommand and returns nothing.
 * getRootLevel opens a source chosen by LoadType, and enter descends into an item. The back,
 * nextPage and prePage methods send their command with an empty payload, except back(int), which
 * adds a page number.
 */
package com.obbetia.filebrowser.api;

import com.obbetia.defines.SkyMediaServiceCmdDefs;
import com.obbetia.defines.SkyModuleDefs;
import com.obbetia.filebrowser.base.MediaFilter;
import com.obbetia.framework.SkyAck;
import com.obbetia.framework.SkyCmd;
import com.obbetia.framework.SkyCmdHandler;
import com.obbetia.framework.SkyData;

public class FileBrowserExternalApi {
	/**
	 * Chooses which file browser command getRootLevel issues.
	 */
	public enum LoadType
	{
		LOCAL,
		DLNA,
		SAMBA,
		ONLINEMOVIE,
		ONLINEHOTMOVIE,
		ONLINEMUSIC,
		ONLINERADIO,
		ONLINEWEB,
		ONLINEINFO,
		MYAPP;
	}

	/**
	 * The module name and page size go into the payload under "service" and "pageSize" whatever
	 * the load type is.
	 */
	static public SkyAck getRootLevel(
			LoadType load_type,
			String module_name,
			int PageSize
			) {

		SkyData data = new SkyData();
		data.add("service", module_name);
		data.add("pageSize", PageSize);
		SkyCmd cmd = null;
		switch (load_type) {
		// All branches share the same priority and flags; only the command name differs.
		case LOCAL:
			cmd = new SkyCmd(SkyCmd.Priority.HIGH, SkyMediaServiceCmdDefs.FileBrowserCmd.MEDIASERVICE_CMD_FILEBROWSER_LOCAL.toString(),
					data, true, true);
			break;
		case ONLINEMOVIE:
			cmd = new SkyCmd(SkyCmd.Priority.HIGH, SkyMediaServiceCmdDefs.FileBrowserCmd.MEDIASERVICE_CMD_FILEBROWSER_ONLINE_MOVIE.toString(),
					data, true, true);
			break;
		case ONLINEHOTMOVIE:
			cmd = new SkyCmd(SkyCmd.Priority.HIGH, SkyMediaServiceCmdDefs.FileBrowserCmd.MEDIASERVICE_CMD_FILEBROWSER_ONLINE_HOTMOVIE.toString(),
					data, true, true);
			break;
		case ONLINEMUSIC:
			cmd = new SkyCmd(SkyCmd.Priority.HIGH, SkyMediaServiceCmdDefs.FileBrowserCmd.MEDIASERVICE_CMD_FILEBROWSER_ONLINE_MUSIC.toString(),
					data, true, true);
			break;
		case ONLINERADIO:
			cmd = new SkyCmd(SkyCmd.Priority.HIGH, SkyMediaServiceCmdDefs.FileBrowserCmd.MEDIASERVICE_CMD_FILEBROWSER_ONLINE_RADIO.toString(),
					data, true, true);
			break;	
		case ONLINEWEB:
			cmd = new SkyCmd(SkyCmd.Priority.HIGH, SkyMediaServiceCmdDefs.FileBrowserCmd.MEDIASERVICE_CMD_FILEBROWSER_ONLINE_WEB.toString(),
					data, true, true);
			break;	
		case ONLINEINFO:
			cmd = new SkyCmd(SkyCmd.Priority.HIGH, SkyMediaServiceCmdDefs.FileBrowserCmd.MEDIASERVICE_CMD_FILEBROWSER_ONLINE_MOVIE.toString(),
					data, true, true);
			break;	
		case MYAPP:
			cmd = new SkyCmd(SkyCmd.Priority.HIGH, SkyMediaServiceCmdDefs.FileBrowserCmd.MEDIASERVICE_CMD_FILEBROWSER_MY_APP.toString(),
					data, true, true);
			break;
		case DLNA:
			break;
		case SAMBA:
			break;
		default:
			break;
		}
		// The SkyAck from execCommand is returned directly to the caller.
		SkyAck ack = SkyCmdHandler.getSkyCmdHandlers().execCommand(
					SkyModuleDefs.SKY_SERVICE.SKY_MODULE_MEDIA_SERVICE,
					cmd);
		
		return ack;
	}
	
	
	/**
	 * item_id and module_name go in under "id" and "service". A null file_filter leaves the
	 * "filter" key out; otherwise its toString form is sent.
	 */
	static public SkyAck enter(String item_id, String module_name, MediaFilter file_filter) {
		SkyData data = new SkyData();
		data.add("id", item_id);
		data.add("service", module_name);
		if (file_filter != null)
			data.add("filter", file_filter.toString());

		SkyCmd cmd = new SkyCmd(SkyCmd.Priority.HIGH, SkyMediaServiceCmdDefs.FileBrowserCmd.MEDIASERVICE_CMD_FILEBROWSER_ENTER.toString(),
				data, true, true);
		SkyAck ack = SkyCmdHandler.getSkyCmdHandlers().execCommand(
					SkyModuleDefs.SKY_SERVICE.SKY_MODULE_MEDIA_SERVICE,
					cmd);
		
		return ack;
	}


	/**
	 * Sends the back command together with a page number.
	 * @param page page number passed as "page"
	 */
	static public SkyAck back(int page) {
		SkyData data = new SkyData();
		data.add("page", page);
		SkyCmd cmd = new SkyCmd(SkyCmd.Priority.HIGH, SkyMediaServiceCmdDefs.FileBrowserCmd.MEDIASERVICE_CMD_FILEBROWSER_BACK.toString(),
				data, true, true);
		SkyAck ack = SkyCmdHandler.getSkyCmdHandlers().execCommand(
					SkyModuleDefs.SKY_SERVICE.SKY_MODULE_MEDIA_SERVICE,
					cmd);
		return ack;
	}
	
	
	/**
	 * Sends the same command as back(int) but with an empty payload, so no page is included.
	 */
	static public SkyAck back() {
		SkyData data = new SkyData();
		SkyCmd cmd = new SkyCmd(SkyCmd.Priority.HIGH, SkyMediaServiceCmdDefs.FileBrowserCmd.MEDIASERVICE_CMD_FILEBROWSER_BACK.toString(),
				data, true, true);
		SkyAck ack = SkyCmdHandler.getSkyCmdHandlers().execCommand(
					SkyModuleDefs.SKY_SERVICE.SKY_MODULE_MEDIA_SERVICE,
					cmd);
		return ack;
	}
	
	/**
	 * Unlike the other methods, this passes false as the first flag and uses sendCommand, so no
	 * acknowledgement comes back to the caller.
	 */
	static public void cancel() {
		SkyData data = new SkyData();
		SkyCmd cmd = new SkyCmd(SkyCmd.Priority.HIGH, SkyMediaServiceCmdDefs.FileBrowserCmd.MEDIASERVICE_CMD_FILEBROWSER_CANCEL.toString(),
				data, false, true);
		SkyCmdHandler.getSkyCmdHandlers().sendCommand(
					SkyModuleDefs.SKY_SERVICE.SKY_MODULE_MEDIA_SERVICE,
					cmd);
	}
	
	
	/**
	 * Carries no payload; only the command name sets it apart from prePage.
	 */
	static public SkyAck nextPage() {
		SkyData data = new SkyData();
		SkyCmd cmd = new SkyCmd(SkyCmd.Priority.HIGH, SkyMediaServiceCmdDefs.FileBrowserCmd.MEDIASERVICE_CMD_FILEBROWSER_NEXT_PAGE.toString(),
				data, true, true);
		SkyAck ack = SkyCmdHandler.getSkyCmdHandlers().execCommand(
					SkyModuleDefs.SKY_SERVICE.SKY_MODULE_MEDIA_SERVICE,
					cmd);
		return ack;
	}
	
	
	/**
	 * Mirrors nextPage with the previous-page command and the same empty payload.
	 */
	static public SkyAck prePage() {
		SkyData data = new SkyData();
		SkyCmd cmd = new SkyCmd(SkyCmd.Priority.HIGH, SkyMediaServiceCmdDefs.FileBrowserCmd.MEDIASERVICE_CMD_FILEBROWSER_PRE_PAGE.toString(),
				data, true, true);
		SkyAck ack = SkyCmdHandler.getSkyCmdHandlers().execCommand(
					SkyModuleDefs.SKY_SERVICE.SKY_MODULE_MEDIA_SERVICE,
					cmd);
		return ack;
	}
}
