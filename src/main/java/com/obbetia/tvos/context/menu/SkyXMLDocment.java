/*
 * Reads a menu XML file with DOM. The path constructor parses the file at once. The no-arg
 * constructor defers parsing: after setFilename, the first getRootItem or getItemsByName call
 * parses mMenuDir + mFilename and caches the Document. getRootItem returns the first MenuItem
 * element in document order. getItemsByName copies the attributes of the direct MenuItem children
 * of the first MenuItem with a given name into caller-supplied SkyXmlDataItem objects. Exceptions
 * are printed and swallowed, so a failure shows up as a null result or an unchanged list.
 */
package com.obbetia.tvos.context.menu;

import com.obbetia.config.SkyGeneralConfig;
import com.obbetia.logger.Logger;

import java.io.File;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class SkyXMLDocment {

	private DocumentBuilder docBuilder = null;
	private Document mDoc = null;
	private String mMenuDir = null;
	private String mFilename = null;

	/**
	 * The path is parsed as given, without the mMenuDir prefix. If parsing fails, mDoc stays null
	 * and later calls fall back to mMenuDir + mFilename when a filename has been set.
	 */
	public SkyXMLDocment(String filename) {
		try {
			docBuilder = DocumentBuilderFactory.newInstance()
					.newDocumentBuilder();
			setMenuDir();
			mDoc = docBuilder.parse(new File(filename));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Leaves mDoc null, so setFilename must be called before any lookup can succeed.
	 */
	public SkyXMLDocment() {
		try {
			docBuilder = DocumentBuilderFactory.newInstance()
					.newDocumentBuilder();
			setMenuDir();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 第一项
	public SkyXmlDataItem getRootItem() {
		try {
			// Parsing happens once. After mDoc is set, later calls to setFilename no longer change
			// which document is read.
			if (mDoc == null) {
				if (mFilename == null) {
					Logger.e("need document file!");
					return null;
				}
				mDoc = docBuilder.parse(new File(mMenuDir + mFilename));
			}

			// getElementsByTagName lists matching elements at every depth in document order, so
			// item(0) is the first MenuItem opened in the file.
			NodeList rootNodeList = mDoc.getElementsByTagName("MenuItem");

			if (rootNodeList.getLength() <= 0) {
				return null;
			}

			Node root = rootNodeList.item(0);
			SkyXmlDataItem item = new SkyXmlDataItem();

			String name = null;
			if ((root.getAttributes().getNamedItem("name")) != null)
				name = root.getAttributes().getNamedItem("name")
						.getTextContent();
			// name stays null when the attribute is absent. nextStepShowUIType keeps its ""
			// default unless showuitype exists.
			item.name = name;

			String showuitype = null;
			if ((root.getAttributes().getNamedItem("showuitype")) != null) {
				showuitype = root.getAttributes().getNamedItem("showuitype")
						.getTextContent();
				item.nextStepShowUIType = showuitype;
			}

			return item;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public void getItemsByName(String name, ArrayList<SkyXmlDataItem> items) {
		try {
			if (mDoc == null) {
				if (mFilename == null) {
					Logger.e("need document file!");
					return;
				}
				mDoc = docBuilder.parse(new File(mMenuDir + mFilename));
			}

			// The search covers MenuItem elements at any depth, and the first one whose name
			// matches wins.
			NodeList rootNodeList = mDoc.getElementsByTagName("MenuItem");
			System.out.println("len=" + rootNodeList.getLength());
			for (int i = 0; i < rootNodeList.getLength(); i++) {
				Node root = rootNodeList.item(i);
				String id = root.getAttributes().getNamedItem("name")
						.getTextContent();
				System.out.println("id=" + id);
				
				if (name.equals(id)) {
					NodeList nodeList = root.getChildNodes();
					for (int j = 0; j < nodeList.getLength(); j++) {
						Node node = nodeList.item(j);

						// Only direct children named MenuItem are copied. Text nodes, other
						// elements and deeper descendants are skipped.
						if (node.getNodeName().equals("MenuItem")) {
							System.out.println("getAttributes="
									+ node.getAttributes()
											.getNamedItem("name")
											.getTextContent());

							SkyXmlDataItem item = new SkyXmlDataItem();

							String itemName = null;
							if ((node.getAttributes().getNamedItem("name")) != null)
								itemName = node.getAttributes()
										.getNamedItem("name").getTextContent();
							item.name = itemName;

							String command = null;
							if ((node.getAttributes().getNamedItem("command")) != null)
								command = node.getAttributes()
										.getNamedItem("command")
										.getTextContent();
							item.command = command;

							String target = null;
							if ((node.getAttributes().getNamedItem("target")) != null)
								target = node.getAttributes()
										.getNamedItem("target").getTextContent();
							item.target = target;

							String isFilpOutMenu = null; // 是否要再次流出列表
							if ((node.getAttributes()
									.getNamedItem("isFlipOutMenu")) != null) {
								isFilpOutMenu = node.getAttributes()
										.getNamedItem("isFlipOutMenu")
										.getTextContent();
								// A flag becomes true only for the exact text "true". Values such
								// as "TRUE" or "yes" give false.
								item.isFlipOutMenu = isFilpOutMenu.equals("true");
							}

							String adpter = null; // 适配类型
							if ((node.getAttributes().getNamedItem("adpter")) != null) {
								adpter = node.getAttributes()
										.getNamedItem("adpter").getTextContent();
								item.adpter = adpter;
							}

							String switchtype = null;
							if ((node.getAttributes().getNamedItem("switchtype")) != null) {
								switchtype = node.getAttributes()
										.getNamedItem("switchtype")
										.getTextContent();
								// A non-numeric value makes parseInt throw. The catch below then
								// ends the whole method, and items added before the bad one stay
								// in the list.
								item.switchtype = Integer
										.parseInt(switchtype);
							}

							String checknet = null; // 是否检察网络
							if ((node.getAttributes().getNamedItem("checknet")) != null) {
								checknet = node.getAttributes()
										.getNamedItem("checknet")
										.getTextContent();
								item.checknet = checknet.equals("true");
							}

							String isFromPlugin = null; // 是否插件
							if ((node.getAttributes()
									.getNamedItem("isFromPlugin")) != null) {
								isFromPlugin = node.getAttributes()
										.getNamedItem("isFromPlugin")
										.getTextContent();
								// isFromPlugin defaults to true, so only an absent attribute keeps
								// it true. Any present value other than "true" sets it to false.
								item.isFromPlugin = isFromPlugin
										.equals("true");
							}

							String isNeedResendUidata = null; // 是否再次发送UIDATA
							if ((node.getAttributes()
									.getNamedItem("isNeedResend")) != null) {
								isNeedResendUidata = node.getAttributes()
										.getNamedItem("isNeedResend")
										.getTextContent();
								item.isNeedResendUidata = isNeedResendUidata
										.equals("true");
							}

							String displayMode = null; // UI显示模式
							if ((node.getAttributes()
									.getNamedItem("displaymode")) != null) {
								displayMode = node.getAttributes()
										.getNamedItem("displaymode")
										.getTextContent();
								// Only the exact text "dialog" changes the mode. Any other value
								// leaves the default COMMON.
								if (displayMode.equals("dialog"))
									item.displayMode = SkyXmlDataItem.DisplayMode.DIALOG;
							}

							String xmlPath = null; // 配置XML路径
							if ((node.getAttributes().getNamedItem("xmlpath")) != null) {
								xmlPath = node.getAttributes()
										.getNamedItem("xmlpath")
										.getTextContent();
								item.xmlPath = xmlPath;
							}

							String showuitype = null;
							if ((node.getAttributes()
									.getNamedItem("showuitype")) != null) {
								showuitype = node.getAttributes()
										.getNamedItem("showuitype")
										.getTextContent();
								item.nextStepShowUIType = showuitype;
							}

							items.add(item);
						}

					}

					// Stops after the first matching parent. When no name matches, the list is
					// left untouched.
					return;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private void setMenuDir() {
		// The MENU_DIR configuration entry wins. A null or empty value falls back to the built-in
		// directory.
		mMenuDir = SkyGeneralConfig.getConfig("MENU_DIR");
		if (mMenuDir == null || mMenuDir.equals("")) {
			mMenuDir = "/skydir/menu";
		}
	}

	public String getFilename() {
		return mFilename;
	}

	/**
	 * Only has an effect while no document has been parsed.
	 */
	public void setFilename(String filename) {
		mFilename = filename;
	}
}
