/*
 * Plain data holder with six public fields and no methods.
 */
package com.obbetia.api.resource;

public class Relation {
	public String ID;
	public String SourceID;
	public String ShowName;
	public Boolean IsAttribute;
	public String Name;
	public String AttributeValue;
}
