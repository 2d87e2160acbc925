/*
 * Singleton reader over a local database file named media.db in the DB_DIR config folder,
 * answering category pages, video lookups by id and version info. getInstance returns null while
 * the file is absent and otherwise creates one shared instance. Each query method returns null if
 * dbUtil is unset, builds its SQL and hands it to SkyDBUtil. Rows become Media through
 * SetItemData, or PathObject through the inherited execQuery.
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

public class MediaDB extends ResourceDB {
	public static final String mediadbname = "media";
	private static MediaDB instance = null;
	private static final String media_table = "video";
	/**
	 * The path is the DB_DIR value with media.db appended directly, so DB_DIR must end with a
	 * separator for the file to sit inside that folder.
	 */
	private static final String dbFileName = SkyGeneralConfig.getConfig("DB_DIR") + mediadbname + ".db";    
	private SkyDBUtil dbUtil= null;
	private static String typeId = "0001";
	
	private MediaDB(){
		super();
		dbUtil = new SkyDBUtil(dbFileName);
	}
	
	public static MediaDB getInstance() {
        // The existence check runs on every call. If the file is deleted, later calls return null
        // even though the instance already exists.
        if (!new File(dbFileName).exists()) {
            return null;
        }
        if (instance == null) {
            instance = new MediaDB();
        }
        return instance;
    }
	/*
	 * 根据设置类型和当前需要显示的目录
	 * @see com.obbetia.api.resource.ResourceDB#getListObjects(int, java.lang.String, int, int)
	 */
	@Override
	public List<PathObject> getListObjects(int setType, String cgId, int pPage, int pPagesize) {
		if(dbUtil==null)
		{
			return null;
		}
		// Pages are zero-based: page 2 with size 20 gives start 40, and limit 40,20 returns rows
		// 41 to 60.
		int start = pPage * pPagesize;
		String sql = "";
		 
		// setType 0 lists subcategories under the topMenu entry for this type, ordered by c_index
		// then id. Any other value lists videos whose parent is cgId, quoted through
		// sqlEscapeString.
		if (setType == 0) {
			String cg = topMenu.get(typeId);
			sql = "select * from  category where parent=" + cg
					+ " order by c_index,id limit " + start + "," + pPagesize;
		} else {
			sql = "select * from video where parent=" + DatabaseUtils.sqlEscapeString(cgId)
					+ " order by autoid limit " + start + "," + pPagesize;
		}
		
		return super.execQuery(dbUtil, sql);
		
	}

	@Override
	public Object getObjects(String pID) {
		if(dbUtil==null)
		{
			return null;
		}
		String sql = "select * from  video where id=" + DatabaseUtils.sqlEscapeString(pID)
				+ " limit 1";
		
		Object result=dbUtil.query(sql,  null, new SkyDBUtil.QueryHandler() {
		public Object onResult(Cursor cursor, Object obj){
				// A missing id still produces an empty Media rather than null.
				boolean hasData=cursor.moveToFirst(); 
				Media item = new Media();
				if (hasData) {
					item=SetItemData(cursor);
 				}
 				return item;
			}
		});
		return result;
	}

	/**
	 * Delegates to ResourceDB, passing this database's helper.
	 */
	@Override
	public String getVersionInfo() {
		return super.getVersionInfo(dbUtil);

	}

	public static void main(String[] args) {
	}

	@Override
	public List<Object> getObjects(String[] pID) {
		if(dbUtil==null)
		{
			return null;
		}
		// A null or empty id array returns null rather than an empty list.
		if(pID == null || pID.length <1)
			return null;
		final List<Object> lst =new ArrayList<Object>();
		
		String sqlwhere = "";
		// Each id is quoted and prefixed with a comma, and substring(1) then drops the first
		// comma. For example, ids a and b give 'a','b'.
		for(String id  :pID){
			sqlwhere +=","+DatabaseUtils.sqlEscapeString(id);
					
		}
		sqlwhere = sqlwhere.substring(1);
		
		String sql = "select * from video where id in (" + sqlwhere
				+ ");";
		
		// Rows come back in database order, not pID order. Repeated ids match their row once, and
		// ids with no row are simply absent.
		Object result=dbUtil.query(sql,  null, new SkyDBUtil.QueryHandler() {
		public Object onResult(Cursor cursor, Object obj){
				Set<String> ids=new HashSet<String>();
				boolean hasData=cursor.moveToFirst();
				if (hasData) {
					do {
						Media item=SetItemData(cursor);
						lst.add(item);
					} while (cursor.moveToNext());
 				}
 				return lst;
			}
		});
		return (List<Object>)result;
	}

	/**
	 * Maps the name column to Title and logo to Thumb, and copies only the columns listed here;
	 * every other Media field keeps its default.
	 */
	private Media SetItemData(Cursor cursor)
	{
		Media item = new Media();
		item.ID = cursor.getString(cursor.getColumnIndex("id"));
		item.Title = cursor.getString(cursor.getColumnIndex("name"));
		item.Thumb = cursor.getString(cursor.getColumnIndex("logo"));
		
		item.Details = cursor.getString(cursor.getColumnIndex("details"));
		item.From = cursor.getString(cursor.getColumnIndex("t_from"));
		item.Url = cursor.getString(cursor.getColumnIndex("url"));
		item.PlayUrl = cursor.getString(cursor.getColumnIndex("playurl"));
		item.Level = cursor.getString(cursor.getColumnIndex("level"));
		item.startPlayTime = cursor.getString(cursor.getColumnIndex("startPlayTime"));
		item.endPlayTime = cursor.getString(cursor.getColumnIndex("endPlayTime"));
		item.maxSegment = cursor.getString(cursor.getColumnIndex("maxSegment"));
		item.endSegment = cursor.getString(cursor.getColumnIndex("endSegment"));
		return item;
	}
	

}
