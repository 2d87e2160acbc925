/*
 * Abstract base for menu items: titles, icon paths, the command sent on selection with its
 * parameters and target service, plus flags for enabled state, UI caching, navigation after
 * executing and third-party routing. A command goes either to a service module (setCmd with a
 * SKY_SERVICE) or to a third-party port (setCmd with an int), and the port form also sets
 * isthirdPartyMenu. setIconid derives the focused, unfocused and disabled icon paths from a single
 * id. Serialization is left to subclasses, which read these fields through the getters.
 */
package com.obbetia.ui.skydata;

import com.obbetia.defines.SkyModuleDefs;
import com.obbetia.framework.SkyData;

import java.util.UUID;

/**
 * 基本的MenuItem
 */
public abstract class BaseMenuItemData extends UIData {
	/**
	 * 标题
	 */
	private String title = "";
	/**
	 * XML文件路径
	 */
	private String xmlPath = "";
	/**
	 * 关联的菜单项数据
	 */
	private BaseMenuItemData itemData;
	/**
	 * 小写的图标id，以第一个"_"分割为目录和文件名
	 * 如：view_thirdapps对应view/thirdapps_sel.png
	 */
	private String iconid = "";

	/**
	 * 原始的图标id
	 */
	private String icon_id = "";
	
	/**
	 * 标题id
	 */
	private String titleid = "";
	/**
	 * 获得焦点时的图标
	 */
	private String onfocusicon = "";
	/**
	 * 正常时的图标
	 */
	private String unfocusicon = "";
	/**
	 * 不可用时的图标
	 */
	private String disableicon = "";
	/**
	 * 唯一id
	 */
	private String id = UUID.randomUUID().toString();
	/**
	 * 单击时发送的命令
	 */
	private String cmd = "";
	/**
	 * 发送的命令参数
	 */
	private String cmdparams = "";
	/**
	 * 命令需要的处理的service
	 */
	private SkyModuleDefs.SKY_SERVICE cmdService = SkyModuleDefs.SKY_SERVICE.SKY_MODULE_UIVIEW_SERVICE;

	/**
	 * 是否可用的标志
	 */
	private boolean enabled = true;

	/**
	 * UI是否需要做缓存
	 */
	private boolean uineedcache = true;
	
	
	/**
	 * 跳转方式
	 */
	private boolean ismenutypeafterexec = true;
	
	private boolean change_state = false;
	
	private boolean callDialog = false;

	public BaseMenuItemData(SkyData skydata) {
		super(skydata);
	}

	public BaseMenuItemData(String _type) {
		super(_type);
	}

	public boolean getIsUINeedCache() {
		return uineedcache;
	}

	public void setIsUINeedCache(boolean isneedcache) {
		this.uineedcache = isneedcache;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void enabled(boolean enabled) {
		this.enabled = enabled;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getXmlPath() {
		return xmlPath;
	}

	public void setXmlPath(String xmlPath) {
		this.xmlPath = xmlPath;
	}

	public String getCmd() {
		return cmd;
	}

	/**
	 * Third-party routing state: mRandomPort stays -1 until a port is set, and isthirdPartyMenu
	 * can be set by setCmd with a port or directly by setIsRandomPort, independently of the port.
	 */
	private boolean isthirdPartyMenu = false;
	private int mRandomPort = -1;

	/**
	 * A null cmd or service keeps the earlier value, so passing a null service leaves the UI view
	 * default in place; cmdparams is replaced every time, even with null.
	 */
	public void setCmd(String cmd, String cmdparams,
			SkyModuleDefs.SKY_SERVICE service) {

		if (cmd != null) {
			this.cmd = cmd;
		}
		if (service != null) {
			this.cmdService = service;
		}
		this.cmdparams = cmdparams;
	}

	/**
	 * 设置发送到第三方端口的命令
	 * 
	 * @param cmd
	 * @param cmdparams
	 * @param randomPort
	 *            端口 (为0时不做任何设置)
	 */
	public void setCmd(String cmd, String cmdparams, int randomPort) {
		// Port 0 makes the whole call a no-op, leaving command, parameters and flags untouched.
		// Any other value, negatives included, is stored, and the command service is not changed
		// here.
		if (randomPort != 0) {
			mRandomPort = randomPort;
			this.cmd = cmd;
			this.cmdparams = cmdparams;
			isthirdPartyMenu = true;
		}
	}

	public String getOnfocusicon() {
		return onfocusicon;
	}

	public void setOnfocusicon(String onfocusicon) {
		this.onfocusicon = onfocusicon;
	}

	public String getUnfocusicon() {
		return unfocusicon;
	}

	public void setUnfocusicon(String unfocusicon) {
		this.unfocusicon = unfocusicon;
	}

	public String getDisableicon() {
		return disableicon;
	}

	public void setDisableicon(String disableicon) {
		this.disableicon = disableicon;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public SkyModuleDefs.SKY_SERVICE getService() {
		return this.cmdService;
	}

	public String getCmdparams() {
		return this.cmdparams;
	}

	/**
	 * Null or empty input is ignored and all icon fields keep their earlier values.
	 */
	public void setIconid(String _iconid) {
		if (_iconid == null || _iconid.equals("")) {
			return;
		} else {
			this.icon_id = _iconid;
			this.iconid = _iconid.toLowerCase();
			String selpath = "";
			String unselpath = "";
			String disablepath = "";

			// The id must contain an underscore: otherwise indexOf returns -1 and substring(0, -1)
			// throws StringIndexOutOfBoundsException. Example: "VIEW_ThirdApps" is lowercased to
			// view_thirdapps and split at index 4, giving view/thirdapps_sel.png,
			// view/thirdapps_unsel.png and view/thirdapps_disable.png, while icon_id keeps the
			// original casing. Later underscores stay in the file part, so a_b_c gives
			// a/b_c_sel.png.
			int index = iconid.indexOf("_");
			selpath = iconid.substring(0, index) + "/" + iconid.substring(index + 1, iconid.length()) + "_sel.png";
			this.setOnfocusicon(selpath);

			unselpath = iconid.substring(0, index) + "/" + iconid.substring(index + 1, iconid.length()) + "_unsel.png";
			this.setUnfocusicon(unselpath);

			disablepath = iconid.substring(0, index) + "/" + iconid.substring(index + 1, iconid.length()) + "_disable.png";
			this.setDisableicon(disablepath);
		}
	}

	public String getIconId() {
		return this.icon_id;
	}

	public boolean isMenuTypeAfterExec() {
		return this.ismenutypeafterexec;
	}

	/**
	 * 将nextview跳转改为不跳转,执行命令
	 */
	public void setNoMenuTypeAfterExec() {
		// One-way switch: no method in this class sets the flag back to true.
		ismenutypeafterexec = false;
	}

	public String getTitleId() {
		return titleid;
	}

	public void setTitleId(String titleid) {
		this.titleid = titleid;
	}

	public void setChange_state(boolean state) {
		this.change_state = state;
	}

	public boolean getChange_state() {
		return change_state;
	}

	public boolean isCallDialog() {
		return callDialog;
	}

	public void setCallDialog(boolean callDialog) {
		this.callDialog = callDialog;
	}

	public void setItemData(BaseMenuItemData _itemdata) {
		this.itemData = _itemdata;
	}

	public BaseMenuItemData getItemData() {
		return this.itemData;
	}

	public void setIsRandomPort(boolean isRandom) {
		isthirdPartyMenu = isRandom;
	}

	public boolean isRandomPort() {
		return isthirdPartyMenu;
	}

	public void setRandomPort(int port) {
		this.mRandomPort = port;
	}

	public int getmRandomPort() {
		return mRandomPort;
	}

    private boolean needUpdate = false;
	public void setNeedUpdate(boolean isneed){
		this.needUpdate = isneed;
	}
	public boolean getNeedUpdate(){
		return this.needUpdate;
	}
}
