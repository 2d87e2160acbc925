/*
 * A controller whose init, uninit and result callback are all empty, so it issues no remote calls.
 * Its User and Family fields start out null.
 */
package com.obbetia.mobileui.sns;

import com.obbetia.mobileui.Controller;
import com.obbetia.mobileui.IVisualizer;
import com.obbetia.webservice.Family;
import com.obbetia.webservice.RemoteClient;
import com.obbetia.webservice.User;

public class WelcomeController extends Controller {
	public static interface IWelcomeVisualizer extends IVisualizer{}
	
	private User u = null;
	private Family f = null;
	
	public WelcomeController(IVisualizer visualizer) {
		super(visualizer);
	}
	
	/**
	 * Casts without a null check. The constructor accepts any IVisualizer, so the cast throws
	 * ClassCastException if that visualizer does not implement IWelcomeVisualizer.
	 */
	private IWelcomeVisualizer getVisualizer(){
		return (IWelcomeVisualizer)visualizer;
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
