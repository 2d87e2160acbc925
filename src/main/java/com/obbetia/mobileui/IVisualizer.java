/*
 * Callbacks that show a controller's UIData and upload progress.
 */
package com.obbetia.mobileui;

/**
 * 为Controller提供UIData的可视化功能
 */
public interface IVisualizer extends IFileUploader.IUploaderListener{
	void onInited(UIData data);
	void onUninited(Controller controller, UIData data);
}
