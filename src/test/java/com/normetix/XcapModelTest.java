package com.normetix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.normetix.xcap.XcapCaps;
import com.normetix.xcap.resource_lists.DisplayNameType;
import com.normetix.xcap.resource_lists.EntryType;
import com.normetix.xcap.resource_lists.ListType;
import com.normetix.xcap.resource_lists.ResourceLists;

import org.junit.Test;
import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;

import java.io.ByteArrayOutputStream;

/** The XCAP documents as XcapManager reads and writes them. */
public class XcapModelTest {
	private final Serializer serializer = new Persister();

	@Test
	public void readsServerDocuments() throws Exception {
		XcapCaps caps = serializer.read(XcapCaps.class,
				"<xcap-caps xmlns=\"urn:ietf:params:xml:ns:xcap-caps\"><auids>"
				+ "<auid>resource-lists</auid><auid>rls-services</auid></auids>"
				+ "<namespaces><namespace>x</namespace></namespaces></xcap-caps>");
		assertEquals(2, caps.getAuids().getAuid().size());
		assertEquals("rls-services", caps.getAuids().getAuid().get(1));

		ResourceLists rl = serializer.read(ResourceLists.class,
				"<resource-lists xmlns=\"urn:ietf:params:xml:ns:resource-lists\">"
				+ "<list name=\"buddies\"><display-name>Friends</display-name>"
				+ "<entry uri=\"sip:1@voice.example\"><display-name>Ann</display-name></entry>"
				+ "<entry uri=\"sip:2@voice.example\"/></list>"
				+ "<list name=\"family\"/></resource-lists>");
		assertEquals(2, rl.getList().size());
		ListType buddies = rl.getList().get(0);
		assertEquals("Friends", buddies.getDisplayName().getValue());
		assertEquals("Ann", buddies.getEntries().get(0).getDisplayName().getValue());
		assertEquals("sip:2@voice.example", buddies.getEntries().get(1).getUri());
	}

	@Test
	public void writesResourceListsInItsNamespace() throws Exception {
		ResourceLists rl = new ResourceLists();
		ListType list = new ListType();
		list.setName("buddies");
		DisplayNameType name = new DisplayNameType();
		name.setValue("Friends");
		list.setDisplayName(name);
		EntryType e = new EntryType();
		e.setUri("sip:1@voice.example");
		list.getEntries().add(e);
		rl.getList().add(list);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		serializer.write(rl, out);
		String xml = out.toString("UTF-8");
		assertTrue(xml, xml.startsWith("<resource-lists xmlns=\"urn:ietf:params:xml:ns:resource-lists\">"));
		assertTrue(xml, xml.contains("<list name=\"buddies\">"));
		assertTrue(xml, xml.contains("<display-name>Friends</display-name>"));
		assertTrue(xml, xml.contains("<entry uri=\"sip:1@voice.example\"/>"));
	}
}
