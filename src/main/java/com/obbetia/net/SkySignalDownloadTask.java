/*
 * Runs one download at a time on a background thread. The constructor picks a target directory and
 * hands it to a SkyHttpDownloader that reports to the listener, then starts a poller thread. The
 * poller checks every 100 ms for a raised flag and a non-empty URL, clears the flag, and calls
 * download. stopdownload cancels the downloader and interrupts the poller. restartdownload does
 * the same, then sets a new URL and starts a fresh poller. Without an explicit path, storage is
 * tried in this order: SD card, then USB disk, then flash if the configuration allows it.
 */
package com.obbetia.net;

import com.obbetia.config.SkyGeneralConfig;
import com.obbetia.utils.SdCardChecker;
import com.obbetia.utils.SkySystemUtil;

import java.io.File;
import java.util.Iterator;
import java.util.List;

/**
 *  所有 下载 全部调用一个 子线程 一个个顺序下载
 *
 */
public  class SkySignalDownloadTask implements Runnable
{
	private	SkyDownloadListener 	_listener      = null;
	private	SkyHttpDownloader   	_httpdownload  = null;
	private	Thread                  _httpThread    = null;
	/**
	 * Per task, so each task's polling thread downloads only its own URL.
	 */
	private	boolean                 _downflag      = true;
	private	String                  _downloadUrl   = "";

	/**
	 * True only when the caller passed a non-empty path; a directory found by getDownloadLocation
	 * leaves it false.
	 */
	private	boolean isHasDownSpace = false;

	/**
	 * 初始化用户自定义信息
	 */
	public SkySignalDownloadTask(SkyDownloadListener listener,String path,String downloadUrl)
	{
		_listener     = listener;
		_httpdownload = new SkyHttpDownloader(_listener);

		if( ( path != null ) && ( !path.equals("") ) )
		{
			_httpdownload.setDownloadPath( path );
			isHasDownSpace = true ;
		}
		 else 
		 {
			 String getpath = getDownloadLocation();
			 // When no location qualifies, setDownloadPath is not called, so the downloader keeps
			 // whatever path it already had.
			 if( getpath!=null ) 
				 _httpdownload.setDownloadPath( getpath );
		 }
		// The flag and URL are set before the thread starts, so the first poll already sees the
		// work to do.
		_downflag    = true;
		_downloadUrl = downloadUrl;
		_httpThread  = new Thread(this);
		_httpThread.start();
	}

	/**
	 * 停止下载; the polling thread ends too
	 */
	public void stopdownload()
	{
		_httpdownload.cancel();
		_httpThread.interrupt();
	}
	
	/**
	 * 重新开始下载 一个新的任务
	 * 
	 * String  newUrl
	 */
	public void restartdownload( String newUrl )
	{
		stopdownload();
		// Cancel first, then raise the flag and set the URL, and a new poller starts newUrl.
		_downflag    = true;
		_downloadUrl = newUrl;
		_httpThread  = new Thread(this);
		_httpThread.start();
	}

	//轮询线程
	/**
	 * 新开辟一个线程  实时监控 下载状态
	 */
	public void run()
	{
		while( true )
		{
			if( _downflag && ( _downloadUrl!=null ) && ( !_downloadUrl.equals("") ) )
			{
				// Clearing the flag before the call makes each raise of the flag fetch the URL
				// once, rather than every 100 ms.
				_downflag = false;
				_httpdownload.download( _downloadUrl );
			}
			try
			{
				Thread.sleep(100);
			}
			catch (InterruptedException e)
			{
				// An interrupt during the sleep ends the loop, which is how stopdownload retires
				// the old poller.
				return;
			}
		}

	}

        /**
         *
         * Check Sdcard Is Enough Space To Download
         *
         * @return String
         */
	private String checkSDCard()
	{
		String downloadDir = null;
		if( SdCardChecker.isSDCardAvaiable() )
		{
			long availSDSpace = SdCardChecker.getSDCardAvailableStore();
			// 10*1024*1024 is 10,485,760 bytes. Free space must exceed it, so exactly 10,485,760
			// bytes free is rejected.
			if( availSDSpace>10*1024*1024 )
			{
				downloadDir = SdCardChecker.getExternalStoragePath() + "/download_cache";
				File file = new File( downloadDir );
				if( !file.exists() ) file.mkdir();
				SkySystemUtil.execCmd( SkySystemUtil.LINUX_CMD.LINUX_CMD_CHMOD, " 777 " + downloadDir);
			}
		}
		
		return downloadDir;
	}

        /**
         *
         * Check USB Is Enough Space To Download
         *
         * @return String
         */
	private String checkUSB()
	{
		String downloadDir = null;
		List<SkySystemUtil.ExternDiskInfo> externDisks = SkySystemUtil.getExternDisks();
		
		if( externDisks.size()>0 )
		{
			Iterator<SkySystemUtil.ExternDiskInfo> ite = externDisks.iterator();
			while(ite.hasNext())
			{
				SkySystemUtil.ExternDiskInfo diskInfo = ite.next();
				// 外接的U盘空余空间大于10M,则可以下载到U盘
				 if(diskInfo.availSpace > 10*1024*1024)
				 {
                    downloadDir = diskInfo.path + "/download_cache";
					File file = new File( downloadDir );
					if( !file.exists() ) file.mkdir();
					SkySystemUtil.execCmd( SkySystemUtil.LINUX_CMD.LINUX_CMD_CHMOD, " 777 " + downloadDir);
					break;
	             }
			}
		}
		
		return downloadDir;
	}

	private String getDownloadLocation()
	{
		String downloadDir = checkSDCard();
		if(downloadDir == null)
		{
			downloadDir = checkUSB();
			if(downloadDir == null)
			{
				String downCache = SkyGeneralConfig.getConfig("ALLOW_DOWNLOAD_TO_FLASH") ;
				// Only the exact text "true", after trimming, enables flash; a missing key or any
				// other value gives null.
				if( (downCache != null) && ("true".equals(downCache.trim())) )
				{
					downloadDir = "/skydir/download_cache";
					File file = new File( downloadDir );
					if( !file.exists() ) file.mkdir();

					// Flash 剩余空间大于10M,则可下载
					long availSize = SkySystemUtil.getAvailSpace( downloadDir );
					// Space is measured after mkdir so the path exists. Free space at or under 10
					// MB discards the directory and returns null.
					if(availSize > 10*1024*1024)
					{
						File cacheDir = new File( downloadDir );
						if( !cacheDir.exists() ) cacheDir.mkdir();
					}
					else
					{
						downloadDir = null;
					}
				}
				else
					downloadDir = null;
			}
		}
		return downloadDir;
	}
	
	/**
	 * 是否 指定了下载路径
	 */
	public boolean isHasMoreSpace()
	{
		return isHasDownSpace;
	}
}
