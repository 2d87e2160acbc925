/*
 * Controller subclass with empty init, uninit and result callback bodies, so it sends no requests
 * and ignores every result it receives.
 */
package com.obbetia.mobileui.sns;

import com.obbetia.mobileui.Controller;
import com.obbetia.mobileui.IVisualizer;
import com.obbetia.webservice.RemoteClient;

public class MemberInfoController extends Controller {

	public MemberInfoController(IVisualizer visualizer) {
		super(visualizer);

	}

	@Override
	public void init() {

	}

	@Override
	public void uninit() {

	}

	@Override
	public void onCallbackMainThread(RemoteClient.CallResult result) {

	}

}
