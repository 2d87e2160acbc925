/*
 * Base for UI controllers that keep a visualizer and receive remote call results. A result
 * delivered on a worker thread is passed to the static messager, shared by all controllers,
 * together with this controller; if no messager is set, onCallbackMainThread runs at once on that
 * same thread. A static uploader, also shared, serves every controller's uploads.
 */
package com.obbetia.mobileui;

import com.obbetia.webservice.RemoteClient;

/**
 * UI逻辑控制器
 */
public abstract class Controller implements RemoteClient.IAsyncCallbackListener{
	protected IVisualizer visualizer;
	public Controller(IVisualizer visualizer){
		this.visualizer=visualizer;
	}
	public static interface IMessager{
		void sendMessage(RemoteClient.CallResult result,RemoteClient.IAsyncCallbackListener listener);
	}
	private static IMessager messager=null; 
	public static void setMessager(IMessager messager){
		Controller.messager=messager;
	}
	public void setVisualizer(IVisualizer visualizer){
		this.visualizer=visualizer;
	}
	private static IFileUploader fileUploader=null;
	public static void setFileUploader(IFileUploader fileUploader){
		Controller.fileUploader=fileUploader;
	}
	/**
	 * 上传一个文件
	 * @param filePath 文件路径
	 */
	public void uploadFile(String filePath){
		// Null or empty paths are dropped. Nothing happens when no uploader has been set. The
		// visualizer is passed as the progress listener, which works because IVisualizer extends
		// IUploaderListener.
		if(filePath==null||filePath.equals("")) return;
		if(fileUploader!=null) fileUploader.upload(filePath,visualizer);
	}
	@Override
	public void onCallbackInThread(RemoteClient.CallResult result){
		// With no messager, the callback stays on the worker thread.
		if(messager==null){
			onCallbackMainThread(result);
		}else{
			messager.sendMessage(result,this);			
		}
	}
	public abstract void init();
	public abstract void uninit();

}
