/*
 * Downloads zipped database files on a thread pool into a per-service cache directory, then lets
 * callers swap the unzipped result into /skydir/database. helpDownloadDB records the db name, the
 * remote URL and the MD5 of that URL, then queues an SkyDbDownload job. When the download
 * finishes, the zip is renamed to that MD5 name and the listener registered for the db is told it
 * is ready. The caller then calls helpReplaceDBFile, which finds the zip by MD5 name, unzips it
 * and clears the pending entries. On failure the listener is notified and the entries are dropped
 * so the db can be requested again.
 */
package com.obbetia.utils;

import com.obbetia.defines.SkyModuleDefs;
import com.obbetia.logger.Logger;
import com.obbetia.net.SkyDownloadListener;
import com.obbetia.net.SkyHttpDownloader;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.zip.ZipException;

public class SkyPushDBRefreshHelp {

	/**
	 * Callbacks for one database name, kept in helpImplList under that name.
	 */
	public interface SkyPushDBRefreshHelpImpl{
		void dbDownloadFinished(String dbName);

		void dbDownloadFailed(String dbName, String reason);
	}
	
	/**
	 * Pairs the remote URL with its MD5 name, which is also the base name the finished zip is
	 * renamed to, so the zip can later be found and traced back to its db name.
	 */
	class StructPathMap{
		public String url;
		public String md5name;
		public StructPathMap(String downurl, String encodename){
			url = downurl;
			md5name = encodename;
		}
	}
	final String dbPathPre = File.separator + "skydir" + File.separator
			+ "database";
	/**
	 * Single instance; the service given on the first call fixes the cache subdirectory for every
	 * later call.
	 */
	static SkyPushDBRefreshHelp helpInstance = null;
	ThreadPool threadpool;
	/**
	 * A key here means that db's download is running or finished but not yet unzipped, and it
	 * blocks a second request for the same db.
	 */
	HashMap<String, StructPathMap> dbnameDownloadPathMap;
	HashMap<String, String> downpathMd5NameMap;
	HashMap<String, String> downpathSavedPathMap;
	HashMap<String, SkyPushDBRefreshHelpImpl> helpImplList = new HashMap<String, SkyPushDBRefreshHelpImpl>();
	String skyservice = null;
	
	private SkyPushDBRefreshHelp(String serviceName){
		skyservice = serviceName;
		dbnameDownloadPathMap = new HashMap<String, StructPathMap>();
		downpathMd5NameMap = new HashMap<String, String>();
		downpathSavedPathMap = new HashMap<String, String>();
		threadpool = new ThreadPool(2, 15);
		// Runs at construction so zips left in the cache directory are removed before any new
		// download writes there.
		retsetDownloadPath();
	}
	
	public static SkyPushDBRefreshHelp getSkyPushCmdHelp(SkyModuleDefs.SKY_SERVICE service){
		if(helpInstance == null){
			helpInstance = new SkyPushDBRefreshHelp(service.name());
		}
		return helpInstance;
		
	}
	
	private String getDbPath(String dbName){
		return dbPathPre + File.separator + dbName + ".db";
	}

	private String getZipDownloadPath(){
		// For example service SKY_X gives /skydir/database/SKY_X/ when the separator is a slash.
		return dbPathPre + File.separator + skyservice + File.separator;
	}
	
	private void retsetDownloadPath(){
		String path = getZipDownloadPath();
		File file = new File(path);
		boolean isreset = true;
		if(file.exists()){
			// An existing directory is emptied and reset still counts as a success even if
			// deletion fails; only a failed mkdir marks the reset as failed.
			boolean success = SkyFileUtil.delAllFile(file.getPath());
			if(success){
				Logger.d("Delete caches at: " + file.getPath() + " success!");
			}
		}else{
			if(file.mkdir()){
				SkySystemUtil.execCmd(SkySystemUtil.LINUX_CMD.LINUX_CMD_CHMOD, "-R 777 " + file.getPath());
			}else{
				Logger.e("Reset download path mkdir at:" + path + " failed");
				isreset = false;
			}
		}
		if(isreset){
			Logger.d("Reset download path at: " + path + " success!");
		}else{
			Logger.e("Reset download path at: " + path + " failed!");
		}
	}
	
	public synchronized void helpDownloadDB(String dbname, String remoteDbPath, SkyPushDBRefreshHelpImpl helpImplIn){
		// A repeated request for a pending db is refused with a log entry and no callback.
		if(dbnameDownloadPathMap.containsKey(dbname)){
			Logger.e("Push refresh db of " + dbname + "database is downloading!");
			return;
		}
		String md5name = MD5.md5s(remoteDbPath);
		downpathMd5NameMap.put(remoteDbPath, md5name);
		if(helpImplList.get(dbname) != helpImplIn){
			helpImplList.put(dbname, helpImplIn);
		}
		StructPathMap structmap = new StructPathMap(remoteDbPath, md5name);
		dbnameDownloadPathMap.put(dbname, structmap);
		// The job runs on the pool and this method returns at once; the result arrives through the
		// SkyDbDownload callbacks.
		SkyDbDownload dbdownlaod = new SkyDbDownload(getZipDownloadPath(), remoteDbPath);
		threadpool.execute(dbdownlaod);
	}
	
	public synchronized boolean helpReplaceDBFile(String name){
		File oldFile = new File(getDbPath(name));
		boolean success = false;
		// The current db is renamed to .bak first; if the unzip fails the backup is renamed back
		// so the old file stays in place. If the backup rename itself fails, nothing is unzipped
		// and false is returned.
		if (oldFile.exists()){
			Logger.d("Old file exites at: " + oldFile.getPath());
			File bakFile = new File(getDbPath(name) + ".bak");
			if (oldFile.renameTo(bakFile)) {
				Logger.d("Backup file at: " + getDbPath(name) + " success");
				success = unZipDBFile(name);
				if (success) {
					bakFile.delete();
				} else {
					bakFile.renameTo(oldFile);
				}
			} else {
				Logger.e("Backup file at: " + getDbPath(name) + " failed");
			}
		}else{
			success = unZipDBFile(name);
		}
		return success;
	}
	/**
	 * One job per URL, acting as its own download listener so every callback knows which URL it
	 * belongs to.
	 */
	public class SkyDbDownload implements Runnable, SkyDownloadListener{

		private SkyHttpDownloader download = new SkyHttpDownloader(this);
		private String mDownloadUrl;
		public SkyDbDownload(String downloadPath, String downloadurl) {
			mDownloadUrl = downloadurl;
			download.setDownloadPath(downloadPath);
		}

		@Override
		public void run() {
	 		download.download(mDownloadUrl);
		}

		@Override
		public void onStarted(String path) {
			 
		}

		@Override
		public void onFinished(String result) {
			// result is the path of the zip file
			String md5name;
			// Only the entry for this job's URL is handled; its MD5 name is recomputed from the
			// URL rather than read from the map.
			for(String url : downpathMd5NameMap.keySet()){
				if(url.equals(mDownloadUrl)){
					md5name = MD5.md5s(url);
					File oldfile = new File(result);
					String rootPath = oldfile.getParent();
					// The text after the first dot of the file name becomes the extension, so
					// /skydir/database/S/a.zip becomes /skydir/database/S/<md5>.zip.
					String[] splitnames = result.substring(rootPath.length() + 1, result.length()).split("\\.");
					File newFile = new File(rootPath + File.separator + md5name + "." + splitnames[1]);
					if(oldfile.renameTo(newFile)){
						Logger.d("OnFinished :" + result + ", renameTo " + newFile.getPath() + " success!");
						// The db name is found by matching MD5 names; on success the pending
						// entries stay until helpReplaceDBFile unzips the file.
						String dbname = getDbNameByMd5Name(md5name);
						Logger.d("OnFinished :" + result + ", dbname " + dbname + "success!");
						SkyPushDBRefreshHelpImpl helpImpl = helpImplList.get(dbname);
						if(helpImpl != null){
							helpImpl.dbDownloadFinished(dbname);
						}
						
					}else{
						Logger.e("OnFinished :" + result + ", renameTo " + newFile.getPath() + " failed!");
						String dbname = getDbNameByMd5Name(md5name);
						Logger.d("OnFinished :" + result + ", dbname " + dbname + "error!");
						SkyPushDBRefreshHelpImpl helpImpl = helpImplList.get(dbname);
						if(helpImpl != null){
							helpImpl.dbDownloadFailed(dbname, "Rename download zip file: " + result + "error!");
						}
						// When the rename fails the zip is deleted and the entries are dropped so
						// the db can be downloaded again.
						oldfile.delete();
						synchronized(downpathMd5NameMap){
							downpathMd5NameMap.remove(mDownloadUrl);
						}
						synchronized(dbnameDownloadPathMap){
							dbnameDownloadPathMap.remove(dbname);
						}
						synchronized(downpathSavedPathMap){
							String savedPath = downpathSavedPathMap.get(mDownloadUrl);
							if(savedPath != null){
								File file = new File(savedPath);
								if(file.exists()){
									file.delete();
								}
							}
							downpathSavedPathMap.remove(mDownloadUrl);
						}
						
					}
					break;
				}
			}
		}

		@Override
		public void onFailed(String error) {
			// The db name is found by scanning pending entries for this job's URL.
			String dbname = getDbNameByDownPath(mDownloadUrl);
			Logger.d("onFailed :" + ", dbname " + dbname);
			SkyPushDBRefreshHelpImpl helpImpl = helpImplList.get(dbname);
			if(helpImpl != null){
				helpImpl.dbDownloadFailed(dbname, error);
			}
			synchronized(downpathMd5NameMap){
				downpathMd5NameMap.remove(mDownloadUrl);
			}
			synchronized(dbnameDownloadPathMap){
				dbnameDownloadPathMap.remove(dbname);
			}
			synchronized(downpathSavedPathMap){
				String savedPath = downpathSavedPathMap.get(mDownloadUrl);
				if(savedPath != null){
					File file = new File(savedPath);
					if(file.exists()){
						file.delete();
					}
					downpathSavedPathMap.remove(mDownloadUrl);
				}
			}
		}

		@Override
		public void onDownloaded(float completedLen, float totalLen) {
		}

		@Override
		public void onDownloaded(float completePercent, int currentSpeed,
				int restTimeSecond) {
		}
	}
	
	private boolean unZipDBFile(String dbname){
		boolean issuccess = false;
		String path = getZipFileByName(dbname);
		if(path != null){
			try {
				// Extracts into /skydir/database/ and uses only the first extracted file, renamed
				// to the db name plus its own extension, so x.db becomes mydb.db.
				List<File> unzipFiles = SkyZip.upZipFile(new File(path),  dbPathPre + File.separator);
				if(unzipFiles.isEmpty()){
					Logger.e("un zip file " + path + " is empty!");
					return issuccess;
				}
				File oldfile = unzipFiles.get(0);
				String rootPath = oldfile.getParent();
				String result= oldfile.getPath();
				String[] splitnames = result.substring(rootPath.length() + 1, result.length()).split("\\.");
				File newFile = new File(rootPath + File.separator + dbname + "." +splitnames[1]);
				// Pending entries are cleared only after this rename succeeds; if the rename fails
				// or the zip throws, they remain and the db stays marked as in progress.
				if(oldfile.renameTo(newFile)){
					synchronized(downpathMd5NameMap){
						downpathMd5NameMap.remove(dbnameDownloadPathMap.get(dbname).url);
					}
					synchronized(dbnameDownloadPathMap){
						dbnameDownloadPathMap.remove(dbname);
					}
					issuccess = true;
					SkySystemUtil.execCmd(SkySystemUtil.LINUX_CMD.LINUX_CMD_CHMOD, "-R 777 " + newFile.getAbsolutePath());
					File file = new File(result);
					if(file.exists()){
						file.delete();
					}
				}
			} catch (ZipException e) {
				Logger.e("un zip file exception: " + e.getMessage());
				e.printStackTrace();
			} catch (IOException e) {
				Logger.e("un zip file exception: " + e.getMessage());
				e.printStackTrace();
			}
			
		}else{
			Logger.e("Get zip file with name: " + dbname + " failed");
		}
		return issuccess;
	}
	
	/**
	 * Linear scan of pending downloads; returns null when no entry has that MD5 name.
	 */
	private String getDbNameByMd5Name(String md5Name){
		String dbName;
		Iterator it = dbnameDownloadPathMap.keySet().iterator();
		while (it.hasNext()) {
			dbName = (String) it.next();
			StructPathMap map = dbnameDownloadPathMap.get(dbName);
			if (md5Name.equals(map.md5name)) {
				return dbName;
			}
		}
		return null;
	}
	
	private String getDbNameByDownPath(String downpath){
		String dbName;
		Iterator it = dbnameDownloadPathMap.keySet().iterator();
		while (it.hasNext()) {
			dbName = (String) it.next();
			StructPathMap map = dbnameDownloadPathMap.get(dbName);
			if (downpath.equals(map.url)) {
				return dbName;
			}
		}
		return null;
		
	}
	
	/**
	 * Searches the cache directory for a file matching the db's MD5 name; returns null when the db
	 * has no pending entry.
	 */
	private String getZipFileByName(String name){
		String zipFile = null;
		String zipPath = getZipDownloadPath();
		if(dbnameDownloadPathMap.containsKey(name)){
			StructPathMap pathmap = dbnameDownloadPathMap.get(name);
			zipFile = SkyFileUtil.findFilePathInDirectory(zipPath, pathmap.md5name);
		}
		return zipFile;
	}

}
