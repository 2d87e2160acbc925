/*
 * Turns a tree of menu items back into an XML string with a SkyMenu root, in the layout the loader
 * reads. generate walks the top-level list and skips items not shown in the requested context, and
 * generateNode builds one MenuItem element per item: it writes each non-null common field as an
 * attribute, then adds type-specific attributes or recurses into the children of parent and enum
 * items with the same context. Context filtering happens here, at generation time; no context
 * attribute is written to the output.
 */
package com.obbetia.menu;

import com.obbetia.utils.SkyXmlHelper;

import java.io.IOException;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.SAXException;

/**
 * 根据SkyMenuItem自动生成XML 字符串
 */
public class SkyMenuGenerator {

    /**
     * 根据SkyMenuItem的列表创建XML数据
     *
     * @param menuItems 要创建的菜单项列表
     * @return String XML字符串
     */
    public static String generate(List<SkyMenuItem> menuItems) {
        // A null context turns off filtering, so every item and every child is emitted.
        return generate(menuItems, null);
    }

    /**
     * 根据Context创建菜单项列表
     *
     * @param menuItems
     * @param context
     * @return
     */
    public static String generate(List<SkyMenuItem> menuItems, String context) {
        // 创建XML文档头
        Document doc = SkyXmlHelper.createNewDoc();
        // 创建菜单项root节点
        Element root = doc.createElement("SkyMenu");
        // 根据List创建本级菜单项，子菜单在generateNode中递归处理
        if (menuItems != null) {
            // An item with no context set never passes a non-null filter, because showInContext
            // returns false while its context list is null; such items appear only when context is
            // null.
            for (SkyMenuItem menuItem : menuItems) {
                // 判断context如果不同，跳过不处理
                if ((context != null) && (!menuItem.showInContext(context))) {
                    continue;
                }
                // 添加子菜单项
                Element child = generateNode(doc, menuItem, context);
                root.appendChild(child);
            }
        }
        // The root is attached after its children are filled; a null or empty list still yields a
        // document with an empty SkyMenu element.
        doc.appendChild(root);
        // 返回XML字符串
        return SkyXmlHelper.writeToString(doc);
    }

    /**
     * 根据菜单项生成一个node
     *
     * @param doc
     * @param menuItem
     * @return
     */
    private static Element generateNode(Document doc, SkyMenuItem menuItem, String context) {
        // 创建菜单项节点
        Element item = doc.createElement("MenuItem");
        // 菜单项id
        if (menuItem.getMenuId() != null) {
            // Attributes are added only for non-null values, so enum items, whose text and icons
            // are null, carry just id and type.
            item.getAttributes().setNamedItem(SkyXmlHelper.createAttributeNode(doc, "id", menuItem.getMenuId()));
        }
        // 菜单项类型
        if (menuItem.getType() != null) {
            // The type is written with the enum's toString, which for this enum equals the
            // constant name, matching the name() comparison the loader uses to read it back.
            item.getAttributes()
                    .setNamedItem(SkyXmlHelper.createAttributeNode(doc, "type", menuItem.getType().toString()));
        }
        // 菜单项显示文字串
        if (menuItem.getText() != null) {
            item.getAttributes().setNamedItem(SkyXmlHelper.createAttributeNode(doc, "text", menuItem.getText()));
        }
        // 图标
        if (menuItem.getIcon() != null) {
            item.getAttributes().setNamedItem(SkyXmlHelper.createAttributeNode(doc, "icon", menuItem.getIcon()));
        }
        // 选中时图标
        if (menuItem.getIconSelected() != null) {
            item.getAttributes()
                    .setNamedItem(SkyXmlHelper.createAttributeNode(doc, "iconSelected", menuItem.getIconSelected()));
        }
        // 当前页码
        if (menuItem.getCurrentPageNr() != 0) {
            // Page numbers equal to 0 are left out; the loader defaults absent page attributes to
            // 0, so a 0 survives a round trip through factory loading.
            item.getAttributes().setNamedItem(SkyXmlHelper.createAttributeNode(doc, "currentPageNo",
                    String.valueOf(menuItem.getCurrentPageNr())));
        }
        // 上一页码
        if (menuItem.getPrevPageNr() != 0) {
            item.getAttributes().setNamedItem(SkyXmlHelper.createAttributeNode(doc, "prevPageNo",
                    String.valueOf(menuItem.getPrevPageNr())));
        }
        // 下一页码
        if (menuItem.getNextPageNr() != 0) {
            item.getAttributes().setNamedItem(SkyXmlHelper.createAttributeNode(doc, "nextPageNo",
                    String.valueOf(menuItem.getNextPageNr())));
        }

        // 是否有子节点
        if (menuItem.getType() == SkyMenuItem.SkyMenuItemType.SKY_MENUITEM_PARENT) {
            // Children come from getSubMenuList(context), which returns every child for a null
            // context and otherwise only children whose context list contains it; each child
            // recurses with the same context.
            SkyParentMenuItem parent = (SkyParentMenuItem) menuItem;
            Element childElement = null;
            if (parent != null) {
                // 添加子节点
                List<SkyMenuItem> subList = ((SkyParentMenuItem) parent).getSubMenuList(context);
                for (SkyMenuItem subItem : subList) {
                    childElement = generateNode(doc, subItem, context);
                    if (childElement != null) {
                        item.appendChild(childElement);
                    }
                }
                return item;
            }

        }

        // 枚举类型，添加符合context的子项
        else if (menuItem.getType() == SkyMenuItem.SkyMenuItemType.SKY_MENUITEM_ENUM) {
            // Enum options are emitted as nested MenuItem elements like parent children;
            // currentIndex is not written, so the selected option is not recorded in the XML.
            SkyEnumMenuItem parent = (SkyEnumMenuItem) menuItem;
            if (parent != null) {
                Element childElement = null;
                // 添加子节点
                List<SkyMenuItem> subList = ((SkyEnumMenuItem) parent).getSubMenuList(context);
                for (SkyMenuItem subItem : subList) {
                    childElement = generateNode(doc, subItem, context);
                    if (childElement != null) {
                        item.appendChild(childElement);
                    }
                }
            }
        }
        // 是否是CONFIG类型
        else if (menuItem.getType() == SkyMenuItem.SkyMenuItemType.SKY_MENUITEM_CONFIG) {
            // The config name goes under the attribute name config, the same name the loader reads
            // for this type.
            SkyConfigMenuItem m = (SkyConfigMenuItem) menuItem;
            if (m != null) {
                // 添加config串
                item.getAttributes().setNamedItem(SkyXmlHelper.createAttributeNode(doc, "config", m.getConfigName()));
            }

        }
        // 是否是CUSTOM类型
        else if (menuItem.getType() == SkyMenuItem.SkyMenuItemType.SKY_MENUITEM_CUSTOM) {
            SkyCustomMenuItem m = (SkyCustomMenuItem) menuItem;
            if (m != null) {
                // 添加callid
                item.getAttributes().setNamedItem(SkyXmlHelper.createAttributeNode(doc, "callid", m.getCallId()));
            }
        }
        // 是否是DIRECTIVE类型
        else if (menuItem.getType() == SkyMenuItem.SkyMenuItemType.SKY_MENUITEM_DIRECTIVE) {
            // Directive items get both directive and params attributes; when loaded from XML
            // without params, the loader has stored an empty string.
            SkyDirectiveMenuItem m = (SkyDirectiveMenuItem) menuItem;
            if (m != null) {
                // 添加directive
                item.getAttributes().setNamedItem(SkyXmlHelper.createAttributeNode(doc, "directive", m.getDirective()));
                // 添加params
                item.getAttributes().setNamedItem(SkyXmlHelper.createAttributeNode(doc, "params", m.getParams()));
            }
        }

        return item;
    }

    /**
     * 测试
     *
     * @param args
     */
    public static void main(String[] args) {
        // Manual check: loads ./menu.xml, prints the item count and the XML regenerated for the
        // MOVIE context.
        try {
            List<SkyMenuItem> ret = SkyMenuLoader.loadMenuFromFile("./menu.xml");
            System.out.println(ret.size());
            System.out.println(SkyMenuGenerator.generate(ret, "MOVIE"));
        } catch (SAXException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

}
