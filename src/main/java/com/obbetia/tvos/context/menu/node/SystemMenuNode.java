/*
 * A leaf menu node identified by a SystemMenuID and holding no children. It stores its uid, type,
 * id, name and target in a flat SkyData record and reads them back.
 */
package com.obbetia.tvos.context.menu.node;

import com.obbetia.defines.SkyModuleDefs;
import com.obbetia.framework.SkyData;
import com.obbetia.tvos.context.menu.MenuConstants;
import com.obbetia.tvos.context.menu.SystemMenuDefine;

public class SystemMenuNode extends BaseMenuNode {
	SystemMenuDefine.SystemMenuID mId = null;

	public SystemMenuNode(SkyData data) {
		super(data);
	}

	public SystemMenuNode(SystemMenuDefine.SystemMenuID id) {
		super(SystemMenuNodeType.TYPE_SYSTEM_MENU_NODE);
		mId = id;
		name = id.toString();
		// Nodes created from an id always target the system service module, stored by ordinal.
		target = SkyModuleDefs.SKY_SERVICE.SKY_MODULE_SYSTEM_SERVICE.ordinal();
	}

	@Override
	public SkyData toSkyData() {
		SkyData data = new SkyData();

		data.add(MenuConstants.Keys.UID.toString(), getUId());
		data.add(MenuConstants.Keys.TYPE.toString(), getType().toString());
		data.add(MenuConstants.Keys.NODEID.toString(), mId.toString());
		// The name is encoded from the id, so after a round trip it equals the id string.
		data.add(MenuConstants.Keys.NAME.toString(), mId.toString());
		data.add(MenuConstants.Keys.TARGET.toString(), target);

		return data;
	}

	@Override
	public void deCodeSkyData(SkyData data) {
		setUId(data.getString(MenuConstants.Keys.UID.toString()));

		// valueOf throws if the stored NODEID string is not a SystemMenuID constant.
		mId = SystemMenuDefine.SystemMenuID.valueOf(data.getString(MenuConstants.Keys.NODEID.toString()));
		setName(data.getString(MenuConstants.Keys.NAME.toString()));
		setTarget(data.getInt(MenuConstants.Keys.TARGET.toString()));

	}

	public SystemMenuDefine.SystemMenuID getId() {
		return mId;
	}

	public void setId(SystemMenuDefine.SystemMenuID mId) {
		this.mId = mId;
	}

}
