/*
 * Lazily builds one SkyDBUtil from the DB_FILE config value. The method is synchronized, so
 * concurrent first calls share one instance.
 */
package com.obbetia.utils;

import com.obbetia.config.SkyGeneralConfig;

/**
 * The shared database, on the DB_FILE config value.
 */
public class SkyDB {
	private static SkyDBUtil db;

	public static synchronized SkyDBUtil getDB() {
		if (db == null)
			db = new SkyDBUtil(SkyGeneralConfig.getConfig("DB_FILE"));
		return db;
	}
}
