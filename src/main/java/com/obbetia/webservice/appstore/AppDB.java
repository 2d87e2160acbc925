/*
 * Reads a local SQLite app catalogue stored at DB_DIR/app.db through SkyDBUtil. getInstance
 * returns the shared AppDB only while that file exists. Each query builds an SQL string and runs
 * it through dbUtil.query with a QueryHandler that turns the cursor rows into a list of maps from
 * column name to string value, which is then wrapped in a LocalDataTable. Lookups by category name
 * first fetch the category as an "id_count" string and then split it, so get_app(String) and
 * get_app_line_number depend on that format.
 */
package com.obbetia.webservice.appstore;

import android.database.Cursor;

import com.obbetia.config.SkyGeneralConfig;
import com.obbetia.utils.SkyDBUtil;
import com.obbetia.webservice.DataTable;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

public class AppDB {

	/**
	 * The path is fixed once, when the class initialises, from the DB_DIR config value.
	 */
	private static final String dbFileName = SkyGeneralConfig
			.getConfig("DB_DIR") + "/app.db";

	private static AppDB instance = null;

	/**
	 * Built together with the single instance, so every query shares this one SkyDBUtil.
	 */
	private SkyDBUtil dbUtil = new SkyDBUtil(dbFileName);

	protected static final String cg_table = "category";
	protected static final String ver_table = "version";
	private static final String app_table = "app";

	private AppDB() {
	}

	public static AppDB getInstance() {
		// The file is checked on every call, so this returns null whenever app.db is absent, even
		// after an instance exists; callers must handle null.
		if (!(new File(dbFileName)).exists())
			return null;

		if (instance == null)
			instance = new AppDB();

		return instance;
	}

	public DataTable get_category() {
		DataTable _dt = null;

		if (dbUtil == null)
			return _dt;

		ArrayList<HashMap<String, Object>> nodeObject = new ArrayList<HashMap<String, Object>>();
		String sql = "select * from " + cg_table;
		nodeObject = (ArrayList<HashMap<String, Object>>) dbUtil.query(sql,
				null, new SkyDBUtil.QueryHandler() {
					@Override
					public Object onResult(Cursor cursor, Object record) {
						ArrayList<HashMap<String, Object>> ret = new ArrayList<HashMap<String, Object>>();
						// moveToFirst is false for an empty result, which leaves the list empty
						// rather than null.
						if (cursor.moveToFirst()) {
							do {
								HashMap<String, Object> item = new HashMap<String, Object>();
								item.put("cg_id",
										cursor.getString(cursor
												.getColumnIndex("cg_id")));
								item.put("cg_name",
										cursor.getString(cursor
												.getColumnIndex("cg_name")));
								item.put("cg_app_count", cursor.getString(cursor
										.getColumnIndex("cg_app_count")));
								ret.add(item);
							} while (cursor.moveToNext());
						}

						return ret;
					}
				});
		_dt = new LocalDataTable(nodeObject);

		return _dt;
	}

	public DataTable get_app(int category, int page_size, int page_index) {
		DataTable _dt = null;

		// Category id 0 yields null instead of a table.
		if (category == 0)
			return _dt;

		ArrayList<HashMap<String, Object>> nodeObject = new ArrayList<HashMap<String, Object>>();
		// The offset is page_size times page_index; for example size 10 and index 2 give "limit
		// 20,10", which in SQLite's offset,count form returns rows 21 to 30, best ap_score first
		// and ties broken by newer ap_id.
		int pos = page_size * page_index;
		String sql = "select * from " + app_table + " where parent=" + category
				+ " order by ap_score desc,ap_id desc limit " + pos + ","
				+ page_size;

		nodeObject = getAppInfo(sql);

		_dt = new LocalDataTable(nodeObject);

		return _dt;
	}

	public DataTable get_app(String category, int page_size, int page_index) {
		DataTable _dt = null;
		String cginfo = getCategoryInfo(category);
		// Empty info means no category matched the name (or there is no dbUtil), so null is
		// returned.
		if (cginfo == "")
			return _dt;
		// Info has the form "id_count"; "3_42" gives cg_id 3.
		int cg_id = Integer.parseInt(cginfo.split("_")[0]);

		_dt = get_app(cg_id, page_size, page_index);
		return _dt;
	}

	public int get_app_line_number(String category) {
		String cginfo = getCategoryInfo(category);
		if (cginfo == "")
			return 0;
		// From "3_42" this yields 42, the stored cg_app_count rather than a live row count.
		int count = Integer.parseInt(cginfo.split("_")[1]);
		return count;
	}

	public DataTable get_hot_app(String category, int page_size) {
		// Hot apps are simply the first page of the category in score order.
		DataTable _dt = get_app(category, page_size, 0);
		return _dt;
	}

	public DataTable get_app_detail(int appid) {

		ArrayList<HashMap<String, Object>> nodeObject = new ArrayList<HashMap<String, Object>>();
		// appid is an int, so it is inserted into the SQL without quoting.
		String sql = "select * from " + app_table + " where ap_id=" + appid;

		nodeObject = getAppInfo(sql);

		DataTable _dt = new LocalDataTable(nodeObject);

		return _dt;
	}

	public DataTable get_app_info(String ap_package) {

		ArrayList<HashMap<String, Object>> nodeObject = new ArrayList<HashMap<String, Object>>();
		// single quotes are doubled so they stay inside the SQL literal
		String sql = "select * from " + app_table + " where ap_package='"
				+ String.valueOf(ap_package).replace("'", "''") + "'";

		nodeObject = getAppInfo(sql);

		DataTable _dt = new LocalDataTable(nodeObject);

		return _dt;
	}

	public DataTable get_apps_info(String ap_package) {

		ArrayList<HashMap<String, Object>> nodeObject = new ArrayList<HashMap<String, Object>>();

		String sql = "select * from " + app_table
				+ " where ap_package in(" + toSqlInList(ap_package) + ")";

		nodeObject = getAppInfo(sql);

		DataTable _dt = new LocalDataTable(nodeObject);

		return _dt;
	}

	public DataTable searchApp(String appName) {
		DataTable _dt = null;
		// An empty name yields null; any other value is matched as a substring anywhere in
		// ap_name.
		if (appName == "")
			return _dt;
		ArrayList<HashMap<String, Object>> nodeObject = new ArrayList<HashMap<String, Object>>();

		String sql = "select * from " + app_table + " where ap_name like '%"
				+ String.valueOf(appName).replace("'", "''") + "%'";

		nodeObject = getAppInfo(sql);

		_dt = new LocalDataTable(nodeObject);

		return _dt;
	}

	/**
	 * Reads only the first row of the version table and returns "version_type_platform", or ""
	 * when the table is empty.
	 */
	protected String getVersionInfo() {
		String ret = "";
		String sql = "select version,type,platform from " + ver_table + ";";

		if (dbUtil == null)
			return ret;

		ret = (String) dbUtil.query(sql, null, new SkyDBUtil.QueryHandler() {
			@Override
			public Object onResult(Cursor cursor, Object record) {
				String ret = "";
				if (cursor.moveToFirst()) {
					ret += cursor.getString(0);
					ret += "_" + cursor.getString(1);
					ret += "_" + cursor.getString(2);
				}
				return ret;
			}
		});

		return ret;
	}

	// each comma separated package name is quoted as an SQL literal,
	// with single quotes doubled so they stay inside the literal
	private static String toSqlInList(String list) {
		StringBuilder sb = new StringBuilder();
		for (String item : String.valueOf(list).split(",")) {
			String v = item.trim();
			if (v.length() >= 2
					&& ((v.startsWith("'") && v.endsWith("'")) || (v
							.startsWith("\"") && v.endsWith("\""))))
				v = v.substring(1, v.length() - 1);
			if (sb.length() > 0)
				sb.append(',');
			sb.append('\'').append(v.replace("'", "''")).append('\'');
		}
		return sb.toString();
	}

	private String getCategoryInfo(String category) {
		String ret = "";
		String sql = "select cg_id,cg_app_count from " + cg_table
				+ " where cg_name='" + String.valueOf(category).replace("'", "''") + "'";

		if (dbUtil == null)
			return ret;

		// Only the first matching category row is used; the handler returns "" when there is no
		// match.
		Object obj = dbUtil.query(sql, null, new SkyDBUtil.QueryHandler() {

			@Override
			public Object onResult(Cursor cursor, Object record) {
				String ret = "";
				if (cursor.moveToFirst()) {
					String cg_id = cursor.getString(cursor
							.getColumnIndex("cg_id"));
					String cg_app_count = cursor.getString(cursor
							.getColumnIndex("cg_app_count"));
					ret = cg_id + "_" + cg_app_count;
				}
				return ret;
			}
		});

		if (obj != null)
			ret = obj.toString();

		return ret;
	}

	private ArrayList<HashMap<String, Object>> getAppInfo(String sql) {
		// Null is returned when there is no dbUtil; otherwise the result is a list, which is empty
		// when no rows match.
		ArrayList<HashMap<String, Object>> nodeObject = null;
		if (dbUtil == null)
			return nodeObject;

		nodeObject = (ArrayList<HashMap<String, Object>>) dbUtil.query(sql,
				null, new SkyDBUtil.QueryHandler() {
					@Override
					public Object onResult(Cursor cursor, Object record) {
						// Every column is read as a string whatever its stored type, so numeric
						// fields such as ap_score reach callers as text.
						ArrayList<HashMap<String, Object>> ret = new ArrayList<HashMap<String, Object>>();
						if (cursor.moveToFirst()) {
							do {
								HashMap<String, Object> item = new HashMap<String, Object>();
								item.put("ap_id",
										cursor.getString(cursor
												.getColumnIndex("ap_id")));
								item.put("ap_name",
										cursor.getString(cursor
												.getColumnIndex("ap_name")));
								item.put("ap_package",
										cursor.getString(cursor
												.getColumnIndex("ap_package")));
								item.put("ap_icon",
										cursor.getString(cursor
												.getColumnIndex("ap_icon")));
								item.put("ap_developer",
										cursor.getString(cursor
												.getColumnIndex("ap_developer")));
								item.put(
										"ap_download_times",
										cursor.getString(cursor
												.getColumnIndex("ap_download_times")));
								item.put("ap_introduction", cursor
										.getString(cursor
												.getColumnIndex("ap_introduction")));
								item.put("ap_score",
										cursor.getString(cursor
												.getColumnIndex("ap_score")));
								item.put("vs_code",
										cursor.getString(cursor
												.getColumnIndex("vs_code")));
								item.put("vs_name",
										cursor.getString(cursor
												.getColumnIndex("vs_name")));
								item.put("vs_res",
										cursor.getString(cursor
												.getColumnIndex("vs_res")));
								item.put("vs_created_date", cursor
										.getString(cursor
												.getColumnIndex("vs_created_date")));
								item.put("vs_cover",
										cursor.getString(cursor
												.getColumnIndex("vs_cover")));
								item.put("vs_filesize",
										cursor.getString(cursor
												.getColumnIndex("vs_filesize")));
								item.put(
										"vs_minsdkversion",
										cursor.getString(cursor
												.getColumnIndex("vs_minsdkversion")));
								item.put("vs_note", cursor.getString(cursor
										.getColumnIndex("vs_note")));
								ret.add(item);
							} while (cursor.moveToNext());
						}
						return ret;
					}
				});

		return nodeObject;
	}

	public static void main(String[] args) {
	}

}
