/*
 * A menu node that groups child nodes under a SystemComponentID and converts the whole subtree to
 * and from SkyData. Each child is stored under an index-suffixed key, paired with the UI item data
 * attached to that child. A child count tells the decoder how many indexes to read. Encoding
 * recurses through each child's own toSkyData, and decoding rebuilds each child through the node
 * factory before reattaching its item.
 */
package com.obbetia.tvos.context.menu.node;

import com.obbetia.defines.SkyModuleDefs;
import com.obbetia.framework.SkyData;
import com.obbetia.tvos.context.menu.MenuConstants;
import com.obbetia.tvos.context.menu.MenuNodeFactory;
import com.obbetia.tvos.context.menu.SystemMenuDefine;
import com.obbetia.ui.skydata.BaseMenuItemData;
import com.obbetia.ui.skydata.UIData;
import com.obbetia.ui.skydata.UIDataFactory;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SystemComponentNode extends BaseMenuNode {
	private SystemMenuDefine.SystemComponentID mId;

	/**
	 * Children are kept in insertion order, and that order fixes the index each child gets when
	 * encoded.
	 */
	List<BaseMenuNode> list;

	public SystemComponentNode(SystemMenuDefine.SystemComponentID id) {
		super(SystemMenuNodeType.TYPE_SYSTEM_COMPONENT_NODE);
		mId = id;
		name = mId.toString();
		list = new ArrayList<BaseMenuNode>();
	}

	public SystemComponentNode(SkyData data) {
		super(data);
		list = new ArrayList<BaseMenuNode>();
	}

	public void add(BaseMenuNode node) {
		if (node != null) {
			list.add(node);
		}
	}

	public boolean remove(BaseMenuNode node) {
		// Removes the first equal element and returns true, or returns false when the node is not
		// in the list.
		return (list.contains(node)) ? list.remove(node) : false;
	}

	public List<BaseMenuNode> getChildList() {
		return list;
	}

	public void setChildList(List<BaseMenuNode> list) {
		this.list = list;
	}

	@Override
	public void deCodeSkyData(SkyData data) {
		setUId(data.getString(MenuConstants.Keys.UID.toString()));
		mId = SystemMenuDefine.SystemComponentID.valueOf(data.getString(MenuConstants.Keys.NODEID.toString()));
		setName(data.getString(MenuConstants.Keys.NAME.toString()));
		setTarget(data.getInt(MenuConstants.Keys.TARGET.toString()));

		// Children are read for indexes 0 to count-1. For example, a count of 2 reads the CHILD
		// and CHILDITEM keys with 0 and 1 appended. Decoded children are appended to the existing
		// list, which is not cleared first.
		int i = data.getInt(MenuConstants.Keys.CHILD_COUNT.toString());
		for (int j = 0; j < i; j++) {
			SkyData childdata = data.getSkyData(MenuConstants.Keys.CHILD.toString() + j);
			BaseMenuNode node = MenuNodeFactory.getMenuNode(childdata);
			//细节节点设置
			SkyData childItemData = data.getSkyData(MenuConstants.Keys.CHILDITEM.toString() + j);
			UIData childuiItemdata = UIDataFactory.getUIData(childItemData);
			node.setItemNode((BaseMenuItemData) childuiItemdata);
			list.add(node);
		}

	}

	@Override
	public SkyData toSkyData() {
		SkyData data = new SkyData();

		data.add(MenuConstants.Keys.UID.toString(), getUId());
		data.add(MenuConstants.Keys.TYPE.toString(), getType().toString());
		data.add(MenuConstants.Keys.NODEID.toString(), mId.toString());
		// NAME is written from the component id rather than from the name field.
		data.add(MenuConstants.Keys.NAME.toString(), mId.toString());
		// TARGET here is always the system service module's ordinal, whatever the target field
		// holds.
		data.add(MenuConstants.Keys.TARGET.toString(), SkyModuleDefs.SKY_SERVICE.SKY_MODULE_SYSTEM_SERVICE.ordinal());

		int i = 0;
		 for (Iterator<BaseMenuNode> iter = list.iterator(); iter.hasNext(); ) {
			System.out.println("i="+i);
			BaseMenuNode baseNode = iter.next();
			data.add(MenuConstants.Keys.CHILD.toString()+i, baseNode.toSkyData() );//子节点
			
			// Writing an empty SkyData when a child has no item node keeps a CHILDITEM entry for
			// every index, which deCodeSkyData reads unconditionally.
			if (baseNode.getItemNode() != null)
				data.add(MenuConstants.Keys.CHILDITEM.toString() + i,
						baseNode.getItemNode().toSkyData());// 子界面细节节点
			else
				data.add(MenuConstants.Keys.CHILDITEM.toString() + i,new SkyData());// 子界面细节节点

			i++;
		}

		// The count equals the number of children written, and it is the bound deCodeSkyData loops
		// up to.
		data.add(MenuConstants.Keys.CHILD_COUNT.toString(), i);
		return data;
	}

}
