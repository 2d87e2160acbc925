/*
 * Adds no fields or behaviour; both constructors delegate to the matching SkyDHCPInfo constructor.
 */
package com.obbetia.net.setting;

import com.obbetia.net.SkyDHCPInfo;

/** The IP settings of a network device: the fields and text form of SkyDHCPInfo. */
public class SkyIpInfo extends SkyDHCPInfo {
	public SkyIpInfo() {
	}

	public SkyIpInfo(String info) {
		super(info);
	}
}
