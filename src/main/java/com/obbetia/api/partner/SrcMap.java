/*
 * One mapping between a partner's media item and a local one, plus the enums giving the accepted
 * partner and type names.
 */
package com.obbetia.api.partner;

public class SrcMap {
	/**
	 * Enum constants are sent to the server as their names, through toString in SourcesMap.
	 */
	public enum PARTNER{
		voole
	}
	
	public enum SKYSRCTYPE{
		video
	}
	public String id;
	public String sky_id;
	public String sky_srctype;
	public String partnet_name;
	public String partnet_srcid;//media id
	public String partnet_srctitle;
	public String sky_title;//media title
}
