/*
 * Keeps one shared handler that passes factory commands on to a SkyActivity. setCmdHandler must
 * supply that activity before any send or exec call. Each send or exec runs on its own new thread,
 * and replies to sent commands come back to onResult.
 */
package com.obbetia.factory;

import com.obbetia.defines.SkyModuleDefs;
import com.obbetia.framework.SkyAck;
import com.obbetia.framework.SkyActivity;
import com.obbetia.framework.SkyCmd;
import com.obbetia.framework.SkyCmdHandler;
import com.obbetia.framework.SkyData;

public class FactoryCmdHandler implements SkyCmdHandler.SkyCmdHandlerListener, SkyCmdHandler.SkyCmdResListener {
	public static FactoryCmdHandler instance = null;
	
	public static FactoryCmdHandler getInstance() {
		if (null == instance) {
			instance = new FactoryCmdHandler();
		}
		return instance;
	}
	
	private SkyActivity mActivity;

	public void setCmdHandler(SkyActivity activity) {
		mActivity = activity;
	}
	
	@Override
	public SkyData onHandler(SkyCmd command) {
		return null;
	}
	
	/**
	 * Starts a fresh thread on each call so the caller is not blocked, which means two calls may
	 * reach the activity in either order. Passes this object as the reply listener.
	 */
	public void sendCommand(final SkyModuleDefs.SKY_SERVICE target, final SkyCmd command) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				mActivity.sendCommand(target.ordinal(), command, FactoryCmdHandler.this);
			}
		}).start();
	}
	
	/**
	 * Like sendCommand, but registers no reply listener.
	 */
	public void execCommand(final SkyModuleDefs.SKY_SERVICE target, final SkyCmd command) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				mActivity.execCommand(target.ordinal(), command);
			}
		}).start();
	}
	
	@Override
	public void onResult(SkyAck ack) {

	}

	public void uninit() {
		try{
			mActivity.onDestroy();
		}catch (IllegalArgumentException e) {
			e.printStackTrace();
		}
	}
}
