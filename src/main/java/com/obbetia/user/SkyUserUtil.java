/*
 * Static helpers for the user module. They include lenient parsers that return defaults instead of
 * throwing, whole-file read and write for small text files, and checks of environment values
 * reported by SkyServiceCommon. Others test media types by matching substrings of their names. Two
 * static fields keep state across calls: the Context used by getUid and the server entry point,
 * each filled on first use and then reused.
 */
package com.obbetia.user;

import android.content.Context;
import android.content.pm.PackageManager;

import com.obbetia.config.SkyGeneralConfig;
import com.obbetia.framework.SkyData;
import com.obbetia.logger.Logger;
import com.obbetia.media.SkyMediaItem;
import com.obbetia.media.SkyMediaType;
import com.obbetia.service.SkyServiceCommon;
import com.obbetia.ui.SkyContext;
import com.obbetia.utils.SkySystemUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Date;

public class SkyUserUtil {

	public static final String userFilePath = "/skydir" + File.separator + "user_sign";
	public static final String userAccoutPath = "/skydir" + File.separator + "user_accout";
	
	public static final String AD_CFG_XML = "sky_ad_cfg.xml";

	/**
	 * Context cache for getUid. Once set it is never replaced, so the first caller's context
	 * decides which one is used.
	 */
	private static Context mContext = null;
	/**
	 * Resolved entry point, looked up again only while it is null or empty.
	 */
	private static String entryPoint = null;
	
	/**
	 * Returns null for a null class, for null or empty data, or when no constant matches;
	 * Enum.valueOf's exception is caught and logged.
	 */
	public static <T extends Enum<T>> T parseEnum(Class<T> clazz, String data) {
		
		T t = null;
		if(clazz!=null && data!=null && !data.equals("")){
			try {
				
				 t = Enum.valueOf(clazz, data);
			}
			catch (Exception e) {
				
				Logger.e("usr, exception = " + e.getMessage());
			}
		}
		return t;
	}
	
	/**
	 * Any input that does not parse, such as null or "12a", yields 0, so a real 0 cannot be told
	 * apart from a failed parse.
	 */
	public static int pasreInt(String inputStr){
		try {
			return Integer.parseInt(inputStr);
		}
		catch (Exception e) {
			return 0;
		}
	}
	
	/**
	 * An interruption ends the wait early without being reported to the caller.
	 */
	public static void sleep(int ms){
		
		try {
			Thread.sleep(ms);
		}
		catch (InterruptedException e) {
		}
	}

	
	/**
	 * A file that does not exist is left alone and nothing is reported.
	 */
	public static void clearContent(String file_path){
		
    	File userFile = new File(file_path);
    	
		if (userFile.exists()) {
			userFile.delete();
		}
	}
	
	/**
	 * Replaces the file in this order: delete, create empty, chmod 644 through SkySystemUtil, then
	 * write the content's bytes in the platform default charset. I/O errors are only logged, so
	 * the caller gets no signal of failure.
	 */
	public static void writeContent(String file_path, String content) {

		FileOutputStream fos;
		
		File userFile = new File(file_path);
		if (userFile.exists()) {
			userFile.delete();
		}
		try {
			userFile.createNewFile();
			
			SkySystemUtil.execCmd(SkySystemUtil.LINUX_CMD.LINUX_CMD_CHMOD, " -R 644 " + file_path);

			fos = new FileOutputStream(userFile);
			fos.write(content.getBytes(), 0, content.getBytes().length);
			fos.flush();
			fos.close();
		}
		catch (FileNotFoundException e) {

			Logger.e("usr-u, FileNotFoundException = " + e.getMessage());
		}
		catch (IOException e) {

			Logger.e("usr-u, IOException = " + e.getMessage());
		}
	}


	/**
	 * Reads the whole file in 1024-byte chunks and decodes it with the platform default charset.
	 * Returns "" when the file is absent or reading fails.
	 */
	public static String readContent(String file_path) {

		String ret = "";
		File userFile = new File(file_path);
		if (userFile.exists()) {
			byte[] buffer = new byte[1024];
			int len = -1;
			try {
				FileInputStream fis = new FileInputStream(userFile);
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				while (true) {
					len = fis.read(buffer);
					if (len == -1) {
						break;
					}
					baos.write(buffer, 0, len);
				}
				byte[] data = baos.toByteArray();
				ret = new String(data);
				baos.close();
				fis.close();
			} catch (FileNotFoundException e) {

				Logger.e("usr-u, FileNotFoundException = " + e.getMessage());
			} catch (IOException e) {

				Logger.e("usr-u, IOException = " + e.getMessage());
			}
		}
		return ret;
	}


	/**
	 * Resolves the context through getContext, then reads the last login id through SkyShareParam.
	 */
	public static int getUid(Context con) {

		con = getContext(con);
        return SkyShareParam.getLastLoginId(con);
	}
	

	/**
	 * On the first call, tries to open the user-service package's context with
	 * CONTEXT_IGNORE_SECURITY, so that package's shared values can be read. If the package is not
	 * found, it falls back to SkyContext.context. Later calls return the cached context and ignore
	 * con.
	 */
	private static Context getContext(Context con){
		if(mContext == null){
			try {
	            mContext = con.createPackageContext(
	                    "com.obbetia.tvos.userservice", Context.CONTEXT_IGNORE_SECURITY);
			} catch (PackageManager.NameNotFoundException e) {
				Logger.e("usr-u, NameNotFoundException = " + e.getMessage());
			}
			
			if(mContext == null){
				mContext = SkyContext.context;
			}
		}
		return mContext;
	}

	/**
	 * Formats the current time with Date.toLocaleString, so the text depends on the default
	 * locale.
	 */
	public static String getCurTime() {

		final Date date = new Date();
		return date.toLocaleString();
	}

	/**
	 * True when the path contains "ONLINE" or "PHONE" anywhere, case-sensitively.
	 */
	public static boolean isShareType(String path) {
		
		return path != null && (path.contains("ONLINE") || path.contains("PHONE"));
	}

	public static SkyMediaItem parseItem(String content) {

		SkyMediaItem item = null;
		try {
			item = new SkyMediaItem(content);
		} catch (Exception e) {
			Logger.e("usr-u, Exception = " + e.getMessage());
		}
		return item;
	}

	/**
	 * Reads the CURRENT_SERVER config and falls back to a fixed host string when it is missing or
	 * empty. The result is cached and logged once.
	 */
	public static String getEntryPoint(){
		
		if(entryPoint == null || entryPoint.equals("")){
			
			String entry = SkyGeneralConfig.getConfig("CURRENT_SERVER");
			if(entry != null && !entry.equals("")){
				entryPoint = entry;
			}
			else{
				entryPoint = "dev.tvos.example";
			}
			
			Logger.d("usr-u, entryPoint = " + entryPoint);
		}
		
		return entryPoint;
	}
	
	/**
	 * Wraps a status flag under the "resultSign" key.
	 */
	public static SkyData constuctSkyData(boolean status) {
		
		SkyData data =  new SkyData();
		data.add("resultSign", status);
		return data;
	}

	/**
	 * The network counts as up when either STATUS_ETH or STATUS_WIFI equals exactly "true".
	 */
	public static boolean checkNetStatus() {

		String statusEth = SkyServiceCommon.getEnv("STATUS_ETH");
		String statusWifi = SkyServiceCommon.getEnv("STATUS_WIFI");
		
		boolean netstatus = (statusEth != null && statusEth.equals("true")) ||
				(statusWifi != null && statusWifi.equals("true"));
		Logger.i("usr-u, netstatus = " + netstatus);
		
		return netstatus;
	}

	public static boolean checkServer() {

		String serverConnect = SkyServiceCommon.getEnv("SERVER_AVAILIBLE");
		
		Logger.i("usr-u, serverConnect = " + serverConnect);
		
		return SkyUserUtil.parseBoolean(serverConnect);
	}

	/**
	 * Case-sensitive match, so null or "TRUE" gives false.
	 */
	public static boolean parseBoolean(String status) {

		return "true".equals(status);
	}
	
	/**
	 * True for null, for empty and for the two listed package names.
	 */
	public static boolean isNeedFilter(String flag){
		
		return flag == null || flag.equals("") || flag.equals("com.obbetia.homepage")
				|| flag.equals("com.obbetia.skyswitchuser");
	}

	public static boolean isEmptyString(String keyData) {

		return keyData == null || keyData.equals("");
	}

	/**
	 * Matches substrings of the enum constant's name; for example, any constant whose name
	 * contains "MOVIE" counts as video.
	 */
	public static boolean isVideo(SkyMediaType type) {

		return type != null && (type.toString().contains("VIDEO")
				|| type.toString().contains("MOVIE") 
				|| type.toString().contains("ACTION"));
	}
	
	public static boolean isAudio(SkyMediaType type) {
		
		return type != null && (type.toString().contains("AUDIO")
				|| type.toString().contains("MUSIC"));
	}
}
