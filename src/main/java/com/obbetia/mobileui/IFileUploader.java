/*
 * Contract for an uploader that is initialised with a web URL. It uploads either by returning a
 * string or by reporting progress to a listener, and can pause and resume.
 */
package com.obbetia.mobileui;

public interface IFileUploader {
	interface IUploaderListener{
		void onUpload(long size, long max);
		void onUpload(float process);
		void onFinished(String id);
	}
	void init(String weburl);
	boolean hasTask();
	String upload(String filePath) throws Exception;
	void upload(String filePath,final IUploaderListener listener);
	void pause();
	void resume();
}
