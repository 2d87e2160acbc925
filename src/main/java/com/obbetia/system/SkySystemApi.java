/*
 * Turns calls into commands for the system, user and media service modules. Each method builds a
 * SkyData key/value payload, wraps it in a high-priority SkyCmd named by a command enum string,
 * and hands it to the handler returned by SkyCmdHandler.getSkyCmdHandlers(), addressed to a module
 * from SkyModuleDefs. Query methods call execCommand and read the SkyAck result, while action
 * methods call sendCommand and use no reply. Every method checks the handler for null first and
 * catches exceptions. If no handler is available, actions do nothing and queries return their
 * defaults (null, 0 or false). The class keeps no state of its own, so the methods can be called
 * in any order.
 */
package com.obbetia.system;

import android.util.Log;

import com.obbetia.config.SkyConfigType;
import com.obbetia.defines.SkyMediaServiceCmdDefs;
import com.obbetia.defines.SkyModuleDefs;
import com.obbetia.defines.SkySystemServcieCmdDefs;
import com.obbetia.defines.SkyUserServcieCmdDefs;
import com.obbetia.framework.SkyAck;
import com.obbetia.framework.SkyCmd;
import com.obbetia.framework.SkyCmdHandler;
import com.obbetia.framework.SkyData;
import com.obbetia.logger.Logger;
import com.obbetia.service.skycmd.CommonCmd;
import com.obbetia.service.skydata.CommonSkyData;
import com.obbetia.tvos.context.menu.MenuConstants;
import com.obbetia.tvos.context.menu.node.BaseMenuNode;
import com.obbetia.tvos.context.menu.node.UserMenuNode;

import java.util.List;

public class SkySystemApi {

	/*
	 * 获取手机或者TV的配置数据
	 */
	public static SkyData getSysConfigSkyData(String configname) {
		// Stays null unless the handler exists and execCommand returns an ack; callers must treat
		// null as "no value".
		SkyData res = null;

		SkyData contextmenuData = new SkyData();
		
		// The system service finds the requested setting by this "configName" key; the name itself
		// is passed through unchanged.
		contextmenuData.add("configName", configname);
		SkyCmd Cmd = new SkyCmd(SkyCmd.Priority.HIGH, SkySystemServcieCmdDefs.SkySystemServiceCmdEnum.SYSTEMSERVICE_CMD_GET_SYSCONFIG_VALUE.toString(), contextmenuData);
		SkyCmdHandler.ISkyCmdHandler handler = SkyCmdHandler.getSkyCmdHandlers();

		if (null != handler){
			try {
				SkyAck ack = handler.execCommand(SkyModuleDefs.SKY_SERVICE.SKY_MODULE_SYSTEM_SERVICE, Cmd);
				// A null ack throws here, and the empty catch below swallows it, so that case also
				// returns null.
				res = ack.getResult();				
			} catch (Exception e) {
			}
		} 
		
		return res;		
	}	
	
	/*
	 * 设置Picker多选值手机或者TV的配置数据
	 */
	public static void setSysConfigPickerData(String configname, ContextMenuType mType, int currentvalue) {
        // Outer payload that the system service reads; the menu parameters go in as a nested
        // SkyData.
        SkyData skyData = new SkyData();
        
		// Inner parameter block naming the menu item; "isfromplugin" is always false from this
		// API.
		SkyData UICmdparamsData = new SkyData();		
		UICmdparamsData.add("menuname", configname);
		UICmdparamsData.add("isfromplugin", false);
		
		
		// The inner SkyData is stored as its string form, not as an object, so the receiver must
		// parse it back out of "CMDPARAMSKEY".
		skyData.add("CMDPARAMSKEY", UICmdparamsData.toString());
		skyData.add("CURRENTVAL", currentvalue);
		skyData.add("contextmenutype", mType.toString());
        // SKY_CONFIG_ENUM marks the value as a picker index. setSysConfigSwitchData sends the same
        // command with SKY_CONFIG_SWITCH and a boolean, and this tag is the only thing that tells
        // the two apart.
        skyData.add("configtype", SkyConfigType.SKY_CONFIG_ENUM.toString());
        
		SkyCmd Cmd = new SkyCmd(SkyCmd.Priority.HIGH, SkySystemServcieCmdDefs.SkySystemServiceCmdEnum.SYSTEMSERVICE_CMD_SET_SYSCONFIG_VALUE.toString(), skyData);
		SkyCmdHandler.ISkyCmdHandler handler = SkyCmdHandler.getSkyCmdHandlers();
		if (null != handler){
			try {
				// The ack is not read, so the caller never learns whether the value was accepted;
				// failures are swallowed.
				handler.execCommand(SkyModuleDefs.SKY_SERVICE.SKY_MODULE_SYSTEM_SERVICE, Cmd);
			} catch (Exception e) {
			}
		} 
	}
	
	/*
	 * 设置Switch多选值手机或者TV的配置数据
	 */
	public static void setSysConfigSwitchData(String configname, ContextMenuType mType, boolean currentvalue) {
        SkyData skyData = new SkyData();
        
		SkyData UICmdparamsData = new SkyData();		
		UICmdparamsData.add("menuname", configname);
		UICmdparamsData.add("isfromplugin", false);
		
		
		skyData.add("CMDPARAMSKEY", UICmdparamsData.toString());
		// Same layout as the picker variant, but CURRENTVAL here is a boolean, not an int.
		skyData.add("CURRENTVAL", currentvalue);
		skyData.add("contextmenutype", mType.toString());
        skyData.add("configtype", SkyConfigType.SKY_CONFIG_SWITCH.toString());
        
		SkyCmd Cmd = new SkyCmd(SkyCmd.Priority.HIGH, SkySystemServcieCmdDefs.SkySystemServiceCmdEnum.SYSTEMSERVICE_CMD_SET_SYSCONFIG_VALUE.toString(), skyData);
		SkyCmdHandler.ISkyCmdHandler handler = SkyCmdHandler.getSkyCmdHandlers();
		if (null != handler){
			try {
				handler.execCommand(SkyModuleDefs.SKY_SERVICE.SKY_MODULE_SYSTEM_SERVICE, Cmd);
			} catch (Exception e) {
			}
		} 
	}	
	
	//获取特定环境数据
    public static String getENVBySystemService(String envName){
        // Because isSystemServiceRunning returns a constant true, execution always continues past
        // this check.
        if (!SkySystemApi.isSystemServiceRunning()) {
            return null;
        }

        String envValue = null;
        SkyData skyData = new SkyData();
        skyData.add("envName",envName);
        // Uses the four-argument SkyCmd constructor with true, unlike the other commands in this
        // class, which use the three-argument form.
        SkyCmd Cmd = new SkyCmd(SkyCmd.Priority.HIGH, SkySystemServcieCmdDefs.SkySystemServiceCmdEnum.SYSTEMSERVICE_CMD_GET_ENV.toString(), skyData,true);
        SkyCmdHandler.ISkyCmdHandler handler = SkyCmdHandler.getSkyCmdHandlers();
        if (null != handler) {
        	  Logger.i("tester handler != null");
            try {
                SkyAck ack = handler.execCommand(SkyModuleDefs.SKY_SERVICE.SKY_MODULE_SYSTEM_SERVICE, Cmd);
                // Reads the ack result once for logging; if the ack or its result is null, the
                // exception is caught and envValue stays null.
                Logger.i("tester ack = "+ack.getResult().getString("envValue"));
                envValue = ack.getResult().getString("envValue");
            } catch(Exception e){
            }
        }
        return envValue;
    }
    
    /**
     * SystemService 始终视为已运行
     */
    public static boolean isSystemServiceRunning(){
        // Returns true without asking the service, so getENVBySystemService never takes its early
        // return.
        return true;
    }
	
    /**
     * 获取配置
     * 
     * @param key key
     * @return 配置值
     */
    public static String getConfig(final String key) {
        String result = null;
        // CommonCmd builds the request from the key, and CommonSkyData.getConfigData later
        // extracts the value from the reply, so the key/reply format is defined in those helpers.
        SkyCmd Cmd = CommonCmd.getConfigCmd(key);
        SkyCmdHandler.ISkyCmdHandler handler = SkyCmdHandler.getSkyCmdHandlers();
        if (null != handler) {
            try {
                SkyAck ack = handler.execCommand(SkyModuleDefs.SKY_SERVICE.SKY_MODULE_SYSTEM_SERVICE, Cmd);
                // Unlike getSysConfigSkyData, a null ack is checked here, so it leaves result null
                // without raising an exception.
                if (ack != null) {
                    result = CommonSkyData.getConfigData(ack.getResult());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }
    
    /**
     * 设定配置
     * 
     * @param key key
     * @param value 值
     */
    public static int setConfig(final String key, final String value) {
    	// Stays 0 when there is no handler, no ack, or an exception; otherwise it holds whatever
    	// setConfigData derives from the reply.
    	int result = 0;
    	SkyCmd Cmd = CommonCmd.setConfigCmd(key, value);
    	SkyCmdHandler.ISkyCmdHandler handler = SkyCmdHandler.getSkyCmdHandlers();
    	if (null != handler) {
    		try {
    			SkyAck ack = handler.execCommand(SkyModuleDefs.SKY_SERVICE.SKY_MODULE_SYSTEM_SERVICE, Cmd);
    			if (ack != null) {
    				result = CommonSkyData.setConfigData(ack.getResult());
                }
    		} catch (Exception e) {
    			e.printStackTrace();
    		}
    	}
    	return result;
    }
    
    /**
     * Sends an empty payload to the user service; only the command name selects the action.
     */
    public static void startMyHistory() {


		SkyData skyData = new SkyData();

		SkyCmd Cmd = new SkyCmd(SkyCmd.Priority.HIGH, SkyUserServcieCmdDefs.SkyUserServiceCmdEnum.USERSERVICE_CMD_GET_MY_HISTORIES.toString(), skyData);
		SkyCmdHandler.ISkyCmdHandler handler = SkyCmdHandler.getSkyCmdHandlers();
		if (null != handler){
			try {
				// sendCommand is used, so no ack is read and the history result cannot come back
				// through this method.
				handler.sendCommand(SkyModuleDefs.SKY_SERVICE.SKY_MODULE_USER_SERVICE, Cmd);
			} catch (Exception e) {
			}
		} 
    }

	public static void startLocalBrowser() {
		SkyData skyData = new SkyData();
		// Empty payload; the media service acts on the command name alone.
		SkyCmd Cmd = new SkyCmd(SkyCmd.Priority.HIGH, SkyMediaServiceCmdDefs.SkyMediaServiceCmdEnum.MEDIASERVICE_CMD_BROWSER_MEDIA_LOCAL.toString(), skyData);

		SkyCmdHandler.ISkyCmdHandler handler = SkyCmdHandler.getSkyCmdHandlers();
		if (null != handler){
			try {
				handler.sendCommand(SkyModuleDefs.SKY_SERVICE.SKY_MODULE_MEDIA_SERVICE, Cmd);
			} catch (Exception e) {
			}
		}

	}

	public static void startSearch() {
		SkyData skyData = new SkyData();

		// Uses a literal command name rather than an enum constant, and routes it to the media
		// service.
		SkyCmd Cmd = new SkyCmd(SkyCmd.Priority.HIGH, "STARTSEARCH", skyData);
		SkyCmdHandler.ISkyCmdHandler handler = SkyCmdHandler.getSkyCmdHandlers();
		if (null != handler){
			try {
				handler.sendCommand(SkyModuleDefs.SKY_SERVICE.SKY_MODULE_MEDIA_SERVICE, Cmd);
			} catch (Exception e) {
			}
		}
	}
	/**
	 * One of several methods that all send SYSTEMSERVICE_CMD_VOICE_DOCTOR to the system service
	 * and differ only in the "voicetype" value. Adding a new screen of this kind means adding
	 * another voicetype value with the same command.
	 */
	public static void startSetting() {

		SkyData skyData = new SkyData();

		// The VOICE_TYPE_SHOW_SEETING constant name is spelled as declared in
		// SkySystemVoiceDocotorTypeEnum and must match it exactly.
		skyData.add("voicetype", SkySystemServcieCmdDefs.SkySystemVoiceDocotorTypeEnum.VOICE_TYPE_SHOW_SEETING.toString());

		SkyCmd Cmd = new SkyCmd(SkyCmd.Priority.HIGH, SkySystemServcieCmdDefs.SkySystemServiceCmdEnum.SYSTEMSERVICE_CMD_VOICE_DOCTOR.toString(), skyData);
		SkyCmdHandler.ISkyCmdHandler handler = SkyCmdHandler.getSkyCmdHandlers();
		if (null != handler){
			try {
				handler.sendCommand(SkyModuleDefs.SKY_SERVICE.SKY_MODULE_SYSTEM_SERVICE, Cmd);
			} catch (Exception e) {
			}
		}
	
	}
	//语音源
	public static void startSource() {
		SkyData skyData = new SkyData();

		// Same command as startSetting; only this voicetype value changes which screen is
		// requested.
		skyData.add("voicetype", SkySystemServcieCmdDefs.SkySystemVoiceDocotorTypeEnum.VOICE_TYPE_SHOW_SOURCE.toString());

		SkyCmd Cmd = new SkyCmd(SkyCmd.Priority.HIGH, SkySystemServcieCmdDefs.SkySystemServiceCmdEnum.SYSTEMSERVICE_CMD_VOICE_DOCTOR.toString(), skyData);
		SkyCmdHandler.ISkyCmdHandler handler = SkyCmdHandler.getSkyCmdHandlers();
		if (null != handler){
			try {
				handler.sendCommand(SkyModuleDefs.SKY_SERVICE.SKY_MODULE_SYSTEM_SERVICE, Cmd);
			} catch (Exception e) {
			}
		}
	}

	
	//我的应用
	public static void startMyApps() {
		SkyData skyData = new SkyData();
		// Like startLocalBrowser, this targets the media service with an empty payload, differing
		// only in the command name.
		SkyCmd Cmd = new SkyCmd(SkyCmd.Priority.HIGH, SkyMediaServiceCmdDefs.SkyMediaServiceCmdEnum.MEDIASERVICE_CMD_BROWSER_MEDIA_MYAPP.toString(), skyData);

		SkyCmdHandler.ISkyCmdHandler handler = SkyCmdHandler.getSkyCmdHandlers();
		if (null != handler){
			try {
				handler.sendCommand(SkyModuleDefs.SKY_SERVICE.SKY_MODULE_MEDIA_SERVICE, Cmd);
			} catch (Exception e) {
			}
		}
		
	}
	
	//系统设置
	public static void startSystemSetting() {
		SkyData skyData = new SkyData();

		// Voice-doctor request for the system settings screen.
		skyData.add("voicetype", SkySystemServcieCmdDefs.SkySystemVoiceDocotorTypeEnum.VOICE_TYPE_SHOW_SYSTEM_SET.toString());

		SkyCmd Cmd = new SkyCmd(SkyCmd.Priority.HIGH, SkySystemServcieCmdDefs.SkySystemServiceCmdEnum.SYSTEMSERVICE_CMD_VOICE_DOCTOR.toString(), skyData);
		SkyCmdHandler.ISkyCmdHandler handler = SkyCmdHandler.getSkyCmdHandlers();
		if (null != handler){
			try {
				handler.sendCommand(SkyModuleDefs.SKY_SERVICE.SKY_MODULE_SYSTEM_SERVICE, Cmd);
			} catch (Exception e) {
			}
		}

	}
		
	//跳转至主页
	public static void showHome() {
		SkyData skyData = new SkyData();

		// Voice-doctor request for the home screen.
		skyData.add("voicetype", SkySystemServcieCmdDefs.SkySystemVoiceDocotorTypeEnum.VOICE_TYPE_SHOW_HOME.toString());

		SkyCmd Cmd = new SkyCmd(SkyCmd.Priority.HIGH, SkySystemServcieCmdDefs.SkySystemServiceCmdEnum.SYSTEMSERVICE_CMD_VOICE_DOCTOR.toString(), skyData);
		SkyCmdHandler.ISkyCmdHandler handler = SkyCmdHandler.getSkyCmdHandlers();
		if (null != handler){
			try {
				handler.sendCommand(SkyModuleDefs.SKY_SERVICE.SKY_MODULE_SYSTEM_SERVICE, Cmd);
			} catch (Exception e) {
			}
		}

	}
	
	//跳转至天赐
	public static void showTianci() {
		SkyData skyData = new SkyData();

		// Voice-doctor request for the screen selected by VOICE_TYPE_SHOW_TIANCI.
		skyData.add("voicetype", SkySystemServcieCmdDefs.SkySystemVoiceDocotorTypeEnum.VOICE_TYPE_SHOW_TIANCI.toString());

		SkyCmd Cmd = new SkyCmd(SkyCmd.Priority.HIGH, SkySystemServcieCmdDefs.SkySystemServiceCmdEnum.SYSTEMSERVICE_CMD_VOICE_DOCTOR.toString(), skyData);
		SkyCmdHandler.ISkyCmdHandler handler = SkyCmdHandler.getSkyCmdHandlers();
		if (null != handler){
			try {
				handler.sendCommand(SkyModuleDefs.SKY_SERVICE.SKY_MODULE_SYSTEM_SERVICE, Cmd);
			} catch (Exception e) {
			}
		}

	}	
	
	//跳转至上下文菜单
	public static void showContextMenu() {
		SkyData skyData = new SkyData();

		// Voice-doctor request that opens the context menu.
		skyData.add("voicetype", SkySystemServcieCmdDefs.SkySystemVoiceDocotorTypeEnum.VOICE_TYPE_SHOW_CONTEXTMENU.toString());

		SkyCmd Cmd = new SkyCmd(SkyCmd.Priority.HIGH, SkySystemServcieCmdDefs.SkySystemServiceCmdEnum.SYSTEMSERVICE_CMD_VOICE_DOCTOR.toString(), skyData);
		SkyCmdHandler.ISkyCmdHandler handler = SkyCmdHandler.getSkyCmdHandlers();
		if (null != handler){
			try {
				handler.sendCommand(SkyModuleDefs.SKY_SERVICE.SKY_MODULE_SYSTEM_SERVICE, Cmd);
			} catch (Exception e) {
			}
		}

	}		
	
	//跳转到第二屏
	public static void startSecScreen() {
		// Logs before building the command, so the log line appears even when no handler is
		// available.
		Log.d("debug_user", "enter here");
		SkyData skyData = new SkyData();

		// Voice-doctor request selected by VOICE_TYPE_SHOW_TV_TWODIMENSIONCODE.
		skyData.add("voicetype", SkySystemServcieCmdDefs.SkySystemVoiceDocotorTypeEnum.VOICE_TYPE_SHOW_TV_TWODIMENSIONCODE.toString());

		SkyCmd Cmd = new SkyCmd(SkyCmd.Priority.HIGH, SkySystemServcieCmdDefs.SkySystemServiceCmdEnum.SYSTEMSERVICE_CMD_VOICE_DOCTOR.toString(), skyData);
		SkyCmdHandler.ISkyCmdHandler handler = SkyCmdHandler.getSkyCmdHandlers();
		if (null != handler){
			try {
				handler.sendCommand(SkyModuleDefs.SKY_SERVICE.SKY_MODULE_SYSTEM_SERVICE, Cmd);
			} catch (Exception e) {
			}
		}

	}

	//跳转到在线升级
	public static void checkOnlineUpgrade() {
		SkyData skyData = new SkyData();

		// Voice-doctor request for the online upgrade screen.
		skyData.add("voicetype", SkySystemServcieCmdDefs.SkySystemVoiceDocotorTypeEnum.VOICE_TYPE_SHOW_ONLINE_UPGRADE.toString());

		SkyCmd Cmd = new SkyCmd(SkyCmd.Priority.HIGH, SkySystemServcieCmdDefs.SkySystemServiceCmdEnum.SYSTEMSERVICE_CMD_VOICE_DOCTOR.toString(), skyData);
		SkyCmdHandler.ISkyCmdHandler handler = SkyCmdHandler.getSkyCmdHandlers();
		if (null != handler){
			try {
				handler.sendCommand(SkyModuleDefs.SKY_SERVICE.SKY_MODULE_SYSTEM_SERVICE, Cmd);
			} catch (Exception e) {
			}
		}

	}	
	
	//跳转到本地升级
	public static void checkLocalUpgrade() {
		SkyData skyData = new SkyData();

		// Voice-doctor request for the local upgrade screen.
		skyData.add("voicetype", SkySystemServcieCmdDefs.SkySystemVoiceDocotorTypeEnum.VOICE_TYPE_SHOW_LOCAL_UPGRADE.toString());

		SkyCmd Cmd = new SkyCmd(SkyCmd.Priority.HIGH, SkySystemServcieCmdDefs.SkySystemServiceCmdEnum.SYSTEMSERVICE_CMD_VOICE_DOCTOR.toString(), skyData);
		SkyCmdHandler.ISkyCmdHandler handler = SkyCmdHandler.getSkyCmdHandlers();
		if (null != handler){
			try {
				handler.sendCommand(SkyModuleDefs.SKY_SERVICE.SKY_MODULE_SYSTEM_SERVICE, Cmd);
			} catch (Exception e) {
			}
		}

	}	
		
	/**
	 * 释放system缓存
	 * @param delay 延迟执行时间
	 */
	public static void releaseMemory(int delay) {
		SkyData skyData = new SkyData();

		// The delay is sent as an int under "releasedelay"; the service decides when the release
		// runs, and this method does not wait for it.
		skyData.add("releasedelay", delay);

		SkyCmd Cmd = new SkyCmd(SkyCmd.Priority.HIGH, SkySystemServcieCmdDefs.SkySystemServiceCmdEnum.SYSTEMSERVICE_CMD_SYSTEMSERVICE_RELEASE_MEMORY.toString(), skyData);
		SkyCmdHandler.ISkyCmdHandler handler = SkyCmdHandler.getSkyCmdHandlers();
		if (null != handler){
			try {
				handler.sendCommand(SkyModuleDefs.SKY_SERVICE.SKY_MODULE_SYSTEM_SERVICE, Cmd);
			} catch (Exception e) {
			}
		}
	}
	/**
	 * 注册自定义的上下文菜单
	 * @param packageNme 包名
	 * @param resPath 菜单资源文件指向的资源
	 */
	public static void registerContextMenu(String packageNme, String resPath, UserMenuNode menuNode) {
		SkyData skyData = new SkyData();

		// The package name is the key the service uses to match this registration with a later
		// unRegisterContextMenu call.
		skyData.add(MenuConstants.Keys.PACKAGE_NAME.toString(), packageNme);
		// The PACKAGE_MENU entry is added only for a non-null menuNode, so the receiver sees the
		// key missing rather than a null value and relies on resPath alone.
		if(menuNode!=null)
			skyData.add(MenuConstants.Keys.PACKAGE_MENU.toString(), menuNode.toSkyData());
		skyData.add(MenuConstants.Keys.RESPATH.toString(), resPath);

		SkyCmd Cmd = new SkyCmd(SkyCmd.Priority.HIGH,SkySystemServcieCmdDefs.SkySystemServiceCmdEnum.SYSTEMSERVICE_CMD_CONTEXT_MENU_NEW_REGISTER.toString(), skyData);
		SkyCmdHandler.ISkyCmdHandler handler = SkyCmdHandler.getSkyCmdHandlers();
		if (null != handler){
			try {
				handler.sendCommand(SkyModuleDefs.SKY_SERVICE.SKY_MODULE_SYSTEM_SERVICE, Cmd);
			} catch (Exception e) {
			}
		}
	}

	/**
	 * 去注册自定义的上下文菜单 <br/>
	 * 不必等回调
	 * @param packageNme 包名
	 */
	public static void unRegisterContextMenu(String packageNme) {
		SkyData skyData = new SkyData();

		// Only the package name is sent, so it must equal the one passed to registerContextMenu
		// for the entry to be removed.
		skyData.add(MenuConstants.Keys.PACKAGE_NAME.toString(), packageNme);
		SkyCmd Cmd = new SkyCmd(SkyCmd.Priority.HIGH,SkySystemServcieCmdDefs.SkySystemServiceCmdEnum.SYSTEMSERVICE_CMD_CONTEXT_MENU_NEW_UNREGISTER.toString(), skyData);
		SkyCmdHandler.ISkyCmdHandler handler = SkyCmdHandler.getSkyCmdHandlers();
		if (null != handler){
			try {
				handler.sendCommand(SkyModuleDefs.SKY_SERVICE.SKY_MODULE_SYSTEM_SERVICE, Cmd);
			} catch (Exception e) {
			}
		}
	}

	
	/**
	 * 清除所有系统的上下文菜单
	 */
	public static void clearAllContextMenu() {
		// Takes no arguments, so the empty SkyData only satisfies the constructor.
		SkyCmd Cmd = new SkyCmd(SkyCmd.Priority.HIGH,SkySystemServcieCmdDefs.SkySystemServiceCmdEnum.SYSTEMSERVICE_CMD_CLEAR_CONTEXT_MENU.toString(), new SkyData());
		SkyCmdHandler.ISkyCmdHandler handler = SkyCmdHandler.getSkyCmdHandlers();
		if (null != handler){
			try {
				handler.sendCommand(SkyModuleDefs.SKY_SERVICE.SKY_MODULE_SYSTEM_SERVICE, Cmd);
			} catch (Exception e) {
			}
		}
	}
	/**
	 * 显示某个页面，例如显示自定义的页面
	 */
	public static void showMenu(BaseMenuNode menu) {
		// menu.toSkyData() runs before the try block, so a null menu throws NullPointerException
		// to the caller instead of being swallowed.
		SkyCmd Cmd = new SkyCmd(SkyCmd.Priority.HIGH,SkySystemServcieCmdDefs.SkySystemServiceCmdEnum.SYSTEMSERVICE_CMD_SHOW_VIEW.toString(), menu.toSkyData());
		SkyCmdHandler.ISkyCmdHandler handler = SkyCmdHandler.getSkyCmdHandlers();
		if (null != handler){
			try {
				handler.sendCommand(SkyModuleDefs.SKY_SERVICE.SKY_MODULE_SYSTEM_SERVICE, Cmd);
			} catch (Exception e) {
			}
		}
	}
	
	/**
	 * 杀包
	 * 
	 * @param pkgs 需要杀的包名列表.
	 * @param delay 延时杀包，毫秒
	 */
	public static void killProcesses(List<String> pkgs, int delay) {
		SkyCmd Cmd;
		// A null or empty list only logs and sends nothing. For example, killProcesses(emptyList,
		// 500) issues no command at all.
		if (pkgs != null && pkgs.size() != 0) {
			SkyData data = new SkyData();
			// The whole list goes into the payload under "packages"; the delay travels beside it
			// as an int.
			data.add("packages", pkgs);
			data.add("delay", delay);
			
			Cmd = new SkyCmd(SkyCmd.Priority.HIGH,
					SkySystemServcieCmdDefs.SkySystemServiceCmdEnum.SYSTEMSERVICE_CMD_SYSTEMSERVICE_KILL_PACKAGES.toString(), data);
			SkyCmdHandler.ISkyCmdHandler handler = SkyCmdHandler.getSkyCmdHandlers();
			if (null != handler) {
				try {
					handler.sendCommand(SkyModuleDefs.SKY_SERVICE.SKY_MODULE_SYSTEM_SERVICE, Cmd);
				} catch (Exception e) {
				}
			}
		} else {
			Logger.i("kill pkgs = null");
		}
	}
	
	/**
	 * Same payload and command as killProcesses, but uses execCommand; the returned ack is
	 * discarded, so the caller still gets no result.
	 */
	public static void killProcessesSync(List<String> pkgs, int delay) {
		SkyCmd Cmd;
		if (pkgs != null && pkgs.size() != 0) {
			SkyData data = new SkyData();
			data.add("packages", pkgs);
			data.add("delay", delay);
			
			Cmd = new SkyCmd(SkyCmd.Priority.HIGH,
					SkySystemServcieCmdDefs.SkySystemServiceCmdEnum.SYSTEMSERVICE_CMD_SYSTEMSERVICE_KILL_PACKAGES.toString(), data);
			SkyCmdHandler.ISkyCmdHandler handler = SkyCmdHandler.getSkyCmdHandlers();
			if (null != handler) {
				try {
					handler.execCommand(SkyModuleDefs.SKY_SERVICE.SKY_MODULE_SYSTEM_SERVICE, Cmd);
				} catch (Exception e) {
				}
			}
		} else {
			Logger.i("kill pkgs = null");
		}
	}
		
	/**
	 * 杀死除了当前传入的所有包
	 * 
	 * @param exceptPkgs 白名单.
	 */
	public static void killAllProcessesExcept(List<String> exceptPkgs) {
		SkyCmd Cmd;
		// An empty whitelist sends nothing rather than killing every package, so at least one
		// package must be listed for this call to act.
		if (exceptPkgs != null && exceptPkgs.size() != 0) {
			SkyData data = new SkyData();
			// The same "packages" key as killProcesses, but under the NOT_KILL command the list is
			// the set of packages to keep.
			data.add("packages", exceptPkgs);
			Cmd = new SkyCmd(
							SkyCmd.Priority.HIGH,
							SkySystemServcieCmdDefs.SkySystemServiceCmdEnum.SYSTEMSERVICE_CMD_SYSTEMSERVICE_NOT_KILL_PACKAGES.toString(),
							data);
			SkyCmdHandler.ISkyCmdHandler handler = SkyCmdHandler.getSkyCmdHandlers();
			if (null != handler) {
				try {
					handler.sendCommand(SkyModuleDefs.SKY_SERVICE.SKY_MODULE_SYSTEM_SERVICE, Cmd);
				} catch (Exception e) {
				}
			}
		} else {
			Logger.i("except kill pkgs = null");
		}
	}
	
	/**
	 * 注册不被杀的包
	 * 
	 * @param pkg 不被杀的包名.
	 */
	public static void registerNotAllowedKilled(final String pkg) {
		SkyCmd Cmd;
		// Only null is rejected; an empty string is still sent as the package name.
		if (pkg == null) {
			Logger.i("register not kill pkg = null");
		} else {
			SkyData data = new SkyData();
			// Singular "package" key, unlike the "packages" list used by the kill commands.
			data.add("package", pkg);
			Cmd = new SkyCmd(
							SkyCmd.Priority.HIGH,
							SkySystemServcieCmdDefs.SkySystemServiceCmdEnum.SYSTEMSERVICE_CMD_SYSTEMSERVICE_REGISTER_NOT_KILL_PACKAGE.toString(),
							data);
			SkyCmdHandler.ISkyCmdHandler handler = SkyCmdHandler.getSkyCmdHandlers();
			if (null != handler) {
				try {
					handler.sendCommand(SkyModuleDefs.SKY_SERVICE.SKY_MODULE_SYSTEM_SERVICE, Cmd);
				} catch (Exception e) {
				}
			}
		}
	}
	
	/**
     * 开关memc
     * 
     * @param value config value
     * @return result
     */
    public static int switchMEMC(final boolean value) {
        int result = 0;
        SkyCmd Cmd;
        // The boolean is turned into the string config value. For example, true sends
        // SKY_CFG_TV_MEMC_SWITCH = "on", and false sends "off".
        if (value) {
            Cmd = CommonCmd.setConfigCmd("SKY_CFG_TV_MEMC_SWITCH", "on");
        } else {
            Cmd = CommonCmd.setConfigCmd("SKY_CFG_TV_MEMC_SWITCH", "off");
        }
        SkyCmdHandler.ISkyCmdHandler handler = SkyCmdHandler.getSkyCmdHandlers();
        if (null != handler) {
            try {
                SkyAck ack = handler.execCommand(SkyModuleDefs.SKY_SERVICE.SKY_MODULE_SYSTEM_SERVICE, Cmd);
                if (ack != null) {
                    // Result handling matches setConfig: 0 unless an ack arrives, then whatever
                    // setConfigData derives from it.
                    result = CommonSkyData.setConfigData(ack.getResult());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }
    
    /**
	 * 设置系统时间
	 * 
	 */
	public static void setSystemTime(long time) {
		
		SkyData skyData = new SkyData();
		// The time is sent as its decimal string under "retVal". For example, 1500L becomes
		// "1500"; the method does not convert units.
		skyData.add("retVal", String.valueOf(time));
		SkyCmd Cmd;

		Cmd = new SkyCmd(SkyCmd.Priority.HIGH, SkySystemServcieCmdDefs.SkySystemServiceCmdEnum.SYSTEMSERVICE_CMD_SYSTEMSERVICE_SET_SYSTEM_TIME.toString(), skyData);
		SkyCmdHandler.ISkyCmdHandler handler = SkyCmdHandler.getSkyCmdHandlers();		
		if (null != handler) {
			try {
				handler.sendCommand(SkyModuleDefs.SKY_SERVICE.SKY_MODULE_SYSTEM_SERVICE, Cmd);
			} catch (Exception e) {
			}
		}
	}
	
	/**
	 * 获取系统mute状态
	 * 
	 */
	public static boolean getMuteState() {
		boolean result = false;
		SkyCmd cmd;
		// Mute is read through the generic config key, while setMuteState writes it through a
		// dedicated SET_MUTE command.
		cmd = CommonCmd.getConfigCmd("SKY_CFG_TV_AUDIO_MUTE");
		SkyCmdHandler.ISkyCmdHandler handler = SkyCmdHandler.getSkyCmdHandlers();
		if (null != handler) {
			try {
				SkyAck ack = handler.execCommand(SkyModuleDefs.SKY_SERVICE.SKY_MODULE_SYSTEM_SERVICE, cmd);
				if (ack != null) {
					String muteStr = CommonSkyData.getConfigData(ack.getResult());
					// The config value is itself a serialized SkyData, parsed again here so the
					// boolean "current" field can be read.
					SkyData muteData = new SkyData(muteStr);
					result = muteData.getBoolean("current");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// Returns false for any failure (no handler, no ack, an unparseable string), which looks
		// the same as "not muted".
		return result;
	}
	
	/**
	 * 设置系统mute状态
	 * 
	 */
	public static void setMuteState(final boolean value) {
		SkyData skyData = new SkyData();
		// The boolean goes under "setMute"; no ack is read, so a caller that needs the resulting
		// state must call getMuteState afterwards.
		skyData.add("setMute", value);
		SkyCmd Cmd;
		
		Cmd = new SkyCmd(SkyCmd.Priority.HIGH,
				SkySystemServcieCmdDefs.SkySystemServiceCmdEnum.SYSTEMSERVICE_CMD_SYSTEMSERVICE_SET_MUTE.toString(), skyData);
		SkyCmdHandler.ISkyCmdHandler handler = SkyCmdHandler.getSkyCmdHandlers();
		if (null != handler) {
			try {
				handler.sendCommand(SkyModuleDefs.SKY_SERVICE.SKY_MODULE_SYSTEM_SERVICE, Cmd);
			} catch (Exception e) {
			}
		}

	}
}
