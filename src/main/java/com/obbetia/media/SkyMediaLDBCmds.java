/*
 * Keeps the play mode and change mode for one media type in a media_cmds table, and mirrors that
 * row in a map so the getters never query the database. The constructor creates the table if
 * needed, then loads the row for the type and inserts defaults when none is found. Each setter
 * writes one column with an UPDATE and then refreshes the map.
 */
package com.obbetia.media;

import android.database.Cursor;

import com.obbetia.logger.Logger;
import com.obbetia.utils.SkyDB;
import com.obbetia.utils.SkyDBUtil;

import java.util.HashMap;

public class SkyMediaLDBCmds {
	/**
	 * The constant names, via toString, are what get stored in the change-mode column and returned
	 * by getChangeMode.
	 */
	public enum SkyMediaPlayerChangeMode{
		SKY_MEDIA_PLAY_3seconds,
		SKY_MEDIA_PLAY_5seconds,
		SKY_MEDIA_PLAY_10seconds,
		SKY_MEDIA_PLAY_MANUAL,
	}
	
	private static final String Media_Type = "Media_Type";
	private static final String Media_PlayMode= "Media_PlayMode";
	private static final String Media_ChangeMode = "Media_ChangeMode";
	
	/**
	 * Cache of the current type's row, keyed by column name; each initMediaTable call replaces it
	 * with a new map.
	 */
	HashMap<String, String> mediaCmds;
	public SkyMediaLDBCmds(String mediaType) {
		// The table must exist before initMediaTable queries it, so the order of these calls
		// matters.
		createMediaCmdTable();
		initMediaTable(mediaType);
	}

	public static final String CMD_TABLE = "media_cmds";

	private void createMediaCmdTable() {
		String fieldDef = Media_Type + " TEXT," + Media_PlayMode
				+ " TEXT," + Media_ChangeMode + " TEXT";

		String sql = "CREATE TABLE IF NOT EXISTS " + CMD_TABLE + " (" + fieldDef + ");";
		Logger.info(sql);
		SkyDB.getDB().exec(sql);
	}

	// Doubles single quotes so a value cannot end its SQL string literal.
	private static String escapeSql(String value) {
		return value == null ? null : value.replace("'", "''");
	}

	public void initMediaTable(String mediaType) {
		mediaCmds = new HashMap<String, String>();
		String sql = "select * from " + CMD_TABLE + " where " + Media_Type + "= '"+escapeSql(mediaType) + "'";
		Logger.info(sql);
		Object result = SkyDB.getDB().query(sql, null, new SkyDBUtil.QueryHandler() {
			public Object onResult(Cursor cursor, Object param) {
				if (cursor != null) {
					cursor.moveToFirst();
					// With select *, columns 0 to 2 follow the order set in createMediaCmdTable
					// (type, play mode, change mode), and only the first row is read.
					Logger.info(cursor.getString(0) + "  "
							+ cursor.getString(1) + "  "
							+ cursor.getString(2));
					
					mediaCmds.put(Media_Type, cursor.getString(0));
					mediaCmds.put(Media_PlayMode, cursor.getString(1));
					mediaCmds.put(Media_ChangeMode, cursor.getString(2));
				} else {
					return null;
				}

				return cursor;
			}
		});

		// A null result, which the handler returns for a null cursor, is treated as no row: a
		// default row of sequence play with a 5-second change is inserted and cached.
		if (result == null) {
			// Values go in the same order as the columns defined in createMediaCmdTable.
			Object[] params = new Object[3];
			params[0] = mediaType;
			params[1] = SkyMediaList.SkyMediaPlayMode.SKY_MEDIA_PLAY_SEQUENCE.toString();
			params[2] = SkyMediaPlayerChangeMode.SKY_MEDIA_PLAY_5seconds.toString();

			SkyDB.getDB().insert(CMD_TABLE, params);
			Logger.info("CMD_TABLE is empty, insert default data.");

			mediaCmds.put(Media_Type, mediaType);
			mediaCmds.put(Media_PlayMode, SkyMediaList.SkyMediaPlayMode.SKY_MEDIA_PLAY_SEQUENCE.toString());
			mediaCmds.put(Media_ChangeMode, SkyMediaPlayerChangeMode.SKY_MEDIA_PLAY_5seconds.toString());
		}
	}

	public void setPlayMode(String mediaType, String playMode) {
		update(mediaType, null, playMode);
		// The map is updated even when update writes nothing, as happens for an empty mode or
		// type.
		mediaCmds.put(Media_Type, mediaType);
		mediaCmds.put(Media_PlayMode, playMode);
	}

	public String getPlayMode() {
		String result = mediaCmds.get(Media_PlayMode);
		Logger.info("getPlayMode: " + result);
		return result;
	}

	public void setChangeMode(String mediaType, String changeMode) {
		update(mediaType, changeMode, null);		
		mediaCmds.put(Media_Type, mediaType);
		mediaCmds.put(Media_ChangeMode, changeMode);
	}

	public String getChangeMode() {
		String result = mediaCmds.get(Media_ChangeMode);
		Logger.info("getChangeMode: " + result);
		return result;
	}
	
	/**
	 * Builds a one-column SET from whichever mode is non-empty, and callers pass exactly one. With
	 * no value or no type it returns before running any SQL. Example: ("video", null, "X") gives
	 * UPDATE media_cmds set Media_PlayMode='X' where Media_Type = 'video'.
	 */
	private void update(String mediaType, String changMode, String playMode) {
		String sql = "UPDATE " + CMD_TABLE + " set ";
		boolean hasPara = false;
		if (changMode != null && !changMode.equals("")) {
			sql += Media_ChangeMode + "='" + escapeSql(changMode) + "'";
			hasPara = true;
		}

		if (playMode != null && !playMode.equals("")) {
			sql += Media_PlayMode + "='" + escapeSql(playMode) + "'";
			hasPara = true;
		}

		if (hasPara && (mediaType != null) && !mediaType.equals(""))
			sql += " where " + Media_Type + " = '" + escapeSql(mediaType) + "'";
		else
			return;
		Logger.info(sql);
		SkyDB.getDB().exec(sql);
	}

}
