package com.normetix.xcap.pres_rules;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Namespace;

@Namespace(reference="urn:oma:xml:xdm:common-policy",prefix="ocp")
public class PR_EntryType {

	/**
	 * Required: an entry without anc is rejected both when read and when written.
	 */
	@Attribute(required=true)
	protected String anc;

	/**
	 * Gets the value of the anc property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getAnc() {
		return anc;
	}

	/**
	 * Sets the value of the anc property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setAnc(String value) {
		this.anc = value;
	}


}
