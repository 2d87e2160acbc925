/*
 * Client for the ServerInfo namespace that fetches load, CPU, httpd and MySQL figures, and parses
 * the text output of top into per-line fields. Callers must fill sr with the output lines, then
 * call setMap to split each line into columns in infoMap, then call setHighList to collect the
 * heavy processes; main shows this order. The L_ constants are column indexes into a split process
 * line.
 */
package com.obbetia.webservice;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Get server's info using top command on linux system. The object of this class
 * can also get server's httpd connections and mysql status.
 * 
 * 
 */
public class ServerInfo extends RemoteClient
{
	/**
	 * Column positions after spaces are collapsed, in the order of top's process table: PID, USER,
	 * PR, NI, VIRT, RES, SHR, S, %CPU, %MEM, TIME+, COMMAND.
	 */
	public final int L_PID = 0;
	public final int L_USER = 1;
	public final int L_PR = 2;
	public final int L_NI = 3;
	public final int L_VIRT = 4;
	public final int L_RES = 5;
	public final int L_SHR = 6;
	public final int L_S = 7;
	public final int L_CPU = 8;
	public final int L_MEM = 9;
	public final int L_TIME = 10;
	public final int L_COMMAND = 11;
	public HashMap<Integer, String[]> infoMap = new HashMap<Integer, String[]>();
	public ArrayList<String> highList = new ArrayList<String>();
	public String[] sr;
	public DataTable cpuDt = null;
	public int httpCon = 0;

	public ServerInfo()
	{
		super("http://obbetia.com/ServerInfo", null);
	}

	public ServerInfo(IAsyncCallbackListener asynCbListener)
	{
		super("http://obbetia.com/ServerInfo", asynCbListener);
	}

	public String top()
	{
		return callFunc("get_server_info").toString();
	}

	public DataTable get_cpu_status()
	{
		return callFunc("get_cpu_status").toDataTable();
	}

	public int get_httpd_connections()
	{
		return callFunc("get_httpd_connections").toInt();
	}

	public DataTable get_mysql_status()
	{
		return callFunc("get_mysql_status").toDataTable();
	}

	public DataTable get_mysql_processlist()
	{
		return callFunc("get_mysql_processlist").toDataTable();
	}

	public void setMap()
	{
		for (int r = 0; r < sr.length; r++)
		{
			// After trimming, runs of spaces collapse to one and commas are removed, so split(" ")
			// gives one field per column; e.g. "  12 root   20" becomes ["12","root","20"].
			sr[r] = sr[r].trim();
			while (sr[r].indexOf("  ") > -1)
				sr[r] = sr[r].replace("  ", " ");
			while (sr[r].contains(","))
				sr[r] = sr[r].replace(",", "");
			String[] sl = sr[r].split(" ");
			infoMap.put(r, sl);
		}
	}

	public void setHighList(int M_CPU, double M_MEM)
	{
		highList.clear();
		// Rows before index 7 are treated as top's header lines and skipped; each later row needs
		// at least 12 fields and an integer CPU field, or parsing throws.
		for (int i = 7; i < sr.length; i++)
		{
			String[] sbuf = infoMap.get(i);
			// A process qualifies when its CPU is above M_CPU or its memory is above M_MEM; the
			// CPU shown is divided by 12, e.g. 24 prints as 2.00.
			if (Integer.parseInt(sbuf[L_CPU]) > M_CPU || Double.parseDouble(sbuf[L_MEM]) > M_MEM)
				highList.add(String.format("%-8s", sbuf[L_PID]) + String.format("%-12s", sbuf[L_USER]) + String.format("%.2f\t\t", (Integer.parseInt(sbuf[L_CPU]) / 12.0)) + String.format("%-8s", sbuf[L_MEM]) + String.format("%-10s", sbuf[L_TIME])
						+ getPName(sbuf[L_COMMAND]));
		}
	}

	private String getPName(String s)
	{
		// Keeps the text after the last "bin/", or else after the last "lib/"; "/usr/sbin/httpd"
		// gives "httpd".
		if (s.lastIndexOf("bin/") != -1)
			s = s.substring(s.lastIndexOf("bin/") + 4);
		else if (s.lastIndexOf("lib/") != -1)
			s = s.substring(s.lastIndexOf("lib/") + 4);
		return s;
	}

	public static void main(String[] args)
	{
		ServerInfo info = new ServerInfo();
		String s = info.top();
		System.out.println(s);
		// top is called a second time here, so sr holds new output, not the text printed above.
		info.sr = info.top().split("\\n");
		info.setMap();
		
		info.setHighList(2, 0.2);
		DataTable dt = info.get_cpu_status();
		System.out.println(dt.getColumnNames()[0]);
		System.out.println(dt.getStringData(0, "idle"));
		
		System.out.println(info.get_httpd_connections());
		
		for (int i = 0; i < dt.getColumnNames().length; i++)
		{
			System.out.println(dt.getColumnNames()[i]);
			System.out.println(dt.getStringData(0,dt.getColumnNames()[i]));
		}
	}
}
