/*
 * Parses menu XML, from a file or a string, into a tree of SkyMenuItem objects. Each of the four
 * public entry points reads the document through SkyXmlHelper, checks that the first child is a
 * SkyMenu element, and passes every non-text child to loadItem; the factory variants pass true so
 * that loadItem also reads page-number attributes. loadItem dispatches on the type attribute to
 * build the matching subclass, recursing into child nodes for enum and parent items, then applies
 * the shared context and page attributes. The resulting lists are what SkyMenuGenerator turns back
 * into XML.
 */
package com.obbetia.menu;

import com.obbetia.utils.SkyXmlHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * 一个SkyMenuLoader对应一个菜单项列表 （菜单又可能有子菜单）
 */
public class SkyMenuLoader {

    /**
     * 按文件加载菜单
     *
     * @param xmlpath xml文件路径
     * @return 菜单项数组，如果失败返回null
     * @throws IOException
     * @throws SAXException
     */
    public static List<SkyMenuItem> loadMenuFromFile(String xmlpath) throws SAXException, IOException {

        // The list starts empty, so a SkyMenu root with no item elements returns an empty list
        // rather than null.
        List<SkyMenuItem> menuItems = new ArrayList<SkyMenuItem>();
        Document doc = SkyXmlHelper.createDocFromFile(xmlpath);
        // 查看根名称是否为SkyMenu
        Node root = doc.getFirstChild();
        // Only the document's first child is checked; if it is not named SkyMenu the method
        // returns null, so callers must handle both null and an empty list.
        if (!root.getNodeName().equals("SkyMenu")) {
            menuItems = null;
        } else {
            NodeList menu_items = root.getChildNodes();
            for (int i = 0; i < menu_items.getLength(); i++) {
                Node new_item = menu_items.item(i);
                // Whitespace and other text between elements appears as #text nodes, which are
                // skipped; every other node is treated as a menu item.
                if (new_item.getNodeName().equals("#text")) {
                    continue;
                }
                SkyMenuItem loaded_item = loadItem(new_item, false);
                // loadItem returns null for an unrecognised type attribute, and such nodes are
                // dropped without error.
                if (loaded_item != null) {
                    menuItems.add(loaded_item);
                }
            }
        }
        return menuItems;
    }

    /**
     * 按文件加载工厂菜单
     *
     * @param xmlpath
     * @return
     * @throws SAXException
     * @throws IOException
     */
    public static List<SkyMenuItem> loadFactoryMenuFromFile(String xmlpath) throws SAXException, IOException {
        // Same flow as loadMenuFromFile, except loadItem is called with isFactory true so
        // page-number attributes are parsed at every level.
        List<SkyMenuItem> menuItems = new ArrayList<SkyMenuItem>();
        Document doc = SkyXmlHelper.createDocFromFile(xmlpath);
        // 查看根名称是否为SkyMenu
        Node root = doc.getFirstChild();
        if (!root.getNodeName().equals("SkyMenu")) {
            menuItems = null;
        } else {
            NodeList menu_items = root.getChildNodes();
            for (int i = 0; i < menu_items.getLength(); i++) {
                Node new_item = menu_items.item(i);
                if (new_item.getNodeName().equals("#text")) {
                    continue;
                }
                SkyMenuItem loaded_item = loadItem(new_item, true);
                if (loaded_item != null) {
                    menuItems.add(loaded_item);
                }
            }
        }
        return menuItems;
    }

    /**
     * 按段加载菜单
     *
     * @param str xml字符串
     * @return 菜单项数组，如果失败返回null
     * @throws IOException
     * @throws SAXException
     */
    public static List<SkyMenuItem> loadMenuFromString(String str) throws SAXException, IOException {
        // Identical to loadMenuFromFile apart from parsing the XML from the given string.
        List<SkyMenuItem> menuItems = new ArrayList<SkyMenuItem>();
        Document doc = SkyXmlHelper.createDocFromString(str);
        // 查看根名称是否为SkyMenu
        Node root = doc.getFirstChild();
        if (!root.getNodeName().equals("SkyMenu")) {
            menuItems = null;
        } else {
            NodeList menu_items = root.getChildNodes();
            for (int i = 0; i < menu_items.getLength(); i++) {
                Node new_item = menu_items.item(i);
                if (new_item.getNodeName().equals("#text")) {
                    continue;
                }
                SkyMenuItem loaded_item = loadItem(new_item, false);
                if (loaded_item != null) {
                    menuItems.add(loaded_item);
                }
            }
        }
        return menuItems;
    }

    /**
     * 按段加载工厂菜单
     *
     * @param str
     * @return
     * @throws SAXException
     * @throws IOException
     */
    public static List<SkyMenuItem> loadFacotryMenuFromString(String str) throws SAXException, IOException {
        // String counterpart of loadFactoryMenuFromFile, passing isFactory true.
        List<SkyMenuItem> menuItems = new ArrayList<SkyMenuItem>();
        Document doc = SkyXmlHelper.createDocFromString(str);
        // 查看根名称是否为SkyMenu
        Node root = doc.getFirstChild();
        if (!root.getNodeName().equals("SkyMenu")) {
            menuItems = null;
        } else {
            NodeList menu_items = root.getChildNodes();
            for (int i = 0; i < menu_items.getLength(); i++) {
                Node new_item = menu_items.item(i);
                if (new_item.getNodeName().equals("#text")) {
                    continue;
                }
                SkyMenuItem loaded_item = loadItem(new_item, true);
                if (loaded_item != null) {
                    menuItems.add(loaded_item);
                }
            }
        }
        return menuItems;
    }

    /**
     * 加载item的共有部分，根据type加载不同的type
     *
     * @param node
     * @return
     */
    private static SkyMenuItem loadItem(Node node, boolean isFactory) {
        SkyMenuItem loadedItem = null;
        // Every item node must carry id and type attributes; getNamedItem returns null for a
        // missing one, and the following getNodeValue call then throws NullPointerException.
        String id = node.getAttributes().getNamedItem("id").getNodeValue();
        String type = node.getAttributes().getNamedItem("type").getNodeValue();
        // CONFIG类型
        if (type.equals(SkyMenuItem.SkyMenuItemType.SKY_MENUITEM_CONFIG.name())) {
            // Config, directive, custom, parent and database nodes require text, icon and
            // iconSelected attributes in the same way as id and type.
            String text = node.getAttributes().getNamedItem("text").getNodeValue();
            String icon = node.getAttributes().getNamedItem("icon").getNodeValue();
            String iconSelected = node.getAttributes().getNamedItem("iconSelected").getNodeValue();
            String config = node.getAttributes().getNamedItem("config").getNodeValue();
            loadedItem = new SkyConfigMenuItem(id, text, icon, iconSelected, config);
        }
        // DIRECTIVE类型
        else if (type.equals(SkyMenuItem.SkyMenuItemType.SKY_MENUITEM_DIRECTIVE.name())) {
            String text = node.getAttributes().getNamedItem("text").getNodeValue();
            String icon = node.getAttributes().getNamedItem("icon").getNodeValue();
            String iconSelected = node.getAttributes().getNamedItem("iconSelected").getNodeValue();
            String directive = node.getAttributes().getNamedItem("directive").getNodeValue();
            String params;
            // params is the only optional type-specific attribute; when absent it becomes an empty
            // string, so getParams returns "" rather than null for loaded items.
            Node nodeParams = node.getAttributes().getNamedItem("params");
            if (nodeParams == null) {
                params = "";
            } else {
                params = nodeParams.getNodeValue();
            }
            loadedItem = new SkyDirectiveMenuItem(id, text, icon, iconSelected, directive, params);
        }
        // CUSTOM类型
        else if (type.equals(SkyMenuItem.SkyMenuItemType.SKY_MENUITEM_CUSTOM.name())) {
            String text = node.getAttributes().getNamedItem("text").getNodeValue();
            String icon = node.getAttributes().getNamedItem("icon").getNodeValue();
            String iconSelected = node.getAttributes().getNamedItem("iconSelected").getNodeValue();
            String callid = node.getAttributes().getNamedItem("callid").getNodeValue();
            loadedItem = new SkyCustomMenuItem(id, text, icon, iconSelected, callid);
        }
        // 枚举类型
        else if (type.equals(SkyMenuItem.SkyMenuItemType.SKY_MENUITEM_ENUM.name())) {
            // Enum nodes read only id and type; any text or icon attributes on them are ignored,
            // and each non-text child element becomes one option, in document order.
            SkyEnumMenuItem enumMenuItem = new SkyEnumMenuItem(id);
            NodeList enumNodes = node.getChildNodes();
            for (int i = 0; i < enumNodes.getLength(); i++) {
                Node new_item = enumNodes.item(i);
                if (new_item.getNodeName().equals("#text")) {
                    continue;
                }
                // The isFactory flag is passed down, so page numbers are parsed at every depth of
                // a factory menu.
                SkyMenuItem loaded_item = loadItem(new_item, isFactory);
                if (loaded_item != null) {
                    enumMenuItem.addMenuItem(loaded_item);
                }
            }
            loadedItem = enumMenuItem;
        }
        // PARENT类型
        else if (type.equals(SkyMenuItem.SkyMenuItemType.SKY_MENUITEM_PARENT.name())) {
            String text = node.getAttributes().getNamedItem("text").getNodeValue();
            String icon = node.getAttributes().getNamedItem("icon").getNodeValue();
            String iconSelected = node.getAttributes().getNamedItem("iconSelected").getNodeValue();

            SkyParentMenuItem parentMenuItem = new SkyParentMenuItem(id, text, icon, iconSelected);
            // Children load recursively under the same rules as top-level items, so parents can
            // nest to any depth and unrecognised children are skipped.
            NodeList subNodes = node.getChildNodes();
            // 有子节点时，逐个加载非文本子节点
            if (subNodes.getLength() > 0) {
                for (int i = 0; i < subNodes.getLength(); i++) {
                    if (subNodes.item(i).getNodeName().equals("#text")) {
                        continue;
                    }
                    SkyMenuItem subItem = loadItem(subNodes.item(i), isFactory);
                    if (subItem != null) {
                        parentMenuItem.addMenuItem(subItem);
                    }
                }
            }
            loadedItem = parentMenuItem;
        } else if (type.equals(SkyMenuItem.SkyMenuItemType.SKY_MENUITEM_DATABASE.name())) {
            String text = node.getAttributes().getNamedItem("text").getNodeValue();
            String icon = node.getAttributes().getNamedItem("icon").getNodeValue();
            String iconSelected = node.getAttributes().getNamedItem("iconSelected").getNodeValue();
            // Database items take only the common display attributes.
            loadedItem = new SkyDatabaseMenuItem(id, text, icon, iconSelected);
        }
        // 加载item共有的部分，不返回错误的节点
        if (loadedItem != null) {
            // 设置Context
            Node context = node.getAttributes().getNamedItem("context");
            // A context attribute such as "MOVIE|TV" is split by setContext; without one the item
            // has no contexts and is filtered out whenever a non-null context is requested.
            if (context != null) {
                loadedItem.setContext(context.getNodeValue());
            }
            // 如果是工厂菜单，添加页码信息
            if (isFactory) {
                // Missing page attributes default to 0, which the generator omits on output;
                // setPageNr takes them in prev, current, next order.
                int iCurrent = 0;
                int iPrev = 0;
                int iNext = 0;
                Node currentPageNr = node.getAttributes().getNamedItem("currentPageNo");
                if (currentPageNr != null) {
                    // Values must be decimal integers; text such as "two" makes Integer.parseInt
                    // throw NumberFormatException, which propagates out of the public loaders.
                    iCurrent = Integer.parseInt((currentPageNr.getNodeValue()));
                }
                Node prevPageNr = node.getAttributes().getNamedItem("prevPageNo");
                if (prevPageNr != null) {
                    iPrev = Integer.parseInt((prevPageNr.getNodeValue()));
                }
                Node nextPageNr = node.getAttributes().getNamedItem("nextPageNo");
                if (nextPageNr != null) {
                    iNext = Integer.parseInt((nextPageNr.getNodeValue()));
                }
                loadedItem.setPageNr(iPrev, iCurrent, iNext);
            }

        }
        return loadedItem;
    }

    /**
     * 测试
     *
     * @param args
     */
    public static void main(String[] args) {
        // Manual check: loads a factory menu file, then prints the item list, the regenerated XML
        // and the item count.
        List<SkyMenuItem> ret = null;
        try {
            ret = SkyMenuLoader.loadFactoryMenuFromFile("skydir/location/menu/factory_menu.xml");
        } catch (SAXException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        System.out.println(ret.toString());
        System.out.println("--------------------------------------");
        System.out.println(SkyMenuGenerator.generate(ret));
        System.out.println("items.len=" + ret.size());
    }
}
