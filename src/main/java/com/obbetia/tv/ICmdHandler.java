/*
 * Declares handlers that take a SkyCmd and return SkyData, plus a no-argument init.
 */
package com.obbetia.tv;

import com.obbetia.framework.SkyCmd;
import com.obbetia.framework.SkyData;

public interface ICmdHandler {
	public abstract void init();
	public abstract SkyData handle(SkyCmd cmd) throws IllegalArgumentException;
}
