/*
 * Exercises SkyMenuLoader and SkyMenuGenerator on inline XML. The shared MENU nests a config and a
 * directive item under a parent, a custom item under an enum, and one item of an unrecognised
 * type. The tests check which typed item class each element becomes, and that generating XML from
 * the tree and loading it again keeps ids and children. They also cover how the loader treats a
 * foreign root element and truncated input.
 */
package com.obbetia.menu;

import static org.junit.Assert.*;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.xml.sax.SAXException;

@RunWith(RobolectricTestRunner.class)
public class SkyMenuTest {
	/**
	 * Three top-level MenuItems, of which only two carry a type the loader accepts. The reset item
	 * names a directive and a context but no params attribute.
	 */
	static final String MENU = "<SkyMenu>\n"
			+ " <MenuItem id=\"pic\" type=\"SKY_MENUITEM_PARENT\" text=\"Picture\" icon=\"p.png\" iconSelected=\"p_s.png\">\n"
			+ "  <MenuItem id=\"bright\" type=\"SKY_MENUITEM_CONFIG\" text=\"Brightness\" icon=\"b\" iconSelected=\"bs\" config=\"SKY_CFG_TV_BRIGHTNESS\"/>\n"
			+ "  <MenuItem id=\"reset\" type=\"SKY_MENUITEM_DIRECTIVE\" text=\"Reset\" icon=\"r\" iconSelected=\"rs\" directive=\"SKY_RESET\" context=\"MOVIE\"/>\n"
			+ " </MenuItem>\n"
			+ " <MenuItem id=\"mode\" type=\"SKY_MENUITEM_ENUM\">\n"
			+ "  <MenuItem id=\"std\" type=\"SKY_MENUITEM_CUSTOM\" text=\"Standard\" icon=\"s\" iconSelected=\"ss\" callid=\"7\"/>\n"
			+ " </MenuItem>\n"
			+ " <MenuItem id=\"odd\" type=\"UNKNOWN\"/>\n"
			+ "</SkyMenu>";

	@Test
	public void aParentWithOneSubItemKeepsIt() throws Exception {
		List<SkyMenuItem> items = SkyMenuLoader.loadMenuFromString("<SkyMenu>\n"
				+ " <MenuItem id=\"pic\" type=\"SKY_MENUITEM_PARENT\" text=\"Picture\" icon=\"p\" iconSelected=\"ps\">\n"
				+ "  <MenuItem id=\"bright\" type=\"SKY_MENUITEM_CONFIG\" text=\"Brightness\" icon=\"b\" iconSelected=\"bs\" config=\"SKY_CFG_TV_BRIGHTNESS\"/>\n"
				+ " </MenuItem>\n</SkyMenu>");
		// The single child survives loading and is the only entry in the parent's sub-menu list.
		assertEquals(1, ((SkyParentMenuItem) items.get(0)).getSubMenuList(null).size());
	}

	/** Job: menu XML into an item tree, and the tree back into XML that loads the same. */
	@Test
	public void loadAndGenerate() throws Exception {
		List<SkyMenuItem> items = SkyMenuLoader.loadMenuFromString(MENU);
		assertEquals("the unknown type is dropped", 2, items.size());
		SkyParentMenuItem pic = (SkyParentMenuItem) items.get(0);
		assertEquals("Picture", pic.getText());
		List<SkyMenuItem> subs = pic.getSubMenuList(null);
		assertEquals(2, subs.size());
		assertEquals("SKY_CFG_TV_BRIGHTNESS", ((SkyConfigMenuItem) subs.get(0)).getConfigName());
		// With no params attribute in the XML, getParams yields an empty string rather than null.
		assertEquals("", ((SkyDirectiveMenuItem) subs.get(1)).getParams());
		assertEquals("7", ((SkyCustomMenuItem) ((SkyEnumMenuItem) items.get(1)).getSubMenuList(null).get(0)).getCallId());

		// Round trip: the generated text must carry the attribute values, and reloading it must
		// rebuild the same top-level ids and the enum's child.
		String xml = SkyMenuGenerator.generate(items);
		assertTrue(xml, xml.contains("config=\"SKY_CFG_TV_BRIGHTNESS\""));
		assertTrue(xml, xml.contains("directive=\"SKY_RESET\""));
		List<SkyMenuItem> again = SkyMenuLoader.loadMenuFromString(xml);
		assertEquals(2, again.size());
		assertEquals("mode", again.get(1).getMenuId());
		assertEquals("std", ((SkyEnumMenuItem) again.get(1)).getSubMenuList(null).get(0).getMenuId());
	}

	@Test
	public void otherRootGivesNullAndBadXmlThrows() throws Exception {
		// A root other than SkyMenu gives null rather than an empty list. Truncated markup lets
		// the parser's SAXException reach the caller.
		assertNull(SkyMenuLoader.loadMenuFromString("<Menu><MenuItem id=\"a\" type=\"SKY_MENUITEM_ENUM\"/></Menu>"));
		try {
			SkyMenuLoader.loadMenuFromString("<SkyMenu><MenuItem");
			fail();
		} catch (SAXException expected) {
		}
	}
}
