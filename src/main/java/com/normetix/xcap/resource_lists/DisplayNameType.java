/*
 * Simple XML mapping of the element's text content. The text is optional, so value can be null
 * after reading.
 */
package com.normetix.xcap.resource_lists;

import org.simpleframework.xml.Root;
import org.simpleframework.xml.Text;

/**
 * &lt;display-name&gt;text&lt;/display-name&gt; of a list or entry.
 */
@Root(name = "display-name", strict = false)
public class DisplayNameType {

	@Text(required = false)
	protected String value;

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
