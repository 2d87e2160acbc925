/*
 * Keeps a local SQLite table of the user's own apps with launch statistics and serves it to the
 * media browser as MediaServiceNode items. A single instance is reached through getInstance, and
 * init must run before any other call because it creates dbUtil and appService. init builds the
 * table and seeds it from the configured MYAPP preset list only when the database file is missing.
 * On a SQLite error, the data methods delete the file and call init again, which rebuilds the
 * table from the presets.
 */
package com.obbetia.app;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDiskIOException;
import android.database.sqlite.SQLiteException;
import android.util.Log;

import com.obbetia.config.SkyAppConfig;
import com.obbetia.config.SkyGeneralConfig;
import com.obbetia.filebrowser.base.MediaServiceNode;
import com.obbetia.media.SkyMediaType;
import com.obbetia.utils.SkyDBUtil;
import com.obbetia.utils.SkySystemUtil;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MyAppDB {
	
	public static final String LOCALAPP_PREFIX = "localapp://";
	
	private static final String tableName="myapp";
	private static MyAppDB instance = null;
	
	/**
	 * Resolved once at class load from the DB_DIR setting.
	 */
	private static final String dbFile = SkyGeneralConfig.getConfig("DB_DIR")+"/myapp.db";
	/**
	 * Column order here fixes the cursor indexes the queries read: 0 id, 1 appName, 2 packageName,
	 * 3 lastLaunchDate, 4 launchCount. launchCount is TEXT, so it is parsed or cast wherever it is
	 * counted or sorted.
	 */
	private static final String[][] columnsAndTypes = {
		{"id", "INTEGER PRIMARY KEY"},
        {"appName", "TEXT"},
        {"packageName", "TEXT"},
        {"lastLaunchDate", "TEXT"},
		{"launchCount", "TEXT"}
	};
	
	
	private SkyDBUtil dbUtil = null;
	private SkyAppService appService = null;
	private Context mContext = null;
	/**
	 * Guards retryInit so that a failing rebuild recurses only once.
	 */
	private boolean inInitRetry = false;
	
	/**
	 * The first call creates the instance; it still needs init before use.
	 */
	public static MyAppDB getInstance(){
		if( instance == null ){
			instance = new MyAppDB();
		}
		return instance;
	}
	
	private MyAppDB(){
		
	}
	
	public void init(Context context){
		mContext = context;
		appService = SkyAppService.getSkyAppService(context);
		
		dbUtil = new SkyDBUtil(dbFile);
		try{
			File dbFileHandler = new File( dbFile );
			// An existing file is reused as is, so presets are only seeded into a fresh database.
			if( !dbFileHandler.exists() ){
				dbUtil.createTable( tableName, columnsAndTypes );
				
				List<String> myappPreSetList = SkyAppConfig.getInstance().getStringConfigByAttribute(SkyAppConfig.AppAttribute.MYAPP);;
				if( myappPreSetList != null ){
					int ii = 0;
					for( String myappItem : myappPreSetList ){
						SkyAppInfo appInfo = appService.getAppInfo(myappItem);
						
						// ii only advances on inserted rows, so ids stay consecutive: if the
						// second of three presets has no app info, the third gets id 1.
						String id = String.valueOf(ii);
						if( appInfo != null && appInfo.appName!=null && appInfo.pname!=null && !appInfo.appName.equals("") && !appInfo.pname.equals("") ){
							String values[] = new String[]{ id, appInfo.appName, appInfo.pname, getNowDate(), "0" };
							dbUtil.insert( tableName, values );
							ii ++;
						}
					}
				}else{
					Log.e("SHEN", "list null1:");
				}
				// Grants read, write and execute to all users on the newly created file.
				SkySystemUtil.execCmd(SkySystemUtil.LINUX_CMD.LINUX_CMD_CHMOD, "777 "+dbFile);
			}
		}catch( SQLiteDiskIOException e ){
			Log.i("SHEN", "SQLiteDiskIOException");
			e.printStackTrace();
			// Removing the file makes the retried init take the creation branch again.
			new File( dbFile ).delete();
			retryInit( context );
		}catch( SQLiteException e ){
			e.printStackTrace();
			new File( dbFile ).delete();
			retryInit( mContext );
		}
	}
	
	private void retryInit( Context context ){
		// A second failure during the retry lands here and stops, instead of recursing without
		// end.
		if( inInitRetry ){
			return;
		}
		inInitRetry = true;
		try{
			init( context );
		}finally{
			inInitRetry = false;
		}
	}
	
	
	public void launchPackage( String pkg ){
		try{
			String sql = "SELECT * FROM "+tableName+" WHERE packageName='"+escapeSql(pkg)+"'";
			DBItem item = (DBItem)dbUtil.query( sql, null, new SkyDBUtil.QueryHandler(){
				@Override
				public Object onResult(Cursor cursor, Object lastResult) {
					if( cursor.moveToFirst() ){
						DBItem item = new DBItem();
						item.appName = cursor.getString(1);
						item.packageName = cursor.getString(2);
						item.lastLaunchDate = cursor.getString(3);
						item.launchCount = cursor.getString(4);
						return item;
					}else{
						return null;
					}
				}
			});
			
			if( item != null ){
				// Only rows that already exist are updated; an unknown package is not inserted.
				// The count is read as text and bumped, so "4" becomes "5", and the UPDATE touches
				// every row with that package.
				sql = "UPDATE "+tableName+" SET lastLaunchDate='"+getNowDate()+"',launchCount='"+String.valueOf(Integer.parseInt(item.launchCount)+1)+"' where packageName='"+escapeSql(item.packageName)+"'";
				dbUtil.exec( sql );
			}
		}catch( SQLiteDiskIOException e ){
			e.printStackTrace();
			new File( dbFile ).delete();
			init( mContext );
		}catch( SQLiteException e ){
			e.printStackTrace();
			new File( dbFile ).delete();
			init( mContext );
		}
	}
	
	public void addApp( String name, String pkg ){
		try{
			// A null id leaves the key to SQLite's INTEGER PRIMARY KEY. No duplicate check is
			// made, so one package can gain several rows.
			String values[] = new String[]{ null, name, pkg, getNowDate(), "0"};
			dbUtil.insert( tableName, values );	
		}catch( SQLiteDiskIOException e ){
			e.printStackTrace();
			new File( dbFile ).delete();
			init( mContext );
		}catch( SQLiteException e ){
			e.printStackTrace();
			new File( dbFile ).delete();
			init( mContext );
		}
	}
	
	public void deleteApp( String pkg ){
		try{
			String sql = "DELETE FROM "+tableName+" WHERE packageName='"+escapeSql(pkg)+"'";
			dbUtil.exec( sql );
		}catch( SQLiteDiskIOException e ){
			e.printStackTrace();
			new File( dbFile ).delete();
			init( mContext );
		}catch( SQLiteException e ){
			e.printStackTrace();
			new File( dbFile ).delete();
			init( mContext );
		}
	}
	
	public MediaServiceNode[] getInstalledApps( MyAppDB.ORDER order ){
		try{
			String sql = "SELECT * FROM "+tableName;
			
			// launchCount is cast because, as text, "9" would sort above "10" in descending order.
			// lastLaunchDate sorts as text, which follows time because its format runs from year
			// down to second. Other orders use the enum constant's name directly as the column
			// name.
			if( order == MyAppDB.ORDER.launchCount )
				sql += (" order by CAST(launchCount AS INTEGER) desc");
			else if( order!= MyAppDB.ORDER.NULL )
				sql += (" order by "+order.toString()+" desc");
			
			MediaServiceNode[] nodes = (MediaServiceNode[])dbUtil.query( sql, null, new SkyDBUtil.QueryHandler(){
				@Override
				public Object onResult(Cursor cursor, Object lastResult) {
					ArrayList<MediaServiceNode> list = new ArrayList<MediaServiceNode>();
					
					boolean hasData = cursor.moveToFirst();
					while( hasData ){
						MyAppDB.DBItem item = new MyAppDB.DBItem();
						item.appName = cursor.getString(1);
						item.packageName = cursor.getString(2);
						item.lastLaunchDate = cursor.getString(3);
						item.launchCount = cursor.getString(4);
						
						MediaServiceNode mediaitem = new MediaServiceNode();
						mediaitem.name = item.appName;
						mediaitem.iconurl = MyAppDB.LOCALAPP_PREFIX+item.packageName;
						mediaitem.url =item.packageName;
						mediaitem.type = SkyMediaType.MEDIA_MYAPP;
						mediaitem.datafrom = MediaServiceNode.DataFromType.LOCAL;
						mediaitem.itemtype = MediaServiceNode.SkyMediaItemType.FILE;
						
						list.add( mediaitem );
						
						hasData = cursor.moveToNext();
					}
					
					MediaServiceNode[] apps = new MediaServiceNode[list.size()];
					for( int i=0; i<list.size(); i++ ){
						apps[i] = list.get(i);
					}
					
					return apps;
				}
			});
			if( nodes == null ){
				return null;
			}
			// Empty results become null, so callers see null both for no apps and for a failure,
			// never an empty array.
			if( nodes.length == 0 ){
				nodes = null;
			}
			
			return nodes;
		}catch( SQLiteDiskIOException e ){
			e.printStackTrace();
			new File( dbFile ).delete();
			init( mContext );
		}catch( SQLiteException e ){
			e.printStackTrace();
			new File( dbFile ).delete();
			init( mContext );
		}
		
		return null;
	}
	
	public SkyAppInfo getInstalledAppInfo( String pkg ){
		try{
			String sql = "SELECT * FROM "+tableName+" WHERE packageName='"+escapeSql(pkg)+"'";
			return (SkyAppInfo)dbUtil.query( sql, null, new SkyDBUtil.QueryHandler(){
				@Override
				public Object onResult(Cursor cursor, Object lastResult) {
					boolean hasData = cursor.moveToFirst();
					
					if( hasData ){
						// Returns the app service's current info for the stored package, not the
						// stored row's fields.
						return appService.getAppInfo(cursor.getString(2));
					}
					else{
						return null;
					}
				}
			});
		}catch( SQLiteDiskIOException e ){
			e.printStackTrace();
			new File( dbFile ).delete();
			init( mContext );
		}catch( SQLiteException e ){
			e.printStackTrace();
			new File( dbFile ).delete();
			init( mContext );
		}
		return null;
	}
	
	public SkyAppInfo getAppInfo( String pkg ){
		return appService.getAppInfo(pkg);
	}
	
	private class DBItem{
		public String appName = null;
		public String packageName = null;
		public String lastLaunchDate = null;
		public String launchCount = null;
	}
	
	public enum ORDER{
		lastLaunchDate,
		launchCount,
        NULL
	}
	
	private static  String getNowDate() {
		Date dt = new Date();
		// 24-hour fields ordered from year to second, with the AM/PM marker appended.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss aa");
		return sdf.format(dt);
	}
	
	// doubles single quotes so a value cannot end the SQL string literal
	private static String escapeSql( String value ){
		return value == null ? null : value.replace("'", "''");
	}
}
