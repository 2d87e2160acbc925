/*
 * Stores background download records in one SQLite table and turns its rows into
 * SkyBgDownloadDbItem objects. The constructor picks the database folder and creates both the
 * folder and the table at once, so every later call relies on dbUtil being set up then. Each
 * method builds an SQL string and runs it through dbUtil; queries pass an anonymous handler that
 * walks the Cursor and returns the result. All public methods are synchronized, so calls on one
 * instance run one at a time.
 */
package com.obbetia.download;

import android.content.Context;
import android.database.Cursor;

import com.obbetia.logger.Logger;
import com.obbetia.utils.SkyDBUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SkyBgDownloadDb
{
    private Context                    mContext;
    private static String              TABLE_BGDOWNLOAD                = "bgdownloadtable";
    /**
     * Column names and SQL types in table order; the readers below fetch columns by index 0 to 4,
     * which assumes this same order.
     */
    private static final String        BgTaskColumnsAndTypes[][]       = {
        { "id", "INTEGER PRIMARY KEY" },
        { "sourceurl", "TEXT" },
        { "savedpath", "TEXT" },
        { "bgstatus", "TEXT" },
        { "detail", "TEXT" } };
    
    /**
     * Set by initAppDBPath; stays null when the folder cannot be created.
     */
    private SkyDBUtil                  dbUtil                          = null;

    /**
     * Folder holding bgdownload.db; starts as the app files dir plus a fixed dbfolder subfolder.
     */
    private String dbPath = "";
    
    
    public SkyBgDownloadDb(Context context,String dbfolder)
    {
        mContext = context;
        // Default location only; setAppDBPath replaces it when a non-empty folder is passed.
        dbPath = mContext.getFilesDir() + File.separator + "dbfolder";
        setAppDBPath(dbfolder);
    }
    
    /**
     * Creates the folder if needed, then opens bgdownload.db inside it and creates the task table.
     * If mkdirs fails it logs and returns early.
     */
    private void initAppDBPath(){
        File dbFile = new File(dbPath);
        if (!dbFile.exists())
        {
            boolean success = dbFile.mkdirs();
            if(!success){
                Logger.e("failed to create db file:"+dbFile);
                return;
            }
        }
        // user db
        String userDBPath = dbFile + File.separator + "bgdownload.db";
        dbUtil = new SkyDBUtil(userDBPath);
        dbUtil.createTable(TABLE_BGDOWNLOAD, BgTaskColumnsAndTypes);
    }
    
    /**
     * Uses a custom db path when one is given
     * 
     * @param dbpath
     * @return void
     */
    private void setAppDBPath(String dbpath)
    {
        // Null or empty keeps the default path from the constructor.
        if(dbpath!=null&&!dbpath.equals("")){
            dbPath = dbpath;
        }
        initAppDBPath();
    }

	/**
	 * Inserts one row with the values in column order; status is stored as its enum name, e.g.
	 * PAUSE_CANCEL, and the id comes from the caller.
	 */
	public synchronized void addBgDownloadToDB(int id, String sourceurl, String savedpath, SkyBgDownloadStatus bgstatus, String detail) {
	    String[] values ={String.valueOf(id),sourceurl,savedpath,bgstatus.toString(),detail};
		dbUtil.insert_ignore(TABLE_BGDOWNLOAD, values);
	}
	
	 public synchronized int getSavedBgDownItemCount()
    {
        String sql = "SELECT COUNT(*) FROM " + TABLE_BGDOWNLOAD;
        int count = (Integer)dbUtil.query(sql, null, new SkyDBUtil.QueryHandler()
        {
            @Override
            public Object onResult(Cursor cursor, Object userData)
            {
                int totalCount = 0;
                boolean hasData = cursor.moveToFirst();
                if (hasData) {
                    // COUNT(*) always yields one row; its text value is parsed, e.g. "7" becomes
                    // 7.
                    String tcount = cursor.getString(0);
                    totalCount = Integer.valueOf(tcount);
                }
                return totalCount;
            }
        });
        
        return count;
    }
	 
	 
	/**
	 * Changes only savedpath and bgstatus of the row whose id matches; sourceurl and detail stay
	 * as stored, and no row changes if the id is absent.
	 */
	public synchronized void refreshDownloadItems(SkyBgDownloadDbItem newitem) {
		// escape single quotes for the SQL literal
		String savePath = newitem.savePath == null ? null : newitem.savePath.replace("'", "''");
		String sql = "UPDATE " + TABLE_BGDOWNLOAD + " SET " + "savedpath='" + savePath + "'," + "bgstatus='" + newitem.bgdownloadStatus + "'" + " WHERE id=" + "'" + newitem.bgDownloadid + "'";
		dbUtil.exec(sql);
	}

	/**
	 * Deletes the row for the item's id; the item's other fields are not read.
	 */
	public synchronized void removeDownloadItem(SkyBgDownloadDbItem newitem) {
		String sql = "DELETE FROM " + TABLE_BGDOWNLOAD +" WHERE id=" + "'" + newitem.bgDownloadid + "'";
		dbUtil.exec(sql);
	}

	/**
	 * Returns every row whose bgstatus equals the enum name of status, or null rather than an
	 * empty list when none match, so callers must check for null.
	 */
	public synchronized List<SkyBgDownloadDbItem> getSavedBgDownItemListByStatus(SkyBgDownloadStatus status) {
        String sql = "SELECT * FROM " + TABLE_BGDOWNLOAD +" WHERE bgstatus=" + "'" + status + "'";
        Object ret = dbUtil.query(sql, null, new SkyDBUtil.QueryHandler()
        {
            @Override
            public Object onResult(Cursor cursor, Object userData)
            {
                List<SkyBgDownloadDbItem> ret = new ArrayList<SkyBgDownloadDbItem>();
                boolean hasData = cursor.moveToFirst();
                
                while (hasData)
                {
                    SkyBgDownloadDbItem dbitem = new SkyBgDownloadDbItem();
                    // Columns are read by position in table order; a bgstatus text that is not an
                    // enum name makes valueOf throw IllegalArgumentException.
                    dbitem.bgDownloadid = Integer.valueOf(cursor.getString(0));
                    dbitem.sourceUrl = cursor.getString(1);
                    dbitem.savePath = cursor.getString(2);
                    dbitem.bgdownloadStatus = SkyBgDownloadStatus.valueOf(cursor.getString(3));
                    dbitem.detail = cursor.getString(4);
                    
                    ret.add(dbitem);
                    
                    hasData = cursor.moveToNext(); // next while
                }
                if(ret.size()<=0)ret=null;
                return ret;
            }
        });
        return ((List<SkyBgDownloadDbItem>)ret);
	}
	
	/**
	 * Returns one page with zero-based pageindex: pagesize 10 and pageindex 2 give LIMIT 20,10,
	 * that is rows 21 to 30. An empty page returns null.
	 */
	public synchronized List<SkyBgDownloadDbItem> getSavedBgDownItemList(int pagesize, int pageindex) {
	    String sql = "SELECT * FROM " + TABLE_BGDOWNLOAD +" LIMIT "+pageindex *pagesize+","+pagesize;
	    Object ret = dbUtil.query(sql, null, new SkyDBUtil.QueryHandler()
	    {
	        @Override
	        public Object onResult(Cursor cursor, Object userData)
	        {
	            List<SkyBgDownloadDbItem> ret = new ArrayList<SkyBgDownloadDbItem>();
	            boolean hasData = cursor.moveToFirst();
	            
	            while (hasData)
	            {
	                SkyBgDownloadDbItem dbitem = new SkyBgDownloadDbItem();
	                dbitem.bgDownloadid = Integer.valueOf(cursor.getString(0));
	                dbitem.sourceUrl = cursor.getString(1);
	                dbitem.savePath = cursor.getString(2);
	                dbitem.bgdownloadStatus = SkyBgDownloadStatus.valueOf(cursor.getString(3));
	                dbitem.detail = cursor.getString(4);
	                
	                ret.add(dbitem);
	                
	                hasData = cursor.moveToNext(); // next while
	            }
	            if(ret.size()<=0)ret=null;
	            return ret;
	        }
	    });
	    return ((List<SkyBgDownloadDbItem>)ret);
	}

	/**
	 * Returns the row with this id, or null if none exists; only the first matching row is read.
	 */
	public synchronized SkyBgDownloadDbItem getDownloadDBItem(int id) {
	    String sql = "SELECT * FROM " + TABLE_BGDOWNLOAD +" WHERE id=" + "'" + id + "'";
        Object ret = dbUtil.query(sql, null, new SkyDBUtil.QueryHandler()
        {
            @Override
            public Object onResult(Cursor cursor, Object userData)
            {
                SkyBgDownloadDbItem dbitem = null;
                boolean hasData = cursor.moveToFirst();
                
                if(hasData)
                {
                	dbitem = new SkyBgDownloadDbItem();
                	dbitem.bgDownloadid = Integer.valueOf(cursor.getString(0));
                	dbitem.sourceUrl = cursor.getString(1);
                	dbitem.savePath = cursor.getString(2);
                	dbitem.bgdownloadStatus = SkyBgDownloadStatus.valueOf(cursor.getString(3));
                	dbitem.detail = cursor.getString(4);
                }
                return dbitem;
            }
        });
        return ((SkyBgDownloadDbItem)ret);
	}
}
