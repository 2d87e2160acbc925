/*
 * Simple XML root of the document. The list entries are inline, so they sit directly under the
 * root without a wrapper. getList creates the list on first call, so even an empty document yields
 * a modifiable list.
 */
package com.normetix.xcap.resource_lists;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

/**
 * Root of the resource-lists document: the contact groups, each a &lt;list name&gt;.
 */
@Root(name = "resource-lists", strict = false)
@Namespace(reference = "urn:ietf:params:xml:ns:resource-lists")
public class ResourceLists {

	@ElementList(entry = "list", inline = true, required = false)
	protected List<ListType> list;

	public List<ListType> getList() {
		if (list == null) {
			list = new ArrayList<ListType>();
		}
		return list;
	}
}
