package com.normetix.xcap.pres_rules;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * One presence rule. Conditions, actions and transformations are all optional, so each getter may
 * return null.
 */
@Root(name="rule",strict=false)
public class RuleType {
	
	@Element(name = "conditions",required=false)
	private ConditionsType conditions;
	
	@Element(name = "actions",required=false)
	private ActionsType actions;
	
	/**
	 * Transformations maps no fields, so whatever a transformations element contains is skipped
	 * when read and is not written back.
	 */
	@Element(name = "transformations",required=false)
	private Transformations transformations;
	
	/**
	 * Required attribute: a rule with a null id fails to serialize, and a parsed rule with no id
	 * is rejected.
	 */
	@Attribute(required=true)
	private String id;

	/**
	 * Sets the value of the conditions property.
	 * 
	 * @param conditions
	 *            allowed object is {@link ConditionsType }
	 * 
	 */
	public void setConditions(ConditionsType conditions) {
		this.conditions = conditions;
	}
	
	public ConditionsType getConditions() {
		return conditions;
	}
	/**
	 * Sets the value of the actions property.
	 * 
	 * @param actions
	 *            allowed object is {@link ActionsType }
	 * 
	 */
	public void setActions(ActionsType actions) {
		this.actions = actions;
	}
	
	public ActionsType getActions() {
		return actions;
	}
	/**
	 * Sets the value of the transformations property.
	 * 
	 * @param tr
	 *            allowed object is {@link Transformations }
	 * 
	 */
	public void setTransformations(Transformations tr) {
		this.transformations = tr;
	}
	
	public Transformations getTransformations() {
		return transformations;
	}
	
	/**
	 * Sets the value of the id property.
	 * 
	 * @param id
	 *            allowed object is {@link String }
	 * 
	 */
	public void setId(String id) {
		this.id = id;
	}
	
	public String getId() {
		return id;
	}
}
