package com.obbetia.media;

import com.obbetia.framework.SkyCmd;
import com.obbetia.framework.SkyData;

/**
 * handle answers each SkyCmd with SkyData and may throw IllegalArgumentException.
 */
public interface IMediaServiceCmdHandler {

	/**
	 * init this module
	 */
	void init();

	/**
	 * to handle service command 
	 * @param cmd {@link SkyCmd}
	 * @return {@link SkyData}
	 */
	SkyData handle(SkyCmd cmd) throws IllegalArgumentException;
}
