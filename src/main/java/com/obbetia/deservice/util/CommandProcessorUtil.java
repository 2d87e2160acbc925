/*
 * Turns incoming remote requests into actions on the device. Player controls are sent as framework
 * commands to both the video and the music player module, so whichever player is running reacts.
 * Calls, voice text and raw command strings are built as serialized SkyData and routed through
 * sendCommand, which parses them into SRTDECommandData and hands them to DEServiceCmdSend. App
 * launches go through SkyMediaApi or startActivity, text changes go out as Android broadcasts, and
 * the input method is switched through Settings.Secure. The one shared instance keeps needSetMute
 * between dealCall calls.
 */
package com.obbetia.deservice.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.util.Log;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;

import com.obbetia.defines.SkyDEServiceCmdDefs;
import com.obbetia.defines.SkyModuleDefs;
import com.obbetia.defines.SkyPlayerCmdDefs;
import com.obbetia.defines.SkySUIServiceCmdDefs;
import com.obbetia.defines.SkySystemServcieCmdDefs;
import com.obbetia.defines.SkyUIViewServiceCmdDefs;
import com.obbetia.deservice.SkyDEServiceDefs;
import com.obbetia.deservice.data.SRTDECommandData;
import com.obbetia.framework.SkyCmd;
import com.obbetia.framework.SkyData;
import com.obbetia.framework.SkyService;
import com.obbetia.logger.Logger;
import com.obbetia.media.SkyMediaApi;
import com.obbetia.media.SkyMediaApiParam;
import com.obbetia.media.SkyMediaItem;
import com.obbetia.media.SkyMediaOperatePathDefs;
import com.obbetia.media.SkyMediaType;
import com.obbetia.system.SkySystemApi;
import com.obbetia.tv.SkyTvApi;
import com.obbetia.ui.SkyContext;
import com.obbetia.ui.skydata.MiniToastData;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommandProcessorUtil {

	/**
	 * Extra keys paired with the broadcast actions below: onTextChanged puts UPDATE_TEXT on
	 * TEXT_UPDATE_BROAD, and onInputTextChanged puts INPUT_TEXT on TEXT_INPUT_BROAD.
	 */
	private static final String UPDATE_TEXT = "update_text";
	private static final String INPUT_TEXT = "INPUT_TEXT";
	private static final String VOICE_TEXT = "voice_text";

	/**
	 * Duration handed to MiniToastData by showSms and showCall: 10 * 1000 = 10000.
	 */
	private static final int SHOW_TIME = 10 * 1000;

	private static final String TEXT_UPDATE_BROAD = "com.obbetia.controlservice.updatetext";
	private static final String TEXT_INPUT_BROAD = "com.obbetia.controlservice.INPUT_TEXT";
	private static final String TEXT_VOICE_BROAD = "com.obbetia.controlservice.voicetext";

	private static final String COMMAND_BROADCAST_ACTION = "com.skytvos.deservice.broadcast";

	/**
	 * Created eagerly, and the constructor is private, so getInstance returns the same object
	 * every time and all callers share needSetMute.
	 */
	private static final CommandProcessorUtil instance = new CommandProcessorUtil();

	/**
	 * Mute value from the last dealCall; it stays set until an answer or hangup request changes
	 * it.
	 */
	private boolean needSetMute = false;

	private CommandProcessorUtil() {
	}

	public static CommandProcessorUtil getInstance() {
		return instance;
	}

	/**
	 * String.split treats this as a regular expression, so it matches only the exact
	 * three-character run tab, space, newline, not any one of them: "a\t \nb" splits into "a" and
	 * "b", while "a\tb" stays whole.
	 */
	private String separator = "\t \n";

	public void controlTvAssistant() {

	}

	/**
	 * Each send gets its own empty SkyData; the same toggle goes to both players.
	 */
	public void playOrPause() {
		DEServiceCmdSend.sendCommand(SkyPlayerCmdDefs.SkyPlayerCmdEnum.PLAYER_CMD_SET_PLAY_OR_PAUSE.toString(), SkyModuleDefs.SKY_SERVICE.SKY_MODULE_VIDEO_PLAYER, new SkyData());
		DEServiceCmdSend.sendCommand(SkyPlayerCmdDefs.SkyPlayerCmdEnum.PLAYER_CMD_SET_PLAY_OR_PAUSE.toString(), SkyModuleDefs.SKY_SERVICE.SKY_MODULE_MUSIC_PLAYER, new SkyData());
	}

	public void setSeekModle(boolean permission) {
		Log.v("CommandProcessorUtil", "setSeekModle   " + permission);
		SkyData data = new SkyData();
		data.add(SkyDEServiceCmdDefs.SEEK_STATE, permission);
		// One SkyData instance carries SEEK_STATE for both sends.
		DEServiceCmdSend.sendCommand(SkyDEServiceCmdDefs.SkyDEServiceCmdEnum.DESERVICE_COMMAND_SEEKMODEL_CHANGE.toString(), SkyModuleDefs.SKY_SERVICE.SKY_MODULE_VIDEO_PLAYER, data);
		DEServiceCmdSend.sendCommand(SkyDEServiceCmdDefs.SkyDEServiceCmdEnum.DESERVICE_COMMAND_SEEKMODEL_CHANGE.toString(), SkyModuleDefs.SKY_SERVICE.SKY_MODULE_MUSIC_PLAYER, data);
	}

	public void getCurrentAppInfo() {
		DEServiceCmdSend.sendCommand(SkyDEServiceCmdDefs.SkyDEServiceCmdEnum.DESERVICE_COMMAND_NOTIFY_GETINFO.toString(), SkyModuleDefs.SKY_SERVICE.SKY_MODULE_DE_SERVICE, new SkyData());
	}

	public void seek(String value) {
		// Integer.valueOf throws NumberFormatException for null or non-numeric input, before
		// anything is sent; "90" becomes 90 under "PLAYSTATUSSEEK".
		int time = Integer.valueOf(value);
		SkyData data = new SkyData();
		data.add("PLAYSTATUSSEEK", time);
		DEServiceCmdSend.sendCommand(SkyPlayerCmdDefs.SkyPlayerCmdEnum.PLAY_CMD_SEEK_TO_POS.toString(), SkyModuleDefs.SKY_SERVICE.SKY_MODULE_VIDEO_PLAYER, data);
		DEServiceCmdSend.sendCommand(SkyPlayerCmdDefs.SkyPlayerCmdEnum.PLAY_CMD_SEEK_TO_POS.toString(), SkyModuleDefs.SKY_SERVICE.SKY_MODULE_MUSIC_PLAYER, data);
	}

	public void stop() {
		DEServiceCmdSend.sendCommand(SkyPlayerCmdDefs.SkyPlayerCmdEnum.PLAYER_CMD_SET_STOP.toString(), SkyModuleDefs.SKY_SERVICE.SKY_MODULE_VIDEO_PLAYER, new SkyData());
		DEServiceCmdSend.sendCommand(SkyPlayerCmdDefs.SkyPlayerCmdEnum.PLAYER_CMD_SET_STOP.toString(), SkyModuleDefs.SKY_SERVICE.SKY_MODULE_MUSIC_PLAYER, new SkyData());
	}

	public void playPre() {
		// Video and music use different commands here (LAST_MOVIE vs LAST_MUSIC), and likewise in
		// playNext.
		DEServiceCmdSend.sendCommand(SkyPlayerCmdDefs.SkyPlayerCmdEnum.PLAY_CMD_LAST_MOVIE.toString(), SkyModuleDefs.SKY_SERVICE.SKY_MODULE_VIDEO_PLAYER, new SkyData());
		DEServiceCmdSend.sendCommand(SkyPlayerCmdDefs.SkyPlayerCmdEnum.PLAY_CMD_LAST_MUSIC.toString(), SkyModuleDefs.SKY_SERVICE.SKY_MODULE_MUSIC_PLAYER, new SkyData());
	}

	public void playNext() {
		DEServiceCmdSend.sendCommand(SkyPlayerCmdDefs.SkyPlayerCmdEnum.PLAY_CMD_NEXT_MOVIE.toString(), SkyModuleDefs.SKY_SERVICE.SKY_MODULE_VIDEO_PLAYER, new SkyData());
		DEServiceCmdSend.sendCommand(SkyPlayerCmdDefs.SkyPlayerCmdEnum.PLAY_CMD_NEXT_MUSIC.toString(), SkyModuleDefs.SKY_SERVICE.SKY_MODULE_MUSIC_PLAYER, new SkyData());
	}

	// set input method command
	public void restoreDefaultIME() {
		// Reads the id saved by DEServiceSharedPrefs.setDefaultInputMethodId; null or empty means
		// nothing was stored, and the settings are left untouched.
		String id = DEServiceSharedPrefs.getDefaultInputMethodId(SkyContext.context);

		if (id == null || id.equals("")) {

		} else {
			setDefaultIME(id);
		}

	}

	/**
	 * Applies the id only if it equals the id of an installed input method from
	 * getInputMethodList; an unknown id changes nothing. Writing Settings.Secure requires the
	 * WRITE_SECURE_SETTINGS permission.
	 */
	public void setDefaultIME(String value) {
		int i;
		InputMethodManager imm = (InputMethodManager) SkyContext.context.getSystemService(Context.INPUT_METHOD_SERVICE);
		List<InputMethodInfo> mInputMethodProperties = imm.getInputMethodList();

		for (i = 0; i < mInputMethodProperties.size(); i++) {
			InputMethodInfo imi = mInputMethodProperties.get(i);
			String input = imi.getId();
			if (input.equals(value)) {
				// ENABLED_INPUT_METHODS is replaced by this single id, so any other methods in
				// that list are dropped before the default is set.
				Settings.Secure.putString(SkyContext.context.getContentResolver(), Settings.Secure.ENABLED_INPUT_METHODS, value);
				Settings.Secure.putString(SkyContext.context.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD, value);
				break;
			}
		}
	}

	public void showSms(String params) {
		// params goes into MiniToastData with SHOW_TIME, and the result is sent as a UI view SHOW
		// command; showCall does the same.
		MiniToastData miniSmsData = new MiniToastData(params, SHOW_TIME);
		DEServiceCmdSend.showView(miniSmsData.toSkyData());
	}

	public void showCall(String params) {
		MiniToastData miniCallData = new MiniToastData(params, SHOW_TIME);
		DEServiceCmdSend.showView(miniCallData.toSkyData());
	}

	/**
	 * Builds a command for the system service's set-mute command, with the params object nested as
	 * a string. "answer" sets needSetMute true and "hangup" sets it false; any other value
	 * re-sends the previous setting. The string is then parsed back by sendCommand.
	 */
	public void dealCall(String params) {
		// params: answer/hangup
		
		String target;
		String command;

		SkyData data = new SkyData();
		target = SkyModuleDefs.SKY_SERVICE.SKY_MODULE_SYSTEM_SERVICE.toString();
		command = SkySystemServcieCmdDefs.SkySystemServiceCmdEnum.SYSTEMSERVICE_CMD_SYSTEMSERVICE_SET_MUTE.toString();

		data.add("target", target);
		data.add("command", command);

		// set Mute
		SkyData params_mute = new SkyData();

		if (SkyDEServiceDefs.SKY_CALL_ANSWER.equals(params)) {
			needSetMute = true;
		} else if (SkyDEServiceDefs.SKY_CALL_HANGUP.equals(params)) {
			needSetMute = false;
		}

		params_mute.add("setMute", needSetMute);
		data.add("params", params_mute.toString());
		sendCommand(data.toString());
	}

	public void changeDtvChannel(String value) {
		Log.v("CommandProcessorUtil", "channelId  " + value);
		SkyTvApi.switchChannelByID(value);
	}

	public void callPlayer(String params) {
		SkyMediaItem item = new SkyMediaItem(params);
		// A MEDIA_ERROR type from parsing params falls back to MEDIA_PHONE_RENDER_VIDEO, so the
		// item is still played.
		if (SkyMediaType.MEDIA_ERROR.equals(item.type))
			item.type = SkyMediaType.MEDIA_PHONE_RENDER_VIDEO;
		Logger.i("dbg, type = " + item.type + ", id = " + item.id + ", url = " + item.url);

		Log.v("CommandProcessorUtil", "type = " + item.type);
		Log.v("CommandProcessorUtil", "id = " + item.id);
		Log.v("CommandProcessorUtil", "url = " + item.url);
		Log.v("CommandProcessorUtil", "preUrl = " + item.preUrl);
		Log.v("CommandProcessorUtil", "type = " + item.type);
		Log.v("CommandProcessorUtil", "type = " + item.type);
		Log.v("CommandProcessorUtil", "type = " + item.type);
		Log.v("CommandProcessorUtil", "type = " + item.type);
		SkyMediaApiParam mediaParam = new SkyMediaApiParam();

		SkyMediaItem[] items = new SkyMediaItem[1];
		items[0] = item;
		// A one-item playlist starting at index 0.
		mediaParam.setPlayList(items, 0);

		mediaParam.setStartAppCaller(SkyContext.context.getPackageName(), true);
		mediaParam.setOperatePath(SkyMediaOperatePathDefs.SkyMediaOperatePathEnum.DESERVICE);
		SkyMediaApi.startApp(mediaParam);

		// Sent after startApp, at HIGH priority with no payload, telling the UI view service to
		// RESET.
		SkyService.getInstance().sendCommand(SkyModuleDefs.SKY_SERVICE.SKY_MODULE_UIVIEW_SERVICE, new SkyCmd(SkyCmd.Priority.HIGH, SkyUIViewServiceCmdDefs.UIViewCmdEnum.RESET.toString(), null, false));
	}

	public void sendCommand(String cmdString) {
		// SRTDECommandData parses the serialized string; DEServiceCmdSend broadcasts it when it
		// has no target and otherwise sends it to that module.
		SRTDECommandData data = new SRTDECommandData(cmdString);
		DEServiceCmdSend.sendCommand(data);
	}

	/**
	 * Sent as a plain Android broadcast, so any receiver registered for the action gets the text.
	 */
	public void onTextChanged(String text) {
		Intent intentText = new Intent(TEXT_UPDATE_BROAD);
		intentText.putExtra(UPDATE_TEXT, text);
		SkyContext.context.sendBroadcast(intentText);
	}

	public void onInputTextChanged(String text) {
		Intent intentText = new Intent(TEXT_INPUT_BROAD);
		intentText.putExtra(INPUT_TEXT, text);
		SkyContext.context.sendBroadcast(intentText);
	}

	/**
	 * Wraps the text as "userwords" with operate "open" for the SUI service's terminal-text
	 * command, then routes it through sendCommand.
	 */
	public void onVoiceTextChanged(String text) {
		Logger.i("received voice text:" + text);

		SkyData cmd = new SkyData();
		cmd.add("target", SkyModuleDefs.SKY_SERVICE.SKY_MODULE_SUI_SERVICE.toString());
		cmd.add("command", SkySUIServiceCmdDefs.SkySUIServiceCmdEnum.SKY_CMD_SUISERVICE_TERMIALTEXT.toString());

		SkyData params_data = new SkyData();
		params_data.add("operate", "open"); 
		params_data.add("userwords", text);		
		cmd.add("params", params_data.toString());
		
		sendCommand(cmd.toString());
	}

	/**
	 * "BROWSER" opens params as a URI with ACTION_VIEW; "AndroidBrowser" starts the stock browser
	 * activity by class name; any other name goes to startApp. FLAG_ACTIVITY_NEW_TASK is needed
	 * because an activity is being started from a non-activity context. A null appPackageName
	 * throws NullPointerException.
	 */
	public void onAppStart(String appPackageName, String params) {
		if (appPackageName.equals("BROWSER")) {
			Uri url = Uri.parse(params);
			Intent intent = new Intent(Intent.ACTION_VIEW, url);
			intent.putExtra("TitlebarEnabled", "false");
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			SkyContext.context.startActivity(intent);
		} else if (appPackageName.equals("AndroidBrowser")) {
			Intent intent = new Intent();
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setClassName("com.android.browser", "com.android.browser.BrowserActivity");
			SkyContext.context.startActivity(intent);
		} else {
			startApp(appPackageName);
		}

	}

	public void startApp(String appPackageName) {
		SkyMediaApiParam mediaParam = new SkyMediaApiParam();
		// Launches by package name alone, with null as the second argument.
		mediaParam.setStartAppPackageName(appPackageName, null);
		mediaParam.setStartAppCaller(SkyContext.context.getPackageName(), true);
		mediaParam.setOperatePath(SkyMediaOperatePathDefs.SkyMediaOperatePathEnum.DESERVICE);

		SkyMediaApi.startApp(mediaParam);
	}

	/**
	 * The first field is the intent action and the rest become extras keyed by position. Example:
	 * "ACT\t \nfoo\t \nbar" gives action "ACT" with 1_KEY=foo and 2_KEY=bar. Trailing empty fields
	 * are dropped by split, and a null params throws NullPointerException.
	 */
	public void startNewActivity(String params) {

		String[] strParams = parseParamsString(params);

		if (strParams[0] == null) {
			return;
		}

		Map<String, String> intentExtra = new HashMap<String, String>();
		for (int i = 1; i < strParams.length; i++) {
			String key = i + "_KEY";
			if (strParams[i] != null) {
				intentExtra.put(key, strParams[i]);
			}
		}
		SkyMediaApiParam mediaParam = new SkyMediaApiParam();
		mediaParam.setStartAppActionName(strParams[0]);
		mediaParam.setStartAppExtra(intentExtra, 0);

		mediaParam.setStartAppCaller(SkyContext.context.getPackageName(), true);
		mediaParam.setOperatePath(SkyMediaOperatePathDefs.SkyMediaOperatePathEnum.DESERVICE);

		SkyMediaApi.startApp(mediaParam);
	}

	/**
	 * Uses "/" as the separator instead: "ACT/x/y" gives action "ACT" with 1_KEY=x and 2_KEY=y. A
	 * missing activity is caught and printed rather than thrown.
	 */
	@Deprecated
	public void startActivity(String params) {
		Intent intent = new Intent();

		String[] strParams = params.split("/");

		for (int j = 0; j < strParams.length; j++) {
			System.out.println(strParams[j]);
		}

		intent.setAction(strParams[0]);

		for (int i = 1; i < strParams.length; i++) {
			String key = i + "_KEY";
			intent.putExtra(key, strParams[i]);
		}
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		try {
			SkyContext.context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Appends separator after every element, including the last: ("a","b") gives "a\t \nb\t \n".
	 * parseParamsString turns this back into "a" and "b", because split drops the trailing empty
	 * string.
	 */
	private String getParamsString(String... param) {
		String result = "";
		for (int i = 0; i < param.length; i++) {
			result += param[i] + separator;
		}

		return result;
	}

	private String[] parseParamsString(String param) {
		return param.split(separator);
	}

	/**
	 * Broadcast on COMMAND_BROADCAST_ACTION with "command" and "params" extras, for receivers
	 * outside the framework command bus.
	 */
	public void cmdBroadcast(String cmd, String param) {
		Logger.i("cmdBroadcast, cmd = " + cmd);
		Intent intent = new Intent(COMMAND_BROADCAST_ACTION);
		intent.putExtra("command", cmd);
		intent.putExtra("params", param);
		SkyContext.context.sendBroadcast(intent);
	}

	/**
	 * Switches channels by name through a broadcast, whereas changeDtvChannel switches by ID
	 * through SkyTvApi.
	 */
	public void switchDtvChannel(String params) {
		Logger.i("channelName = " + params);
		Intent i = new Intent();
		i.setAction("DTV_PLAY_CHANNALENAME");
		i.putExtra("Channame", params);
		SkyContext.context.sendBroadcast(i);
	}

	public void setSystemSetting(String params) {
		// params is parsed as SkyData; only type "range" is acted on, and any other or missing
		// type is ignored.
		SkyData data = new SkyData(params);

		String type = data.getString("type");
		if ("range".equals(type)) {
			String config = data.getString("config");
			String value = data.getString("value");
			SkySystemApi.setConfig(config, value);
		}
	}

	public void openSensor(String value) {

	}

	public void closeSensor(String value) {

	}

}
