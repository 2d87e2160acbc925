/*
 * A lazily created process-wide singleton holding a fixed upload host and port. createFileUploader
 * returns null for any protocol, so callers get no uploader from it.
 */
package com.obbetia.net;

import com.obbetia.mobileui.IFileUploader;

public class FileUploaderFactory {
	
	private final String tcpFileUploadServer = "upload.example";
	private final int tcpFileUploadServerPort = 30002;

	private static FileUploaderFactory instance;
	
	private FileUploaderFactory()
	{
		
	}
	
	public static FileUploaderFactory getGlobalInstance()
	{
		if(instance == null)
			instance = new FileUploaderFactory();
		return instance;
	}
	
	public IFileUploader createFileUploader(String protocol)
	{
		return null;
	}
}
