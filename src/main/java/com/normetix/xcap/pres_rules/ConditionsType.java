package com.normetix.xcap.pres_rules;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Both children are optional, so a parsed rule may have an identity list, an external list, both,
 * or neither.
 */
@Root(name="conditions",strict=false)
public class ConditionsType {

	@Element(name = "identity",required=false)
	private IdentityType identity;
	
	/**
	 * ExternalList declares the common-policy namespace with the ocp prefix on its own class.
	 */
	@Element(name = "external-list",required=false)
	protected ExternalList externalList;
	

	public void setIdentity(IdentityType identity) {
		this.identity = identity;
	}

	public IdentityType getIdentity() {
		return identity;
	}

	/**
	 * Gets the value of the externalList property.
	 * 
	 * @return possible object is {@link ExternalList }
	 * 
	 */
	public ExternalList getExternalList() {
		return externalList;
	}

	/**
	 * Sets the value of the externalList property.
	 * 
	 * @param value
	 *            allowed object is {@link ExternalList }
	 * 
	 */
	public void setExternalList(ExternalList value) {
		this.externalList = value;
	}
}
