/*
 * Forwards each call to an implementation loaded by reflection from a fixed class name when the
 * object is built. When that class is missing or cannot be instantiated, sendCommand does nothing,
 * getProperties returns null and setProperties returns false.
 */
package com.obbetia.platform;

import com.obbetia.logger.Logger;

public class ThirdPartyApi implements IThirdPartyApi {
	static ThirdPartyApi thirdPartyApi = null;
	IThirdPartyApi api = null;

	public ThirdPartyApi() {
		try {
			@SuppressWarnings("unchecked")
			Class<IThirdPartyApi> ExClass = (Class<IThirdPartyApi>) Class
					.forName("com.obbetia.platform.ex.ThirdPartyApi");
			// newInstance needs an accessible no-argument constructor; any failure is caught and
			// leaves api null.
			api = ExClass.newInstance();
		} catch (Exception e) {
			Logger.warning("default command");
		}
		if (api != null) {
			Logger.info("send third party api command");
		}
	}

	/**
	 * Builds the instance on first use, so the class lookup runs once for callers sharing it.
	 */
	public static ThirdPartyApi getInstance() {
		if (thirdPartyApi == null) {
			thirdPartyApi = new ThirdPartyApi();
		}

		return thirdPartyApi;
	}

	@Override
	public void sendCommand(String serviceName, String data) {
		if (api != null) {
			api.sendCommand(serviceName, data);
		}
	}

	@Override
	public String getProperties(String whichMachine) {
		return api != null ? api.getProperties(whichMachine) : null;
	}

	@Override
	public boolean setProperties(String whichMachine, String property) {
		return api != null ? api.setProperties(whichMachine, property) : false;
	}

}
