/*
 * Keeps TV settings as key/value text rows in one SQLite table of a tv.db file under the
 * configured DB directory, reached through a single instance created on first use. setValue and
 * getValue build SQL strings with quotes doubled by escape. setValue calls getValue first to
 * choose between insert and update. A database file that did not exist when the constructor ran is
 * seeded with bootsource set to the ATV source name.
 */
package com.obbetia.tv;

import android.database.Cursor;

import com.obbetia.config.SkyGeneralConfig;
import com.obbetia.tv.SkyTvListDef.SkyTvPlayerSourceSwitch;
import com.obbetia.utils.SkyDBUtil;
import com.obbetia.utils.SkyDBUtil.QueryHandler;

import java.io.File;

public class SkyTvConfig {
	private static SkyTvConfig instance = null;
	
	private SkyDBUtil dbUtil = null;
	
	private static final String tableName = "tvconfig";
	private static final String dbFile =  SkyGeneralConfig.getConfig("DB_DIR") + "/tv.db";
	private static final String[][] columnsAndTypes = {
		{"id", "INTEGER PRIMARY KEY" },
		{"key", "TEXT"},
		{"value", "TEXT"}
	};
	
	private SkyTvConfig(){
		dbUtil = new SkyDBUtil(dbFile);
		
		//create table if not exists
		boolean dbFileExists = new File(dbFile).exists();
		if(!dbFileExists){
			dbUtil.createTable(tableName, columnsAndTypes);
			setValue("bootsource", SkyTvPlayerSourceSwitch.SKY_TV_SOURCE_ATV.toString());
		}
	}
	
	public static SkyTvConfig getInstance(){
		if(instance == null)
			instance = new SkyTvConfig();
		
		return instance;
	}
	
	// escapes single quotes for use inside an SQL string literal
	private static String escape(String text){
		return text == null ? null : text.replace("'", "''");
	}
	
	public synchronized void setValue(String key, String value){
		// A key whose lookup returns null gets a new row, with the null first element standing for
		// the id column; any other key has its row updated in place.
		if(getValue(key) == null){
			dbUtil.insert(tableName, 
				new String[]{
					null,
					key,
					value
				});
		} else {
			String sql = "UPDATE " + tableName + " SET value='" + escape(value) + "' where key='" + escape(key) + "'";
			dbUtil.exec(sql);
		}
		
	}
	
	public synchronized String getValue(String key){
		String string = "";
		try {
			String sql = "SELECT * FROM " + tableName + " WHERE key='" + escape(key) + "'";
			
			string = (String)dbUtil.query(sql, null, new QueryHandler() {
				@Override
				public Object onResult(Cursor cursor, Object object) {
					boolean found = cursor.moveToFirst();
					String valueString = null;
					if(found){
						// Column 2 is value, after id and key in columnsAndTypes, and only the
						// first matching row is read.
						valueString = cursor.getString(2); 
					}
					return valueString;
				}
			});
		} catch (Exception e) {
			// On any query failure the file is deleted, the table is recreated and seeded, and a
			// new helper is opened, and the caller then gets the empty string.
			e.printStackTrace();
			if(new File(dbFile).exists()){
				new File(dbFile).delete();
			}
			
			boolean dbFileExists = new File(dbFile).exists();
			if(!dbFileExists){
				dbUtil.createTable(tableName, columnsAndTypes);
				setValue("bootsource", SkyTvPlayerSourceSwitch.SKY_TV_SOURCE_ATV.toString());
			}
			dbUtil = new SkyDBUtil(dbFile);
		}
		
		return string;
	}

}
