/*
 * Maps a rule's actions element; its one optional sub-handling string, in the pres-rules
 * namespace, takes values like Xcap's PRESRULES_SUBHANLING constants.
 */
package com.normetix.xcap.pres_rules;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

@Root(name="actions",strict=false)
public class ActionsType {
	@Namespace(reference="urn:ietf:params:xml:ns:pres-rules")
	@Element(name="sub-handling",required=false)
	private String subHanling;

	public void setSubHanling(String hanling) {
		this.subHanling =hanling;
	}

	public String getSubHanling() {
		return subHanling;
	}
}
