/*
 * Turns TV control requests into commands for the TV service module. Each method packs its
 * arguments into a SkyData map under fixed keys, wraps it in a high-priority SkyCmd named by a
 * SkyTvServiceCmdEnum constant, and dispatches it. Actions use sendCommand and return nothing,
 * while queries use execCommand and decode the SkyAck result, falling back to a fixed default or
 * null when the result is missing. List replies share one layout: an int under "size" followed by
 * entries keyed by a prefix plus a zero-based index. Most calls go through
 * SkyCmdHandler.getSkyCmdHandlers(), but getBootSourceList, getSourceList and
 * enableNoSignalPoweroff use SkyService.getInstance() and skip sending when it is null.
 */
package com.obbetia.tv;

import android.util.Log;

import com.obbetia.defines.SkyModuleDefs;
import com.obbetia.defines.SkyTvServiceCmdDefs;
import com.obbetia.framework.SkyAck;
import com.obbetia.framework.SkyCmd;
import com.obbetia.framework.SkyCmd.Priority;
import com.obbetia.framework.SkyCmdHandler;
import com.obbetia.framework.SkyCmdHandler.SkyCmdResListener;
import com.obbetia.framework.SkyData;
import com.obbetia.framework.SkyService;
import com.obbetia.service.skydata.CommonSkyData;
import com.obbetia.tv.SkyTvListDef.SkyTvDisplayMode;
import com.obbetia.tv.SkyTvListDef.SkyTvPlayerSourceSwitch;
import com.obbetia.tv.SkyTvObject.Channel;
import com.obbetia.tv.SkyTvObject.Programme;
import com.obbetia.tv.SkyTvObject.TvTime;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds no fields and only static methods, so nothing is shared between calls; each call builds a
 * fresh message and command.
 */
public class SkyTvApi {

	/******************************************************************************************************/
	/************
	 * OBBETIA TV API
	 ************/
	/******************************************************************************************************/

	/**
	 * switchChannel
	 * 
	 * @param indexBySpeech: channel index
	 */
	public static void switchChannel(int indexBySpeech) {
		if (isTvServiceRunning()) {
			SkyData msg = new SkyData();
			// The index travels as an int under "id"; switchChannelByID reuses the key "id" with a
			// String value but sends a different command constant.
			msg.add("id", indexBySpeech);
			SkyCmd cmd = new SkyCmd(SkyCmd.Priority.HIGH,
					SkyTvServiceCmdDefs.SkyTvServiceCmdEnum.TVSERVICE_CMD_API_SWITCHCHANNELBYINDEX.toString(), msg,
					true);
			// Fire-and-forget: nothing from the service comes back to the caller, so an index that
			// matches no channel is not reported here.
			SkyCmdHandler.getSkyCmdHandlers().sendCommand(SkyModuleDefs.SKY_SERVICE.SKY_MODULE_TV_SERVICE, cmd);
		}
	}
	
	/**
	 * Unlike the switch methods, this is not guarded by isTvServiceRunning; the mode is sent by
	 * enum constant name under "value", the same key and form that getDisplayMode parses back with
	 * valueOf.
	 */
	public static void setDisplayMode(SkyTvDisplayMode mode){
		SkyData msg = new SkyData();
		msg.add("value", mode.toString());
		SkyCmd cmd = new SkyCmd(SkyCmd.Priority.HIGH,
				SkyTvServiceCmdDefs.SkyTvServiceCmdEnum.TVSERVICE_CMD_API_SET_DISPLAYMODE.toString(), msg,
				true);
		SkyCmdHandler.getSkyCmdHandlers().sendCommand(SkyModuleDefs.SKY_SERVICE.SKY_MODULE_TV_SERVICE, cmd);
	}

	/**
	 * switchChannelByID
	 * 
	 * @param id: channel id
	 */
	public static void switchChannelByID(String id) {
		if (isTvServiceRunning()) {
			SkyData msg = new SkyData();
			msg.add("id", id);
			SkyCmd cmd = new SkyCmd(SkyCmd.Priority.HIGH,
					SkyTvServiceCmdDefs.SkyTvServiceCmdEnum.TVSERVICE_CMD_SWITCHCHANNELBYID.toString(), msg, true);
			SkyCmdHandler.getSkyCmdHandlers().sendCommand(SkyModuleDefs.SKY_SERVICE.SKY_MODULE_TV_SERVICE, cmd);
		}
	}

	/**
	 * switchChannel
	 * 
	 * @param channel:Channel Object
	 */
	public static void switchChannel(Channel channel) {
		if (isTvServiceRunning()) {
			SkyData msg = new SkyData();
			// The channel is serialized by its own toSkyData and nested as a sub-map under
			// "channel", the same nesting getCurrentChannel reads back into a Channel.
			msg.add("channel", channel.toSkyData());
			SkyCmd cmd = new SkyCmd(SkyCmd.Priority.HIGH,
					SkyTvServiceCmdDefs.SkyTvServiceCmdEnum.TVSERVICE_CMD_API_SWITCHCHANNEL.toString(), msg, true);
			SkyCmdHandler.getSkyCmdHandlers().sendCommand(SkyModuleDefs.SKY_SERVICE.SKY_MODULE_TV_SERVICE, cmd);
		}
	}

	/**
	 * switchChannel
	 * 
	 * @param nameBySpeech: channel's name
	 * @return:  true: switch successful
	 */
	public static boolean switchChannel(String nameBySpeech) {
		SkyData msg = new SkyData();
		msg.add("name", nameBySpeech);
		SkyCmd cmd = new SkyCmd(SkyCmd.Priority.HIGH,
				SkyTvServiceCmdDefs.SkyTvServiceCmdEnum.TVSERVICE_CMD_API_SWITCHCHANNELBYNAME.toString(), msg, true);
		// Request/reply: the ack's result map is turned into the return value by
		// CommonSkyData.booleanFromData; this overload skips the isTvServiceRunning guard and
		// always issues the command.
		SkyAck ack = SkyCmdHandler.getSkyCmdHandlers().execCommand(SkyModuleDefs.SKY_SERVICE.SKY_MODULE_TV_SERVICE, cmd);
		return CommonSkyData.booleanFromData(ack.getResult());
	}

	/**
	 * switchChannel
	 * 
	 * @param namesBySpeech: candidate channel names
	 * @return:  true: switch successful
	 */
	public static boolean switchChannel(String[] namesBySpeech) {
		if (isTvServiceRunning()) {
			SkyData msg = new SkyData();
			// Example: {"News", "Sports"} is encoded as size=2, name0="News", name1="Sports"; an
			// empty array still sends size=0 with no name keys.
			msg.add("size", namesBySpeech.length);
			for (int i = 0; i < namesBySpeech.length; i++) {
				msg.add("name" + i, namesBySpeech[i]);
			}
			SkyCmd cmd = new SkyCmd(SkyCmd.Priority.HIGH,
					SkyTvServiceCmdDefs.SkyTvServiceCmdEnum.TVSERVICE_CMD_API_SWITCHCHANNELBYNAMES.toString(), msg,
					true);
			SkyAck ack = SkyCmdHandler.getSkyCmdHandlers().execCommand(SkyModuleDefs.SKY_SERVICE.SKY_MODULE_TV_SERVICE, cmd);
			return CommonSkyData.booleanFromData(ack.getResult());
		}
		// Reached only when the guard fails, which isTvServiceRunning as written never reports.
		return false;
	}

	/**
	 * switchChannel
	 * 
	 * @param nameBySpeech: channel's name
	 * @return: true: switch successful
	 */
	public static boolean switchChannel(String nameBySpeech, SkyTvPlayerSourceSwitch source) {
		SkyData msg = new SkyData();
		msg.add("name", nameBySpeech);
		// The source goes by enum constant name here, whereas
		// switchSource(SkyTvPlayerSourceSwitch) sends its ordinal, so each encoding must match the
		// command it is paired with.
		msg.add("source", source.toString());
		SkyCmd cmd = new SkyCmd(SkyCmd.Priority.HIGH,
				SkyTvServiceCmdDefs.SkyTvServiceCmdEnum.TVSERVICE_CMD_API_SWITCHCHANNELBYNAMEANDSOURCE.toString(), msg,
				true);
		SkyAck ack = SkyCmdHandler.getSkyCmdHandlers().execCommand(SkyModuleDefs.SKY_SERVICE.SKY_MODULE_TV_SERVICE, cmd);
		return CommonSkyData.booleanFromData(ack.getResult());
	}

	/**
	 * startAutoSearch
	 */
	public static void startAutoSearch() {
		SkyData msg = new SkyData();
		// Start and stop share TVSERVICE_CMD_AUTO_SEARCH and differ only in the "CURRENTVAL"
		// string, "start" here and "stop" in stopAutoSearch.
		msg.add("CURRENTVAL", "start");
		SkyCmd cmd = new SkyCmd(SkyCmd.Priority.HIGH,
				SkyTvServiceCmdDefs.SkyTvServiceCmdEnum.TVSERVICE_CMD_AUTO_SEARCH.toString(), msg, true);
		SkyCmdHandler.getSkyCmdHandlers().sendCommand(SkyModuleDefs.SKY_SERVICE.SKY_MODULE_TV_SERVICE, cmd);
	}

	/**
	 * stopAutoSearch
	 */
	public static void stopAutoSearch() {
		SkyData msg = new SkyData();
		msg.add("CURRENTVAL", "stop");
		SkyCmd cmd = new SkyCmd(SkyCmd.Priority.HIGH,
				SkyTvServiceCmdDefs.SkyTvServiceCmdEnum.TVSERVICE_CMD_AUTO_SEARCH.toString(), msg, true);
		SkyCmdHandler.getSkyCmdHandlers().sendCommand(SkyModuleDefs.SKY_SERVICE.SKY_MODULE_TV_SERVICE, cmd);
	}

	/**
	 * switchSource
	 * 
	 * @param sourceBySpeech:
	 *            source name
	 * @return: true: switch successful
	 */
	public static boolean switchSource(String sourceBySpeech) {
		// Starts false so that a failed guard yields false rather than sending anything.
		boolean result = false;
		if (isTvServiceRunning()) {
			SkyData msg = new SkyData();
			msg.add("name", sourceBySpeech);
			SkyCmd cmd = new SkyCmd(SkyCmd.Priority.HIGH,
					SkyTvServiceCmdDefs.SkyTvServiceCmdEnum.TVSERVICE_CMD_API_SWITCHSOURCEBYNAME.toString(), msg, true);
			SkyAck ack = SkyCmdHandler.getSkyCmdHandlers().execCommand(SkyModuleDefs.SKY_SERVICE.SKY_MODULE_TV_SERVICE, cmd);
			result = CommonSkyData.booleanFromData(ack.getResult());
		}
		return result;
	}

	/**
	 * switchSource
	 * 
	 * @param source:
	 *            SkyTvPlayerSourceSwitch
	 * @return: SkyAck
	 */
	public static SkyAck switchSource(SkyTvPlayerSourceSwitch source) {
		// Returns the raw SkyAck rather than a decoded value, and null when the guard fails, so
		// callers must check for null before reading the result.
		SkyAck ack = null;
		if (isTvServiceRunning()) {
			SkyData msg = new SkyData();
			// The source is sent as its ordinal under the SWITCH_TO_SOURCE key, so reordering the
			// SkyTvPlayerSourceSwitch constants changes the number sent for a given source.
			msg.add(SkyTvServiceCmdDefs.SkyTvApiKey.SWITCH_TO_SOURCE.toString(), source.ordinal());
			SkyCmd cmd = new SkyCmd(SkyCmd.Priority.HIGH,
					SkyTvServiceCmdDefs.SkyTvServiceCmdEnum.TVSERVICE_CMD_SOURCE_SWITCH.toString(), msg, true);
			ack = SkyCmdHandler.getSkyCmdHandlers().execCommand(SkyModuleDefs.SKY_SERVICE.SKY_MODULE_TV_SERVICE, cmd);
		}
		return ack;
	}

	/**
	 * switchSource asynchronously
	 * 
	 * @param source:
	 *            SkyTvPlayerSourceSwitch
	 * @param callBack:
	 *            receives the result
	 */
	public static void switchSource(SkyTvPlayerSourceSwitch source, SkyCmdResListener callBack) {
		if (isTvServiceRunning()) {
			SkyData msg = new SkyData();
			msg.add(SkyTvServiceCmdDefs.SkyTvApiKey.SWITCH_TO_SOURCE.toString(), source.ordinal());
			SkyCmd cmd = new SkyCmd(SkyCmd.Priority.HIGH,
					SkyTvServiceCmdDefs.SkyTvServiceCmdEnum.TVSERVICE_CMD_SOURCE_SWITCH.toString(), msg, true);
			// Same payload as the synchronous overload, but the reply is delivered later to
			// callBack through the three-argument sendCommand instead of being returned.
			SkyCmdHandler.getSkyCmdHandlers().sendCommand(SkyModuleDefs.SKY_SERVICE.SKY_MODULE_TV_SERVICE, cmd, callBack);
		} else {
			// When the guard fails the callback is invoked at once on the calling thread with
			// null, so onResult implementations must accept a null ack.
			callBack.onResult(null);
		}
	}

	/**
	 * sourceUpDown
	 * 
	 * @param up:true : up; false : down
	 */
	public static void sourceUpDown(boolean up) {
		SkyData msg = new SkyData();
		msg.add("sourceupdown", up);
		SkyCmd cmd = new SkyCmd(Priority.HIGH,
				SkyTvServiceCmdDefs.SkyTvServiceCmdEnum.TVSERVICE_CMD_SOURCE_UP_DOWN.toString(), msg, true);
		SkyCmdHandler.getSkyCmdHandlers().sendCommand(SkyModuleDefs.SKY_SERVICE.SKY_MODULE_TV_SERVICE, cmd);
	}

	/**
	 * channelUpDown
	 * 
	 * @param up:true : up; false : down
	 */
	public static void channelUpDown(boolean up) {
		SkyData msg = new SkyData();
		msg.add("channelupdown", up);
		SkyCmd cmd = new SkyCmd(Priority.HIGH,
				SkyTvServiceCmdDefs.SkyTvServiceCmdEnum.TVSERVICE_CMD_CHANNEL_UP_DOWN.toString(), msg, true);
		SkyCmdHandler.getSkyCmdHandlers().sendCommand(SkyModuleDefs.SKY_SERVICE.SKY_MODULE_TV_SERVICE, cmd);
	}

	/**
	 * setFrequencyPoint for atv
	 * 
	 * @param frequency
	 */
	public static void setFrequencyPoint(int frequency) {
		SkyData msg = new SkyData();
		msg.add("setfrequency", frequency);
		SkyCmd cmd = new SkyCmd(Priority.HIGH,
				SkyTvServiceCmdDefs.SkyTvServiceCmdEnum.TVSERVICE_CMD_SET_FREQUENCY_POINT.toString(), msg, false);
		SkyCmdHandler.getSkyCmdHandlers().sendCommand(SkyModuleDefs.SKY_SERVICE.SKY_MODULE_TV_SERVICE, cmd);
	}

	/**
	 * screenDisplay
	 */
	public static void screenDisplay() {
		// The payload is empty; the command name alone carries the request.
		SkyData msg = new SkyData();
		SkyCmd cmd = new SkyCmd(Priority.HIGH,
				SkyTvServiceCmdDefs.SkyTvServiceCmdEnum.TVSERVICE_CMD_SCREEN_DISPLAY.toString(), msg, true);
		SkyCmdHandler.getSkyCmdHandlers().sendCommand(SkyModuleDefs.SKY_SERVICE.SKY_MODULE_TV_SERVICE, cmd);
	}

	/**
	 * getCurrentSignalState
	 * 
	 * @return true if there is a signal
	 */
	public static boolean getCurrentSignalState() {
		// Defaults to false, so a missing result reads as no signal; otherwise the boolean stored
		// under "signal" is returned.
		boolean signal = false;
		SkyData msg = new SkyData();
		SkyCmd cmd = new SkyCmd(Priority.HIGH,
				SkyTvServiceCmdDefs.SkyTvServiceCmdEnum.TVSERVICE_CMD_GET_CURRENT_SIGNAL_STATE.toString(), msg, false);
		SkyAck ack = SkyCmdHandler.getSkyCmdHandlers().execCommand(SkyModuleDefs.SKY_SERVICE.SKY_MODULE_TV_SERVICE, cmd);
		if (ack.getResult() != null) {
			signal = ack.getResult().getBoolean("signal");
		}
		return signal;
	}

	/**
	 * showDTVEpgList
	 */
	public static void showDTVEpgList() {
		if (isTvServiceRunning()) {
			SkyData msg = new SkyData();
			SkyCmd cmd = new SkyCmd(Priority.HIGH,
					SkyTvServiceCmdDefs.SkyTvServiceCmdEnum.TVSERVICE_CMD_DTV_GET_PROGRAMMELIST.toString(), msg, true);
			SkyCmdHandler.getSkyCmdHandlers().sendCommand(SkyModuleDefs.SKY_SERVICE.SKY_MODULE_TV_SERVICE, cmd);
		}
	}

	/**
	 * getCurrentSource
	 * 
	 * @return The current source of TV.
	 * @hide
	 */
	public static SkyTvPlayerSourceSwitch getCurrentSource() {
		// Stays null when the guard fails or the service returns no result; getChannelList()
		// treats that null as having no source to query.
		SkyTvPlayerSourceSwitch ret = null;
		if (isTvServiceRunning()) {
			SkyData msg = new SkyData();
			SkyCmd cmd = new SkyCmd(Priority.HIGH,
					SkyTvServiceCmdDefs.SkyTvServiceCmdEnum.TVSERVICE_CMD_GET_CURRENT_SOURCE.toString(), msg, true);
			SkyAck ack = SkyCmdHandler.getSkyCmdHandlers().execCommand(SkyModuleDefs.SKY_SERVICE.SKY_MODULE_TV_SERVICE, cmd);
			if (ack.getResult() != null) {
				String dat = ack.getResult().getString("current");
				// The reply string must equal a SkyTvPlayerSourceSwitch constant name exactly,
				// otherwise valueOf throws IllegalArgumentException.
				ret = SkyTvPlayerSourceSwitch.valueOf(dat);
			}
		}
		return ret;
	}

	/**
	 * getSoundSystem for DTV
	 */
	public static SkyData getSoundSystem() {
		SkyData rt = null;
		SkyData msg = new SkyData();
		SkyCmd cmd = new SkyCmd(Priority.HIGH,
				SkyTvServiceCmdDefs.SkyTvServiceCmdEnum.TVSERVICE_CMD_GET_SOUND_SYSTEM.toString(), msg, true);
		SkyAck ack = SkyCmdHandler.getSkyCmdHandlers().execCommand(SkyModuleDefs.SKY_SERVICE.SKY_MODULE_TV_SERVICE, cmd);
		// The whole result map is handed back undecoded, so reading its keys is left to the
		// caller; null is returned when the ack itself is null.
		if (ack != null) {
			rt = ack.getResult();
		}
		return rt;
	}

	/**
	 * Same shape as getSoundSystem but with the colour-system command: returns the undecoded
	 * result map, or null when there is no ack.
	 */
	public static SkyData getColorSystem() {
		SkyData rt = null;
		SkyData msg = new SkyData();
		SkyCmd cmd = new SkyCmd(Priority.HIGH,
				SkyTvServiceCmdDefs.SkyTvServiceCmdEnum.TVSERVICE_CMD_GET_COLOR_SYSTEM.toString(), msg, true);
		SkyAck ack = SkyCmdHandler.getSkyCmdHandlers().execCommand(SkyModuleDefs.SKY_SERVICE.SKY_MODULE_TV_SERVICE, cmd);
		if (ack != null) {
			rt = ack.getResult();
		}
		return rt;
	}

	/**
	 * backToTV
	 */
	public static void backToTV() {
		if (isTvServiceRunning()) {
			SkyData msg = new SkyData();
			SkyCmd cmd = new SkyCmd(Priority.HIGH,
					SkyTvServiceCmdDefs.SkyTvServiceCmdEnum.TVSERVICE_CMD_BACK_TO_TV.toString(), msg, true);
			SkyCmdHandler.getSkyCmdHandlers().sendCommand(SkyModuleDefs.SKY_SERVICE.SKY_MODULE_TV_SERVICE, cmd);
		}
	}

	/**
	 * release
	 */
	public static void release(SkyCmdResListener listener) {
		if (isTvServiceRunning()) {
			SkyData msg = new SkyData();
			SkyCmd cmd = new SkyCmd(Priority.HIGH,
					SkyTvServiceCmdDefs.SkyTvServiceCmdEnum.TVSERVICE_CMD_SOURCE_RELEASE.toString(), msg, true);
			// The command is executed in line and its ack passed straight to the listener, so the
			// listener runs on the caller's thread before release returns.
			listener.onResult(SkyCmdHandler.getSkyCmdHandlers().execCommand(SkyModuleDefs.SKY_SERVICE.SKY_MODULE_TV_SERVICE, cmd));
		} else {
			// With the guard failing, the listener still gets exactly one call, with null.
			listener.onResult(null);
		}
	}

	public static boolean isTvReleased() {
		// Defaults to true, so a missing ack or missing result reports the TV as released;
		// otherwise the boolean under "value" decides.
		boolean result = true;
		SkyData msg = new SkyData();
		SkyCmd cmd = new SkyCmd(Priority.HIGH,
				SkyTvServiceCmdDefs.SkyTvServiceCmdEnum.TVSERVICE_CMD_API_ISRELEASED.toString(), msg, true);
		SkyAck ack = SkyCmdHandler.getSkyCmdHandlers().execCommand(SkyModuleDefs.SKY_SERVICE.SKY_MODULE_TV_SERVICE, cmd);
		if (ack != null && ack.getResult() != null) {
			result = ack.getResult().getBoolean("value");
		}

		return result;
	}

	/**
	 * internal interface
	 * 
	 * @hide
	 */
	public static void move2bg() {
		Log.i("SSS", "222SSSS");
		Log.i("SSS", "333SSSS");
		if (isTvServiceRunning()) {
			SkyData msg = new SkyData();
			SkyCmd cmd = new SkyCmd(Priority.HIGH,
					SkyTvServiceCmdDefs.SkyTvServiceCmdEnum.TVSERVICE_CMD_MOVE_TO_BACKGROUND.toString(), msg, true);
			SkyCmdHandler.getSkyCmdHandlers().sendCommand(SkyModuleDefs.SKY_SERVICE.SKY_MODULE_TV_SERVICE, cmd);
		}
	}

	/**
	 * getCurrentChannel
	 * 
	 * @return A Channel object. This is the current channel that is playing.
	 * @hide
	 */
	public static Channel getCurrentChannel() {
		SkyData msg = new SkyData();
		SkyCmd cmd = new SkyCmd(SkyCmd.Priority.HIGH,
				SkyTvServiceCmdDefs.SkyTvServiceCmdEnum.TVSERVICE_CMD_API_GET_CURRENTCHANNEL.toString(), msg, true);
		SkyAck ack = SkyCmdHandler.getSkyCmdHandlers().execCommand(SkyModuleDefs.SKY_SERVICE.SKY_MODULE_TV_SERVICE, cmd);
		Channel channel = null;
		// Returns null when the service gives no result; otherwise the Channel is rebuilt from the
		// nested "channel" map.
		if (ack.getResult() != null) {
			SkyData dat = ack.getResult();
			channel = new Channel(dat.getSkyData("channel"));
		}
		return channel;
	}

	/**
	 * getChannelList
	 * 
	 * @return A List Object. Get the current playing source's Channel List.
	 * @hide
	 */
	public static List<Channel> getChannelList() {
		// Two round trips: the current source is queried first, then its channel list; when the
		// first yields null, null is returned without a second request.
		SkyTvPlayerSourceSwitch source = getCurrentSource();
		return source == null ? null : getChannelList(source);
	}

	/**
	 * getChannelList
	 * 
	 * @return A List Object. Get the specific source channel List.
	 * @hide
	 */
	public static List<Channel> getChannelList(SkyTvPlayerSourceSwitch source) {
		List<Channel> list = null;
		SkyData msg = new SkyData();
		// The source must be non-null because toString() is called on it. getChannelList() returns
		// null without calling here when getCurrentSource() gives null because the service gives
		// no result.
		msg.add("source", source.toString());
		SkyCmd cmd = new SkyCmd(SkyCmd.Priority.HIGH,
				SkyTvServiceCmdDefs.SkyTvServiceCmdEnum.TVSERVICE_CMD_API_GET_CHANNELLIST.toString(), msg, true);
		SkyAck ack = SkyCmdHandler.getSkyCmdHandlers().execCommand(SkyModuleDefs.SKY_SERVICE.SKY_MODULE_TV_SERVICE, cmd);
		// A missing result gives null while a result with size 0 gives an empty list, so callers
		// can tell the two apart. Example: size=3 reads channel0, channel1 and channel2 in that
		// order.
		if (ack.getResult() != null) {
			SkyData dat = ack.getResult();
			int size = dat.getInt("size");
			list = new ArrayList<Channel>();
			Channel channel;
			for (int i = 0; i < size; i++) {
				channel = new Channel(dat.getSkyData("channel" + i));
				list.add(channel);
			}
		}
		return list;
	}

	/**
	 * getTimeEvent
	 * 
	 * @return A List Object. Get the specific day's programme's broadcast time.
	 * @hide
	 */
	public static List<TvTime> getTimeEvent(Channel channel) {
		List<TvTime> list = null;
		SkyData msg = new SkyData();
		msg.add("channel", channel.toSkyData());
		SkyCmd cmd = new SkyCmd(SkyCmd.Priority.HIGH,
				SkyTvServiceCmdDefs.SkyTvServiceCmdEnum.TVSERVICE_CMD_API_GET_TIMEEVENT.toString(), msg,
				true);
		SkyAck ack = SkyCmdHandler.getSkyCmdHandlers().execCommand(SkyModuleDefs.SKY_SERVICE.SKY_MODULE_TV_SERVICE, cmd);
		if (ack.getResult() != null) {
			// The msg variable is reused to hold the reply; entries are read from time0 up to
			// time(size-1), and a missing result leaves the list null.
			msg = ack.getResult();
			int size = msg.getInt("size");
			list = new ArrayList<TvTime>();
			TvTime time;
			for (int i = 0; i < size; i++) {
				time = new TvTime(msg.getSkyData("time" + i));
				list.add(time);
			}
		}
		return list;
	}

	/**
	 * getEpgEvent
	 * 
	 * @return A List Object. Get the programmes of a specific day and a specific channel
	 * @hide
	 */
	public static List<Programme> getEpgEvent(Channel channel, TvTime tvTime) {
		List<Programme> list = null;
		SkyData msg = new SkyData();
		msg.add("channel", channel.toSkyData());
		// Both the channel and the day are sent as nested maps built by their own toSkyData;
		// TvTime values returned by getTimeEvent have the type expected here.
		msg.add("time", tvTime.toSkyData());
		SkyCmd cmd = new SkyCmd(SkyCmd.Priority.HIGH,
				SkyTvServiceCmdDefs.SkyTvServiceCmdEnum.TVSERVICE_CMD_API_GET_EPGEVENT.toString(), msg,
				true);
		SkyAck ack = SkyCmdHandler.getSkyCmdHandlers().execCommand(SkyModuleDefs.SKY_SERVICE.SKY_MODULE_TV_SERVICE, cmd);
		if (ack.getResult() != null) {
			msg = ack.getResult();
			// Programmes are read from programme0 up to programme(size-1); a missing result gives
			// null and size 0 gives an empty list.
			int size = msg.getInt("size");
			list = new ArrayList<Programme>();
			Programme programme;
			for (int i = 0; i < size; i++) {
				programme = new Programme(msg.getSkyData("programme" + i));
				list.add(programme);
			}
		}
		return list;
	}

	/******************************************************************************************************/
	/************
	 * OBBETIA TV API
	 ************/
	/******************************************************************************************************/

	/** Internal functions *********************************************************************************/
	// Tools for tv service running

	private static boolean isTvServiceRunning() {
		// Returns true unconditionally, so every guard in this class passes as written and the
		// else branches, such as the null callbacks, are not reached.
		return true;
	}

	/** Internal functions ******************************* end ******************************************/

	/************ other api ********************/

	/**
	 * setBootSource
	 * 
	 * @param source
	 */
	public static void setBootSource(SkyTvPlayerSourceSwitch source) {
		SkyData msg = new SkyData();
		msg.add("bootsource", source.toString());
		SkyCmd cmd = new SkyCmd(SkyCmd.Priority.HIGH,
				SkyTvServiceCmdDefs.SkyTvServiceCmdEnum.TVSERVICE_CMD_API_SET_BOOTSOURCE.toString(), msg, true);
		// Issued through execCommand but the ack is ignored, so success is not reported to the
		// caller; getBootSource reads the value back under the same "bootsource" key.
		SkyCmdHandler.getSkyCmdHandlers().execCommand(SkyModuleDefs.SKY_SERVICE.SKY_MODULE_TV_SERVICE, cmd);
	}

	/**
	 * getBootSource
	 * 
	 * @return The boot source, ATV if the service gives none
	 */
	public static SkyTvPlayerSourceSwitch getBootSource() {
		SkyTvPlayerSourceSwitch ret;
		SkyData msg = new SkyData();
		SkyCmd cmd = new SkyCmd(SkyCmd.Priority.HIGH,
				SkyTvServiceCmdDefs.SkyTvServiceCmdEnum.TVSERVICE_CMD_API_GET_BOOTSOURCE.toString(), msg, true);
		SkyAck ack = SkyCmdHandler.getSkyCmdHandlers().execCommand(SkyModuleDefs.SKY_SERVICE.SKY_MODULE_TV_SERVICE, cmd);
		// Falls back to SKY_TV_SOURCE_ATV when there is no result, so a null result never becomes
		// a null return; a present but unknown name still makes valueOf throw.
		if (ack.getResult() == null) {
			ret = SkyTvPlayerSourceSwitch.SKY_TV_SOURCE_ATV;
		} else {
			String dat = ack.getResult().getString("bootsource");
			ret = SkyTvPlayerSourceSwitch.valueOf(dat);
		}
		return ret;
	}

	/**
	 * get bootSourceList
	 * 
	 */
	public static SkyTvPlayerSourceSwitch[] getBootSourceList() {
		SkyCmd cmd = new SkyCmd(Priority.HIGH,
				SkyTvServiceCmdDefs.SkyTvServiceCmdEnum.TVSERVICE_CMD_API_GETBOOTSOURCELIST.toString(), new SkyData(), true);
		// Goes through SkyService.getInstance() instead of the command handler; a null instance,
		// or a reply without a result, makes the method return null.
		SkyService svc = SkyService.getInstance();
		if (svc != null) {
			SkyAck ack = svc.execCommand(SkyModuleDefs.SKY_SERVICE.SKY_MODULE_TV_SERVICE, cmd);
			SkyData sd = ack.getResult();
			if (sd != null) {
				int size = sd.getInt("size");
				SkyTvPlayerSourceSwitch[] bootSourceList = new SkyTvPlayerSourceSwitch[size];
				for (int i = 0; i < size; i++) {
					// Boot sources come back as enum constant names under at0, at1 and so on, each
					// converted with valueOf.
					bootSourceList[i] = SkyTvPlayerSourceSwitch.valueOf(sd.getString("at" + i));
				}
				return bootSourceList;
			}
		}
		return null;
	}

	/**
	 * get SourceList
	 * 
	 */
	public static SkyTvPlayerSourceSwitch[] getSourceList() {
		SkyCmd cmd = new SkyCmd(Priority.HIGH,
				SkyTvServiceCmdDefs.SkyTvServiceCmdEnum.TVSERVICE_CMD_API_GETSOURCELIST.toString(), new SkyData(), true);
		SkyService svc = SkyService.getInstance();
		if (svc != null) {
			SkyAck ack = svc.execCommand(SkyModuleDefs.SKY_SERVICE.SKY_MODULE_TV_SERVICE, cmd);
			SkyData sd = ack.getResult();
			if (sd != null) {
				int size = sd.getInt("size");
				SkyTvPlayerSourceSwitch[] SourceList = new SkyTvPlayerSourceSwitch[size];
				for (int i = 0; i < size; i++) {

					// Unlike getBootSourceList, entries here are ordinals: with size=2, at0=0 and
					// at1=3 the result holds values()[0] and values()[3]; an ordinal at or beyond
					// the enum's length throws ArrayIndexOutOfBoundsException.
					SourceList[i] = SkyTvPlayerSourceSwitch.values()[(sd.getInt("at" + i))];
				}
				return SourceList;
			}
		}
		return null;
	}

	/**
	 * enable or disable power off on no signal
	 * 
	 */
	public static void enableNoSignalPoweroff(boolean value) {
		SkyData sd = new SkyData();
		sd.add("value", value);
		SkyCmd cmd = new SkyCmd(SkyCmd.Priority.HIGH,
				SkyTvServiceCmdDefs.SkyTvServiceCmdEnum.TVSERVICE_CMD_API_ENABLENOSIGNALPOWEROFF.toString(), sd, true);
		// Does nothing when SkyService.getInstance() is null; otherwise the flag is sent as a
		// boolean under "value" with no reply read.
		SkyService svc = SkyService.getInstance();
		if (svc != null) {
			svc.sendCommand(SkyModuleDefs.SKY_SERVICE.SKY_MODULE_TV_SERVICE, cmd);
		}
	}

	/**
	 * resetDtvFactory
	 * 
	 */
	public static void  resetDtvFactory() {
		SkyData sd = new SkyData();
		SkyCmd cmd = new SkyCmd(SkyCmd.Priority.HIGH,
				SkyTvServiceCmdDefs.SkyTvServiceCmdEnum.TVSERVICE_CMD_API_RESET_DTV_FACTORY.toString(), sd, true);
		// Not guarded and fire-and-forget: the reset is requested with an empty payload and no
		// result reaches the caller.
		SkyCmdHandler.getSkyCmdHandlers().sendCommand(SkyModuleDefs.SKY_SERVICE.SKY_MODULE_TV_SERVICE, cmd );
	}

	public static SkyTvDisplayMode getDisplayMode() {
		// Starts at MODE_16_9 so a missing ack or result yields that mode; a returned name that is
		// not a SkyTvDisplayMode constant makes valueOf throw IllegalArgumentException.
		SkyTvDisplayMode ret = SkyTvDisplayMode.MODE_16_9;
		SkyData msg = new SkyData();
		SkyCmd cmd = new SkyCmd(SkyCmd.Priority.HIGH,
				SkyTvServiceCmdDefs.SkyTvServiceCmdEnum.TVSERVICE_CMD_API_GET_DISPLAYMODE.toString(), msg, true);
		SkyAck ack = SkyCmdHandler.getSkyCmdHandlers().execCommand(SkyModuleDefs.SKY_SERVICE.SKY_MODULE_TV_SERVICE, cmd);
		if (ack != null && ack.getResult() != null) {
			String mode = ack.getResult().getString("value");
			ret = SkyTvDisplayMode.valueOf(mode);
		}
		return ret;
	}

}
