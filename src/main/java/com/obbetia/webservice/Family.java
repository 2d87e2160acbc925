/*
 * Wraps the family service's remote functions. Each method passes its arguments in order to
 * callFunc and converts the reply to a DataTable or an int.
 */
package com.obbetia.webservice;

/**
 * Client of the family service: a family is bound to a device MAC and holds the users (members)
 * of that TV. get_family gives the row with f_id and u_id; rows carry the f_* and u_* columns of
 * ItemUIData. Remote names equal the method names (callbacks match on them).
 * The service's namespace is not named anywhere in the code; "http://obbetia.com/family" is this
 * build's choice (the server stand-in answers under it).
 */
public class Family extends RemoteClient
{
	public static final String NAMESPACE = "http://obbetia.com/family";

	public Family(String entryPoint)
	{
		super(entryPoint, NAMESPACE, false);
	}

	public Family(IAsyncCallbackListener listener)
	{
		super(NAMESPACE, listener);
	}

	public DataTable get_family(String mac)
	{
		return callFunc("get_family", mac).toDataTable();
	}

	public int add_family(String mac, String name, String icon)
	{
		return callFunc("add_family", mac, name, icon).toInt();
	}

	public int add_member(int f_id, String u_name, String u_icon)
	{
		// Arguments travel by position, so f_id, u_name and u_icon go out as "a", "b" and "c";
		// reordering the parameters changes what the service receives.
		return callFunc("add_member", f_id, u_name, u_icon).toInt();
	}

	public DataTable get_members(int f_id)
	{
		// f_id is the value get_family returns in its f_id column.
		return callFunc("get_members", f_id).toDataTable();
	}
}
