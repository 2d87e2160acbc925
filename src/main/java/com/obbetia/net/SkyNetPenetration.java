/*
 * Thin wrappers over native methods for the NAT type, UPnP support and port mapping.
 * getMappingInfo parses the native string into a SkyNetMappingInfo and serializes it again, so the
 * result carries only the mappedIP and mappedPort keys.
 */
package com.obbetia.net;

public class SkyNetPenetration {
	public String getNetType() {
        return jni_getNetType();
    }

    public String getMappingInfo(int localPort) {
        String mappingInfo = jni_getMappingInfo(localPort);
        SkyNetMappingInfo mappedIP_obj = new SkyNetMappingInfo(mappingInfo);
        return mappedIP_obj.toString();
    }

    public boolean isSupportUpnp() {
    	return jni_isSupportUpnp();
    }
    
    native private String jni_getNetType();
    
    native private String jni_getMappingInfo(int local_port);
    
    native private boolean jni_isSupportUpnp();
}
