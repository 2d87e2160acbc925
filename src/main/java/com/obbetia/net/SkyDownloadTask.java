/*
 * Runs one download as a SkyTask. Each constructor creates a SkyHttpDownloader with this object as
 * its listener, so the downloader's callbacks return here and go on to the task's notify methods.
 * The target folder is either an explicit downPath or, for background tasks, the location from
 * SkyFileUtil. runTask and resumeTask resolve the URL's redirect first and proceed only when it is
 * non-null.
 */
package com.obbetia.net;

import com.obbetia.utils.SkyFileUtil;
import com.obbetia.utils.SkyTask;

public class SkyDownloadTask extends SkyTask implements SkyDownloadListener {
	private SkyDownloader downloader = null;
	private final static String type="download";
	private String downPath = null;
	private String redirectUrl = null;
	/**
	 * True only when a constructor took the folder from getDownloadLocation and got a non-null
	 * value; an explicit downPath leaves it false.
	 */
	private boolean isHasDownSpace = false;
	
	public SkyDownloadTask(int priority,String url,boolean runInforeground){
		super(priority,type,runInforeground);
		this.taskURL = url;
		this.downloader = new SkyHttpDownloader(this);
		if(!this.foreGround){
			this.downPath = getDownloadLocation();
			if(this.downPath != null){
		      downloader.setDownloadPath(downPath);
		      isHasDownSpace = true;
			}
		}
	}
	public SkyDownloadTask(SkyTaskInfo taskinfo){
		super(0,type,true);
		// foreGround is read after deserialize, so the saved task's flag, not the true passed to
		// super, decides whether a default location is set.
		this.deserialize(taskinfo);
		this.downloader = new SkyHttpDownloader(this);
		if(!this.foreGround){
			this.downPath = getDownloadLocation();
			if(this.downPath != null){
		      downloader.setDownloadPath(downPath);
		      isHasDownSpace = true;
			}
		}
	}
	
	public SkyDownloadTask(String url,String extrainfo){
		// Passes false for runInforeground; taskURL is assigned only after the downloader is
		// configured.
		super(0, type, false);
		this.extraInfo = extrainfo;
		this.downloader = new SkyHttpDownloader(this);
		if(!this.foreGround){
			String location = getDownloadLocation();
			if(location != null){
		      downloader.setDownloadPath(location);
		      isHasDownSpace = true;
			}
		}
		this.taskURL = url;
	}
	
	
	public SkyDownloadTask(int priority,String url, boolean runInforeground, String downPath) {
		super(priority, type, runInforeground);
		this.downloader = new SkyHttpDownloader(this);
		if(downPath == null || downPath.equals("")){
			   String location = getDownloadLocation();
		      if(location != null){
			    downloader.setDownloadPath(location);
                   isHasDownSpace = true;
		      }
		}else{
			downloader.setDownloadPath(downPath);
		}
		this.downPath = downPath;
		this.taskURL = url;
	}
	
	public SkyDownloadTask(int priority,String url,String downPath){
		// Uses the type string "DOWNLOAD" where the other constructors use "download", and runs in
		// the foreground.
		super(priority, "DOWNLOAD",true);
		SkyHttpDownloader downloader = new SkyHttpDownloader(this);
		if(downPath == null || downPath.equals("")){
		   String location = getDownloadLocation();
		   if(location != null){
			    downloader.setDownloadPath(location);
                isHasDownSpace = true;
		    }
		}else{
			downloader.setDownloadPath(downPath);
		}
		this.downPath = downPath;
		this.taskURL = url;
		this.downloader = downloader;
	}
	
	public SkyDownloadTask(String json){
		super(0,type,true);
		this.deserialize(json);
		this.downloader = new SkyHttpDownloader(this);
		if(!this.foreGround){
			this.downPath = getDownloadLocation();
			if(this.downPath != null){
		      downloader.setDownloadPath(downPath);
		      isHasDownSpace = true;
			}
		}
	}
	@Override
	protected void cancelTask() {
		downloader.cancel();
	}

	@Override
	protected void pauseTask() {
		downloader.pause();
		notifyPaused();
	}

	@Override
	protected void resumeTask() {
		// Every constructor installs a SkyHttpDownloader, so this cast holds.
		SkyHttpDownloader downloader = (SkyHttpDownloader) this.downloader;
		redirectUrl = downloader.getRedirectUrl(taskURL);
		if(redirectUrl!=null){
			this.downloader.resume();
			// Unlike runTask, resuming continues from the resolved redirect URL rather than
			// taskURL.
			downloader.resumeDownloadFromUrl(redirectUrl);
		}
	}

	@Override
	protected void runTask() {
		SkyHttpDownloader downloader = (SkyHttpDownloader) this.downloader;
		redirectUrl = downloader.getRedirectUrl(taskURL);
		if(redirectUrl!=null){
			this.downloader.download(taskURL);
		}
	}

	/**
	 * Byte-count progress is dropped; only the percentage overload is forwarded.
	 */
	@Override
	public void onDownloaded(float downloadedLength, float FileLength) {
		
	}

	@Override
	public void onFailed(String error) {
		String errorMessage = error;
		// An error text containing TimeOutError is reduced to that constant so listeners can
		// compare it directly; other messages pass through unchanged.
		if(error.contains(SkyDownloadErrorMessage.TimeOutError))
			errorMessage = SkyDownloadErrorMessage.TimeOutError;
		notifyFailed(errorMessage);
	}

	@Override
	public void onFinished(String filepath) {
		notifyFinish(filepath);
	}

	@Override
	public void onDownloaded(float precent, int speed, int resttime) {
		notifyComplete(precent, speed, resttime);
	}
	public boolean isFilePathExsit(){
		SkyHttpDownloader downloader = (SkyHttpDownloader)this.downloader;
		return downloader.isFilePathExsit();
	}

	public boolean isHasMoreSpace(){
	    return this.isHasDownSpace;	
	}
	
	public String getDownloadRedirectUrl(){
		return this.redirectUrl;
	}
	
	public String getAbsluteFilePath(){
		SkyHttpDownloader downloader = (SkyHttpDownloader)this.downloader;
		// Plain concatenation, so the download path must end with a separator; none is inserted
		// before fileName.
		String absluteString = downloader.getDownloadPath()+ this.fileName;
		return absluteString;
	}
	
	private String getDownloadLocation() {
		return SkyFileUtil.getDownloadLocation();
	}
	@Override
	public void onStarted(String filename) {
		notifyStart(filename);
	}
}
