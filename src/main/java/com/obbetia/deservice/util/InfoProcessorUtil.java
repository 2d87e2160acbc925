/*
 * Collects status strings for the DE service: the family id and user list from the user service,
 * the current media item, the entry point, whether a package needs a game controller, and two TV
 * settings. The class is a single eager instance. The game-controller check depends on a package
 * list that a background thread loads once and keeps in shared preferences. Until that load
 * completes, every call returns false and starts another loader thread. Each loader thread then
 * sends DESERVICE_COMMAND_NOTIFY_GETINFO to the DE service.
 */
package com.obbetia.deservice.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.obbetia.defines.SkyDEServiceCmdDefs;
import com.obbetia.defines.SkyModuleDefs;
import com.obbetia.defines.SkyUserServcieCmdDefs;
import com.obbetia.framework.SkyData;
import com.obbetia.logger.Logger;
import com.obbetia.media.SkyMediaItem;
import com.obbetia.system.SkySystemApi;
import com.obbetia.ui.SkyContext;
import com.obbetia.webservice.DataTable;
import com.obbetia.webservice.EntryPoint;
import com.obbetia.webservice.appstore.App;

import java.util.ArrayList;
import java.util.List;

public class InfoProcessorUtil {
	private InfoProcessorUtil() {

	}

	private static final InfoProcessorUtil instance = new InfoProcessorUtil();

	public static InfoProcessorUtil getInstance() {
		return instance;
	}

	/**
	 * Runs USERSERVICE_CMD_GET_USERINFO with an empty request, parses the "userInfo" string as
	 * SkyData and reads "f_id" from it. Returns null when there is no response or when userInfo is
	 * null or empty.
	 */
	public String getFamilyId() {
		String familyId = null;
		SkyData res = DEServiceCmdSend
				.execCommand(
						SkyUserServcieCmdDefs.SkyUserServiceCmdEnum.USERSERVICE_CMD_GET_USERINFO
								.toString(),
						SkyModuleDefs.SKY_SERVICE.SKY_MODULE_USER_SERVICE,
						new SkyData());
		if (null != res) {
			String userInfo = res.getString("userInfo");
			if (null != userInfo && (!userInfo.equals(""))) {
				String fam_id = "f_id";
				familyId = new SkyData(userInfo).getString(fam_id);
			}
		}
		return familyId;
	}

	/**
	 * Returns the whole GET_ALLUSERS response as a string, or null when the command gives no
	 * response.
	 */
	public String getUserList() {
		String res = null;
		SkyData skydata = DEServiceCmdSend
				.execCommand(
						SkyUserServcieCmdDefs.SkyUserServiceCmdEnum.USERSERVICE_CMD_GET_ALLUSERS
								.toString(),
						SkyModuleDefs.SKY_SERVICE.SKY_MODULE_USER_SERVICE,
						new SkyData());
		if (null != skydata) {
			res = skydata.toString();
		}
		return res;
	}

	/**
	 * Static, so one media item is shared by every caller; getMediaData reports it.
	 */
	public static SkyMediaItem item = null;

	/**
	 * Returns an empty string rather than null while no item is set.
	 */
	public String getMediaData() {

		Logger.i("dbg, Media Item = " + item);

		String res = "";
		if (null != item) {
			res = item.toString();
		}
		return res;
	}

	public String getEntryPoint() {
		String app_id = EntryPoint.CURRENT_SERVICE_EP;
		return app_id;
	}

	private final String SENSOR_CATEGARY = "12";

	/**
	 * Matches by substring, so "com.realarcade.DOJ.full" counts because it contains
	 * "com.realarcade.DOJ". The list is read only after hasUpdated is true.
	 */
	public boolean isGameControllerNeeded(final String packageName) {
		boolean res = false;
		if (hasUpdated) {
			for (String str : gameNames) {
				if (packageName.indexOf(str) >= 0) {
					res = true;
					break;
				}
			}
		} else {
			// load the game list in the background; the caller gets false this time
			new Thread() {
				@Override
				public void run() {
					// hasUpdated is re-checked under the lock, so a thread started while another
					// was loading only sends the notify command.
					synchronized (hasUpdated) {
						if (!hasUpdated) {
							// The two fixed packages always lead the list, before any fetched from
							// the store.
							StringBuffer sb_games = new StringBuffer();
							sb_games.append("com.polarbit.rthunder2play");
							sb_games.append(";");
							sb_games.append("com.realarcade.DOJ");
							sb_games.append(";");

							DataTable dt = new App().get_app(SENSOR_CATEGARY,
									10, 0);
							int size = dt.getRowCount();
							int i = 0;
							// Every row but the last gets a trailing ";" and the last is appended
							// bare. For two rows p0 and p1 this gives
							// "com.polarbit.rthunder2play;com.realarcade.DOJ;p0;p1". With zero
							// rows the string keeps the ";" after the second fixed package.
							for (i = 0; i < size - 1; i++) {
								Log.v("InfoProcessorUtil", " dt packagename  "
										+ dt.getStringData(i, "ap_package"));
								sb_games.append(dt.getStringData(i, "ap_package"));
								sb_games.append(";");
							}

							if (size > 0) {
								sb_games.append(dt.getStringData(size - 1,
										"ap_package"));
								Log.v("InfoProcessorUtil", " dt packagename  "
										+ dt.getStringData(i, "ap_package"));
							}

							// store it
							String result = sb_games.toString();
							SharedPreferences writer_read = SkyContext.context
									.getSharedPreferences("SensorGame", Context.MODE_PRIVATE);
							android.content.SharedPreferences.Editor editor = writer_read
									.edit();
							if (null != result) {
								editor.putString("packagename", result);
								editor.commit();
							}

							// Reads back what was just committed, with defaultGames as the
							// fallback, and uses that value for the in-memory list.
							SharedPreferences writer_read2 = SkyContext.context
									.getSharedPreferences("SensorGame", Context.MODE_PRIVATE);
							result = writer_read2.getString("packagename",
									defaultGames);
							Log.v("InfoProcessorUtil", " result  " + result);
							String[] gamestmp = result.split(";");
							// The list is replaced wholesale, and only then is hasUpdated set,
							// which lets later calls do the substring match.
							if (0 != (gamestmp.length)) {
								gameNames.clear();
								for (String str : gamestmp) {
									gameNames.add(str);
								}
								hasUpdated = true;
							}

							DEServiceCmdSend
									.sendCommand(
											SkyDEServiceCmdDefs.SkyDEServiceCmdEnum.DESERVICE_COMMAND_NOTIFY_GETINFO
													.toString(),
											SkyModuleDefs.SKY_SERVICE.SKY_MODULE_DE_SERVICE,
											new SkyData());

						} else {
							DEServiceCmdSend
									.sendCommand(
											SkyDEServiceCmdDefs.SkyDEServiceCmdEnum.DESERVICE_COMMAND_NOTIFY_GETINFO
													.toString(),
											SkyModuleDefs.SKY_SERVICE.SKY_MODULE_DE_SERVICE,
											new SkyData());
						}
					}
				}

			}.start();
		}

		return res;
	}

	/**
	 * Written by the loader thread and read by isGameControllerNeeded.
	 */
	private List<String> gameNames = new ArrayList<String>();

	/**
	 * Turns true once the stored list has been split into gameNames; it is never reset.
	 */
	private Boolean hasUpdated = false;

	/**
	 * Same two packages the loader always puts first.
	 */
	private String defaultGames = "com.polarbit.rthunder2play;com.realarcade.DOJ";

	/**
	 * Returns the brightness and volume config values under their own config keys in one SkyData
	 * string.
	 */
	public String getSystemSetting() {
		SkyData data = new SkyData();
		String brightness = SkySystemApi
				.getConfig("SKY_CFG_TV_BRIGHTNESS");
		data.add("SKY_CFG_TV_BRIGHTNESS", brightness);
		String volume = SkySystemApi
				.getConfig("SKY_CFG_TV_VOLUME");
		data.add("SKY_CFG_TV_VOLUME", volume);
		return data.toString();
	}

}
