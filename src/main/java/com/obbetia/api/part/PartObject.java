/*
 * One entry of a ListPart reply; its ID is used to list its child parts.
 */
package com.obbetia.api.part;

import com.obbetia.api.ClientAction;

public class PartObject
{
	public String ID;
	public String Name;
	public String Logo;
	public ClientAction Action;
	public String CreateTime;
	public int PageHeight;
	public int PageWidth;
	public Boolean HasChild; //是否有下级子栏目
}
