/*
 * Callbacks a controller's view implements: init and uninit notices, plus the inherited
 * file-uploader listener callbacks.
 */
package com.obbetia.mobileui.voicecontrol;

import com.obbetia.mobileui.IFileUploader;

public interface IVisualizer extends IFileUploader.IUploaderListener{
	public void onInited(UIData content);
	public void onUninited(Controller controller, UIData content);
}
