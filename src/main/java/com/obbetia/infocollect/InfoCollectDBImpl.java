package com.obbetia.infocollect;

import android.content.Context;
import android.database.Cursor;

import com.obbetia.api.bi.Action;
import com.obbetia.logger.Logger;
import com.obbetia.utils.SkyDBUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * @brief Local database of collected user actions<br>
 */

public class InfoCollectDBImpl {
	private static String TABLE_INFO = "info_collect";
	private String userPath;
	private SkyDBUtil dbUtil;
	private static final String[][] infoColumnsAndTypes = {
			{ "id", "INTEGER PRIMARY KEY" }, { "u_id", "TEXT" },
			{ "dev_id", "TEXT" }, { "action", "TEXT" },
			{ "start_time", "TEXT" }, { "end_time", "TEXT" } };

	/**
	 * The database file sits in the app cache directory, and the table is created each time an
	 * instance is built.
	 */
	public InfoCollectDBImpl(Context context) {
		userPath = context.getCacheDir().getAbsolutePath();
		String userDBPath = userPath + File.separator + "info_collect.db";
		Logger.i(">info<, path = " + userDBPath);
		dbUtil = new SkyDBUtil(userDBPath);
		dbUtil.createTable(TABLE_INFO, infoColumnsAndTypes);
	}

	public void logAction(Action action) {
		// Actions that are null or have no name are dropped without a log line, so nothing is
		// stored for them.
		if(action == null || action.action == null || action.action.equals("")){
			return;
		}
		// first column (id) is left null so the database assigns it
		dbUtil.insert(TABLE_INFO, new String[] { null, String.valueOf(action.u_id),
				action.dev_id, action.action, action.beginTime, action.endTime });
	}

	/** Deletes the count oldest rows; rows get rising ids, so later actions are kept. */
	public void clearAction(int count) {
		Logger.i(">info<, clear Action DB ...");
		String sql = "DELETE FROM " + TABLE_INFO + " WHERE id IN (SELECT id FROM " + TABLE_INFO
				+ " ORDER BY id LIMIT ?)";
		dbUtil.exec(sql, new Object[] { count });
	}

	public List<Action> getAction(String module) {
		String sql;
		if (module != null && !module.equals("")){
			String condition = "";
			// The filter is lowercased and split on "|". Each part has its single quotes doubled
			// so it stays a SQL literal, e.g. "A|b's" gives action='a' or action='b''s'.
			String modules[] = module.toLowerCase().split("\\|");
			for (int i = 0; i < modules.length; i++) {
				condition += ("action='" + modules[i].replace("'", "''") + "'");
				if (i < (modules.length - 1))
					condition += " or ";
			}
			sql = "SELECT * FROM " + TABLE_INFO + " where " + condition;
		} else {
			// With no filter, rows come back newest first, ordered by descending id.
			sql = "SELECT * FROM " + TABLE_INFO + " order by id desc";
		}
		List<Action> logList = (List<Action>) dbUtil.query(sql, null,
				new SkyDBUtil.QueryHandler() {
					@Override
					public Object onResult(Cursor cursor, Object cookie) {
						boolean hasData = cursor.moveToFirst();
						List<Action> logTable = new ArrayList<Action>();
						while (hasData) {
							// Indexes follow infoColumnsAndTypes and skip column 0 (id). u_id is
							// stored as text and parsed back to an int, so a non-numeric value
							// throws NumberFormatException.
							Action action = new Action(Integer
									.parseInt(cursor.getString(1)), cursor
									.getString(2), cursor.getString(3), cursor
									.getString(4), cursor.getString(5));
							logTable.add(action);
							hasData = cursor.moveToNext();
						}
						return logTable;
					}
				});
		return logList;
	}

}
