/*
 * Holds one network configuration as strings. It reads them from the SkyDataDecomposer text form
 * and writes them back through SkyDataComposer under the same fixed keys.
 */
package com.obbetia.net;

import com.obbetia.utils.SkyDataComposer;
import com.obbetia.utils.SkyDataDecomposer;

public class SkyDHCPInfo {
	public String localIP; 
	public String defaultGateway;
	public String subnetMask;
	public String DNS0;
	public String DNS1;
	public String MAC;

	public SkyDHCPInfo(String dhcpinfo){
		SkyDataDecomposer decpmposer = new SkyDataDecomposer(dhcpinfo);
		localIP = decpmposer.getStringValue("localIP");
		defaultGateway = decpmposer.getStringValue("defaultGateway");
		subnetMask = decpmposer.getStringValue("subnetMask");
		// DNS0 is stored under the key "DNS", not "DNS0"; toString writes exactly the keys this
		// constructor reads.
		DNS0 = decpmposer.getStringValue("DNS");
		DNS1 = decpmposer.getStringValue("DNS1");
		MAC = decpmposer.getStringValue("MAC");
	}
	public SkyDHCPInfo() {
		
	}
	@Override
	public String toString(){
		SkyDataComposer composer = new SkyDataComposer();
		composer.addValue("localIP",localIP);
		composer.addValue("defaultGateway", defaultGateway);
		composer.addValue("subnetMask", subnetMask);
		composer.addValue("DNS", DNS0);
		composer.addValue("DNS1", DNS1);
		composer.addValue("MAC", MAC);
		return composer.toString();
	}
}
