/*
 * A user-defined menu folder with a name, target and resource file, holding child nodes of any
 * type. It encodes the subtree to SkyData using index-suffixed child and item keys plus a child
 * count, the same layout the component node uses. Decoding rebuilds each child with the node
 * factory and reattaches its UI item data. The static findNode walks a tree depth first to locate
 * a node by name.
 */
package com.obbetia.tvos.context.menu.node;

import com.obbetia.defines.SkyModuleDefs;
import com.obbetia.framework.SkyData;
import com.obbetia.tvos.context.menu.MenuConstants;
import com.obbetia.tvos.context.menu.MenuNodeFactory;
import com.obbetia.ui.skydata.BaseMenuItemData;
import com.obbetia.ui.skydata.UIData;
import com.obbetia.ui.skydata.UIDataFactory;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class UserMenuNode extends BaseMenuNode {
	String resFile = null;
	/**
	 * The list is initialised at declaration, so nodes built from SkyData also start with an empty
	 * list before decoding appends to it.
	 */
	List<BaseMenuNode> list = new ArrayList<BaseMenuNode>();

	public UserMenuNode() {
		super(SystemMenuNodeType.TYPE_USER_MENU_NODE);
	}

	public UserMenuNode(SkyData data) {
		super(data);
	}

	public void add(BaseMenuNode node) {
		if (node != null) {
			list.add(node);
		}
	}

	public boolean remove(BaseMenuNode node) {
		return (list.contains(node)) ? list.remove(node) : false;
	}

	public List<BaseMenuNode> getChildList() {
		return list;
	}

	public void setChildList(List<BaseMenuNode> list) {
		this.list = list;
	}

	public String getResFile() {
		return resFile;
	}

	public void setResFile(String resFile) {
		this.resFile = resFile;
	}

	@Override
	public void deCodeSkyData(SkyData data) {
		setUId(data.getString(MenuConstants.Keys.UID.toString()));
		setName(data.getString(MenuConstants.Keys.NAME.toString()));
		setTarget(data.getInt(MenuConstants.Keys.TARGET.toString()));
		setResFile(data.getString(MenuConstants.Keys.RESFILE.toString()));
		
		// For a count of 3, indexes 0, 1 and 2 are read, and each child's record and its item
		// record share the same index.
		int i = data.getInt(MenuConstants.Keys.CHILD_COUNT.toString());
		for (int j = 0; j < i; j++) {
			SkyData childdata = data.getSkyData(MenuConstants.Keys.CHILD.toString() + j);
			//细节节点设置
			SkyData childItemData = data.getSkyData(MenuConstants.Keys.CHILDITEM.toString() + j);
			BaseMenuNode node = MenuNodeFactory.getMenuNode(childdata);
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
		data.add(MenuConstants.Keys.NAME.toString(), getName());
		data.add(MenuConstants.Keys.TARGET.toString(), getTarget());
		data.add(MenuConstants.Keys.RESFILE.toString(), getResFile());

		// 系统服务模块需要加上ISFLIPOUT标志
		if (getTarget() == SkyModuleDefs.SKY_SERVICE.SKY_MODULE_SYSTEM_SERVICE.ordinal()) {
			data.add(MenuConstants.Keys.ISFLIPOUT.toString(), false);
		}

		int i = 0;
		for (Iterator<BaseMenuNode> iter = list.iterator(); iter.hasNext(); ) {
			BaseMenuNode baseNode = iter.next();
			data.add(MenuConstants.Keys.CHILD.toString() + i, baseNode.toSkyData());// 子节点
			// An empty SkyData is written when there is no item node, so every CHILDITEM index
			// stays present for the decoder.
			if (baseNode.getItemNode() != null)
				data.add(MenuConstants.Keys.CHILDITEM.toString() + i,
						baseNode.getItemNode().toSkyData());// 子界面细节节点
			else
				data.add(MenuConstants.Keys.CHILDITEM.toString() + i,new SkyData());// 子界面细节节点
			i++;
		}

		data.add(MenuConstants.Keys.CHILD_COUNT.toString(), i);

		return data;
	}

	public static void main(String args[]) {
	}

	/**
	 * Pre-order search: the node itself is checked first, then each child in list order, and the
	 * first match wins. Only nodes of type TYPE_USER_MENU_NODE with a non-null name are descended
	 * into, so children of a system component node are not searched. A null node argument throws
	 * at the first getName call.
	 */
	public static BaseMenuNode findNode(String name, BaseMenuNode node) {

		System.out.println("find name=" + node.getName());
		if (node.getName() != null && node.getName().equals(name)) {
			return node;
		} else if (node.getName() != null && node.getType().equals(BaseMenuNode.SystemMenuNodeType.TYPE_USER_MENU_NODE)) {// 文件夹需要遍历
			UserMenuNode uNode = (UserMenuNode) node;
			Iterator<BaseMenuNode> iterator = uNode.getChildList().iterator();
			while (iterator.hasNext()) {
				BaseMenuNode child = iterator.next();
				BaseMenuNode fchild = findNode(name, child);
				if (fchild != null)
					return fchild;
			}

		}

		// Reached when neither this node nor any searched descendant has the name.
		return null;

	}
}
