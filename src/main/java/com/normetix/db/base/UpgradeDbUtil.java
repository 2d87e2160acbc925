package com.normetix.db.base;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;
import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Builds tables from a schema asset:
 * <pre>
 * &lt;database version="..."&gt;
 *   &lt;table name="t"&gt;&lt;column name="c" type="TEXT"/&gt;...&lt;/table&gt;
 * &lt;/database&gt;
 * </pre>
 * Create makes every table; upgrade makes the missing tables and adds the missing columns.
 */
public class UpgradeDbUtil {
	private static final String TAG = "UpgradeDbUtil";
	private static UpgradeDbUtil sInstance;
	private final Context mContext;

	private UpgradeDbUtil(Context context) {
		// Keeps the application context so the shared instance does not hold a shorter-lived one,
		// and falls back to the given context when it has none.
		mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
	}

	/**
	 * synchronized so two concurrent first calls cannot build two instances. Later calls ignore
	 * their context argument.
	 */
	public static synchronized UpgradeDbUtil getInstance(Context context) {
		if (sInstance == null) {
			sInstance = new UpgradeDbUtil(context);
		}
		return sInstance;
	}

	/** Table name → list of {column, type}, in the order of the asset. */
	private Map<String, List<String[]>> readSchema(String assetName) throws Exception {
		Map<String, List<String[]>> tables = new LinkedHashMap<String, List<String[]>>();
		InputStream in = mContext.getAssets().open(assetName);
		try {
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(in, "UTF-8");
			List<String[]> columns = null;
			// Only start tags matter. Each table tag begins a fresh column list, and column tags
			// before any table are ignored because columns is still null. A repeated table name
			// replaces the earlier entry in the map.
			for (int ev = parser.getEventType(); ev != XmlPullParser.END_DOCUMENT; ev = parser.next()) {
				if (ev != XmlPullParser.START_TAG) continue;
				if ("table".equals(parser.getName())) {
					columns = new ArrayList<String[]>();
					tables.put(parser.getAttributeValue(null, "name"), columns);
				} else if ("column".equals(parser.getName()) && columns != null) {
					columns.add(new String[] { parser.getAttributeValue(null, "name"),
							parser.getAttributeValue(null, "type") });
				}
			}
		} finally {
			in.close();
		}
		return tables;
	}

	private static String createSql(String table, List<String[]> columns) {
		StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(table).append(" (");
		for (int i = 0; i < columns.size(); i++) {
			if (i > 0) sql.append(", ");
			sql.append(columns.get(i)[0]).append(' ').append(columns.get(i)[1]);
		}
		return sql.append(')').toString();
	}

	public void createTableFromXml(String assetName, SQLiteDatabase db) throws Exception {
		for (Map.Entry<String, List<String[]>> t : readSchema(assetName).entrySet()) {
			db.execSQL(createSql(t.getKey(), t.getValue()));
		}
	}

	public void upgradeTableFromXml(String assetName, SQLiteDatabase db, String version) {
		Log.i(TAG, "upgrade " + assetName + " to " + version);
		try {
			for (Map.Entry<String, List<String[]>> t : readSchema(assetName).entrySet()) {
				db.execSQL(createSql(t.getKey(), t.getValue()));
				Set<String> have = new HashSet<String>();
				Cursor c = db.rawQuery("PRAGMA table_info(" + t.getKey() + ")", null);
				try {
					while (c.moveToNext()) {
						// Names are compared in lower case, matching SQLite's case-insensitive
						// column names. An existing column Name stops the asset's name from being
						// added again.
						have.add(c.getString(c.getColumnIndex("name")).toLowerCase());
					}
				} finally {
					c.close();
				}
				for (String[] col : t.getValue()) {
					if (!have.contains(col[0].toLowerCase())) {
						db.execSQL("ALTER TABLE " + t.getKey() + " ADD COLUMN " + col[0] + " " + col[1]);
					}
				}
			}
		} catch (Exception e) {
			Log.e(TAG, "upgrade " + assetName, e);
			// Logged and rethrown unchecked, so a failing statement stops the upgrade and the
			// failure reaches the caller together with its cause.
			throw new RuntimeException("upgrade " + assetName + " to " + version + " failed", e);
		}
	}
}
