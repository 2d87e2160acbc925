/*
 * Simple XML mapping of one identity in a rule condition. The id attribute is required, so reading
 * an element without it fails.
 */
package com.normetix.xcap.pres_rules;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

/**
 * One identity of a rule's conditions: &lt;one id="sip:user@domain"/&gt;.
 */
@Root(name = "one", strict = false)
public class OneType {

	@Attribute(required = true)
	protected String id;

	public String getId() {
		return id;
	}

	public void setId(String value) {
		this.id = value;
	}
}
