/*
 * Wraps a SQLite file path with open-run-close helpers and keeps no connection between calls.
 * Statements go through run, which is synchronized like query, so calls on one instance happen one
 * at a time. Inserts build one placeholder per value and bind the values, while createTable and
 * formatString work on text the caller builds.
 */
package com.obbetia.utils;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.obbetia.logger.Logger;

import java.io.File;

/**
 * One SQLite file. Each call opens the file (creating it and its folder when missing), runs and
 * closes it. exec and the inserts log a failure and return false; query lets it through.
 */
public class SkyDBUtil {
	public interface QueryHandler {
		Object onResult(Cursor cursor, Object userData);
	}

	private final String file;

	public SkyDBUtil(String file) {
		this.file = file;
	}

	private SQLiteDatabase open() {
		File parent = new File(file).getAbsoluteFile().getParentFile();
		// Creating the folder first lets openOrCreateDatabase succeed for a path whose folders do
		// not exist yet.
		if (parent != null && !parent.exists())
			parent.mkdirs();
		return SQLiteDatabase.openOrCreateDatabase(file, null);
	}

	/**
	 * Doubles single quotes for SQL literals; for example, it's becomes it''s, and null stays
	 * null.
	 */
	public static String formatString(String text) {
		return text == null ? null : text.replace("'", "''");
	}

	/** columnsAndTypes: {name, type} pairs. The table is made only when it is missing. */
	public boolean createTable(String table, String[][] columnsAndTypes) {
		StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(table).append(" (");
		// Example: {{"id","INTEGER PRIMARY KEY"},{"name","TEXT"}} yields CREATE TABLE IF NOT
		// EXISTS t (id INTEGER PRIMARY KEY, name TEXT).
		for (int i = 0; i < columnsAndTypes.length; i++)
			sql.append(i > 0 ? ", " : "").append(columnsAndTypes[i][0]).append(' ').append(columnsAndTypes[i][1]);
		return exec(sql.append(')').toString());
	}

	public synchronized boolean exec(String sql) {
		return run(sql, null);
	}

	public synchronized boolean exec(String sql, Object[] args) {
		return run(sql, args);
	}

	/** values in column order; a null goes in as NULL (an INTEGER PRIMARY KEY then takes the next id). */
	public boolean insert(String table, Object[] values) {
		return insert("INSERT", table, values);
	}

	public boolean insert_ignore(String table, Object[] values) {
		return insert("INSERT OR IGNORE", table, values);
	}

	public boolean insert_replace(String table, Object[] values) {
		return insert("INSERT OR REPLACE", table, values);
	}

	private boolean insert(String verb, String table, Object[] values) {
		StringBuilder sql = new StringBuilder(verb).append(" INTO ").append(table).append(" VALUES(");
		// Three values give VALUES(?,?,?). No column list is named, so the values must match the
		// table's column count and order.
		for (int i = 0; i < values.length; i++)
			sql.append(i > 0 ? ",?" : "?");
		return run(sql.append(')').toString(), values);
	}

	private synchronized boolean run(String sql, Object[] args) {
		SQLiteDatabase db = null;
		try {
			db = open();
			if (args == null)
				db.execSQL(sql);
			else
				db.execSQL(sql, args);
			return true;
		} catch (Exception e) {
			Logger.e("SkyDBUtil " + file + ": " + e);
			return false;
		} finally {
			// db is null only when open failed, so every file that was opened gets closed.
			if (db != null)
				db.close();
		}
	}

	public synchronized Object query(String sql, Object userData, QueryHandler handler) {
		SQLiteDatabase db = open();
		Cursor cursor = null;
		try {
			cursor = db.rawQuery(sql, null);
			// The handler must read everything it needs here, because the cursor and the database
			// are closed as soon as it returns.
			return handler.onResult(cursor, userData);
		} finally {
			if (cursor != null)
				cursor.close();
			db.close();
		}
	}
}
