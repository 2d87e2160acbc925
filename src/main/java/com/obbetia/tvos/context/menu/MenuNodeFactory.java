/*
 * Builds a menu node from SkyData whose TYPE entry selects the node class. The node is then filled
 * by calling its deSerialize().
 */
package com.obbetia.tvos.context.menu;

import com.obbetia.framework.SkyData;
import com.obbetia.tvos.context.menu.node.BaseMenuNode;
import com.obbetia.tvos.context.menu.node.BaseMenuNode.SystemMenuNodeType;
import com.obbetia.tvos.context.menu.node.SystemComponentNode;
import com.obbetia.tvos.context.menu.node.SystemMenuNode;
import com.obbetia.tvos.context.menu.node.UserMenuNode;

public class MenuNodeFactory {
	public static BaseMenuNode getMenuNode(SkyData data) {
		// Null data, a missing TYPE, or a type that matches none of the three branches all return
		// null.
		if (data == null)
			return null;
		BaseMenuNode b_Node = null;
		SkyData skydata = data;
		String str_type = skydata.getString(MenuConstants.Keys.TYPE.toString());
		if (str_type == null)
			return null;
		// valueOf throws IllegalArgumentException for a TYPE string that is not a constant name.
		// That exception is not caught here.
		SystemMenuNodeType systemMenuNodeType = BaseMenuNode.SystemMenuNodeType.valueOf(str_type);
		if (SystemMenuNodeType.TYPE_SYSTEM_MENU_NODE.equals(systemMenuNodeType)) {
			b_Node = new SystemMenuNode(data);
			((SystemMenuNode) b_Node).deSerialize();
		} 
		else if (SystemMenuNodeType.TYPE_USER_MENU_NODE.equals(systemMenuNodeType)) {
			b_Node = new UserMenuNode(data);
			((UserMenuNode) b_Node).deSerialize();
		} else if (SystemMenuNodeType.TYPE_SYSTEM_COMPONENT_NODE.equals(systemMenuNodeType)) {
			b_Node = new SystemComponentNode(data);
			((SystemComponentNode) b_Node).deSerialize();
		}
		return b_Node;
	}
}
