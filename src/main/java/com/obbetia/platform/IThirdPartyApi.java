/*
 * Commands sent to named services, plus property strings read or written per machine.
 */
package com.obbetia.platform;

public interface IThirdPartyApi {
	public void sendCommand(String serviceName, String data);

	public String getProperties(String whichMachine);

	public boolean setProperties(String whichMachine, String property);
}
