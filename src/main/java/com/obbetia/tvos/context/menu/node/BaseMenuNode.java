/*
 * Abstract base for menu tree nodes, holding the common fields (uid, name, target, command, icon,
 * enabled flag, node type) and an optional UI item attached to the node. A node is built either
 * directly from its type, or from a SkyData record that is kept until deSerialize reads the type
 * and passes the record to the subclass's deCodeSkyData. Subclasses write themselves back out
 * through toSkyData.
 */
package com.obbetia.tvos.context.menu.node;

import com.obbetia.framework.SkyData;
import com.obbetia.tvos.context.menu.MenuConstants;
import com.obbetia.ui.skydata.BaseMenuItemData;

import java.util.UUID;

public abstract class BaseMenuNode {
	public enum SystemMenuNodeType {
		TYPE_SYSTEM_COMPONENT_NODE, TYPE_SYSTEM_MENU_NODE, TYPE_USER_MENU_NODE
	}

	/**
	 * Each node starts with a random UUID string, and decoding replaces it with the stored uid.
	 */
	protected String uid = UUID.randomUUID().toString();
	protected String name = null;
	protected int target = 0;
	protected String command = null;
	protected String packName = null;
	protected boolean isflipout = false;
	private SystemMenuNodeType mType = null;
	protected String iconid = null;
	protected boolean enabled = true;

	/**
	 * Set only by the SkyData constructor, and deSerialize reads it, so deSerialize applies only
	 * to nodes built from a SkyData record.
	 */
	private SkyData mData = null;

	public BaseMenuNode(SkyData data) {
		mData = data;
	}

	public BaseMenuNode(SystemMenuNodeType type) {
		mType = type;
	}

	public String getUId() {
		return uid;
	}

	public void setUId(String uid) {
		this.uid = uid;
	}

	public SystemMenuNodeType getType() {
		return mType;
	}

	public void setType(SystemMenuNodeType mType) {
		this.mType = mType;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getTarget() {
		return target;
	}

	public void setTarget(int target) {
		this.target = target;
	}

	public String getCommand() {
		return command;
	}

	public void setCommand(String command) {
		this.command = command;
	}

	public String getPackName() {
		return packName;
	}

	public void setPackName(String packName) {
		this.packName = packName;
	}

	public boolean getIsflipout() {
		return isflipout;
	}

	public void setIsflipout(boolean isflipout) {
		this.isflipout = isflipout;
	}

	public String getIconid() {
		return iconid;
	}

	public void setIconid(String iconid) {
		this.iconid = iconid;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public abstract SkyData toSkyData();

	public abstract void deCodeSkyData(SkyData data);

	private BaseMenuItemData itemNode = null;

	public BaseMenuItemData getItemNode() {
		return itemNode;
	}

	public void setItemNode(BaseMenuItemData itemNode) {
		this.itemNode = itemNode;
	}

	/**
	 * The type is read here first because no subclass decoder restores TYPE itself; valueOf throws
	 * if the stored string is not a SystemMenuNodeType constant.
	 */
	public void deSerialize() {
		mType = SystemMenuNodeType.valueOf(mData.getString(MenuConstants.Keys.TYPE.toString()));
		deCodeSkyData(mData);
	}

}
