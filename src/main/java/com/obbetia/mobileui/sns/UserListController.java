/*
 * A controller with no behaviour: init, uninit and the main-thread callback are all empty, so it
 * makes no calls and drops any results.
 */
package com.obbetia.mobileui.sns;

import com.obbetia.mobileui.Controller;
import com.obbetia.mobileui.IVisualizer;
import com.obbetia.webservice.RemoteClient;

public class UserListController extends Controller {
	public UserListController(IVisualizer visualizer) {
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
