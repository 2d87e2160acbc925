package com.normetix.xcap.pres_rules;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Namespace;

@Namespace(reference="urn:oma:xml:xdm:common-policy",prefix="ocp")
public class ExternalList{
	@Element(name = "entry",required=false)
	protected PR_EntryType entry;

	/**
	 * Gets the value of the entry property.
	 * 
	 * @return possible object is {@link PR_EntryType }
	 * 
	 */
	public PR_EntryType getEntry() {
		return entry;
	}

	/**
	 * Sets the value of the entry property.
	 * 
	 * @param value
	 *            allowed object is {@link PR_EntryType }
	 * 
	 */
	public void setEntry(PR_EntryType value) {
		this.entry = value;
	}

}
