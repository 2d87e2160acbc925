/*
 * Downloads an HTTP resource in 1 KiB chunks, either to a file named after the final post-redirect
 * URL under downloadPath, or into a stream the caller supplies. Byte counts, fraction done,
 * completion and failure go to an optional listener, tagged with downloadID. The async methods run
 * the matching download on a new thread, and an exception there reaches the listener as onFailed.
 * Each download clears the cancel flag when reading starts, so cancel only takes effect once bytes
 * are flowing. If fewer bytes arrive than the Content-Length, the download returns false and
 * onFinished is not called.
 */
package com.obbetia.net;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpFileDownloader {
	static final String lineEnd = "\r\n";
	static final String twoHyphens = "--";
	static final String boundary =  "*****";
	
	URL url = null;
	HttpURLConnection connection = null;
	/**
	 * The file name is appended with plain concatenation, so this prefix must end with a
	 * separator. The default gives "./a.jpg".
	 */
	String downloadPath = "./";
	
	HttpFileDownloaderListener listener = null;
	int downloadID = 0;
	String currentDownloadURL = null;
	/**
	 * Set to downloadPath plus the file name, so it is relative whenever downloadPath is relative.
	 */
	public String absoluteLocalPath = "";
	
	public void setID(int id)
	{
		downloadID = id;
	}
	
	public void setListener(HttpFileDownloaderListener listener)
	{
		this.listener = listener;
	}
	
	/**
	 * Sets the directory prefix prepended to downloaded file names.
	 */
	public void setDownloadPath(String relativePath)
	{
		this.downloadPath = relativePath;
	}
	
	public static String getFileName(String url) {
		String filename = "";
		
		int seperatorPos = url.lastIndexOf("/");
		if(seperatorPos > 0)
			filename = url.substring(seperatorPos + 1, url.length());
	
		seperatorPos = filename.lastIndexOf("?");
		if(seperatorPos > 0)
			filename = filename.substring(0, seperatorPos);
		return filename;
	}

	private Thread downloadThread;

	private boolean downloadCanceled;
	
	/**
	 * The boolean result is discarded. Exceptions are printed and reported only when a listener is
	 * set; otherwise they are silently dropped.
	 */
	public void asyncDownload(final String remoteurl) 
	{
		 downloadThread = new Thread(new Runnable() {
			 
				@Override
				public void run() {
					try{
						download(remoteurl);
					}catch(Exception e)
					{
						if(listener != null)
						{
							System.out.println(e.toString());
							listener.onFailed(downloadID);
						}
					}
				}
			});
			downloadThread.start();
	}

	public void cancel() 
	{
		downloadCanceled = true;
	}
	
	/**
	 * The caller owns output, and this path never closes it.
	 */
	public void asyncDownload(final String remoteurl, final String filename, final FileOutputStream output){
		downloadThread = new Thread(new Runnable() {
			@Override
			public void run() {
				try{
					download(remoteurl, filename, output);
				}catch(Exception e)
				{
					if(listener != null)
					{
						System.out.println(e.toString());
						listener.onFailed(downloadID);
					}
				}
			}
		});
		downloadThread.start();		
	}
	
	public boolean download(String remoteurl, String filename, FileOutputStream output) throws Exception
	{
		url = new URL(remoteurl);
		connection = (HttpURLConnection) url.openConnection();
		connection.setDoOutput(false);
		connection.setReadTimeout(20000 /* milliseconds */);
		connection.setConnectTimeout(20000 /* milliseconds */);

		// This forces the request to be sent, but the status is not examined. HttpURLConnection
		// makes getInputStream throw on error statuses, so those end up as onFailed.
		connection.getResponseCode();
		// This is -1 when the length is unknown. In that case progress callbacks are skipped, and
		// the final length check always passes.
		int fileLength = connection.getContentLength();

		byte[] buffer = new byte[1024];
		int readBytesLen = 0;
		InputStream in = connection.getInputStream();
		int totalDownloadLen = 0;
		downloadCanceled = false;
		while((readBytesLen = (in.read(buffer))) > 0)
		{
			if(downloadCanceled)
				break;
			
			output.write(buffer, 0, readBytesLen);
			totalDownloadLen += readBytesLen;
			
			if(listener != null && fileLength > 0)
			{
				listener.onProcess(downloadID, totalDownloadLen, fileLength);
				// For example, 512000 of 1024000 bytes gives 0.5. Reaching 1.0 ends the loop
				// without waiting for end of stream.
				float procent = (float)totalDownloadLen / fileLength;
				listener.onDownload(downloadID, procent);
				if(procent >= 1.0f)
					break;
			}
			
		}
		// A cancel or short stream returns false. For example, 3072 of 10240 bytes leaves partial
		// data already written to output.
		if(totalDownloadLen < fileLength){
			System.out.println("Download canceled");
			return false;
		}
			
		if(listener != null)
			listener.onFinished(downloadID, filename);
		
		return true;
		
	}
	
	public boolean download(String remoteurl) throws Exception
	{
		url = new URL(remoteurl);
		System.out.println("pic url :" + url.toString());
		connection = (HttpURLConnection) url.openConnection();
		connection.setDoOutput(false);
		connection.setReadTimeout(20000 /* milliseconds */);
		connection.setConnectTimeout(20000 /* milliseconds */);

		connection.getResponseCode();
		String redirURL = connection.getURL().toString();
		if(connection == null) return false;

		String filename = getFileName(redirURL);
		// An empty name returns false before any file is created, and no listener callback fires.
		if("".equals(filename)) return false;

		int fileLength = connection.getContentLength();

		FileOutputStream output = null;

		filename = downloadPath + filename;
		absoluteLocalPath = filename;
		File downfile = new File(filename);
		// An existing file at the same path is replaced.
		if(downfile.exists())
			downfile.delete();

		downfile.createNewFile();
		output = new FileOutputStream(downfile);
		byte[] buffer = new byte[1024];
		int readBytesLen = 0;
		InputStream in = connection.getInputStream();
		int totalDownloadLen = 0;
		downloadCanceled = false;
		while((readBytesLen = (in.read(buffer))) > 0)
		{
			if(downloadCanceled)
				break;
			
			output.write(buffer, 0, readBytesLen);
			totalDownloadLen += readBytesLen;
			
			if(listener != null && fileLength > 0)
			{
				listener.onProcess(downloadID, totalDownloadLen, fileLength);
				float procent = (float)totalDownloadLen / fileLength;
				listener.onDownload(downloadID, procent);
				if(procent >= 1.0f)
					break;
			}
			
		}
		// The file is closed before the length check, so a partial file stays on disk when false
		// is returned.
		output.close();
		
		if(totalDownloadLen < fileLength){
			System.out.println("Download canceled");
			return false;
		}	
		
		if(listener != null)
			listener.onFinished(downloadID, filename);
		return true;
	}
	
	public interface HttpFileDownloaderListener
	{
		void onFinished(int downloadID, String path);		
		void onDownload(int downloadID, float progress);
		void onFailed(int downloadID);

		/**
		 * The int byte counts arrive here widened to float.
		 */
		void onProcess(int downloadID, float process, float fileLength);
	}

	/**
	 * Demo: starts a background download into "./", cancels it after ten seconds, then waits
	 * another ten seconds before exiting.
	 */
	public static void main(String[] args) 
	{
		HttpFileDownloader downloader = new HttpFileDownloader();

		try {
			downloader.asyncDownload("http://download.cisco.com/swc/esd/05/282414016/anon/WRVS4400Nv2_v2.0.2.1.img");
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			Thread.sleep(10000);
		} catch (InterruptedException e1) {
		}
		downloader.cancel();
		try {
			Thread.sleep(10000);
		} catch (InterruptedException e1) {
		}
	}
}
