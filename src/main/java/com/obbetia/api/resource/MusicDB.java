/*
 * Singleton reader over music.db in the DB_DIR folder, following the same pattern as MediaDB but
 * against the music table: category pages, single and batch lookups by id, and version info.
 * getInstance returns null while the file is missing. Each query returns null when dbUtil is
 * unset; otherwise it builds SQL and lets SkyDBUtil run it, with a handler that maps rows to Music
 * through SetItemData.
 */
package com.obbetia.api.resource;

import android.database.Cursor;
import android.database.DatabaseUtils;

import com.obbetia.config.SkyGeneralConfig;
import com.obbetia.utils.SkyDBUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class MusicDB extends ResourceDB {

    public static final String mediadbname = "music";
    private static MusicDB instance = null;
    private static final String music_table = "music";
    /**
     * DB_DIR is joined to music.db with no separator added, so the configured folder value must
     * end with one.
     */
    private static final String dbFileName = SkyGeneralConfig.getConfig("DB_DIR") + mediadbname + ".db";
    private SkyDBUtil dbUtil = null;
    private static String typeId = "0002";

    private MusicDB() {
        super();
        dbUtil = new SkyDBUtil(dbFileName);
    }

    public static MusicDB getInstance() {
        // The file check repeats on each call, so once the file disappears callers get null
        // although the created instance is kept.
        if (!new File(dbFileName).exists()) {
            return null;
        }
        if (instance == null) {
            instance = new MusicDB();
        }
        return instance;
    }

    /*
     * 根据设置类型和当前需要显示的目录
     *
     * @see
     * com.obbetia.api.resource.ResourceDB#getListObjects(int,
     * java.lang.String, int, int)
     */
    @Override
    public List<PathObject> getListObjects(int setType, String cgId, int pPage, int pPagesize) {
        if (dbUtil == null) {
            return null;
        }
        // Zero-based paging: page 0 with size 10 gives limit 0,10, and page 3 gives limit 30,10.
        int start = pPage * pPagesize;
        String sql = "";
        // setType 0 lists categories under the top-menu entry for typeId, read through the MediaDB
        // class name. That query has no order by, so row order is left to the database. Any other
        // setType lists music rows under cgId ordered by autoid.
        if (setType == 0) {
            String cg = MediaDB.topMenu.get(typeId);
            sql = "select * from  category where parent=" + cg + " limit " + start + "," + pPagesize;
        } else {
            sql = "select * from music where parent=" + DatabaseUtils.sqlEscapeString(cgId)
                    + " order by autoid limit " + start + "," + pPagesize;
        }

        return super.execQuery(dbUtil, sql);

    }

    /**
     * Version info comes from ResourceDB using this database's helper.
     */
    @Override
    public String getVersionInfo() {
        return super.getVersionInfo(dbUtil);

    }

    public static void main(String[] args) {
    }

    @Override
    public Object getObjects(String pID) {
        if (dbUtil == null) {
            return null;
        }
        String sql = "select * from  music where id=" + DatabaseUtils.sqlEscapeString(pID)
                + " limit 1";
        Object result = dbUtil.query(sql, null, new SkyDBUtil.QueryHandler() {
            public Object onResult(Cursor cursor, Object obj) {
                // With no matching row the handler returns a blank Music, so a missing id never
                // yields null here.
                boolean hasData = cursor.moveToFirst();
                Music item = new Music();
                if (hasData) {
                    item = SetItemData(cursor);
                }
                return item;
            }
        });
        return result;
    }

    @Override
    public List<Object> getObjects(String[] pID) {
        if (dbUtil == null) {
            return null;
        }
        // Null or empty input returns null, not an empty list.
        if (pID == null || pID.length < 1) {
            return null;
        }
        final List<Object> lst = new ArrayList<Object>();
        String sqlwhere = "";
        // Builds 'id1','id2' by quoting each id and adding a leading comma, which substring(1)
        // removes; a single id x gives 'x'.
        for (String id : pID) {
            sqlwhere += "," + DatabaseUtils.sqlEscapeString(id);
        }
        sqlwhere = sqlwhere.substring(1);
        String sql = "select * from music where id in (" + sqlwhere + ")";

        // Results follow database order rather than pID order, and an id with no row is left out
        // of the list.
        Object result = dbUtil.query(sql, null, new SkyDBUtil.QueryHandler() {
            public Object onResult(Cursor cursor, Object obj) {
                Set<String> ids = new HashSet<String>();
                boolean hasData = cursor.moveToFirst();
                if (hasData) {
                    do {
                        Music item = SetItemData(cursor);
                        lst.add(item);
                    } while (cursor.moveToNext());
                }
                return lst;
            }
        });
        return (List<Object>) result;
    }

    /**
     * Beyond the columns MediaDB also maps, this copies parent into Category_ID, artist into
     * Artist and m_from into From. Album and ListType are never set here.
     */
    private Music SetItemData(Cursor cursor) {
        Music item = new Music();
        item.ID = cursor.getString(cursor.getColumnIndex("id"));
        item.Title = cursor.getString(cursor.getColumnIndex("name"));
        item.Thumb = cursor.getString(cursor.getColumnIndex("logo"));
        item.Artist = cursor.getString(cursor.getColumnIndex("artist"));
        item.Url = cursor.getString(cursor.getColumnIndex("url"));
        item.Artist_Pic = cursor.getString(cursor.getColumnIndex("artist_pic"));
        item.Lyric_Url = cursor.getString(cursor.getColumnIndex("lyric_url"));
        item.From = cursor.getString(cursor.getColumnIndex("m_from"));
        item.Category_ID = cursor.getString(cursor.getColumnIndex("parent"));
        item.Level = cursor.getString(cursor.getColumnIndex("level"));
        return item;
    }
}
