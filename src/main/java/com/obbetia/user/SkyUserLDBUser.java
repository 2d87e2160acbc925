/*
 * Keeps a per-user SQLite table, in user.db under the user directory, that holds both history and
 * favorite rows, told apart by the sign column. Writers build SQL text and pass it to dbUtil.exec,
 * applying SkyDBUtil.formatString to the values placed in quotes. Readers run SELECT * ordered by
 * newest id first and read columns by fixed index. dbSize caches the row count so that
 * addLocalHistory can keep the table near DB_SIZE_MAX; it is learned on the first listing pass,
 * then adjusted by each add and trim. Rows come back as SkyUserTrackInfo built from the content
 * and time columns, or as a serialized SkyUserMemberInfo for a single url lookup.
 */
package com.obbetia.user;

import android.database.Cursor;

import com.obbetia.logger.Logger;
import com.obbetia.media.SkyMediaItem;
import com.obbetia.utils.SkyDBUtil;
import com.obbetia.utils.SkySystemUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SkyUserLDBUser
{
    public static final String OLD_HISTORY = "0"; // sign=0
    public static final String NEW_HISTORY = "1"; // sign=1
    public static final String UPDATE_HISTORY = "2"; // sign=2
    /**
     * selectRecord matches signs by substring, so "1|2" selects rows whose sign is "1" or "2".
     */
    public static final String SYNC_HISTORY = NEW_HISTORY + "|" + UPDATE_HISTORY; // sign=1/2
    public static final String NEW_FAVORITE = "5"; // sign=5
    public static final String OLD_FAVORITE = "6"; // sign=6
    public static final String DELETE_FAVORITE = "7"; // sign=7
    public static final String ALL = "ALL";

    /**
     * History and favorite rows share this table; clearLocalHistory and clearLocalFavorite
     * separate them by sign.
     */
    private static String TABLE_HISTORY = "histories";
    private static final String[][] historyColumnsAndTypes = //
    {
            { "id", "INTEGER PRIMARY KEY" },//
            { "sign", "TEXT" },//
            { "type", "TEXT" },//
            { "url", "TEXT" },//
            { "content", "TEXT" },//
            { "time", "TEXT" } //
    };

    /**
     * These indices follow the column order in historyColumnsAndTypes, which is the order SELECT *
     * returns, so reordering the columns means changing them too.
     */
    private final int SIGN_IDX = 1;
    private final int TYPE_IDX = 2;
    private final int URL_IDX = 3;
    private final int CONTENT_IDX = 4;
    private final int TIME_IDX = 5;

    private final int DB_SIZE_MAX = 100;

    /**
     * -1 means the row count is not yet known. The first getLocalHistories or getLocalTrack pass
     * sets it once, from the table's row count.
     */
    private int dbSize = -1;
    private String userPath = null;
    private SkyDBUtil dbUtil = null;
    /**
     * Only delete reads this, and nothing in this class assigns it after the initial -1.
     */
    private int userLocalID = -1;

    public enum SkyDBOperateType
    {
        INSERT, UPDATE, DELETE, SELECT, CLEAR, GET
    }

    public SkyUserLDBUser(String userPath)
    {
        this.userPath = userPath;
        // The database file sits directly in the user directory, and each construction asks
        // SkyDBUtil to create the six-column table.
        String dbPath = userPath + File.separator + "user.db";
        dbUtil = new SkyDBUtil(dbPath);
        dbUtil.createTable(TABLE_HISTORY, historyColumnsAndTypes);
    }

    /**
     * Returns false and leaves files alone only when userLocalID is 0; otherwise it clears the
     * user directory and returns true without checking what deleteDirFiles did.
     */
    public boolean delete()
    {
        boolean result = true;
        if (userLocalID == 0)
        {
            result = false;
        }
        else
        {
            SkySystemUtil.deleteDirFiles(this.userPath, true);
        }
        return result;
    }

    public String getUserDirPath()
    {
        return this.userPath;
    }

    public void addLocalHistory(String type, String url, String content)
    {
        if (dbSize == -1)
        {
            // Seeds dbSize before the first insert; asking for 1 row keeps the list small, while
            // the cursor count still covers the whole table.
            getLocalHistories(1);
        }
        addLocalHistory(NEW_HISTORY, type, url, content);

        // Example: with 100 rows, dbSize becomes 101 here, limitDbSize then deletes the row with
        // the smallest id, and dbSize returns to 100.
        dbSize++;

        limitDbSize();
    }

    public void updateLocalHistory(String url, String content)
    {
        // This matches the history rows (signs 0, 1 and 2) with this url, marks them
        // UPDATE_HISTORY and refreshes their time; favorites with the same url keep their sign.
        String sql = "UPDATE " + TABLE_HISTORY + " SET sign='" + UPDATE_HISTORY + "',content='"
                + SkyDBUtil.formatString(content) + "',time='" + SkyDBUtil.formatString(SkyUserUtil.getCurTime())
                + "' where url='" + SkyDBUtil.formatString(url) + "' and (sign='" + NEW_HISTORY
                + "' or sign='" + OLD_HISTORY + "' or sign='" + UPDATE_HISTORY + "')";
        dbUtil.exec(sql);

    }

    /**
     * Removes every row with this url, favorites included; a null url does nothing, while
     * delLocalHistory runs the same delete with no null check.
     */
    public void deleteLocalHistory(String url)
    {
        if (url != null)
        {
            String sql = "DELETE FROM " + TABLE_HISTORY + " WHERE url='"
                    + SkyDBUtil.formatString(url) + "'";
            dbUtil.exec(sql);
        }

    }

    public void updateLocalHistoryStatus(String url)
    {
        // update the specified history's sign to OLD_HISTORY
        updateLocalHistoryStatus(url, OLD_HISTORY);
    }

    /**
     * Changes the sign of every row with this url, whatever its current sign, favorite rows
     * included; null url or status does nothing.
     */
    public void updateLocalHistoryStatus(String url, String status)
    {
        // update the specified history's sign to the given status
        if ((url != null) && (status != null))
        {
            String sql = "UPDATE " + TABLE_HISTORY + " SET sign='" + SkyDBUtil.formatString(status) + "' where url='"
                    + SkyDBUtil.formatString(url) + "'";
            dbUtil.exec(sql);
        }

    }

    /**
     * A null sign defaults to NEW_HISTORY. Passing null for id lets the INTEGER PRIMARY KEY assign
     * the next id, so newer rows get higher ids, which the id desc ordering and the min(id) trim
     * rely on. This overload neither counts into dbSize nor trims.
     */
    public void addLocalHistory(String sign, String type, String url, String content)
    {
        sign = (sign != null) ? sign : NEW_HISTORY;
        dbUtil.insert(TABLE_HISTORY, new String[] { null, sign, type, url, content, SkyUserUtil.getCurTime() });
    }

    /**
     * Unlike clearLocalHistory, this removes favorite rows too.
     */
    public void clearLocalHistories2()
    {
        Logger.i(">dev<, clearLocalHistories()...");
        String sql = "DELETE FROM " + TABLE_HISTORY;
        dbUtil.exec(sql);
    }

    public void clearLocalHistory()
    {
        Logger.d("dev-u, claer all local histories...");
        String sql = "DELETE FROM " + TABLE_HISTORY + " where sign='" + NEW_HISTORY
                + "' or sign='" + OLD_HISTORY + "' or sign='" + UPDATE_HISTORY + "'";
        dbUtil.exec(sql);
    }

    public void clearLocalFavorite()
    {
        Logger.d("dev-u, claer all local favorites(DTV)...");
        String sql = "DELETE FROM " + TABLE_HISTORY + " where sign='" + NEW_FAVORITE + "' or sign='"
                + OLD_FAVORITE + "' or sign='" + DELETE_FAVORITE + "'";
        dbUtil.exec(sql);
    }

    public void delLocalHistory(String url)
    {
        Logger.i(">dev<, del..., url = " + url);
        String sql = "DELETE FROM " + TABLE_HISTORY + " where url='" + SkyDBUtil.formatString(url)
                + "'";
        dbUtil.exec(sql);
    }

    public List<SkyUserTrackInfo> getLocalHistories()
    {
        return getLocalHistories(0);
    }

    /**
     * Rows come newest first by id. A count of 0 or less returns every row. For example, count=3
     * over 10 rows returns the 3 newest, and if dbSize is still -1 it becomes 10.
     */
    public List<SkyUserTrackInfo> getLocalHistories(final int count)
    {
        String sql = "SELECT * FROM " + TABLE_HISTORY + " order by id desc";
        List<SkyUserTrackInfo> result = (List<SkyUserTrackInfo>) dbUtil.query(sql, null,
                new SkyDBUtil.QueryHandler()
                {

                    @Override
                    public Object onResult(Cursor c, Object param)
                    {
                        List<SkyUserTrackInfo> trackList = new ArrayList<SkyUserLDBUser.SkyUserTrackInfo>();
                        boolean next = c.moveToFirst();
                        int i = 0;
                        // Stops at the end of the cursor or after count rows, whichever comes
                        // first.
                        for (; next && (count <= 0 || i < count); next = c.moveToNext()
                                , i++)
                        {
                            trackList.add(getTrackInfo(c));
                        }

                        // c.getCount() is the full result size, not the number of rows copied,
                        // which is why a one-row pass can seed dbSize.
                        if (dbSize == -1)
                        {
                            dbSize = c.getCount();
                        }

                        return trackList;
                    }
                });

        return result;
    }

    /**
     * Runs the same query and loop as getLocalHistories(count), including seeding dbSize.
     */
    public List<SkyUserTrackInfo> getLocalTrack(final int count)
    {
        String sql = "SELECT * FROM " + TABLE_HISTORY + " order by id desc";
        List<SkyUserTrackInfo> result = (List<SkyUserTrackInfo>) dbUtil.query(sql, null,
                new SkyDBUtil.QueryHandler()
                {

                    @Override
                    public Object onResult(Cursor c, Object param)
                    {
                        List<SkyUserTrackInfo> trackList = new ArrayList<SkyUserLDBUser.SkyUserTrackInfo>();
                        boolean next = c.moveToFirst();
                        int i = 0;
                        for (; next && (count <= 0 || i < count); next = c.moveToNext()
                                , i++)
                        {
                            trackList.add(getTrackInfo(c));
                        }

                        if (dbSize == -1)
                        {
                            dbSize = c.getCount();
                        }

                        return trackList;
                    }
                });

        return result;
    }

    /**
     * Returns null for a null or empty url. Otherwise it returns the serialized SkyUserMemberInfo
     * of the first row whose url column equals url exactly, or one with all-empty fields when no
     * row matches.
     */
    public Object getLocalHistory(final String url)
    {
        Object ret = null;
        if ((url != null) && (!url.equals("")))
        {
            String sql = "SELECT * FROM " + TABLE_HISTORY + " where url='"
                    + SkyDBUtil.formatString(url) + "'";
            ret = dbUtil.query(sql, null, new SkyDBUtil.QueryHandler()
            {

                @Override
                public Object onResult(Cursor c, Object param)
                {
                    boolean next = c.moveToFirst();
                    SkyUserMemberInfo info = new SkyUserMemberInfo();
                    for (; next;)
                    {
                        if (c.getString(URL_IDX).equals(url))
                        {
                            info.sign = c.getString(SIGN_IDX);
                            info.url = c.getString(URL_IDX);
                            info.type = c.getString(TYPE_IDX);
                            info.content = c.getString(CONTENT_IDX);
                            break;
                        }
                        next = c.moveToNext();
                    }
                    return info.serialize();
                }
            });
        }
        return ret;
    }

    public List<SkyUserTrackInfo> selectLocalHistories(String sign)
    {
        return selectHistories(sign);
    }

    public List<SkyUserTrackInfo> getNewLocalHistories()
    {
        return selectHistories(NEW_HISTORY);
    }

    public List<SkyUserTrackInfo> getUpdateLocalHistories()
    {
        return selectHistories(UPDATE_HISTORY);
    }

    public List<SkyUserTrackInfo> getSyncLocalHistories()
    {
        return selectHistories(SYNC_HISTORY);
    }

    public List<SkyUserTrackInfo> getAllHistories()
    {
        // An empty sign makes selectRecord accept every row.
        return selectHistories("");
    }

    private List<SkyUserTrackInfo> selectHistories(final String sign)
    {
        String sql;
        // Filtering by sign happens in Java over the whole table, not in a WHERE clause.
        sql = "SELECT * FROM " + TABLE_HISTORY + " order by id desc";

        List<SkyUserTrackInfo> result = (List<SkyUserTrackInfo>) dbUtil.query(sql, null,
                new SkyDBUtil.QueryHandler()
                {

                    @Override
                    public List<SkyUserTrackInfo> onResult(Cursor c, Object param)
                    {
                        return selectRecord(sign, c);
                    }
                });

        return result;
    }

    private List<SkyUserTrackInfo> selectRecord(String sign, Cursor c)
    {
        List<SkyUserTrackInfo> trackList = new ArrayList<SkyUserTrackInfo>();
        for (boolean next = c.moveToFirst(); next; next = c.moveToNext())
        {
            String recordSign = c.getString(SIGN_IDX);
            // Example: sign "1|2" with row sign "2" gives true, and with row sign "0" gives false.
            if (sign.length() == 0 || sign.contains(recordSign))
            {
                SkyUserTrackInfo track = getTrackInfo(c);
                trackList.add(track);
            }
        }
        return trackList;
    }

    private SkyUserTrackInfo getTrackInfo(Cursor c)
    {
        // Only the content and time columns are used; content is handed to SkyMediaItem as its
        // string form.
        return new SkyUserTrackInfo(c.getString(CONTENT_IDX), c.getString(TIME_IDX));
    }

    private void limitDbSize()
    {
        if (dbSize > DB_SIZE_MAX)
        {
            // The subquery guard deletes the oldest row only while the table still has at least
            // DB_SIZE_MAX rows, yet dbSize is decremented either way.
            String sql = "DELETE from " + TABLE_HISTORY + " where (select count(*) from "
                    + TABLE_HISTORY + ") >= " + DB_SIZE_MAX + " and id = (select min(id) from "
                    + TABLE_HISTORY + ")";
            dbUtil.exec(sql);
            dbSize--;
        }
    }

    /**
     * A history entry is a media item plus the creation time string.
     */
    public static class SkyUserTrackInfo extends SkyMediaItem
    {
        public String createTime;

        public SkyUserTrackInfo()
        {

        }

        public SkyUserTrackInfo(SkyMediaItem media, String createTime)
        {
            // Copies the media through its string form into a new item.
            this(media.toString(), createTime);
        }

        public SkyUserTrackInfo(String mediaStr, String createTime)
        {
            super(mediaStr);
            this.createTime = createTime;
        }

        public SkyUserTrackInfo(String mediaStr)
        {
            this(mediaStr, SkyUserUtil.getCurTime());
        }

    };

}
