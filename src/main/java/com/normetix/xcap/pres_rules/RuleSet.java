package com.normetix.xcap.pres_rules;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.NamespaceList;
import org.simpleframework.xml.Root;

/**
 * Root of the pres-rules document. pr and ocp are the prefixed namespaces, and common-policy,
 * having no prefix, is the default one.
 */
@Root(name="ruleset",strict=false)
@NamespaceList({
	@Namespace(reference="urn:ietf:params:xml:ns:pres-rules",prefix="pr"),
	@Namespace(reference="urn:oma:xml:xdm:common-policy",prefix="ocp"),
	@Namespace(reference="urn:ietf:params:xml:ns:common-policy")
})
public class RuleSet {

	// Inline with entry="rule", so each rule is a direct child of ruleset. The field stays null
	// when the document has no rules.
	@ElementList(required=false,inline=true,entry="rule")
	protected List<RuleType> rules;

	/**
	 * Gets the value of the rules property.
	 * 
	 * <p>
	 * This accessor method returns a reference to the live list, not a
	 * snapshot. Therefore any modification you make to the returned list will
	 * be present inside this object. This is why there is not a
	 * <CODE>set</CODE> method for the rules property.
	 * 
	 * <p>
	 * For example, to add a new item, do as follows:
	 * 
	 * <pre>
	 * getRules().add(newItem);
	 * </pre>
	 * 
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list {@link RuleType }
	 * 
	 * 
	 */
	public List<RuleType> getRules() {
		if (rules == null) {
			rules = new ArrayList<RuleType>();
		}
		return this.rules;
	}

}
