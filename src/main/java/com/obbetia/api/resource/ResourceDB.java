/*
 * Abstract base for local database catalogs of resources, with getInstance choosing the subclass
 * for a type id. Subclasses query through SkyDBUtil. execQuery turns each cursor row into a
 * PathObject, and getVersionInfo reads the version row into one string. findLatestFile chooses
 * which database file in a directory to use and deletes some of the others. The shared static
 * topMenu is filled once when the class loads.
 */
package com.obbetia.api.resource;

import android.database.Cursor;

import com.obbetia.utils.SkyDBUtil;

import java.io.File;
import java.io.FilenameFilter;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;

public abstract class ResourceDB
{
  protected static final String ver_table = "version";
  protected static final String cg_table = "category";
  protected static HashMap<String, String> topMenu;

  protected ResourceDB()
  {
  }

  /**
   * Maps a type id to its subclass singleton: "0001" gives MediaDB, "0002" MusicDB and "0010"
   * WebsiteDB, the value Website.GetTypeID returns; any other id, null included, gives null, which
   * callers in ResourcePath check before use.
   */
  public static ResourceDB getInstance(String typeId)
  {
    ResourceDB db = null;
    if ("0001".equals(typeId))
      db = MediaDB.getInstance();
    else {
      if ("0002".equals(typeId))
        db = MusicDB.getInstance();
      else if ("0010".equals(typeId)) {
        db = WebsiteDB.getInstance();
      }
    }

    return db;
  }

  /**
   * Reads rows from first to last into a LinkedList; a result without a settype column is read as
   * resource rows (SetType 1, with createtime and details), otherwise as directory rows carrying
   * settype, activelogo, childsnum and updatenum.
   */
  protected List<PathObject> execQuery(SkyDBUtil dbUtil, String sql) {
    List results = null;
    results = (List)dbUtil.query(sql, null, new SkyDBUtil.QueryHandler() {
      public Object onResult(Cursor cursor, Object obj) {
        List results = new LinkedList();
        PathObject item;
        for (boolean hasData = cursor.moveToFirst(); hasData; ) {
          item = new PathObject();
          item.ID = cursor.getString(cursor.getColumnIndex("id"));
          item.Name = cursor.getString(cursor.getColumnIndex("name"));
          item.Logo = cursor.getString(cursor.getColumnIndex("logo"));
          if (cursor.getColumnIndex("settype") == -1) {
            item.CreateTime = cursor.getString(cursor.getColumnIndex("createtime"));
            item.Details = cursor.getString(cursor.getColumnIndex("details"));
            item.SetType = 1;
            item.Activelogo = null;
          } else {
            item.CreateTime = "";
            item.SetType = Integer.parseInt(cursor.getString(cursor.getColumnIndex("settype")));
            item.Activelogo = cursor.getString(cursor.getColumnIndex("activelogo"));
            item.ChildsNum = Integer.parseInt(cursor.getString(cursor.getColumnIndex("childsnum")));
            item.UpdateNum = cursor.getString(cursor.getColumnIndex("updatenum"));
          }
          // Flag columns hold integer text; any nonzero value means true, so "0" gives false while
          // "1" or "2" give true.
          item.HasChilds = (Integer.parseInt(cursor.getString(cursor.getColumnIndex("haschilds"))) != 0);
          item.HasFilter = (Integer.parseInt(cursor.getString(cursor.getColumnIndex("hasfilter"))) != 0);
          item.HasRelation = (Integer.parseInt(cursor.getString(cursor.getColumnIndex("hasrelation"))) != 0);
          item.Action = null;

          results.add(item);
          hasData = cursor.moveToNext();
        }
        return results;
      }
    });
    return results;
  }

  /**
   * Joins the first row's version, resource_type and update_type with "_", so a row (3, a, b)
   * gives "3_a_b"; a null dbUtil or an empty table gives "".
   */
  protected String getVersionInfo(SkyDBUtil dbUtil) {
    String s;
    if (dbUtil == null) {
      s = "";
    } else {
      String sql = "select version,resource_type,update_type from version;";
      s = dbUtil.query(sql, null, new SkyDBUtil.QueryHandler(){

		@Override
		public Object onResult(Cursor cursor, Object obj) {
			boolean hasData = cursor.moveToFirst();
	        if (hasData)
	          return cursor.getString(0) + "_" + cursor.getString(1) + "_" + cursor.getString(2);
	        else {
	          return "";
	        }
		}}
      ).toString();
    }

    return s;
  }

  /**
   * Picks among files whose names end with dbFileSuffix. The numeric timestamp sits from index 4
   * up to the first "_". No match or a non-directory gives "", and a single match is returned as
   * is.
   */
  protected String findLatestFile(String directory, String dbFileSuffix)
  {
    File file = new File(directory);
    String returnStr = "";
    if (!file.isDirectory()) {
      returnStr = "";
    }
    else {
      String[] filelist = file.list(new FilenameFilter(){
    	  
		@Override
		public boolean accept(File dir, String name) {
            return name.endsWith(dbFileSuffix);
		}});

      if (filelist.length == 0) {
        returnStr = "";
      } else if (filelist.length == 1) {
        returnStr = filelist[0];
      } else {
        // Each stamp is compared with the largest seen so far: with data5_x.db then data9_y.db and
        // suffix .db, 9 beats 5 and the result is data9.db, keeping the text before "_" and
        // dropping what follows it.
        String max = "0";
        String maxTime = "0";
        for (String f : filelist) {
          int index = f.indexOf("_");
          String timestamp = f.substring(4, index);
          if (Integer.parseInt(timestamp) > Integer.parseInt(maxTime)) {
            max = f.substring(0, index);
            maxTime = timestamp;
          } else {
            // A file whose stamp does not exceed the current maximum when it is reached is
            // deleted, so the outcome depends on listing order: stamps 9 then 5 delete the 5 file,
            // but 5 then 9 keep both.
            String delfile = f;
            if (directory.endsWith(File.separator))
              delfile = directory + f;
            else {
              delfile = directory + File.separator + f;
            }

            File del = new File(delfile);
            del.delete();
          }
        }
        returnStr = max + dbFileSuffix;
      }
    }
    return returnStr;
  }

  /**
   * ResourcePath passes the type id with settype 0 for the root level, or a PathObject's ID and
   * SetType for a child level.
   */
  public abstract List<PathObject> getListObjects(int settype, String id, int page, int pagesize);

  public abstract Object getObjects(String id);

  public abstract List<Object> getObjects(String[] ids);

  public abstract String getVersionInfo();

  static
  {
    // Insertion-ordered map from type id to a short code, filled once at class load.
    topMenu = new LinkedHashMap<String, String>();
    topMenu.put("0001", "1");
    topMenu.put("0002", "2");
  }
  public static void main(String[] args)
  {
  }
}
