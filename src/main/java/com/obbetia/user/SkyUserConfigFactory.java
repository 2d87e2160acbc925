/*
 * Always returns a new SkyUserConfigXML built from the given XML path and key root.
 */
package com.obbetia.user;

public class SkyUserConfigFactory {
    public static SkyUserConfig createConfigInstance(String configXmlPath, String keyRoot){
        return new SkyUserConfigXML(configXmlPath, keyRoot);
    }
}
