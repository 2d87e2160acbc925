/*
 * Downloads plugin archives through the task managers and installs them as jar files in the plugin
 * directory, reporting each outcome to one registered callback. helpDownloadPlugin records the
 * plugin name, the URL and the MD5 of that URL in shared maps, then queues a download task with
 * this object as its listener. onStart records where the task saves, and onFinish renames the
 * saved archive to its MD5 name before calling pluginDownloadFinished. The caller then calls
 * helpReplacePluginFile, which finds the archive by that MD5 name, unzips it and renames the first
 * extracted file to the plugin name, backing up any old jar and restoring it on failure. Download
 * or rename failures clear the maps and cached files, so the same plugin can be requested again.
 */
package com.obbetia.utils;

import android.util.Log;

import com.obbetia.config.SkyGeneralConfig;
import com.obbetia.defines.SkyModuleDefs;
import com.obbetia.logger.Logger;
import com.obbetia.net.SkyDownloadTask;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.zip.ZipException;

public class SkyPushPluginRefreshHelp implements SkyTask.SkyTaskListener {
	/**
	 * Directory that holds installed plugin jars, read from configuration once per instance.
	 */
	final String pluginPathPre = SkyGeneralConfig.getConfig("PLUGIN_DIR");
	/**
	 * Base directory for download caches; getZipDownloadPath appends the service name straight
	 * onto it.
	 */
	final String dBPathPre = SkyGeneralConfig.getConfig("DB_DIR");
	/**
	 * Single shared instance, created on the first getSkyPushCmdHelp call and reused after that.
	 */
	static SkyPushPluginRefreshHelp helpInstance= null;
	String skyservice = null;
	
	/**
	 * Maps plugin name to its URL and MD5 name. A present key marks that plugin as in progress,
	 * and the entry stays until an install succeeds or a failure callback removes it.
	 */
	HashMap<String, StructPathMap> pluginnameDownloadPathMap;
	/**
	 * Maps download URL to the MD5 of that URL; onFinish scans these keys to decide whether a
	 * finished task belongs to this helper.
	 */
	HashMap<String, String> downpathMd5NameMap;
	/**
	 * Filled in onStart and read on failure, so the partial file a task saved can be deleted.
	 */
	HashMap<String, String> downpathSavedPathMap;
	// task url -> saved path
	ISkyPushPluginRefreshHelpImpl helpImpl;
	
	/**
	 * Both task managers are started before any download can be queued. The cache directory is
	 * then emptied or created, so an archive left by an earlier run is never matched by MD5 name.
	 */
	private SkyPushPluginRefreshHelp(String serviceName,ISkyPushPluginRefreshHelpImpl impl) {
		this.skyservice = serviceName;
		this.helpImpl = impl;
		this.pluginnameDownloadPathMap = new HashMap<String, StructPathMap>();
		this.downpathMd5NameMap = new HashMap<String, String>();
		downpathSavedPathMap = new HashMap<String, String>();
		SkyTaskManager.startAll();
		retsetDownloadPath();
	}

	/**
	 * Only the first call's service and callback take effect; later calls return the same instance
	 * and ignore both arguments, so use setHelpImpl to change the callback.
	 */
	public static SkyPushPluginRefreshHelp getSkyPushCmdHelp(
			SkyModuleDefs.SKY_SERVICE service,ISkyPushPluginRefreshHelpImpl impl) {
		if (helpInstance == null) {
			helpInstance = new SkyPushPluginRefreshHelp(
					service.name(), impl);
		}
		return helpInstance;
	}
	
	public void setHelpImpl(ISkyPushPluginRefreshHelpImpl impl){
		this.helpImpl = impl;
	}
	
	/**
	 * With plugin dir "/data/plugins" and name "Foo" on a "/" separator system, this gives
	 * "/data/plugins/Foo.jar".
	 */
	private String getPluginPath(String pluginName){
		return new StringBuilder(String.valueOf(pluginPathPre)).append(File.separator)
				.append(pluginName).append(".jar").toString();
	}
	
	/**
	 * No separator is added between the prefix and the service name: DB_DIR "/data/db/" with
	 * service SKY_MODULE_MEDIA_SERVICE gives "/data/db/SKY_MODULE_MEDIA_SERVICE/". The code relies
	 * on the configured prefix ending in a separator.
	 */
	private String getZipDownloadPath(){
		return new StringBuilder(String.valueOf(dBPathPre)).append(skyservice).append(File.separator).toString();
	}
	
	/**
	 * An existing directory has its contents deleted; a missing one is created with mkdir (one
	 * level only) and then given chmod -R 777. Only a failed mkdir reports failure; a failed
	 * delete just skips the debug log.
	 */
	private void retsetDownloadPath(){
		boolean isreset = true;
		String path = getZipDownloadPath();
		File file = new File(path);
		if( file.exists() ){
			//文件夹存在，删除全部文件
			boolean success = SkyFileUtil.delAllFile(file.getPath());
			if( success ){
				Logger.d("Delete caches at: "+ file.getPath() + " success!");
			}
		}else{
			if( file.mkdir() ){
				SkySystemUtil.execCmd(SkySystemUtil.LINUX_CMD.LINUX_CMD_CHMOD, "-R 777 "+ file.getPath());
			}else{
				isreset = false;
				Logger.e("Reset download path mkdir at:"+path+" failed");
			}
		}
		if(isreset){
			Logger.d("Reset download path at: "+path+" success!");
		}else{
			Logger.e("Reset download path at: "+path+" failed!");
		}
	}
	
	/**
	 * A second request for a plugin name still in pluginnameDownloadPathMap is only logged, not
	 * queued. The archive is tracked by the MD5 of its URL, so onFinish and getZipFileByName can
	 * find it later without the plugin name.
	 */
	public synchronized void helpDownloadPlugin(String pluginname,String remotepluginPath){
		if( pluginnameDownloadPathMap.containsKey(pluginname) ){
			Logger.e("Push refresh plugin of " +pluginname+"plugins is downloading!");
		}else{
			String md5name =  MD5.md5s(remotepluginPath);
			downpathMd5NameMap.put(remotepluginPath, md5name);
			StructPathMap structmap = new StructPathMap(remotepluginPath,md5name);
			pluginnameDownloadPathMap.put(pluginname, structmap);
			SkyDownloadTask refreshdbtask = null;

			Log.d("ZC", ">ZC<   helpDownloadPlugin");
			refreshdbtask = new SkyDownloadTask(
					0,
					remotepluginPath,
					false,
					getZipDownloadPath());
			Log.d("ZC", ">ZC<  getZipDownloadPath=="+getZipDownloadPath());
			refreshdbtask.addListener(this);
			// addTask sends the task to the foreground or background manager, depending on the
			// task's isForeground.
			SkyTaskManager.addTask(refreshdbtask);
		}
	}

	
	/**
	 * Call this after pluginDownloadFinished, while the plugin's map entry still exists. The old
	 * jar is moved to name.jar.bak rather than deleted, so a failed unzip can put it back. If that
	 * move fails, nothing is unzipped and false is returned; with no old jar, the archive is
	 * unzipped directly.
	 */
	public synchronized boolean helpReplacePluginFile(String name){
		boolean success = false;
		File oldFile = new File(getPluginPath(name));
		Log.d("ZC", ">ZC<  helpReplacePluginFile=="+getPluginPath(name));
		if(oldFile.exists()){
			Log.d("ZC", ">ZC<  helpReplacePluginFile  oldFile.exists");
			Logger.d("Old file exites at: "+oldFile.getPath());
			File backFile = new File(getPluginPath(name)+".bak");
			if( oldFile.renameTo(backFile) ){
				Log.d("ZC", ">ZC<  helpReplacePluginFile  oldFile.delete()");
				Logger.d("Delete file at: "+getPluginPath(name)+" success");
				success = unZipPluginFile(name);
				if( success ){
					// The backup is dropped only once the new jar is in place.
					backFile.delete();
				}else{
					backFile.renameTo(oldFile);
				}
			}else{
				Log.d("ZC", ">ZC<  helpReplacePluginFile no oldFile.delete");
				Logger.e("Delete file at: "+getPluginPath(name)+" failed");
			}
		}else{
			Log.d("ZC", ">ZC<  helpReplacePluginFile no oldFile.exists");
			success = unZipPluginFile(name);
		}
		return success;
	}
	
	/**
	 * Returns true only when the first extracted file is renamed to the plugin name. Only then are
	 * the plugin's map entries removed, the jar set to mode 755 and the archive deleted. Any other
	 * extracted files keep their names.
	 */
	private boolean unZipPluginFile(String pluginname){
		boolean issuccess = false;
		String path = getZipFileByName(pluginname);
		Log.d("ZC", ">ZC<  unZipPluginFile=="+path);
		if( path != null ){
			try {
				List<File> unzipFiles = SkyZip.upZipFile(new File(path), pluginPathPre+File.separator);
				if( unzipFiles.isEmpty() ){
					Log.d("ZC", ">ZC<  unZipPluginFile  unzipFiles.isEmpty");
					Logger.e("un zip file "+path+" is empty!");
				}else{
					File oldfile = unzipFiles.get(0);
					String rootPath = oldfile.getParent();
					String result = oldfile.getPath();			
					// Removes the directory and the separator to get the bare entry name: parent
					// "/data/plugins" and path "/data/plugins/Foo.jar" give "Foo.jar".
					String name = result.substring(rootPath.length()+1,result.length());
					Log.d("ZC", ">ZC<  result="+result);

					// Only the second dot-separated piece is kept as the extension: "Foo.jar"
					// splits into ["Foo","jar"], giving "<pluginname>.jar" in the same directory.
					String [] splitnames = name.split("\\.");
					File newFile = new File(rootPath+File.separator+pluginname+"."+ splitnames [1]);
					
					Log.d("ZC", ">ZC<  oldfile=="+oldfile.getAbsolutePath());
					Log.d("ZC", ">ZC<  newFile=="+newFile.getAbsolutePath());
					if( oldfile.renameTo(newFile) ){
						Log.d("ZC", ">ZC<  unZipPluginFile  oldfile.renameTo.newFile");
						// The URL is read from pluginnameDownloadPathMap before that entry is
						// removed below; in the reverse order, get would return null.
						synchronized (this.downpathMd5NameMap) {
							this.downpathMd5NameMap.remove(this.pluginnameDownloadPathMap.get(pluginname).url);
						}
						synchronized (this.pluginnameDownloadPathMap) {
							this.pluginnameDownloadPathMap.remove(pluginname);
						}
						issuccess = true;
						SkySystemUtil.execCmd(SkySystemUtil.LINUX_CMD.LINUX_CMD_CHMOD, "-R 755 "+ newFile.getAbsolutePath());
						File file =new File(path);
						if(file.exists()){
							Log.d("ZC", ">ZC<  unZipPluginFile  file.exists");
							file.delete();
						}
					}
				}
			} catch (ZipException e) {
				Logger.e("un zip file exception: "+e.getMessage());
				e.printStackTrace();
			} catch (IOException e) {
				Logger.e("un zip file exception: "+e.getMessage());
				e.printStackTrace();
			}
		}else{
			Logger.e("Get zip file with name: "+pluginname+" failed");
		}
		return issuccess;
	}
	
	/**
	 * Linear scan that returns null when no plugin has this MD5 name. Two names registered for the
	 * same URL share one MD5 name, and whichever the HashMap iterates first is returned.
	 */
	private String getPluginNameByMd5Name(String md5Name){
		for( String pluginName : this.pluginnameDownloadPathMap.keySet() ){
			StructPathMap map = this.pluginnameDownloadPathMap.get(pluginName);
			if( md5Name.equals( map.md5name ) ){
				return pluginName;
			}
		}
		return null;
	}
	
	/**
	 * Same scan, matched on URL. It returns null for an untracked URL, and that null then goes to
	 * the failure callback and the map removal.
	 */
	private String getPluginNameByDownPath(String downpath){
		for( String pluginName : this.pluginnameDownloadPathMap.keySet() ){
			StructPathMap map = this.pluginnameDownloadPathMap.get(pluginName);
			if( downpath.equals(map.url) ){
				return pluginName;
			}
		}
		return null;
	}
	
	/**
	 * Gives the file path SkyFileUtil finds for the plugin's MD5 name in the cache directory, or
	 * null for an untracked plugin. It therefore only works between helpDownloadPlugin and a
	 * successful install.
	 */
	private String getZipFileByName(String name){
		String path = getZipDownloadPath();
		String findFilePath = null;
		if( this.pluginnameDownloadPathMap.containsKey(name) ){
			StructPathMap pathmap = this.pluginnameDownloadPathMap.get(name);
			findFilePath = SkyFileUtil.findFilePathInDirectory(path, pathmap.md5name);
		}else{
			findFilePath = null; 
		}
		return findFilePath;
	}
	

	@Override
	public void onComplete(SkyTask task, double procent, double speed,
			int restTimeSecond) {
		// noting to do;
	}

	@Override
	public void onComplete(SkyTask task, double completed, double total) {
		//noting to do;
	}

	@Override
	public void onStart(SkyTask task, String path) {
		// Records where the task saves, so a later failure can delete the partial file.
		downpathSavedPathMap.put(task.getTaskURL(), path);
	}

	@Override
	public void onPaused(SkyTask task) {
		//noting to do;
	}

	/**
	 * Only a task whose URL was registered by helpDownloadPlugin is handled; any other task falls
	 * through the loop. On success the maps are kept, because helpReplacePluginFile still needs
	 * them.
	 */
	@Override
	public void onFinish(SkyTask task, String result) {
		Iterator<String> pathKeys = this.downpathMd5NameMap.keySet().iterator();
		while( pathKeys.hasNext() ){
			String path = pathKeys.next();
			if( path.equals(task.getTaskURL()) ){
				// Recomputed from the URL; it equals the value already stored for this key.
				String md5name = MD5.md5s(path);
				//在zip文件夹下重命名成MD5文件名
				File oldfile = new File(result);
				String rootPath = oldfile.getParent();
				// A result of ".../cache/common.zip" splits to ["common","zip"] and becomes
				// ".../cache/<md5>.zip".
				String [] splitnames = result.substring(rootPath.length()+1,result.length()).split("\\.");
				File newFile = new File(rootPath + File.separator + md5name +"."+ splitnames [1]);
				if(oldfile.renameTo(newFile)){
					Logger.d("OnFinished :"+result+", renameTo "+newFile.getPath()+" success!");
					String pluginname = getPluginNameByMd5Name(md5name);
					if( this.helpImpl != null ){
						helpImpl.pluginDownloadFinished(pluginname);
					}
				}else{
					Logger.e("OnFinished :"+result+", renameTo "+newFile.getPath()+" failed!");
					// The plugin name is looked up before the map entries are removed below.
					String pluginname = getPluginNameByMd5Name(md5name);
					if( this.helpImpl != null ){
						helpImpl.pluginDownloadFailed(pluginname, "Rename download zip file: "+result+"error!");
					}
					//Clean data and caches
					oldfile.delete();
					synchronized (this.downpathMd5NameMap) {
						this.downpathMd5NameMap.remove(task.getTaskURL());
					}
					
					synchronized (this.pluginnameDownloadPathMap) {
						this.pluginnameDownloadPathMap.remove(pluginname);
					}
					
					synchronized (this.downpathSavedPathMap) {
						String savedPath = downpathSavedPathMap.get(task.getTaskURL());
						File file = new File(savedPath);
						if( file.exists() ){
							file.delete();
						}
						downpathSavedPathMap.remove(task.getTaskURL());
					}
 				}
				break; //break when loop matching
			}
		}

	}

	@Override
	public void onFailed(SkyTask task, String error) {
		// Null when the URL is not tracked; the callback is still called with that null.
		String pluginname = getPluginNameByDownPath(task.getTaskURL());
		if( helpImpl != null ){
			helpImpl.pluginDownloadFailed(pluginname, error);
		}
		
		//Clean date and caches
		synchronized (downpathMd5NameMap) {
			downpathMd5NameMap.remove(task.getTaskURL());
		}
		synchronized (pluginnameDownloadPathMap) {
			pluginnameDownloadPathMap.remove(pluginname);
		}
		synchronized (downpathSavedPathMap) {
			String savedPath = downpathSavedPathMap.get(task.getTaskURL());
			// savedPath is null when onStart never ran for this task, and then nothing is deleted.
			if (savedPath != null) {
				File file = new File(savedPath);
				if (file.exists()) {
					file.delete();
				}
				downpathSavedPathMap.remove(task.getTaskURL());
			}
		}
	}
	
	/**
	 * Receives download outcomes. Either method may get a null plugin name when the lookup finds
	 * no match.
	 */
	public interface ISkyPushPluginRefreshHelpImpl{
		/**About onFinished: 1. Download finished;
		 * 2. Rename success*/
		public void pluginDownloadFinished(String pluginName);
		
		/**About onFailed: 1.Download failed; 2.Rename zip file failed*/ 
		public void pluginDownloadFailed(String pluginName, String errorMsg);
	}

	
	/**
	 * Pairs a plugin's download URL with the MD5 of that URL, which also becomes the archive's
	 * base file name in the cache directory.
	 */
	class StructPathMap{
		public String url;
		public String md5name;
		public StructPathMap(String downurl,String encodename){
			this.url = downurl;
			this.md5name = encodename;
		}
	}
	
	/**
	 * Sample use: requests one plugin download and, on success, calls helpReplaceDBFile on
	 * SkyPushDBRefreshHelp.
	 */
	public static void main(String[] args) {
		SkyPushPluginRefreshHelp.getSkyPushCmdHelp(SkyModuleDefs.SKY_SERVICE.SKY_MODULE_MEDIA_SERVICE, 
				new ISkyPushPluginRefreshHelpImpl() {
			
			@Override
			public void pluginDownloadFinished(String pluginName) {
				Logger.d("Download "+pluginName+" successed!");
				if( SkyPushDBRefreshHelp.helpInstance.helpReplaceDBFile(pluginName) ){
					Logger.d("Replace "+pluginName+" successed!");
				}
			}
			
			@Override
			public void pluginDownloadFailed(String pluginName,String errorMsg) {
				Logger.e("Download "+pluginName+" failed! Error is: "+errorMsg);
			}
		}).helpDownloadPlugin("VideoUrlSnifferPlugin", 
				"http://203.0.113.10/webservices/epg/db/common2013-02-23.zip");
	}

}
