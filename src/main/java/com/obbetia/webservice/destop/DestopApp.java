/*
 * Wraps the desktop-app service's remote functions, passing no callback listener to RemoteClient.
 * Each method sends its arguments in order and converts the reply to an int count or a DataTable
 * page.
 */
package com.obbetia.webservice.destop;

import com.obbetia.webservice.DataTable;
import com.obbetia.webservice.RemoteClient;

/**
 * Client of the desktop-app service: the apps (and folder contents) a user placed on the TV
 * desktop, by platform, paged; the *_line_number_2 calls give the counts. Rows carry the ap_* and
 * dt_* columns of ItemDestopUIData. The service's namespace is not named anywhere in the code;
 * "http://obbetia.com/destop/destopapp" is this build's choice (the server stand-in answers under
 * it).
 */
public class DestopApp extends RemoteClient
{
	public static final String NAMESPACE = "http://obbetia.com/destop/destopapp";

	public DestopApp()
	{
		super(NAMESPACE, null);
	}

	public int get_destop_app_line_number_2(int u_id, String platform)
	{
		return callFunc("get_destop_app_line_number_2", u_id, platform).toInt();
	}

	public DataTable get_destop_app_2(int u_id, String platform, int size, int idx)
	{
		// Arguments are positional, so u_id, platform, size and idx go out as "a" to "d". Pass the
		// same u_id and platform to the count call so its total matches these pages.
		return callFunc("get_destop_app_2", u_id, platform, size, idx).toDataTable();
	}

	public int get_destop_folder_app_line_number_2(int u_id, int folder_id, String platform)
	{
		return callFunc("get_destop_folder_app_line_number_2", u_id, folder_id, platform).toInt();
	}

	public DataTable get_destop_folder_app_2(int u_id, int folder_id, String platform, int size, int idx)
	{
		// Same pattern inside one folder: folder_id sits between u_id and platform, so here size
		// and idx go out as "d" and "e".
		return callFunc("get_destop_folder_app_2", u_id, folder_id, platform, size, idx).toDataTable();
	}
}
