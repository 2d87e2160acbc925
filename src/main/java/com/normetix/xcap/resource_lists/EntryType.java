/*
 * Binds an entry element with Simple XML: a required uri attribute and an optional display-name
 * child, each read and set through plain accessors with no checks.
 */
package com.normetix.xcap.resource_lists;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "entry",strict = false)
public class EntryType {

	@Element(name = "display-name",required = false)
	protected DisplayName displayName;
	/**
	 * Required, so Simple XML fails to read an entry element that has no uri attribute.
	 */
	@Attribute(required= true)
	protected String uri;

	public DisplayName getDisplayName(){
		return displayName;
	}

	public void setDisplayName(DisplayName value) {
		this.displayName = value;
	}

	public String getUri() {
		return uri;
	}

	public void setUri(String value) {
		this.uri = value;
	}

	/**
	 * This subclass gives the display-name child its own root name.
	 */
	@Root (name = "display-name",strict = false)
	public static class DisplayName extends DisplayNameType { }

}
