/*
 * Writes log entries as rows in an SQLite table. The constructor opens or creates the database
 * file and makes sure a table of six text columns exists. Each of the four level methods passes a
 * one-letter level code to one shared insert routine. If construction fails, the handle is cleared
 * and the exception is rethrown. The insert routine does nothing while the handle is null and
 * drops any error from the insert.
 */
package com.obbetia.logger;

import android.database.sqlite.SQLiteDatabase;

import com.obbetia.config.SkyGeneralConfig;

public class DBLogAppender implements LogAppender {
	private static final String createStatement = "CREATE TABLE IF NOT EXISTS `%s` (`type` TEXT, `time` TEXT, `className` TEXT, `methodName` TEXT, `lineNumber` TEXT, `message` TEXT);";
	private SQLiteDatabase db;
	private String tableName;
	/**
	 * Built once, when the class loads, from the DB_DIR config entry.
	 */
	public static final String defaultPath = SkyGeneralConfig.getConfig("DB_DIR")+ "/log.db";

	public DBLogAppender(String tableName) throws Exception {
		this(DBLogAppender.defaultPath, tableName);
	}
	
	public DBLogAppender(String dbPath, String tableName) throws Exception {
		try {
			this.db = SQLiteDatabase.openOrCreateDatabase(dbPath, null);
			this.db.execSQL(String.format(createStatement, tableName));
			this.tableName = tableName;
		} catch(Exception e){
			this.db = null;
			throw e; // db not created
		}
	}

	@Override
	public void logDebug(LogInfo msg) {
		log("D", msg);
	}

	@Override
	public void logInfo(LogInfo msg) {
		log("I", msg);
	}

	@Override
	public void logWarning(LogInfo msg) {
		log("W", msg);
	}

	@Override
	public void logError(LogInfo msg) {
		log("E", msg);
	}

	private void log(String type, LogInfo msg) {
		// The table name is spliced into the SQL text. The six values are bound as parameters in
		// column order: type, time, className, methodName, lineNumber, message.
		String insertST = "INSERT INTO `" + tableName + "` VALUES(?,?,?,?,?,?)";
		if(this.db != null){
			try {
				this.db.execSQL(insertST, new Object[] {type, msg.time, msg.className, msg.methodName, msg.lineNumber, msg.message });
			} catch (Exception e) {
			}
		}
	}

    /**
     * Demo entry point: it installs this appender behind the global Logger, then sends one message
     * at each level.
     */
    public static void main(String[] args) {
        try {
            Logger.setManager(new LogManager(new DBLogAppender("default"), -1, -1));
        } catch (Exception e) {
            e.printStackTrace();
        }
        Logger.info("This is info");
        Logger.error("This is a error");
        Logger.warning("This is warning");
        Logger.debug("This is debug");
    }
}
