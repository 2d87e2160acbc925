/*
 * Base for controllers that receive remote-call results. onCallbackInThread hands each result to a
 * process-wide IMessager, which redelivers it to the subclass's onCallbackMainThread. The messager
 * and the file uploader are static and shared by every controller, while each instance keeps its
 * own visualizer.
 */
package com.obbetia.mobileui.voicecontrol;

import com.obbetia.mobileui.IFileUploader;
import com.obbetia.webservice.RemoteClient;

public abstract class Controller implements RemoteClient.IAsyncCallbackListener {
	public static interface IMessager
	{
		void sendMessage(RemoteClient.CallResult result, RemoteClient.IAsyncCallbackListener listener);
	}
	
	/**
	 * While this is null, results are handled directly on the web service thread.
	 */
	private static IMessager messager = null;
	private static IFileUploader fileUploader = null;
	
	public static void setMessager(IMessager m)
	{
		messager = m;
	}

	protected IVisualizer visualizer;

	public Controller(IVisualizer visualizer)
	{
		this.visualizer = visualizer;
	}
	
	public void setVisualizer(IVisualizer visualizer)
	{
		this.visualizer = visualizer;
	}
	
	public static void setFileUploader(IFileUploader uploader)
	{
		fileUploader = uploader;
	}
	
	public void uploadFile(String strFilepath)
	{
		// A null or empty path, or no uploader registered, skips the upload silently. The
		// visualizer receives the uploader's listener callbacks.
		if(strFilepath != null && !strFilepath.equals("") && fileUploader != null)
			fileUploader.upload(strFilepath, visualizer);
	}

	/**
	 * 这个事件在WebService的子线程中执行。
	 * 把它映射到主UI线程执行 onCallbackMainThread。
	 */
	@Override
	public void onCallbackInThread(RemoteClient.CallResult result)
	{
		// With no messager, onCallbackMainThread runs on the calling worker thread rather than the
		// UI thread.
		if(messager == null)
			onCallbackMainThread(result);
		else
			messager.sendMessage(result, this);
	}
	
	public abstract void init();
	public abstract void uninit();	
}
