/*
 * Holds a rule's identities as an inline OneType list, created empty on first access so callers
 * can add without a null check.
 */
package com.normetix.xcap.pres_rules;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name="identity",strict=false)
public class IdentityType  {
	@ElementList(required=false,inline=true)
	private List<OneType> identity;

	public List<OneType> getIdentity() {
		if(identity == null){
			identity = new ArrayList<OneType>();
		}
		return identity;
	}

}
